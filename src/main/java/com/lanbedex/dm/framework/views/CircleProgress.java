/*
 * setProgress clamps the value to 0..100, picks the content description for the new state and
 * invalidates the view so onDraw paints it again. onDraw draws a faint full ring as the track and
 * then, over it, an arc starting at the top whose sweep grows with the progress. Each of the three
 * description setters also recomputes the current description, so they can be called in any order
 * before or after setProgress. The ProgressUpdater is only stored and handed back by this class.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;

/**
 * A ring that fills clockwise with the progress of a download. Its content description follows the
 * state: "download" before it starts, "stop" while it runs and "view document" once complete.
 */
public class CircleProgress extends View {

    /**
     * Told of each progress change, e.g. to update views that show the same download.
     */
    public interface ProgressUpdater {
        /**
         * percentage is on the same 0 to 100 scale as the ring.
         */
        void update(int percentage);
    }

    /**
     * Fixed scale of the progress; getMax returns it and it cannot be changed.
     */
    private static final int MAX = 100;
    /**
     * Converted to pixels with the display density, e.g. 3 dp at density 2 gives a 6 px stroke.
     */
    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Kept within 0..MAX by setProgress; starts at 0, so the download description applies first.
     */
    private int progress;
    private ProgressUpdater progressUpdater;
    private String downloadContentDescription;
    private String stopContentDescription;
    private String viewDocumentContentDescription;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.highlight));
        // Must follow setColor, which replaces the alpha as well; 64 of 255 makes the track a
        // faint version of the progress colour.
        trackPaint.setAlpha(64);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.highlight));
    }

    public int getMax() {
        return MAX;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        updateContentDescription();
        invalidate();
    }

    public ProgressUpdater getProgressUpdater() {
        return progressUpdater;
    }

    public void setProgressUpdater(ProgressUpdater progressUpdater) {
        this.progressUpdater = progressUpdater;
    }

    public void setDownloadContentDescription(String description) {
        downloadContentDescription = description;
        updateContentDescription();
    }

    public void setStopContentDescription(String description) {
        stopContentDescription = description;
        updateContentDescription();
    }

    public void setViewDocumentContentDescription(String description) {
        viewDocumentContentDescription = description;
        updateContentDescription();
    }

    /**
     * 100 gives the view-document text, 1 to 99 the stop text and 0 the download text; a
     * description not yet set is applied as null.
     */
    private void updateContentDescription() {
        if (progress >= MAX) {
            setContentDescription(viewDocumentContentDescription);
        } else if (progress > 0) {
            setContentDescription(stopContentDescription);
        } else {
            setContentDescription(downloadContentDescription);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc path, so insetting by half its width keeps the whole
        // ring inside the square.
        float inset = trackPaint.getStrokeWidth() / 2f;
        // Side of the largest square that fits in the area inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres that square; e.g. width 100, height 60 and no padding give size 60, left 20 and
        // top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top of the ring. 360f keeps the sweep a float, so 1 percent sweeps
        // 3.6 degrees, and 25 percent sweeps 90.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
