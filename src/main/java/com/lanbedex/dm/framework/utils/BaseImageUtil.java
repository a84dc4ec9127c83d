package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.data.MemoryCacheUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.ImageNetworkTracker;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image helpers: decoding, encoding, scaling and thumbnails of the images the app shows and caches.
 */
public class BaseImageUtil {

    private static final String TAG = "BaseImageUtil";
    private static final int THUMBNAIL_SIZE = 200;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Injection runs on every construction, so the component must be ready before an instance is
     * created; the static helpers need no instance.
     */
    public BaseImageUtil() {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    public static Bitmap getBitmapFromBytes(byte[] bytes) {
        return ImageConverter.INSTANCE.getBitmapFromBytes(bytes);
    }

    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
        return ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap);
    }

    public static byte[] getByteArrayFromBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap, compressFormat);
    }

    public static byte[] getByteArrayFromBase64(String encodedImage) {
        return Base64.decode(encodedImage, Base64.DEFAULT);
    }

    /**
     * Decodes a base64 image. If it can't be decoded, the drawable {@code fallbackId} is decoded
     * instead, unless it is not a resource (0 or negative), in which case null is returned.
     */
    public static Bitmap getBitmapFromBase64(Context context, String encodedImage, int fallbackId) {
        Bitmap image = null;
        try {
            image = getBitmapFromBytes(getByteArrayFromBase64(encodedImage));
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, e);
        }
        if (image == null && fallbackId > 0) {
            image = BitmapFactory.decodeResource(context.getResources(), fallbackId);
        }
        return image;
    }

    public static Bitmap getBitmapFromURI(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    public static Bitmap scaleBitmap(int maxHeight, int maxWidth, byte[] bytes) {
        return ImageConverter.INSTANCE.scaleBitmap(maxHeight, maxWidth, bytes);
    }

    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        return ImageConverter.INSTANCE.resize(image, maxWidth, maxHeight);
    }

    public static Bitmap getImageThumbnail(Bitmap image) {
        return resize(image, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    public static Bitmap createAttachmentThumbnail(Context context, Bitmap image) {
        return getImageThumbnail(image);
    }

    /**
     * Draws the images side by side; the width of the result is the sum of the image widths, its
     * height that of the tallest image.
     */
    public static Bitmap combineImageIntoOneFlexWidth(List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width += bitmap.getWidth();
            height = Math.max(height, bitmap.getHeight());
        }
        Bitmap combined = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        int left = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, left, 0, null);
            left += bitmap.getWidth();
        }
        return combined;
    }

    public byte[] getByteArrayFromResource(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        return getByteArrayFromBitmap(ImageConverter.INSTANCE.drawableToBitmap(drawable));
    }

    /**
     * Whether the thumbnail of the relatable is on the device (in memory or in the file cache).
     */
    public boolean hasCachedImage(Context context, ImageRelatable imageRelatable) {
        String thumbnailName = imageRelatable.getThumbnailPhotoFileName();
        if (StringUtil.isNullOrEmpty(thumbnailName)) {
            return false;
        }
        return MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(thumbnailName) != null
                || getImageFile(thumbnailName).exists();
    }

    /**
     * Shows the relatable's thumbnail in the view. The fallback (if any) shows until the thumbnail
     * is there; a cached thumbnail is decrypted off the UI thread. With requestFromServer a
     * thumbnail that is not on the device is asked for once per session (while online) and cached
     * when it arrives; without it, the caller loads thumbnails in bulk (e.g.
     * ClientUtil.loadClientImages).
     */
    public void getPhotoThumbnail(Context context, ImageRelatable imageRelatable, ImageView imageView,
                                  boolean requestFromServer, Drawable fallback) {
        if (fallback != null) {
            imageView.setImageDrawable(fallback);
        }
        if (imageRelatable == null) {
            imageView.setTag(null);
            return;
        }
        final String key = imageRelatable.getKey();
        // The tag ties the view to the relatable, so a recycled view does not get an older
        // request's image.
        imageView.setTag(key);
        String thumbnailName = imageRelatable.getThumbnailPhotoFileName();
        if (!StringUtil.isNullOrEmpty(thumbnailName)) {
            Bitmap cached = MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(thumbnailName);
            if (cached != null) {
                imageView.setImageBitmap(cached);
                return;
            }
            if (getImageFile(thumbnailName).exists()) {
                loadCachedImage(context, thumbnailName, imageView, null, key, 0, 0);
                return;
            }
        }
        if (requestFromServer) {
            requestImage(context, imageRelatable, imageView, null, key, true, 0, 0);
        }
    }

    /**
     * Shows the relatable's full image in the view, at full size.
     */
    public void getFullImage(Context context, ImageRelatable imageRelatable, ImageView imageView, ProgressBar progressBar) {
        getFullImage(context, imageRelatable, imageView, progressBar, 0, 0, 0);
    }

    /**
     * Shows the relatable's full image in the view, scaled to height x width (0 for either keeps
     * the full size). The placeholder (0 for none) and the progress bar show while it loads; the
     * image is read from the cache, or asked for from the server when it is not on the device.
     */
    public void getFullImage(Context context, ImageRelatable imageRelatable, ImageView imageView, ProgressBar progressBar,
                             int placeholder, int height, int width) {
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        String key = imageRelatable.getKey();
        imageView.setTag(key);
        String fullName = imageRelatable.getFullPhotoFileName();
        if (!StringUtil.isNullOrEmpty(fullName) && getImageFile(fullName).exists()) {
            showProgress(progressBar, true);
            loadCachedImage(context, fullName, imageView, progressBar, key, height, width);
        } else {
            requestImage(context, imageRelatable, imageView, progressBar, key, false, height, width);
        }
    }

    /**
     * Stores the client thumbnails of a listThumbnailsForClients response ("data": objects with
     * "clientID" and "thumbnail") on the clients or search persons with those SOR IDs.
     *
     * @return the SOR IDs whose thumbnail was stored
     */
    public List<String> parseClientImageThumbnails(Context context, JSONObject response) throws SQLException {
        List<String> ids = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        if (data == null) {
            return ids;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String sorID = item.optString("clientID", null);
            Bitmap thumbnail = decodeThumbnail(context, item.optString("thumbnail", null));
            if (sorID == null || thumbnail == null) {
                continue;
            }
            ImageRelatable relatable = ClientDao.getInstance().readAtMostOneBySORID(sorID);
            if (relatable == null) {
                Person person = PersonDao.getInstance().readAtMostOneBySORID(sorID);
                relatable = person;
            }
            if (relatable != null) {
                relatable.saveImageToDisk(fileCacheUtil, thumbnail, false);
                ids.add(sorID);
            }
        }
        return ids;
    }

    /**
     * Stores the case thumbnails of a listThumbnailsForCases response ("data": objects with
     * "caseID" and "thumbnail") on the cases with those SOR IDs.
     *
     * @return the SOR IDs whose thumbnail was stored
     */
    public List<String> parseCaseImageThumbnails(Context context, JSONObject response) throws SQLException {
        List<String> ids = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        if (data == null) {
            return ids;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String sorID = item.optString("caseID", null);
            Bitmap thumbnail = decodeThumbnail(context, item.optString("thumbnail", null));
            if (sorID == null || thumbnail == null) {
                continue;
            }
            Case dbCase = CaseDao.getInstance().readAtMostOneBySORCaseID(sorID);
            if (dbCase != null) {
                dbCase.saveImageToDisk(fileCacheUtil, thumbnail, false);
                ids.add(sorID);
            }
        }
        return ids;
    }

    private Bitmap decodeThumbnail(Context context, String encodedImage) {
        if (StringUtil.isNullOrEmpty(encodedImage)) {
            return null;
        }
        return getBitmapFromBase64(context, encodedImage, -1);
    }

    /**
     * Images saved by BaseFileCacheUtil.saveImage are named files of the internal temp directory;
     * media files keep the absolute path of their encrypted file.
     */
    private File getImageFile(String name) {
        File file = new File(name);
        return file.isAbsolute() ? file : fileCacheUtil.getInternalFile(name, true);
    }

    private void loadCachedImage(Context context, String name, ImageView imageView, ProgressBar progressBar,
                                 String key, int height, int width) {
        Handler handler = new Handler(Looper.getMainLooper());
        DMExecutors.ioThread(() -> {
            byte[] bytes = CipherUtil.getInstance().decryptFile(getImageFile(name).getAbsolutePath(), context);
            Bitmap bitmap = null;
            if (bytes != null) {
                bitmap = height != 0 && width != 0 ? scaleBitmap(height, width, bytes) : getBitmapFromBytes(bytes);
            }
            if (bitmap != null && height == 0 && width == 0) {
                MemoryCacheUtil.getInstance().addBitmapToMemoryCache(name, bitmap);
            }
            final Bitmap image = bitmap;
            handler.post(() -> showImage(imageView, progressBar, key, image));
        });
    }

    /**
     * Asks the server for the relatable's image once per session while online. The answer carries
     * the image Base64 encoded under the relatable's response key; it is cached on the relatable
     * and shown.
     */
    private void requestImage(Context context, ImageRelatable imageRelatable, ImageView imageView, ProgressBar progressBar,
                              String key, boolean thumbnail, int height, int width) {
        String requestKey = thumbnail ? key : key + "_full";
        if (ImageNetworkTracker.hasKeyBeenRequested(requestKey) || !ConnectionUtil.getInstance().isOnline()) {
            showProgress(progressBar, false);
            return;
        }
        ImageNetworkTracker.markKeyRequested(requestKey);
        showProgress(progressBar, true);
        BaseServerRequestUtil serverRequestUtil = InjectionWrapper.getInstance().getLanbedexApplication()
                .getDataProvider().provideBaseServerRequestUtil().newInstance();
        imageRelatable.createNetworkRequest(serverRequestUtil, context, thumbnail, result -> {
            JSONObject json = result == null ? null : result.getJsonResponse();
            if (result == null || !result.isSuccess() || json == null) {
                showProgress(progressBar, false);
                return;
            }
            String responseKey = thumbnail ? imageRelatable.getServerResponseKeyThumbnail() : imageRelatable.getServerResponseKeyImage();
            String encoded = responseKey == null ? null : json.optString(responseKey, null);
            Bitmap decoded = decodeThumbnail(context, encoded);
            if (decoded == null) {
                showProgress(progressBar, false);
                return;
            }
            Bitmap image = height != 0 && width != 0 ? resize(decoded, width, height) : decoded;
            Handler handler = new Handler(Looper.getMainLooper());
            DMExecutors.ioThread(() -> {
                // A full image also stores the thumbnail derived from it; a thumbnail is stored
                // alone.
                imageRelatable.saveImageToDisk(fileCacheUtil, decoded, !thumbnail);
                handler.post(() -> showImage(imageView, progressBar, key, image));
            });
        });
    }

    private static void showImage(ImageView imageView, ProgressBar progressBar, String key, Bitmap image) {
        showProgress(progressBar, false);
        if (image != null && key.equals(imageView.getTag())) {
            imageView.setImageBitmap(image);
        }
    }

    private static void showProgress(ProgressBar progressBar, boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
