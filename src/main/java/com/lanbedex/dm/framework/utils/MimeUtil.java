package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.db.MediaFile;

/**
 * Utility class used for getting file extensions of attachments.
 *
 */
public final class MimeUtil {

    private MimeUtil() {
        // Prevents instantiation
    }

    /**
     * Get the extension for the specified attachment type.
     *
     * @param attachmentType The type of attachment
     * @return The extension
     */
    public static String getExtension(MediaFile.AttachmentType attachmentType) {
        // Audio and video both map to "mp4". A null type throws NullPointerException, and any
        // other constant returns null.
        switch (attachmentType) {
            case IMAGE:
                return "jpeg";
            case AUDIO:
                return "mp4";
            case VIDEO:
                return "mp4";
        }

        return null;
    }
}
