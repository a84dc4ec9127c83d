/*
 * Card view that lays out a header, a RecyclerView list and an empty or error caption, and lets
 * the user drag it between collapsed, half-expanded and expanded states. Attributes from XML set
 * the empty and offline texts and images, onFinishInflate builds the list and its adapter, and
 * onAttachedToWindow attaches the anchor bottom-sheet behavior. That behavior's callbacks feed
 * onStateUpdated and onSlide, which report height changes and expansion to a ListExpandListener
 * and fade the drag handle. The collapsed flag is set only by collapse and cleared by onExpand, so
 * a programmatic collapse is what arms the click-to-expand path. setData, showError and collapse
 * rely on inflation and, for the last two, window attachment having happened first.
 */
package com.lanbedex.dm.framework.collapsiblelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.views.CaptionView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * View group containing a recyclerview with content that can be
 * collapsed and expanded by dragging.
 */
public abstract class CollapsibleList<ITEM, VIEW_HOLDER extends RecyclerView.ViewHolder> extends CardView {

    /**
     * Slide offset above which the sheet counts as past half open: expansion is reported and the
     * drag handle starts fading.
     */
    private static final double SCREEN_MID_POINT = 0.5;

    private View dragHandle;
    private CaptionView captionView;
    private CollapsibleListAdapter<ITEM, VIEW_HOLDER> adapter;

    public ListExpandListener listExpandListener;
    private AnchorBottomSheetBehavior<View> bottomSheetBehavior;
    private String emptyStateText;
    private Drawable emptyStateImage;
    private Drawable offlineStateImage;
    /**
     * True only after collapse was called and before the next onExpand; a collapse done by the
     * user's drag leaves it false.
     */
    private boolean collapsed = false;

    public CollapsibleList(Context context) {
        this(context, null);
    }
    public CollapsibleList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read only when inflated from XML; with attrs null the empty-state text
     * and both images stay null until set in code.
     */
    public CollapsibleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            try (TypedArray attributes = context.obtainStyledAttributes(
                    attrs, R.styleable.CollapsibleList, defStyleAttr, 0)) {

                emptyStateText = attributes.getString(R.styleable.CollapsibleList_emptyStateText);
                emptyStateImage = attributes.getDrawable(R.styleable.CollapsibleList_emptyStateImage);
                offlineStateImage = attributes.getDrawable(R.styleable.CollapsibleList_offlineStateImage);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.collapsable_list, this, true);
        RecyclerView recyclerview = findViewById(R.id.collapsible_list_recyclerview);

        dragHandle = findViewById(R.id.drag_handle);
        captionView = findViewById(R.id.collapsible_list_empty);

        setRadius(context.getResources().getDimension(R.dimen.collapsible_list_corner_radius));

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        adapter = generateAdapter();
        recyclerview.setAdapter(adapter);

        // Both checks are needed: the sheet must really be collapsed and the collapse must have
        // come from collapse, so clicks after a user drag do nothing.
        setOnClickListener(v -> {
            // Expand the list on click when it was collapsed.
            if ((bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                    && collapsed) {
                onExpand();
            }
        });
    }

    /**
     * Add a view to the header of the collapsible list.
     *
     * @param view The view to be added to the header.
     */
    public void addHeader(View view) {
        ((FrameLayout) findViewById(R.id.collapsible_list_header)).addView(view);
    }
    /**
     * Replays the current sheet state to the new listener so it learns the present height at once
     * instead of waiting for the next state change.
     */
    public void setListExpandListener(ListExpandListener listener) {
        listExpandListener = listener;
        if (bottomSheetBehavior != null) {
            onStateUpdated(bottomSheetBehavior.getState());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The behavior is looked up only once the view is attached, so collapse and showError must
        // run after attachment or bottomSheetBehavior is still null.
        bottomSheetBehavior = AnchorBottomSheetBehavior.from(this);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        bottomSheetBehavior.setAnchorSheetCallback(new AnchorBottomSheetBehavior.AnchorSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                onStateUpdated(state);
            }
            @Override
            public void onSlide(View view, float v) {
                // Above the mid point the handle alpha is 1 minus the offset, e.g. offset 0.8
                // gives alpha 0.2 and a fully open sheet hides it; below, the handle stays fully
                // opaque.
                if (v >= SCREEN_MID_POINT) {
                    if (collapsed) {
                        onExpand();
                    }
                    dragHandle.setAlpha(1 - v);
                } else {
                    dragHandle.setAlpha(1);
                }
            }
        });
    }

    private void onStateUpdated(int state) {
        if (listExpandListener == null) {
            return;
        }
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            listExpandListener.onHeightChange(0);
        } else if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            // Reports the visible height above the peek: a 1000 px tall list with a 100 px peek
            // height reports 500 - 100 = 400; other states, such as expanded, report nothing.
            listExpandListener.onHeightChange(this.getHeight() / 2 - bottomSheetBehavior.getPeekHeight());
        }
    }

    private void onExpand() {
        collapsed = false;
        if (listExpandListener != null) {
            listExpandListener.onExpand();
        }
    }

    protected abstract CollapsibleListAdapter<ITEM, VIEW_HOLDER> generateAdapter();

    public void setEmptyStateText(String noFormsText) {
        this.emptyStateText = noFormsText;
    }

    public void setData(@NonNull List<ITEM> data) {
        // Submitting an empty list first and the real data 400 ms later on the main thread makes
        // the list redraw from empty rather than diff against the old items.
        adapter.submitList(new ArrayList<>()); // Clear the list before submitting the new data.
        new Handler(Looper.getMainLooper()).postDelayed(() -> adapter.submitList(data), 400);

        // The caption is shown only for an empty list when at least one of text or image is
        // configured; otherwise an empty list shows nothing.
        if (data.isEmpty() && (emptyStateImage != null || emptyStateText != null)) {
            captionView.setCaptionText(emptyStateText);
            captionView.setCaptionImage(emptyStateImage);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(GONE);
        }
    }

    public void showError(String message, @Nullable View.OnClickListener listener) {
        captionView.setCaptionText(message);
        captionView.setCaptionImage(offlineStateImage);
        if (listener != null) {
            captionView.setButton(R.string.collapsible_list_error_retry, listener);
        }
        captionView.setVisibility(View.VISIBLE);
        // Forces the sheet fully open and reports expansion so the error and its optional retry
        // button are in view.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        onExpand();
    }

    /**
     * Collapse the view.
     */
    public void collapse() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Sets the flag that lets a later click on the card expand it again.
        collapsed = true;
    }

    public boolean isCollapsed() {
        // Reads the behavior's live state rather than the collapsed flag, and gives false before
        // the view has been attached.
        return bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void setPositionLock(boolean lock) {
        if (bottomSheetBehavior != null) {
            // Before attachment the lock request is dropped, not stored for later.
            bottomSheetBehavior.setIgnoreUserTouchEvents(lock);
        }
    }

}
