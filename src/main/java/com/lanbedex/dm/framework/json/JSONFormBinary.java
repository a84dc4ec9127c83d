package com.lanbedex.dm.framework.json;

/**
 * A file that belongs to a form instance, with its Base64 data.
 */
public class JSONFormBinary {

    private String fileName;
    private String data;

    public String getFileName() {
        return fileName;
    }

    public String getData() {
        return data;
    }
}
