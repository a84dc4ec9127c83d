/*
 * Keeps decoded bitmaps in one app-wide LRU cache keyed by string. Its capacity is an eighth of
 * the VM's maximum heap, measured in kilobytes. Null keys and bitmaps are rejected with a log
 * line. The thumbnail lookup converts a cached bitmap to bytes and decodes it again at the
 * requested size.
 */
package com.lanbedex.dm.core.data;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.lanbedex.dm.core.logging.LogUtil;

public final class MemoryCacheUtil {

    private static final String TAG = "MemoryCacheUtil";

    private static final int KILOBYTE = 1024;
    private static final int MEMORY_FRACTION_ALLOWED = 8;

    private static MemoryCacheUtil instance;

    private volatile LruCache<String, Bitmap> memoryCache;

    private MemoryCacheUtil() {
        init();
    }

    @NonNull
    public static synchronized MemoryCacheUtil getInstance() {
        if (instance == null) {
            instance = new MemoryCacheUtil();
        }
        return instance;
    }

    private void init() {
        // For example, a 256 MB max heap gives 262144 KB / 8 = 32768 KB of capacity.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / KILOBYTE) / MEMORY_FRACTION_ALLOWED;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                //Return size of bitmap in kilobytes
                return bitmap.getRowBytes() * bitmap.getHeight() / KILOBYTE;
            }
        };
    }

    public int getTotalSize() {
        // This is the total kilobytes held, not the number of entries.
        return memoryCache.size();
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key == null) {
            LogUtil.error(TAG,"Key null");
            return;
        }
        if (bitmap == null) {
            LogUtil.error(TAG,"Bitmap null");
            return;
        }
        memoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        if (key == null) {
            return null;
        }
        return memoryCache.get(key);
    }

    public Bitmap getBitmapFromMemoryCache(String key, int thumbHeight, int thumbWidth) {
        Bitmap cachedBitmap = getBitmapFromMemoryCache(key);
        if (cachedBitmap == null) {
            return null;
        }
        byte[] imageByte = ImageConverter.INSTANCE.getByteArrayFromBitmap(cachedBitmap);
        // The converter takes width before height, the reverse of this method's parameter order.
        return ImageConverter.INSTANCE.getBitmapFromBytes(imageByte, thumbWidth, thumbHeight);
    }

    public void removeBitmapFromMemoryCache(String key) {
        memoryCache.remove(key);
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }
}
