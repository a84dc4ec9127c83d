package com.lanbedex.dm.framework.json;

/**
 * One action button of a card: its label, the action type and the value the action acts on.
 */
public class JSONCardAction {

    private String label;
    private String type;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
