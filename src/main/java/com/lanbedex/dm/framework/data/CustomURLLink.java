package com.lanbedex.dm.framework.data;


/**
 * A link the server attaches to an item (a message, an application, a form): a label to show and
 * the URL to open. Read from JSON by Gson.
 */
public class CustomURLLink {

    private String label;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getURL() {
        return url;
    }
}
