package com.lanbedex.citizenframeworklib.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Navigation icon that morphs between a hamburger (three bars, progress 0) and a cross (progress
 * 1). The outer bars turn by 45 degrees towards each other while the middle bar fades out.
 */
public class HamburgerCrossDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final float barThickness;
    private final float barGap;
    private float progress;

    /**
     * @param size         Width and height of the icon in pixels
     * @param barThickness Thickness of each bar in pixels
     * @param barGap       Gap between two bars in pixels
     */
    public HamburgerCrossDrawable(int size, float barThickness, float barGap) {
        this.size = size;
        this.barThickness = barThickness;
        this.barGap = barGap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barThickness);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * @param progress 0 for the hamburger, 1 for the cross; values in between are drawn part way.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        float halfWidth = (size - barThickness) / 2f;
        float offset = barGap + barThickness;
        int alpha = paint.getAlpha();

        // Middle bar, fading out towards the cross.
        paint.setAlpha((int) (alpha * (1f - progress)));
        canvas.drawLine(centerX - halfWidth, centerY, centerX + halfWidth, centerY, paint);
        paint.setAlpha(alpha);

        // Top and bottom bars move to the centre while turning to the diagonals.
        float angle = 45f * progress;
        float y = offset * (1f - progress);
        canvas.save();
        canvas.translate(centerX, centerY - y);
        canvas.rotate(angle);
        canvas.drawLine(-halfWidth, 0, halfWidth, 0, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(centerX, centerY + y);
        canvas.rotate(-angle);
        canvas.drawLine(-halfWidth, 0, halfWidth, 0, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
