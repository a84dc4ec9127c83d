package com.lanbedex.dm.framework.collapsiblelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet behavior that also rests half expanded (its anchor), reports state changes and
 * slides to one callback, and can be kept from reacting to the user's drags.
 */
public class AnchorBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private AnchorSheetCallback anchorSheetCallback;

    private final BottomSheetCallback callback = new BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (anchorSheetCallback != null) {
                anchorSheetCallback.onStateChanged(bottomSheet, newState);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (anchorSheetCallback != null) {
                anchorSheetCallback.onSlide(bottomSheet, slideOffset);
            }
        }
    };

    public AnchorBottomSheetBehavior() {
        super();
        setFitToContents(false);
        addBottomSheetCallback(callback);
    }

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitToContents(false);
        addBottomSheetCallback(callback);
    }

    /**
     * The behavior of the view, which must be a child of a CoordinatorLayout with this behavior.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AnchorBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AnchorBottomSheetBehavior");
        }
        return (AnchorBottomSheetBehavior<V>) behavior;
    }

    /**
     * Replaces the callback told of state changes and slides.
     */
    public void setAnchorSheetCallback(AnchorSheetCallback anchorSheetCallback) {
        this.anchorSheetCallback = anchorSheetCallback;
    }

    /**
     * While ignored, the user's drags do not move the sheet; the app still can.
     */
    public void setIgnoreUserTouchEvents(boolean ignore) {
        setDraggable(!ignore);
    }

    /**
     * Told of the sheet's state changes and slides.
     */
    public abstract static class AnchorSheetCallback {
        public abstract void onStateChanged(View view, int state);

        public abstract void onSlide(View view, float slideOffset);
    }
}
