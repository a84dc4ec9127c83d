package com.lanbedex.dm.framework.json;

/**
 * One entry of a code table: its code, the text shown for it, its place in the list and whether
 * it may be chosen.
 */
public class JSONCodeLookupValue {

    private String code;
    private String value;
    private int order;
    private boolean readOnly;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
