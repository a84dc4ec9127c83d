package com.lanbedex.citizenframeworklib.clientselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.db.Client;
import com.lanbedex.citizenframeworklib.data.db.ClientDao;
import com.lanbedex.citizenframeworklib.data.db.ClientGroup;
import com.lanbedex.citizenframeworklib.data.db.ClientGroupDao;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23: the client filter screen (ClientSelectActivity, opened by ClientFilterHelper with its filter key) lists
 * the stored clients under their group and saves the ticked ones for that key.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSelectTest {

    @Test
    public void groupedClientsAreListedAndTheSelectionIsSaved() {
        AppTestSupport.signIn();
        // no loader of the first commit fills the client tables (see the report): they are filled here
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                ClientGroup group = new ClientGroup();
                group.setGroupID("G1");
                group.setTitle("Children");
                ClientGroupDao.Companion.getInstance().insert(group);
                ClientDao.Companion.getInstance().insert(client("C1", "Emma", "Doe"));
                ClientDao.Companion.getInstance().insert(client("C2", "Liam", "Doe"));
            }
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClientSelectActivity.class)
                .putExtra(ClientSelectActivity.FILTER_KEY, "events");
        Activity select = Robolectric.buildActivity(ClientSelectActivity.class, open).setup().get();
        ScreenWait.untilShown(select, "Children", "Emma Doe", "Liam Doe");

        ViewGroup list = select.findViewById(R.id.fragment_item_select_list);
        View emma = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenWait.textOf(list.getChildAt(i)).contains("Emma Doe")) {
                emma = list.getChildAt(i);
            }
        }
        emma.performClick();
        assertTrue(((CheckBox) emma.findViewById(R.id.row_person_select_checkbox)).isChecked());

        Toolbar toolbar = select.findViewById(R.id.activity_dynamic_screen_content).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.save_action, 0);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        List<PersonInfo> selected = ClientFilterStore.INSTANCE.getSelectedClients("events");
        assertEquals(1, selected.size());
        assertEquals("C1", selected.get(0).getId());
    }

    private static Client client(String id, String firstName, String lastName) {
        Client client = new Client();
        client.setClientID(id);
        client.setFirstName(firstName);
        client.setLastName(lastName);
        client.setGroupID("G1");
        return client;
    }
}
