package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.interfaces.ImageLoad;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for handling ImageDownloads
 */
public class ImageDownloadUtil {

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    private boolean fullPhoto;
    /**
     * JSON parsing and Base64 decoding run on the io thread. The view and callback work is posted
     * back to the main looper.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            DMExecutors.ioThread(() -> {
                String photoString;
                JSONObject json = result.getJsonResponse();
                String photoKey = imageRelatable.getServerResponseKeyImage();
                String thumbKey = imageRelatable.getServerResponseKeyThumbnail();

                // With no JSON or neither key present, null is posted, which only hides the
                // progress bar.
                if (json == null || (!json.has(photoKey) && !json.has(thumbKey))) {
                    new Handler(context.getMainLooper()).post(() -> onPostExecute(null));
                    return;
                }

                try {
                    // The full-image key wins whenever it is present, whichever size was
                    // requested.
                    if (json.has(photoKey)) {
                        photoString = json.getString(photoKey);
                    } else {
                        photoString = json.getString(thumbKey);
                    }

                    Handler handler = new Handler(context.getMainLooper());
                    // An empty string posts null, which only hides the progress bar, with nothing
                    // saved or shown.
                    if (!photoString.isEmpty()) {
                        Bitmap imageDecoded = BaseImageUtil.getBitmapFromBase64(context, photoString, 0);
                        handler.post(() -> onPostExecute(BaseImageUtil.resize(imageDecoded, maxWidth, maxHeight)));
                    } else {
                        handler.post(() -> onPostExecute(null));
                    }

                } catch (JSONException e) {
                    // A JSON error is rethrown on the io thread, not on the caller's thread.
                    throw new RuntimeException("Exception processing response while photo or thumbnail, response was:\n"
                            + json, e);
                }
            });
        }
    };
    private final ImageRelatable imageRelatable;
    private final ImageView imageView;
    private final ImageLoad imageLoadCallback;
    private final Context context;
    private final ProgressBar progressBar;
    private final int maxWidth;
    private final int maxHeight;

    /**
     * Constructor for ImageDownloadUtil which accepts the relatable for your image and
     * the ImageView into which you want the downloaded image to be displayed
     *
     * @param context           of application
     * @param imageRelatable    the relatable whose image should be downloaded
     * @param imageView         into which downloaded image should be set
     * @param progressBar       the view to display while fetching the image
     * @param maxWidth          of the image to resize during download
     * @param maxHeight         of the image to resize during download
     * @param imageLoadCallback the callback for when an image loads
     */
    public ImageDownloadUtil(Context context, ImageRelatable imageRelatable, ImageView imageView,
                             ImageLoad imageLoadCallback, ProgressBar progressBar, int maxWidth, int maxHeight) {
        this.context = context;
        this.imageRelatable = imageRelatable;
        this.imageView = imageView;
        this.imageLoadCallback = imageLoadCallback;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // A null progress bar is replaced by an unattached one, so the later setVisibility calls
        // need no null checks.
        this.progressBar = (progressBar != null) ? progressBar : new ProgressBar(context);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }


    /**
     * Function to download the ImageRelatable images based on the fullPhoto flag
     *
     * @param fullPhoto if true then the full photo should be downloaded otherwise a thumbnail needs to be downloaded
     */
    public void execute(boolean fullPhoto) {
        progressBar.setVisibility(View.VISIBLE);
        // Kept for onPostExecute, which saves the bitmap as full photo or thumbnail. A second
        // execute before the response arrives changes which one is used.
        this.fullPhoto = fullPhoto;
        imageRelatable.createNetworkRequest(serverRequestUtil, context, fullPhoto, serverResponse);
    }

    /**
     * Helper function to be called after the image has been downloaded, this will
     * save the downloaded image and set it into view
     *
     * @param bitmap of the downloaded file, or null if none was received
     */
    private void onPostExecute(Bitmap bitmap) {
        // Always reached on the main thread, through the handler in serverResponse.
        progressBar.setVisibility(View.GONE);
        if (bitmap != null) {
            imageRelatable.saveImageToDisk(fileCacheUtil, bitmap, fullPhoto);
            if (imageView != null) {
                imageView.setContentDescription(context.getString(R.string.content_description_image_custom));
                imageView.setImageBitmap(bitmap);
            }

            if (imageLoadCallback != null) {
                imageLoadCallback.onImageLoaded(bitmap);
            }
        }
    }
}
