package com.lanbedex.citizenframeworklib.profileV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.framework.utils.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Second version: the profile lists the user's items by type with their summary; tapping
 * one opens the item's details, where it is edited and saved (the list then shows the server's new
 * summary); the user's card offers the photo's choices, and the photo is set and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileV2Test {

    @Test
    public void profileItemsAreListedAndOneIsOpenedEditedAndSaved() {
        ActivityController<LandingActivity> profile = Robolectric.buildActivity(LandingActivity.class,
                AppTestSupport.signIn().putExtra("navigateToScreen", "PROFILEV2")).setup();
        LandingActivity landing = profile.get();
        ScreenWait.untilShown(landing, "Contact details", "jane.doe@example.org, (217) 555-0188");

        Intent details = ScreenWait.tap(landing, "jane.doe@example.org, (217) 555-0188");
        assertNotNull(details);
        assertEquals("PD1", details.getStringExtra("itemID"));
        ProfileV2ItemActivity activity = Robolectric.buildActivity(ProfileV2ItemActivity.class, details).setup().get();
        ScreenWait.untilShown(activity, "E-mail", "jane.doe@example.org");

        // the toolbar's edit item opens the item's form; saving sends the changed value to the server
        MaterialToolbar toolbar = ScreenWait.firstShown(activity.getWindow().getDecorView(), MaterialToolbar.class);
        toolbar.getMenu().performIdentifierAction(R.id.profile_v2_item_edit, 0);
        EditText[] email = new EditText[1];
        ScreenWait.until("the edit form", () -> (email[0] = ScreenWait.field(activity.getWindow().getDecorView(), "jane.doe@example.org")) != null);
        email[0].setText("jane@example.com");
        ScreenWait.firstShown(activity.getWindow().getDecorView(), MaterialToolbar.class).getMenu()
                .performIdentifierAction(R.id.profile_v2_item_save, 0);
        ScreenWait.until("the details again", () -> ScreenWait.firstShown(activity.getWindow().getDecorView(), MaterialToolbar.class)
                .getMenu().findItem(R.id.profile_v2_item_edit) != null);
        ScreenWait.untilShown(activity, "jane@example.com");
        // back on the profile, the list (reloaded on the profile's update) shows the server's new summary
        profile.pause().resume();
        ScreenWait.untilShown(landing, "jane@example.com, (217) 555-0188");
    }

    @Test
    public void userPhotoIsSentToTheServerKeptOnTheDeviceAndDeleted() {
        AppTestSupport.startServer().setConfig("displayProfilePhoto", true);
        LandingActivity landing = ScreenWait.openScreen("PROFILEV2");
        ScreenWait.untilShown(landing, "Contact details", "Jane Doe");

        // the user's card (photo beside the name) offers the photo's choices when touched: its click catcher covers it
        ScreenWait.touch(landing.findViewById(R.id.card_click_catcher));
        DialogFragment sheet = (DialogFragment) landing.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("ProfilePhotoOptionsBottomSheet");
        assertNotNull(sheet);
        ScreenWait.until("the photo's choices", () -> ScreenWait.textOf(sheet.requireDialog().getWindow().getDecorView())
                .contains("Take a photo\nSelect a photo"));
        sheet.dismiss();
        ProfileV2ViewModel viewModel = new ViewModelProvider((ProfileV2Fragment) landing.getCurrentFragment()).get(ProfileV2ViewModel.class);
        File photo = SelfServiceFileCacheUtil.getInstance().getInternalFile(SelfServiceImageUtil.profileImageFileName(landing), false);

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // as the fragment hands over a taken or picked photo: encrypted into the app's cache
        viewModel.updateProfilePhoto(SelfServiceFileCacheUtil.getInstance().saveInternalFile(null, null,
                CipherUtil.getInstance().encryptBytes(jpeg, landing), true));
        AppTestSupport.idleUntil(() -> Boolean.TRUE.equals(viewModel.getProfileImageUpdated().getValue()), "the photo to be sent");
        assertEquals(jpeg.length, photo.length());

        viewModel.deleteProfilePhoto();
        AppTestSupport.idleUntil(() -> Boolean.TRUE.equals(viewModel.getProfileImageDeleted().getValue()), "the photo to be deleted");
        assertEquals(0, photo.length());
    }
}
