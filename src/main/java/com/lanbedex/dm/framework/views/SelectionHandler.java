/*
 * Reacts to spinner selections for a form field. Position 0 counts as no choice, and the last
 * position is reset to 0. Any other choice clears the error on the TextInputLayout and shows the
 * label. After each selection it updates an optional remove control, refreshes the adapter and
 * then calls an optional listener, in that order.
 */
package com.lanbedex.dm.framework.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbedex.dm.core.logging.LogUtil;
import com.google.android.material.textfield.TextInputLayout;

public class SelectionHandler implements AdapterView.OnItemSelectedListener {
    private final TextInputLayout textInputLayout;
    private final BaseAdapter baseAdapter;
    private final Removable removable;
    private final OnSelectionListener onSelectionListener;
    private final TextView labelView;

    public SelectionHandler(TextInputLayout textInputLayout, BaseAdapter baseAdapter, Removable removable, OnSelectionListener onSelectionListener, TextView labelView) {
        this.textInputLayout = textInputLayout;
        this.baseAdapter = baseAdapter;
        this.removable = removable;
        this.onSelectionListener = onSelectionListener;
        this.labelView = labelView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The last entry acts as a reset. In a list of 5 items, choosing position 4 moves the
        // selection back to 0, so the checks below see position 0.
        if (position == parent.getCount()-1) {
            parent.setSelection(0);
        }
        if(parent.getSelectedItemPosition() == 0) {
            labelView.setVisibility(View.INVISIBLE);
        } else {
            try {
                // getBackground can return null. The caught NullPointerException then also skips
                // setError, but the label is still shown.
                parent.getBackground().clearColorFilter();
                textInputLayout.setError(null);
            } catch(NullPointerException npe) {
                LogUtil.error(getClass().getSimpleName(), "Error occurred while attempting to colour TextInputLayout.", npe);
            }
            labelView.setVisibility(View.VISIBLE);
        }
        if(removable != null) removable.setRemoveVisible(parent.getSelectedItemPosition()!=0);
        baseAdapter.notifyDataSetChanged();
        if(onSelectionListener != null) onSelectionListener.onSelect();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public interface Removable {
        void setRemoveVisible(boolean visible);
    }

    public interface OnSelectionListener {
        void onSelect();
    }
}
