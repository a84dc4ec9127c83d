package org.odk.collect.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.utilities.FileUtils;
import org.odk.collect.android.widgets.ImageWidget;

/**
 * A choice row: its text view (a radio button or check box) with the choice's image under it.
 * Tapping the image opens the big image when the choice has one.
 */
public class MediaLayout extends LinearLayout {

    private static final String IMAGES_PREFIX = "jr://images/";

    public MediaLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the text view and, when imageURI names an image of the form, the image. The form's
     * images are the files in the "defaults" folder beside the instance.
     */
    public void setAVT(TextView text, String imageURI, String bigImageURI) {
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        File imageFile = getMediaFile(imageURI);
        if (imageFile == null || !imageFile.exists()) {
            return;
        }

        Bitmap bitmap = FileUtils.getBitmapScaledToDisplay(getContext(), imageFile);
        if (bitmap == null) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(10, 10, 10, 10);

        File bigImageFile = getMediaFile(bigImageURI);
        ImageWidget.ViewImageActivityDelegate delegate = Collect.getInstance().getViewImageActivityDelagate();
        if (bigImageFile != null && bigImageFile.exists() && delegate != null) {
            imageView.setOnClickListener(v -> delegate.launchViewImageActivity(getContext(), bigImageFile, imageView, null, null));
        } else {
            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private File getMediaFile(String uri) {
        if (uri == null || uri.trim().isEmpty()) {
            return null;
        }

        FormController formController = Collect.getInstance().getFormController();
        if (formController == null || formController.getInstancePath() == null) {
            return null;
        }

        String name = uri.replace(IMAGES_PREFIX, "");
        File defaults = new File(formController.getInstancePath().getParentFile(), "defaults");
        return new File(defaults, name);
    }
}
