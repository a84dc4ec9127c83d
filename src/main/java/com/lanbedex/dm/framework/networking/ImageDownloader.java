/*
 * Fetches a bitmap from a URL on a worker thread and stores it in the shared memory cache keyed by
 * that URL. On the UI thread it then shows the bitmap in the optional ImageView, passes it to the
 * optional callback, and writes it to the given file as PNG. On IOException it decodes the
 * fallback drawable instead. That fallback is shown and reported but is neither cached nor saved,
 * because imageFound stays false. imageFound is written in doInBackground and read in
 * onPostExecute, relying on AsyncTask running them in that order.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanbedex.dm.core.data.MemoryCacheUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.interfaces.ImageLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image from a specified URL, updates the ImageView and saves the downloaded image if possible.
 */
public class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = "ImageDownloader";

    /**
     * PNG is lossless, so Bitmap.compress ignores this quality for the PNG format used here.
     */
    private static final int COMPRESSION_QUALITY = 90;

    private final Context context;
    private final String url;
    private final ImageView imageView;
    private final File file;
    private final ImageLoad callback;
    private final int fallbackId;

    /**
     * True only when the bitmap came from the URL, which is the condition for saving it to file.
     */
    private boolean imageFound;

    public ImageDownloader(Context ctx, String imageUrl, ImageView image, File imageFile, ImageLoad imageLoad, int defaultDrawableId) {
        context = ctx;
        url = imageUrl;
        imageView = image;
        file = imageFile;
        callback = imageLoad;
        fallbackId = defaultDrawableId;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadImage();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (imageView != null) {
            // The view and callback receive the result as is, including the fallback image or
            // null.
            imageView.setImageBitmap(result);
        }
        if (callback != null) {
            callback.onImageLoaded(result);
        }

        try {
            // The downloaded content may not decode to a bitmap
            if (imageFound && result != null) {
                // Replaces any existing file content; the stream is closed in finally even if
                // compress throws.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    result.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, out);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
    }

    private Bitmap downloadImage() {
        Bitmap bitmap;
        try {
            // The stream is closed in finally whether or not decoding succeeds.
            InputStream in = (InputStream) new URL(url).getContent();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // Cached under the URL string so later lookups by the same URL find it.
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(url, bitmap);
            imageFound = true;
        } catch (IOException e) {
            LogUtil.error(TAG, e);
            // Any IOException, including a MalformedURLException, falls back to the drawable
            // resource fallbackId.
            bitmap = BitmapFactory.decodeResource(context.getResources(), fallbackId);
            imageFound = false;
        }
        return bitmap;
    }
}
