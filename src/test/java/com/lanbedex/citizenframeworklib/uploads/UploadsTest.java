package com.lanbedex.citizenframeworklib.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.views.OverflowButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A file uploaded for a required document the server asks for, from the required documents screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class UploadsTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void uploadAFileForTheRequiredDocument() throws Exception {
        UploadsActivity uploads = uploadTheRequiredDocumentBy("SELECT_A_FILE");

        // the uploads screen asks for the file
        ScreenWait.until("file picker", () -> shadowOf(uploads).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(uploads).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File payslip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "payslip.pdf");
        Files.write(payslip.toPath(), "%PDF-1.4 pay slip".getBytes(StandardCharsets.UTF_8));
        shadowOf(uploads).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(payslip)));
        upload(uploads);

        // the server took it: the uploads screen lists it, and the required document is satisfied
        ScreenWait.untilShown(open("UPLOADS"), "Pay slip");
        ScreenWait.untilShown(open("REQUIRED_DOCUMENTS"), uploads.getString(R.string.required_documents_empty));
    }

    @Test
    public void aFileThatCannotBeEncryptedIsReportedToTheCaller() {
        Context context = RuntimeEnvironment.getApplication();
        String encrypted = new File(context.getFilesDir(), "encrypted").getPath();
        // a picked file whose reading fails, and a recording that is not there
        InputStream unreadable = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        };
        assertThrows(IOException.class, () -> CipherUtil.getInstance().encryptInputStream(unreadable, encrypted, context));
        assertFalse(CipherUtil.getInstance().encryptFile(new File(context.getCacheDir(), "gone.m4a").getPath(), encrypted));
    }

    /**
     * Signed in: the upload action of the required document (pay slip) on the required documents screen, then the
     * given upload method (SELECT_A_FILE, TAKE_A_PHOTO, ...) on the upload methods sheet. Returns the uploads screen.
     */
    public static UploadsActivity uploadTheRequiredDocumentBy(String method) {
        FragmentActivity landing = (FragmentActivity) open("REQUIRED_DOCUMENTS");
        ScreenWait.untilShown(landing, "For your order review");
        View root = landing.getWindow().getDecorView();
        ScreenWait.until("upload action of the row", () -> ScreenWait.firstShown(root, OverflowButton.class) != null);
        // the row's overflow lists its one action, Upload, and nothing else
        ScreenWait.touch(ScreenWait.firstShown(root, OverflowButton.class));
        ListView actions = (ListView) shadowOf(landing.getApplication()).getLatestPopupWindow().getContentView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            shown.add(((MenuItem) actions.getAdapter().getItem(i)).getTitle().toString());
        }
        assertEquals(List.of(landing.getString(R.string.upload)), shown);
        ScreenWait.touch(actions.getChildAt(0));

        // the upload disclaimer is not yet seen: the uploads screen takes the user through the upload
        UploadsActivity uploads = Robolectric.buildActivity(UploadsActivity.class, ScreenWait.started(landing, UploadsActivity.class)).setup().get();

        // one document type (pay slip) for the required document: the upload methods sheet
        UploadMethodsDialogFragment[] sheet = new UploadMethodsDialogFragment[1];
        ScreenWait.until("upload methods", () -> (sheet[0] = methodsSheet(uploads.getSupportFragmentManager())) != null);
        UploadMethodAction chosen = null;
        for (UploadMethodAction action : sheet[0].listItems()) {
            if (method.equals(action.getMethod())) {
                chosen = action;
            }
        }
        assertNotNull(chosen);
        sheet[0].onItemSelected(chosen);
        return uploads;
    }

    /** Taps the uploads screen's upload button and waits for the server's thanks for the pay slip; OK closes the screen. */
    public static void upload(UploadsActivity uploads) {
        View upload = uploads.findViewById(R.id.activity_photo_upload_button);
        ScreenWait.until("upload button enabled", upload::isEnabled);
        ScreenWait.touch(upload);
        ScreenWait.until("upload result", () -> {
            Fragment progress = uploads.getSupportFragmentManager().findFragmentByTag(UploadProgressDialog.class.getSimpleName());
            return progress != null && progress.getView() != null
                    && ScreenWait.textOf(progress.getView()).contains("Thank you. We have received your pay slip.");
        });
        Fragment progress = uploads.getSupportFragmentManager().findFragmentByTag(UploadProgressDialog.class.getSimpleName());
        ScreenWait.touch(progress.getView().findViewById(R.id.dialog_upload_progress_ok));
        ScreenWait.until("uploads screen closed", uploads::isFinishing);
    }

    private static UploadMethodsDialogFragment methodsSheet(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof UploadMethodsDialogFragment && fragment.getView() != null) {
                return (UploadMethodsDialogFragment) fragment;
            }
            UploadMethodsDialogFragment child = methodsSheet(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static Activity open(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", screen);
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
    }
}
