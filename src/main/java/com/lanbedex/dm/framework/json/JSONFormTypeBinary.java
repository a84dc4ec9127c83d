package com.lanbedex.dm.framework.json;

/**
 * A file that belongs to a form type: a default image or a media file, with its Base64 data.
 */
public class JSONFormTypeBinary {

    public enum JSONFormTypeBinaryType {
        DEFAULT_IMAGE,
        MEDIA
    }

    private String fileName;
    private String data;
    private JSONFormTypeBinaryType type;

    public String getFileName() {
        return fileName;
    }

    public String getData() {
        return data;
    }

    public JSONFormTypeBinaryType getType() {
        return type;
    }
}
