package com.lanbedex.dm.framework.filters;

import com.lanbedex.dm.framework.db.Filter;

/**
 * Told when the user changes a filter of a {@link FilterView}.
 */
public interface OnFilterChangeListener {

    /**
     * An inline filter's code was selected or deselected.
     */
    void onSelectionChange(Filter filter, String code, boolean selected);

    /**
     * A filter that is not inline was tapped: its choices are offered in a bottom sheet.
     */
    void showBottomSheet(Filter filter);
}
