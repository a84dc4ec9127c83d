/*
 * Handles a tap that opens the person search overlay for a saved person. The constructor looks up
 * the person's relatable inside a transaction and stores null if that lookup throws. It also takes
 * the connection singleton and has the application component fill the injected preferences field.
 * Each click first broadcasts a local "reloadActionBar" intent. It then ends in one of three ways:
 * an offline toast, a "no case found" alert when the relatable is null, or the search overlay.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

public class AddPersonListener implements View.OnClickListener {
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final FragmentActivity activity;
    private final SavedPerson savedPerson;
    /**
     * Assigned only in the constructor, so onClick always sees the value found when the listener
     * was built.
     */
    private PersonRelatable personRelatable;
    private ConnectionUtil connectionUtil;

    public AddPersonListener(final FragmentActivity activity, final SavedPerson savedPerson) {
        this.activity = activity;
        this.savedPerson = savedPerson;

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() {
                try {
                    // Any exception from the lookup is swallowed and becomes null, which onClick
                    // reports as "no case found" instead of failing.
                    personRelatable = savedPerson.getRelatable();
                } catch (Exception e) {
                    personRelatable = null;
                }
            }
        });

        connectionUtil = ConnectionUtil.getInstance();

        // Runs after the relatable and connection fields are set. Of this class's fields,
        // injection fills only sharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(View view) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        Intent action = new Intent("reloadActionBar");
        // Sent on every click before the connection check, so receivers of this action hear about
        // the click even when offline or when no case is found.
        localBroadcastManager.sendBroadcast(new Intent(action));
        // The connection check comes before the relatable check, so an offline device gets the
        // offline toast even when no relatable exists.
        if (connectionUtil.isConnected()) {
            if (personRelatable == null) {
                AlertUtil alertUtil = new AlertUtil();
                alertUtil.showNotificationAlert(
                        activity,
                        activity.getString(R.string.add_new_person_no_case_found),
                        activity.getString(R.string.common_label_ok)
                );
            } else {
                DialogUtil dialogUtil = new DialogUtil();
                // The overlay receives the relatable, the person's data converted with toString,
                // and the temporary ID.
                dialogUtil.showPersonSearchOverlay(personRelatable, savedPerson.getData().toString(), savedPerson.getTempID());
            }
        } else {
            Toast.makeText(activity, R.string.add_person_offline, Toast.LENGTH_LONG).show();
        }
    }
}
