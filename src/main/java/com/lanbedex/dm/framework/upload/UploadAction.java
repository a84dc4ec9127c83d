package com.lanbedex.dm.framework.upload;

/**
 * What happened to a local object that has to be sent to the server.
 */
public enum UploadAction {
    OBJECT_CREATED,
    OBJECT_MODIFIED,
    OBJECT_REMOVED
}
