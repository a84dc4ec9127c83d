package com.lanbedex.dm.framework.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * The upload handlers of an app, by the object type name each one handles.
 */
public abstract class UploadHandlerGroup {

    private final Map<String, UploadHandler> uploadHandlers = new HashMap<>();

    /**
     * Creates the app's upload handlers and adds each with addUploadHandler.
     */
    public abstract void initialiseUploadHandlers();

    public void addUploadHandler(UploadHandler uploadHandler) {
        uploadHandlers.put(uploadHandler.getName(), uploadHandler);
    }

    public Map<String, UploadHandler> getUploadHandlers() {
        return uploadHandlers;
    }
}
