package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can spin around its centre, e.g. as a progress indicator.
 */
public class RotatingImageView extends AppCompatImageView {

    private static final long ROTATION_DURATION_MILLIS = 1000;

    public RotatingImageView(Context context) {
        super(context);
    }

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts turning the image, one full turn a second, until the view's animation is cleared.
     */
    public void startRotation() {
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(ROTATION_DURATION_MILLIS);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }
}
