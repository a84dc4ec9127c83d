/*
 * Hosts a SurfaceView and opens the CameraSource on it only once a start has been requested and
 * the surface exists. start() sets the request, the surface callback sets availability, and both
 * of them, as well as onLayout, call startIfReady, so whichever comes last opens the camera. A
 * failed start is logged and the source released and dropped. onLayout stretches every child over
 * the whole view.
 */
package com.lanbedex.dm.documentupload.detection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lanbedex.dm.core.logging.LogUtil;

import java.io.IOException;

/** Preview the camera image in the screen, with the detection overlay on top of it. */
public class CameraSourcePreview extends ViewGroup {
  private static final String TAG = "CameraSourcePreview";

  private final SurfaceView surfaceView;
  private boolean startRequested;
  private boolean surfaceAvailable;
  private CameraSource cameraSource;
  private GraphicOverlay overlay;

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    startRequested = false;
    surfaceAvailable = false;

    surfaceView = new SurfaceView(context);
    surfaceView.getHolder().addCallback(new SurfaceCallback());
    addView(surfaceView);
  }

  /** Starts the camera once the surface exists; a null source stops the preview. */
  public void start(CameraSource cameraSource, GraphicOverlay overlay) {
    this.overlay = overlay;
    // Stops the old source before the field is overwritten with null.
    if (cameraSource == null) {
      stop();
    }
    this.cameraSource = cameraSource;
    if (this.cameraSource != null) {
      startRequested = true;
      startIfReady();
    }
  }

  public void stop() {
    if (cameraSource != null) {
      cameraSource.stop();
    }
  }

  public void release() {
    if (cameraSource != null) {
      cameraSource.release();
      cameraSource = null;
    }
    surfaceView.getHolder().getSurface().release();
  }

  private void startIfReady() {
    if (startRequested && surfaceAvailable) {
      try {
        cameraSource.start(surfaceView.getHolder());
        requestLayout();
        if (overlay != null) {
          overlay.clear();
        }
      } catch (IOException | RuntimeException e) {
        LogUtil.error(TAG, "Could not start camera source.", e);
        cameraSource.release();
        cameraSource = null;
      }
      // Cleared after any attempt, success or failure, so later layouts do not retry.
      startRequested = false;
    }
  }

  private class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder surface) {
      surfaceAvailable = true;
      startIfReady();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
      // Only the flag changes; the camera is left as it is here.
      surfaceAvailable = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    for (int i = 0; i < getChildCount(); ++i) {
      getChildAt(i).layout(0, 0, width, height);
    }
    startIfReady();
  }
}
