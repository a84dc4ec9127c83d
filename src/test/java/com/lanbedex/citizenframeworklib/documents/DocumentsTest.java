package com.lanbedex.citizenframeworklib.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The drawer's Documents and Notices screens list the server's documents and notices; a
 * row opens its details, and its download button fetches the contents and opens them in a viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, on which the list shows all its rows
public class DocumentsTest {

    @Test
    public void documentsAreListedAndOpenTheirDetailsAndContents() {
        LandingActivity landing = ScreenWait.openScreen("DOCUMENTS");
        ScreenWait.untilShown(landing, "Support order", "Annual payment statement 2025", "Medical support order");

        Intent open = ScreenWait.tap(landing, "Medical support order");
        Activity details = Robolectric.buildActivity(DocumentDetailsActivity.class, open).setup().get();
        String shown = ScreenWait.untilShown(details, "Document", "Medical support order", "CS-2022-1186");
        assertFalse("the date as a date: " + shown, shown.contains("2022-09-15"));

        String contents = openContents(landing, "Medical support order");
        assertTrue(contents, contents.contains("Order for medical support, case CS-2022-1186."));
    }

    @Test
    public void noticesAreListedAndOpenTheirDetailsAndContents() {
        LandingActivity landing = ScreenWait.openScreen("NOTICES");
        ScreenWait.untilShown(landing, "Review of your support order", "Balance due");

        Intent open = ScreenWait.tap(landing, "Balance due");
        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class, open).setup().get();
        ScreenWait.untilShown(details, "Notice", "Balance due", "CS-2022-1186");

        // an unread notice shows its badge until it is opened
        assertEquals(View.VISIBLE, rowOf(landing, "Review of your support order").findViewById(R.id.row_list_leading_icon).getVisibility());
        String contents = openContents(landing, "Review of your support order");
        assertTrue(contents, contents.contains("is due for its three-year review."));
        ScreenWait.until("the opened notice shown as read", () -> rowOf(landing, "Review of your support order")
                .findViewById(R.id.row_list_leading_icon).getVisibility() == View.GONE);
    }

    private static View rowOf(Activity landing, String title) {
        RecyclerView list = landing.findViewById(R.id.fragment_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenWait.textOf(list.getChildAt(i)).contains(title)) {
                row = list.getChildAt(i);
            }
        }
        return row;
    }

    /** Taps the download button of the row showing the title; returns the text of the file the app opens. */
    private static String openContents(Activity landing, String title) {
        // the download button stands at the row's end, beside its heading
        View download = rowOf(landing, title).findViewById(R.id.row_list_download);
        assertTrue(download.getLeft() >= rowOf(landing, title).findViewById(R.id.row_list_heading).getRight());
        ScreenWait.touch(download);
        Intent[] viewer = new Intent[1];
        ScreenWait.until("the document opened in a viewer", () -> {
            Intent next = shadowOf(landing).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                viewer[0] = next;
            }
            return viewer[0] != null;
        });
        assertEquals("application/pdf", viewer[0].getType());
        // the viewer gets the decrypted copy in the app's "public" files (shared through its FileProvider)
        File shown = new File(new File(landing.getFilesDir(), "public"), viewer[0].getData().getLastPathSegment());
        try {
            return new String(Files.readAllBytes(shown.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
