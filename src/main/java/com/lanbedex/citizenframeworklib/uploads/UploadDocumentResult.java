package com.lanbedex.citizenframeworklib.uploads;

/**
 * Message about the last document upload, shown once by the document type screen when it
 * resumes. The screen clears it when it is created.
 */
public final class UploadDocumentResult {

    private static String message;

    private UploadDocumentResult() {
    }

    public static synchronized void setMessage(String newMessage) {
        message = newMessage;
    }

    public static synchronized String getMessage() {
        return message;
    }
}
