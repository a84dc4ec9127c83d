/*
 * Turns camera frames, given either as a Bitmap or as an NV21 byte buffer, into ML Kit InputImages
 * and runs them through one object detector client created in the constructor. Both entry points
 * first give the overlay the frame size it should map results from, then hand the image to
 * requestDetectInImage. The `processing` flag is raised before detection starts and lowered by the
 * task's complete listener, and processByteBuffer skips frames while it is raised. On success the
 * overlay's graphics are replaced by one ObjectGraphic per result. After stop, byte buffer frames
 * are ignored and the detector is closed.
 */
package com.lanbedex.dm.documentupload.detection;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.objects.DetectedObject;
import com.google.mlkit.vision.objects.ObjectDetection;
import com.google.mlkit.vision.objects.ObjectDetector;
import com.google.mlkit.vision.objects.ObjectDetectorOptionsBase;

import com.lanbedex.dm.core.logging.LogUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs ML Kit object detection on camera frames and shows each detected object as an
 * {@link ObjectGraphic} on the overlay. A frame that arrives while the previous one is still being
 * detected is dropped.
 */
public class ObjectDetectorProcessor implements VisionImageProcessor {
  private static final String TAG = "ObjectDetectorProcessor";

  private final ObjectDetector detector;
  /**
   * Volatile because it is written from the detection task's listener and read in
   * processByteBuffer, which need not run on the same thread.
   */
  private volatile boolean processing = false;
  private boolean isShutdown = false;

  public ObjectDetectorProcessor(Context context, ObjectDetectorOptionsBase options) {
    detector = ObjectDetection.getClient(options);
  }

  @Override
  public void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay) {
    // The bitmap goes to ML Kit with rotation 0, so its own width and height are the size the
    // overlay maps from.
    graphicOverlay.setImageSourceInfo(bitmap.getWidth(), bitmap.getHeight(), false);
    requestDetectInImage(InputImage.fromBitmap(bitmap, 0), graphicOverlay);
  }

  @Override
  public synchronized void processByteBuffer(
      ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
    if (processing || isShutdown) {
      return;
    }
    // The overlay works in the orientation the frame is shown in, so a rotated frame swaps sides.
    if (frameMetadata.getRotation() == 90 || frameMetadata.getRotation() == 270) {
      // For example, a 640x480 frame with rotation 90 is reported to the overlay as 480 wide and
      // 640 high.
      graphicOverlay.setImageSourceInfo(frameMetadata.getHeight(), frameMetadata.getWidth(), false);
    } else {
      graphicOverlay.setImageSourceInfo(frameMetadata.getWidth(), frameMetadata.getHeight(), false);
    }
    // ML Kit gets the unrotated size plus the rotation and applies the rotation itself; the buffer
    // must hold NV21 data of that width and height.
    InputImage image = InputImage.fromByteBuffer(data, frameMetadata.getWidth(),
        frameMetadata.getHeight(), frameMetadata.getRotation(), InputImage.IMAGE_FORMAT_NV21);
    requestDetectInImage(image, graphicOverlay);
  }

  private void requestDetectInImage(InputImage image, final GraphicOverlay graphicOverlay) {
    // Raised before process is called, so a frame arriving while the detector is busy is dropped
    // by the check in processByteBuffer.
    processing = true;
    Task<List<DetectedObject>> task = detector.process(image);
    task.addOnSuccessListener(results -> {
          // Clearing first removes the previous frame's graphics, including when the new frame has
          // no results.
          graphicOverlay.clear();
          for (DetectedObject object : results) {
            graphicOverlay.add(new ObjectGraphic(graphicOverlay, object));
          }
          // postInvalidate can be called from any thread, so the redraw does not depend on which
          // thread the listener runs on.
          graphicOverlay.postInvalidate();
        })
        .addOnFailureListener(e -> LogUtil.error(TAG, "Object detection failed " + e))
        .addOnCompleteListener(t -> processing = false);
  }

  @Override
  public void stop() {
    // Set before closing, so any later processByteBuffer call returns without touching the closed
    // detector.
    isShutdown = true;
    detector.close();
  }
}
