package org.odk.collect.android.widgets.dropdown;

/**
 * The last row of the menu, which clears the answer.
 */
public class DropDownClear implements DropDownItem {

    private final String displayText;

    public DropDownClear(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    @Override
    public boolean isTheSameAs(DropDownItem other) {
        return other instanceof DropDownClear;
    }
}
