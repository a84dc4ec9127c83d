package com.lanbedex.dm.documentupload.detection;

import android.graphics.Bitmap;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

/** An interface to process images and draw the results on a graphic overlay. */
public interface VisionImageProcessor {

  /** Processes the bitmap images. */
  void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay);

  /** Processes ByteBuffer image data. */
  void processByteBuffer(
      ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay)
      throws MlKitException;

  /** Stops processing. */
  void stop();
}
