/*
 * Paints one segment of a three-segment password strength bar. setActive receives the level this
 * segment stands for and the current overall strength. The segment lights up in the overall
 * strength's color when its own level is at or below that strength, and otherwise takes the
 * inactive color. Color changes can fade from the last painted color, so lastColor carries state
 * from one call to the next.
 */
package org.odk.collect.android.views.password;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.odk.collect.android.R;

public class PasswordStrengthBlock extends View {

    private static final int ANIMATION_DURATION = 250;

    private final int colorInactive;
    private final int colorWeak;
    private final int colorModerate;
    private final int colorStrong;

    private PasswordStrength passwordStrength;

    /**
     * -1 means nothing has been painted yet, so the first call sets the color directly instead of
     * animating.
     */
    private int lastColor = -1;

    public PasswordStrengthBlock(Context context) {
        this(context, null);
    }

    public PasswordStrengthBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordStrengthBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorInactive = ContextCompat.getColor(context, R.color.password_strength_indicator_inactive);
        colorWeak = ContextCompat.getColor(context, R.color.password_strength_indicator_weak);
        colorModerate = ContextCompat.getColor(context, R.color.password_strength_indicator_moderate);
        colorStrong = ContextCompat.getColor(context, R.color.password_strength_indicator_strong);
    }

    public void setActive(PasswordStrength block, PasswordStrength passwordStrength, boolean animate) {
        // If the strength is unchanged, return early so that typing which keeps the same rating
        // does not restart the fade. The initial field is null, so a null strength on the first
        // call also returns here, before the switch.
        if (this.passwordStrength == passwordStrength) {
            return;
        }

        this.passwordStrength = passwordStrength;

        boolean active;
        int color;

        // Segments fill from the left. For example, MODERATE lights the WEAK and MODERATE segments
        // in the moderate color and leaves STRONG inactive.
        switch (passwordStrength) {
            case WEAK:
                active = block == PasswordStrength.WEAK;
                color = colorWeak;
                break;
            case MODERATE:
                active = block == PasswordStrength.WEAK || block == PasswordStrength.MODERATE;
                color = colorModerate;
                break;
            case STRONG:
                active = block == PasswordStrength.WEAK || block == PasswordStrength.MODERATE || block == PasswordStrength.STRONG;
                color = colorStrong;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        if (!active) {
            color = colorInactive;
        }

        // Fade over 250 ms from the previous color to the new one, setting the background on every
        // animation frame.
        if (animate && lastColor != -1) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), lastColor, color);
            colorAnimation.setDuration(ANIMATION_DURATION);
            colorAnimation.addUpdateListener(animator -> PasswordStrengthBlock.this.setBackgroundColor((int) animator.getAnimatedValue()));
            colorAnimation.start();
        } else {
            setBackgroundColor(color);
        }

        // The target color is stored even while a fade is running, so the next fade starts from
        // this target and not from a mid-animation color.
        lastColor = color;
    }
}
