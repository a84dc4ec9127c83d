/*
 * Carries the width, height and rotation of one camera frame, set through the Builder and fixed
 * once built. CameraSource builds a new one for each preview frame from its preview size and
 * rotation.
 */
package com.lanbedex.dm.documentupload.detection;

/** Describing a frame info: its size and the rotation to apply to it. */
public class FrameMetadata {

  private final int width;
  private final int height;
  private final int rotation;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRotation() {
    return rotation;
  }

  private FrameMetadata(int width, int height, int rotation) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
  }

  /** Builder of {@link FrameMetadata}. */
  public static class Builder {

    /**
     * Unset fields stay 0, so build() never fails; without setRotation the rotation is 0.
     */
    private int width;
    private int height;
    private int rotation;

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setRotation(int rotation) {
      this.rotation = rotation;
      return this;
    }

    public FrameMetadata build() {
      return new FrameMetadata(width, height, rotation);
    }
  }
}
