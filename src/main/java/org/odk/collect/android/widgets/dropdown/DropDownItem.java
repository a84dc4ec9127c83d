package org.odk.collect.android.widgets.dropdown;

/**
 * A row of the drop-down menu of a select.
 */
public interface DropDownItem {

    String getDisplayText();

    /**
     * True when the other item stands for the same row, so the list can keep the row's view.
     */
    boolean isTheSameAs(DropDownItem other);
}
