/*
 * STAND-IN for com.warkiz.widget.IndicatorSeekBar (the "IndicatorSeekBar" slider library, which is
 * served by no registry this build can use). It is the plain Android SeekBar under the library's
 * name, so the collect slider widget's layout (slider_widget, bound by SliderWidgetBinding) inflates
 * and the slider works with SeekBar's own progress, range and change-listener members.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
