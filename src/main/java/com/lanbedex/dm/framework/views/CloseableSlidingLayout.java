package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The root of a bottom sheet: its content can be dragged down, and when let go after more than a
 * third of its height the sheet closes (the slide listener is told); otherwise it slides back.
 */
public class CloseableSlidingLayout extends FrameLayout {

    /**
     * Told when the user has dragged the sheet closed.
     */
    public interface SlideListener {
        void onClosed();
    }

    private final int touchSlop;
    private SlideListener slideListener;
    private float downY;
    private boolean dragging;

    public CloseableSlidingLayout(Context context) {
        this(context, null);
    }

    public CloseableSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseableSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag is taken from the children.
                if (event.getRawY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getTranslationY() > getHeight() / 3f) {
                    animate().translationY(getHeight()).withEndAction(() -> {
                        if (slideListener != null) {
                            slideListener.onClosed();
                        }
                    }).start();
                } else {
                    animate().translationY(0).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
