/*
 * Caps the text view's measured height at a fraction of the screen height minus the theme's action
 * bar size. setMaxHeightPercentage stores the fraction, reads the action bar size and requests
 * layout; onMeasure then caches the available height once and turns the height spec into an
 * AT_MOST limit.
 */
package org.odk.collect.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.odk.collect.android.utilities.DeviceUtils;

public class MaxHeightTextView extends AppCompatTextView {
    /**
     * Zero or negative leaves measuring unchanged; e.g. 0.5 on a 2000px screen with a 112px action
     * bar gives (2000 - 112) * 0.5 = 944px at most.
     */
    private double maxHeightPercentage = 0;
    /**
     * Computed on the first limited measure, then reused.
     */
    private int parentViewHeight = 0;
    private int toolbarHeight = 0;

    public MaxHeightTextView(Context context) {
        super(context);
    }

    public MaxHeightTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MaxHeightTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public void setMaxHeightPercentage(double percentage) {
        maxHeightPercentage = percentage;

        // get actionbar height
        Context context = getContext();
        int[] attr = new int[]{android.R.attr.actionBarSize};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attr);
        // Falls back to 0 when the theme defines no action bar size, so onMeasure skips the
        // subtraction.
        int dimension = (int) ta.getDimension(0, 0);
        ta.recycle();
        toolbarHeight = dimension;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // only change max height if a non-zero percentage is set
        if (maxHeightPercentage > 0) {
            if (parentViewHeight == 0) {
                // calculate parent view height. it will stay same for this TextView.
                parentViewHeight = DeviceUtils.getScreenHeight(getContext());

                // adjust for actionbar (if available)
                if (toolbarHeight > 0) {
                    parentViewHeight -= toolbarHeight;
                }
            }

            // limit the height to the given percentage of the available height
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (parentViewHeight * maxHeightPercentage),
                    MeasureSpec.AT_MOST
            );
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean performClick() {
        // Returns true whatever super returns, reporting the click as handled.
        super.performClick();
        return true;
    }
}
