/*
 * Implements each animation callback as an empty method, so a subclass can override only the
 * callbacks it needs.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
