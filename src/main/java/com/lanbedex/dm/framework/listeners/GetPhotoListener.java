/*
 * Handles clicks on a photo slot tied to an ImageRelatable. If the item already has a full or
 * thumbnail photo and previews are on, it shows a preview overlay through FragmentNavigator;
 * otherwise it offers the camera dialog, unless taking photos is disabled. The two shorter
 * constructors chain into the full one, with showPreview defaulting to true and takePhotoDisabled
 * to false. The full constructor runs field injection before it stores its arguments.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog;
import com.lanbedex.dm.framework.ui.fragments.PhotoPreviewOverlayFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

public class GetPhotoListener implements View.OnClickListener {
    @Inject
    BaseFileCacheUtil fileUtil;

    private final FragmentActivity fragmentActivity;
    private final ImageRelatable imageRelatable;
    private final int requestCode;
    private final boolean showPreview;
    /**
     * When true, the camera dialog is never opened from here, and the same flag is handed to the
     * preview overlay.
     */
    private final boolean takePhotoDisabled;

    public GetPhotoListener(FragmentActivity fragmentActivity,
                            ImageRelatable imageRelatable, int requestCode) {
        this(fragmentActivity, imageRelatable, requestCode, true);
    }

    public GetPhotoListener(FragmentActivity fragmentActivity,
                            ImageRelatable imageRelatable, int requestCode, boolean showPreview) {
        this(fragmentActivity, imageRelatable, requestCode,  showPreview, false);
    }

    public GetPhotoListener(FragmentActivity fragmentActivity,
                            ImageRelatable imageRelatable, int requestCode, boolean showPreview,
                            boolean takePhotoDisabled) {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        this.fragmentActivity = fragmentActivity;
        this.imageRelatable = imageRelatable;
        this.requestCode = requestCode;
        this.showPreview = showPreview;
        this.takePhotoDisabled = takePhotoDisabled;
    }

    @Override
    public void onClick(View v) {

        String imagePath = imageRelatable.getFullPhotoFileName();
        String thumbnailPath = imageRelatable.getThumbnailPhotoFileName();

        // Either path being non-empty counts as an existing photo, so a thumbnail with no full
        // image still opens the preview. With showPreview false, an existing photo falls through
        // to the camera dialog instead.
        if ((!StringUtil.isNullOrEmpty(imagePath) || !StringUtil.isNullOrEmpty(thumbnailPath)) && showPreview) {
            PhotoPreviewOverlayFragment previewOverlayFragment =
                    PhotoPreviewOverlayFragment.Companion.newInstance(imageRelatable, takePhotoDisabled);
            NavigationEvent navigationEvent = new NavigationEvent(previewOverlayFragment, null, true);
            FragmentNavigator.Companion.getInstance().showOverlay(navigationEvent);
        } else {
            // With photos disabled and no preview to show, the click does nothing.
            if (!takePhotoDisabled) {
                // requestCode is passed unchanged to the dialog, and the dialog is shown with an
                // empty tag.
                OpenCameraDialog cameraDialog = OpenCameraDialog.newInstance(imageRelatable, requestCode);
                cameraDialog.show(fragmentActivity.getSupportFragmentManager(), "");
            }
        }
    }

}
