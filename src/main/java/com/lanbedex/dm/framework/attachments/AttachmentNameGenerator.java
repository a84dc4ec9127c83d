/*
 * Static helpers for attachments. One builds a default display name from the owner's reference and
 * today's date. The other picks the screen ID used to edit an attachment, based on its media type.
 */
package com.lanbedex.dm.framework.attachments;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;

public class AttachmentNameGenerator {

    /**
     * The name comes from the default_attachment_name resource, formatted with the relatable's
     * reference first and the short system-formatted current date second.
     */
    public static String generateDefaultName(Context context, MediaFileRelatable mediaFileRelatable) {
        String currentDate = DateUtil.getSystemFormattedHumanReadableDateInShortFormat(context, new Date());
        String prefix = mediaFileRelatable.getReference();
        return context.getString(R.string.default_attachment_name, prefix, currentDate);
    }

    public static String loadScreenID(MediaFile attachment) {
        // Each attachment type has its own screen ID so it can be styled separately.
        switch (attachment.getType()) {
            case IMAGE:
                return "edit_photo_attachment";
            case VIDEO:
                return "edit_video_attachment";
            case AUDIO:
                return "edit_audio_attachment";
            // Every type other than IMAGE, VIDEO and AUDIO falls back to the shared "other"
            // screen.
            default:
                return "edit_other_attachment";
        }
    }
}
