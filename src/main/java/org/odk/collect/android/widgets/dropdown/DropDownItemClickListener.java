/*
 * Receives the drop-down row the user picked.
 */
package org.odk.collect.android.widgets.dropdown;

public interface DropDownItemClickListener {
    void onClick(DropDownItem item);
}
