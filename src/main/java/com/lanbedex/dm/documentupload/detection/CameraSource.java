/*
 * Runs the back camera through the android.hardware.Camera API. start opens it and shows the
 * preview on a surface; stop and release give it up. Each preview frame arrives in one of four
 * reused byte arrays, is matched to its wrapping ByteBuffer and passed with the preview size and
 * rotation to the frame processor, which draws on the graphic overlay; the array then goes back to
 * the camera. With auto-detect on, checkAutoCapture counts frames in a row where the overlay holds
 * graphics and posts a capture to the main thread at the threshold. The picture data is decoded,
 * rotated and handed to IScanner.
 */
package com.lanbedex.dm.documentupload.detection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.mlkit.common.MlKitException;
import com.lanbedex.dm.core.logging.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Manages the back camera: shows its preview, hands each preview frame to the machine learning
 * frame processor and takes pictures. With auto-detect on, a picture is taken by itself once an
 * object has been detected in enough frames in a row.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
  private static final String TAG = "CameraSource";

  /**
   * Target for both preview and picture size; selectSize picks the supported size nearest to it.
   */
  private static final int REQUESTED_PREVIEW_WIDTH = 1280;
  private static final int REQUESTED_PREVIEW_HEIGHT = 960;
  /** Frames in a row with a detected object before an automatic capture. */
  private static final int AUTO_CAPTURE_FRAMES = 20;

  private final Activity activity;
  private final GraphicOverlay graphicOverlay;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Guards frameProcessor, so a swap or stop cannot interleave with a frame being handed over in
   * onPreviewFrame.
   */
  private final Object processorLock = new Object();
  /**
   * Keyed by the very arrays given to addCallbackBuffer, so a returned frame finds its ByteBuffer
   * without allocating a new one.
   */
  private final IdentityHashMap<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

  private Camera camera;
  private int rotationDegrees;
  private int previewWidth;
  private int previewHeight;
  private VisionImageProcessor frameProcessor;
  private IScanner iScanner;
  private boolean autoDetectEnabled = true;
  private boolean flashOn = false;
  /**
   * Set while a picture is pending; it blocks a second takePicture and pauses auto-capture
   * counting.
   */
  private boolean capturing = false;
  private int framesWithObject = 0;

  public CameraSource(Activity activity, GraphicOverlay overlay) {
    this.activity = activity;
    this.graphicOverlay = overlay;
    overlay.clear();
  }

  public void setMachineLearningFrameProcessor(VisionImageProcessor processor) {
    synchronized (processorLock) {
      // The old processor is stopped under processorLock, so no later frame reaches it.
      if (frameProcessor != null) {
        frameProcessor.stop();
      }
      frameProcessor = processor;
    }
  }

  public void setiScanner(IScanner iScanner) {
    this.iScanner = iScanner;
  }

  public boolean isAutoDetectEnabled() {
    return autoDetectEnabled;
  }

  public void setAutoDetectEnabled(boolean autoDetectEnabled) {
    this.autoDetectEnabled = autoDetectEnabled;
    // Resetting means a re-enabled auto-detect needs a full run of fresh frames.
    framesWithObject = 0;
  }

  /** Remembers the flash state and applies it to an open camera. */
  public void setFlashOn(boolean flashOn) {
    this.flashOn = flashOn;
    if (camera != null) {
      applyFlash(camera);
    }
  }

  public int getPreviewWidth() {
    return previewWidth;
  }

  public int getPreviewHeight() {
    return previewHeight;
  }

  /** Opens the camera and starts the preview on the given surface. */
  public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
    // A second start while open keeps the current camera and ignores the new surface.
    if (camera != null) {
      return this;
    }
    camera = createCamera();
    camera.setPreviewDisplay(surfaceHolder);
    camera.startPreview();
    return this;
  }

  /** Stops the preview and releases the camera. */
  public synchronized void stop() {
    framesWithObject = 0;
    capturing = false;
    if (camera != null) {
      camera.stopPreview();
      camera.setPreviewCallbackWithBuffer(null);
      try {
        camera.setPreviewDisplay(null);
      } catch (IOException e) {
        LogUtil.error(TAG, "Failed to clear camera preview", e);
      }
      camera.release();
      camera = null;
    }
    // The arrays belonged to the released camera; createCamera queues new ones on the next start.
    bytesToByteBuffer.clear();
  }

  /** Stops the camera and the frame processor. */
  public void release() {
    graphicOverlay.clear();
    synchronized (processorLock) {
      // Lock order here is processorLock, then this object through stop().
      stop();
      if (frameProcessor != null) {
        frameProcessor.stop();
        frameProcessor = null;
      }
    }
  }

  /** Takes a picture; the bitmap goes to the scanner callback. */
  public void captureImage() {
    takePicture(false);
  }

  private synchronized void takePicture(boolean autoDetected) {
    // Ignored with no open camera or while a picture is pending, e.g. a tap during an automatic
    // capture.
    if (camera == null || capturing) {
      return;
    }
    capturing = true;
    if (iScanner != null) {
      iScanner.displayHint(ScanHint.CAPTURING_IMAGE);
    }
    // Only the JPEG callback is given; the shutter and raw callbacks are null.
    camera.takePicture(null, null, (data, cam) -> {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      // rotationDegrees is the display orientation found at open, so the bitmap is turned to match
      // the preview.
      Bitmap rotated = rotate(bitmap, rotationDegrees);
      capturing = false;
      framesWithObject = 0;
      // The preview stops after a picture; it runs on for the next capture.
      cam.startPreview();
      if (iScanner != null) {
        iScanner.displayHint(ScanHint.NO_MESSAGE);
        iScanner.onPictureClicked(rotated, autoDetected);
      }
    });
  }

  /**
   * When a new bitmap is made the original is recycled, so callers may use only the returned one.
   */
  private static Bitmap rotate(Bitmap bitmap, int degrees) {
    if (degrees == 0) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
    // createBitmap can return the same object; recycling it then would destroy the result.
    if (rotated != bitmap) {
      bitmap.recycle();
    }
    return rotated;
  }

  private Camera createCamera() throws IOException {
    // The first camera facing back wins; without one, opening fails with IOException.
    int cameraId = -1;
    CameraInfo cameraInfo = new CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        break;
      }
    }
    if (cameraId == -1) {
      throw new IOException("Could not find requested camera.");
    }
    // The camera is open from here, so any failure below releases it in the catch before
    // rethrowing.
    Camera newCamera = Camera.open(cameraId);
    try {
      Camera.Parameters parameters = newCamera.getParameters();

      Camera.Size previewSize = selectSize(parameters.getSupportedPreviewSizes());
      if (previewSize == null) {
        throw new IOException("Could not find suitable preview size.");
      }
      // Kept in fields because createPreviewBuffer and onPreviewFrame size the frames from them.
      previewWidth = previewSize.width;
      previewHeight = previewSize.height;
      parameters.setPreviewSize(previewWidth, previewHeight);
      // Optional: if no picture size is listed, the camera keeps its default.
      Camera.Size pictureSize = selectSize(parameters.getSupportedPictureSizes());
      if (pictureSize != null) {
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
      }
      // NV21 is the format createPreviewBuffer sizes its arrays for.
      parameters.setPreviewFormat(ImageFormat.NV21);

      rotationDegrees = cameraRotation(cameraInfo);
      newCamera.setDisplayOrientation(rotationDegrees);

      if (parameters.getSupportedFocusModes()
          .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      }
      newCamera.setParameters(parameters);
      // applyFlash reads the parameters again, so it must come after setParameters; otherwise this
      // write would put back the old flash mode.
      applyFlash(newCamera);

      newCamera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
      // Four arrays are queued; while all are out, the camera drops frames until one is returned.
      for (int i = 0; i < 4; i++) {
        newCamera.addCallbackBuffer(createPreviewBuffer());
      }
      return newCamera;
    } catch (IOException | RuntimeException e) {
      newCamera.setPreviewCallbackWithBuffer(null);
      newCamera.release();
      bytesToByteBuffer.clear();
      throw e;
    }
  }

  private void applyFlash(Camera target) {
    Camera.Parameters parameters = target.getParameters();
    List<String> modes = parameters.getSupportedFlashModes();
    // Torch keeps the light on steadily; if the camera does not list the mode, nothing changes.
    String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    if (modes != null && modes.contains(mode)) {
      parameters.setFlashMode(mode);
      target.setParameters(parameters);
    }
  }

  /** The supported size closest to the requested preview size. */
  private static Camera.Size selectSize(List<Camera.Size> sizes) {
    Camera.Size best = null;
    int minDiff = Integer.MAX_VALUE;
    if (sizes == null) {
      return null;
    }
    // Example against 1280x960: 1280x720 differs by 240 and 1440x1080 by 280, so 1280x720 is
    // chosen; on a tie the earlier size stays.
    for (Camera.Size size : sizes) {
      int diff = Math.abs(size.width - REQUESTED_PREVIEW_WIDTH)
          + Math.abs(size.height - REQUESTED_PREVIEW_HEIGHT);
      if (diff < minDiff) {
        best = size;
        minDiff = diff;
      }
    }
    return best;
  }

  private int cameraRotation(CameraInfo cameraInfo) {
    WindowManager windowManager = activity.getWindowManager();
    int degrees = 0;
    switch (windowManager.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
      default:
        break;
    }
    // Example: sensor orientation 90 and display rotation 90 give 0; rotation 0 gives 90. Adding
    // 360 keeps the value non-negative before the modulo.
    return (cameraInfo.orientation - degrees + 360) % 360;
  }

  private byte[] createPreviewBuffer() {
    int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
    long sizeInBits = (long) previewWidth * previewHeight * bitsPerPixel;
    // Example: 1280x960 at 12 bits per pixel is 14,745,600 bits, so 1,843,200 bytes plus one.
    int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
    byte[] byteArray = new byte[bufferSize];
    ByteBuffer buffer = ByteBuffer.wrap(byteArray);
    bytesToByteBuffer.put(byteArray, buffer);
    return byteArray;
  }

  private void onPreviewFrame(byte[] data, Camera cam) {
    // An array not in the map gives null; that frame is skipped but the array is still returned.
    ByteBuffer buffer = bytesToByteBuffer.get(data);
    try {
      synchronized (processorLock) {
        if (frameProcessor != null && buffer != null) {
          frameProcessor.processByteBuffer(buffer,
              new FrameMetadata.Builder()
                  .setWidth(previewWidth)
                  .setHeight(previewHeight)
                  .setRotation(rotationDegrees)
                  .build(),
              graphicOverlay);
        }
      }
    } catch (MlKitException e) {
      LogUtil.error(TAG, "Failed to process frame", e);
    } finally {
      // Returning the array in finally keeps the queue full even when processing throws; otherwise
      // frames would stop arriving.
      cam.addCallbackBuffer(data);
    }
    checkAutoCapture();
  }

  private void checkAutoCapture() {
    if (!autoDetectEnabled || capturing) {
      // Reset while disabled or capturing, so counting always starts over afterwards.
      framesWithObject = 0;
      return;
    }
    if (graphicOverlay.hasGraphics()) {
      framesWithObject++;
    } else {
      // One frame without graphics breaks the run, e.g. graphics in 19 frames and none in the 20th
      // sets the count back to 0.
      framesWithObject = 0;
    }
    if (framesWithObject >= AUTO_CAPTURE_FRAMES) {
      // Reset before posting, so the next frames count from zero while the capture waits.
      framesWithObject = 0;
      // takePicture checks camera and capturing again, so a stopped camera or a capture already
      // running turns this post into no action.
      mainHandler.post(() -> takePicture(true));
    }
  }
}
