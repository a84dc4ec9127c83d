/*
 * Asks the user to confirm taking a photo, then starts the camera app with an image-capture intent
 * that writes to a file from BaseFileCacheUtil. The request code travels in the fragment
 * arguments, so it survives recreation. The capture result is delivered to the host activity,
 * because the activity starts the intent rather than this fragment.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.core.data.FileProviderUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

/**
 * Asks whether to take a photo for an item that has none yet, and opens the camera app. The
 * camera saves the photo to the app's media output file and the result goes to the activity with
 * the item's camera request code.
 */
public class OpenCameraDialog extends DialogFragment {

    private static final String KEY_REQUEST_CODE = "requestCode";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public static OpenCameraDialog newInstance(ImageRelatable imageRelatable, int requestCode) {
        OpenCameraDialog dialog = new OpenCameraDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_REQUEST_CODE, requestCode);
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        // getInt gives 0 if the argument is missing, for example when the dialog was built without
        // newInstance.
        int requestCode = requireArguments().getInt(KEY_REQUEST_CODE);
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.photo_selection_camera)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output file is wrapped as a content Uri so the camera app can write to
                    // it; the grant flags below give that app read and write access to the Uri.
                    Uri output = FileProviderUtil.provideFile(fileCacheUtil.getOutputMediaFile(), requireContext());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    requireActivity().startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(R.string.data_refresh_cancel, null)
                .create();
    }
}
