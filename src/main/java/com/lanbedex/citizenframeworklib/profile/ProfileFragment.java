/*
 * Profile screen that lists ProfileData rows under a header showing the user's name and, when
 * enabled, a profile photo. Rows come from CitizenDataAccess, loaded through loadProfile, read
 * back through listProfile and rendered by ProfileAdapter. Tapping the photo checks camera access
 * and, below Android 13, storage access. It requests whatever is missing and launches the image
 * picker once both are held. A picked image is read on an IO thread, and a local
 * profileImageChanged broadcast, listened for between onResume and onPause, reloads the avatar.
 * Each data refresh may also show an app-ratings prompt once the edit count reaches the threshold
 * and the last edit succeeded.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListViewFragment;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.views.informational.InformationalContainer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ProfileFragment extends BaseDMListViewFragment<ProfileAdapter, ProfileData> {

    public static final String INFORMATIONAL_KEY = "profile";

    /**
     * Request code checked in onRequestPermissionsResult so that only this screen's photo
     * permission prompt is handled there.
     */
    private static final int REQUEST_PROFILE_IMAGE_PERMISSIONS = 23;

    /**
     * Shows the header spinner and reloads the avatar into the header views, so it relies on
     * getHeaderView having set those fields.
     */
    private final BroadcastReceiver profileImageChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            profileHeaderProgressBar.setVisibility(View.VISIBLE);
            SelfServiceImageUtil.showProfileImage(profileAvatarImageView, true, profileHeaderProgressBar, true, null, SelfServiceFileCacheUtil.getInstance());
        }
    };

    /**
     * Package-private so that the injector can assign it; filled in onCreate.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;

    private ProgressBar profileHeaderProgressBar;
    private ImageView profileAvatarImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadDataFromServer, getDataListToDisplay and getHeaderView all read injected fields, so
        // none of them may run before this line.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void loadDataFromServer(boolean forceRefresh) {
        // A forced refresh passes null instead of the list's progress bar.
        citizenDataAccess.loadProfile(forceRefresh, forceRefresh ? null : getProgressBar());
    }

    @Override
    public List<ProfileData> getDataListToDisplay() {
        return citizenDataAccess.listProfile();
    }

    @Override
    protected boolean allowEmptyState() {
        return false;
    }


    @Override
    public ProfileAdapter initAdapter() {
        return new ProfileAdapter(this);
    }

    @Override
    public String getBroadcastAction() {
        return "ProfileLoaded";
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    @Override
    protected int getListTopPadding(Resources resources) {
        return 0;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.profile_header, null);

        profileHeaderProgressBar = headerView.findViewById(R.id.profile_header_progress);
        profileAvatarImageView = headerView.findViewById(R.id.profile_header_avatar);
        // The photo is optional; when it is off, the divider guideline moves to 0% and the avatar
        // is hidden, so the layout no longer reserves space for it.
        if (sharedPreferences.isDisplayProfilePhoto()) {
            SelfServiceImageUtil.showProfileImage(profileAvatarImageView, true, profileHeaderProgressBar, true, null, SelfServiceFileCacheUtil.getInstance());
            profileAvatarImageView.setOnClickListener(v -> {
                final boolean writePermitted;
                // From Android 13 (TIRAMISU) storage write access is treated as held and never
                // requested, so only the camera is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    writePermitted = true;
                } else {
                    writePermitted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                final boolean cameraPermission = hasPermission(Manifest.permission.CAMERA);
                List<String> permissions = new ArrayList<>();
                if (!writePermitted) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!cameraPermission) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                // Only missing permissions are requested; for example, with storage held but no
                // camera, just CAMERA is asked for, and the picker then opens from
                // onRequestPermissionsResult instead of here.
                int size = permissions.size();
                if (size > 0) {
                    final String[] permissionArray = new String[size];
                    for (int i = 0; i < size; i++) {
                        permissionArray[i] = permissions.get(i);
                    }
                    requestPermissions(permissionArray, REQUEST_PROFILE_IMAGE_PERMISSIONS);
                } else {
                    // Both permissions are already held, so the picker launches straight away with
                    // this fragment passed along.
                    SelfServiceImageUtil.launchNewProfileImageIntent(getActivity(), this, profileAvatarImageView, SelfServiceFileCacheUtil.getInstance());
                }
            });
        } else {
            Guideline guideline = headerView.findViewById(R.id.divide_guideline);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guidePercent = 0.f;
            guideline.setLayoutParams(params);
            profileAvatarImageView.setVisibility(View.GONE);
        }

        TextView profileFullNameTextView = headerView.findViewById(R.id.profile_header_name);

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        profileFullNameTextView.setText(sharedPreferences.getUserFullName());

        return headerView;
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts from the current grant state, then overrides it with each result returned for
        // this request, so a permission not asked this time keeps its earlier value.
        if (requestCode == REQUEST_PROFILE_IMAGE_PERMISSIONS) {
            boolean writePermitted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                writePermitted = true;
            } else {
                writePermitted = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            boolean cameraPermission = hasPermission(Manifest.permission.CAMERA);
            // For example, requesting [CAMERA] and getting [GRANTED] while storage is already held
            // makes both true and opens the picker; a DENIED camera result shows the toast
            // instead.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    writePermitted = grantResult == PackageManager.PERMISSION_GRANTED;
                } else if (permission.equals(Manifest.permission.CAMERA)) {
                    cameraPermission = grantResult == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (cameraPermission && writePermitted) {
                SelfServiceImageUtil.launchNewProfileImageIntent(requireActivity(), null, profileAvatarImageView, SelfServiceFileCacheUtil.getInstance());
            } else {
                Toast.makeText(requireContext(), R.string.profile_picture_permission_deny, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * requireContext throws if the fragment is detached, so this is only called while the fragment
     * is attached.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1888 and 1900 are the request codes of the profile image pickers
        if (resultCode == Activity.RESULT_OK && (requestCode == 1888 || requestCode == 1900)) {
            // onActivityResult runs before onResume, so registering here lets the change broadcast
            // be caught before the onResume registration happens.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileImageChangedReceiver, new IntentFilter("profileImageChanged"));
            // The header may not have been built yet, hence the null checks on the spinner.
            if (profileHeaderProgressBar != null) {
                profileHeaderProgressBar.setVisibility(View.VISIBLE);
            }
            // Reading the picked image runs on an IO thread to keep the main thread free; the
            // spinner shown above stays visible meanwhile.
            DMExecutors.ioThread(() -> SelfServiceImageUtil.getImageFromIntent(getActivity(), data, resultCode, requestCode, SelfServiceFileCacheUtil.getInstance()));
        } else {
            // Cancelled or unrelated results hide the header spinner.
            if (profileHeaderProgressBar != null) {
                profileHeaderProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver listens only while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileImageChangedReceiver, new IntentFilter("profileImageChanged"));
    }

    @Override
    protected void onDataRefreshStart() {
        super.onDataRefreshStart();
        final CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        // For example, a threshold of 3 with 3 edits and a successful last edit checks the ratings
        // prompt; 2 edits or a failed last edit skips it, as does an activity that is not an
        // InformationalContainer.
        int ratingsThreshold = sharedPreferences.getMinProfileUpdatesForRating();
        int editCount = sharedPreferences.getProfileEditCount();
        FragmentActivity activity = getActivity();
        final boolean atRatingsThreshold = editCount >= ratingsThreshold && activity instanceof InformationalContainer;
        if (atRatingsThreshold && sharedPreferences.isLastProfileEditSuccess()) {
            AppRatingsController.showAppRatingsInformationalIfNeeded(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileImageChangedReceiver);
    }

    @NotNull
    @Override
    public String getName() {
        return "Profile";
    }

    @NonNull
    @Override
    protected String getScreenID() {
        return "PROFILE";
    }
}
