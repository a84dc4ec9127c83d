/*
 * Opens an image widget's picture in DMViewImageActivity and forwards the file, path URI and
 * drawing dimensions. The widget's ImageView argument is accepted but not passed on.
 */
package com.lanbedex.dm.framework.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.lanbedex.dm.drawing.data.CanvasDimensions;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;

import java.io.File;

import org.odk.collect.android.widgets.ImageWidget;

public class DMViewImageDelegate implements ImageWidget.ViewImageActivityDelegate {

    @Override
    public void launchViewImageActivity(Context context, File imageFile, ImageView imageView, Uri imagePathUri, CanvasDimensions drawingDimensions) {
        DMViewImageActivity.launchActivity(context, imageFile, imagePathUri, drawingDimensions);
    }
}
