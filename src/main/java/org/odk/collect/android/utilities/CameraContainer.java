package org.odk.collect.android.utilities;

/**
 * Implemented by a screen hosting a form that must know when the camera is launched for an image
 * question and when the capture has come back.
 */
public interface CameraContainer {
    void onPreCameraCapture();

    void onPostCameraCapture(boolean success);
}
