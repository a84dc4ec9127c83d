package org.raltalor.collect.android.widgets.dropdown;

public interface DropDownItemClickListener {
    void onClick(DropDownItem item);
}
