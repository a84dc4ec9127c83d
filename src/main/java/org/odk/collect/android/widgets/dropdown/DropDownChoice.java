package org.odk.collect.android.widgets.dropdown;

/**
 * A choice of the select: its value (key) and the text shown for it.
 */
public class DropDownChoice implements DropDownItem {

    private final String key;
    private final String displayText;

    public DropDownChoice(String key, String displayText) {
        this.key = key;
        this.displayText = displayText;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    @Override
    public boolean isTheSameAs(DropDownItem other) {
        return other instanceof DropDownChoice && key.equals(((DropDownChoice) other).key);
    }
}
