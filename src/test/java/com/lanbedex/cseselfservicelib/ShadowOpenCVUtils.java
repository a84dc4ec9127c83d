package com.lanbedex.cseselfservicelib;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * OpenCV's Android library turns a Bitmap into a Mat and back (org.opencv.android.Utils) in native code over
 * Android's bitmap API; its Linux library, which the host loads (TestCSEApplication), has no such functions. Here
 * the same pixels (8 bits of R, G, B and A each, as an ARGB_8888 bitmap holds them; alpha is left as it is) go
 * through the Bitmap's pixel methods; robolectric.properties names this shadow for every test.
 */
@Implements(className = "org.opencv.android.Utils")
public class ShadowOpenCVUtils {

    @Implementation
    protected static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[4 * i] = (byte) (pixels[i] >> 16);
            rgba[4 * i + 1] = (byte) (pixels[i] >> 8);
            rgba[4 * i + 2] = (byte) pixels[i];
            rgba[4 * i + 3] = (byte) (pixels[i] >>> 24);
        }
        mat.create(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** A Mat of one, three or four channels, of the bitmap's size (as Android's library requires). */
    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
        Mat rgba = mat;
        if (mat.channels() != 4) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, mat.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        }
        byte[] bytes = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, bytes);
        int[] pixels = new int[bytes.length / 4];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (bytes[4 * i + 3] & 0xff) << 24 | (bytes[4 * i] & 0xff) << 16 | (bytes[4 * i + 1] & 0xff) << 8
                    | bytes[4 * i + 2] & 0xff;
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
