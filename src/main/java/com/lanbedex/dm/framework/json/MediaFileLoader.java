/*
 * Turns server attachment headers into stored MediaFile rows linked to a relatable, for example
 * NotesLoader calls it once per note. The single static method checks each header's server ID
 * against the table and inserts only unseen ones. When a header carries a Base64 thumbnail, it
 * decodes it, encrypts it with CipherUtil and writes it to the file cache before the row is
 * inserted.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.util.Base64;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * Stores the attachment headers of a case, an emergency case or a note.
 */
public final class MediaFileLoader {

    private MediaFileLoader() {
    }

    /**
     * A null list does nothing. An attachment already stored under its server ID is left as it
     * is. A thumbnail sent with a header is stored encrypted in the file cache.
     */
    public static void insertMediaFiles(Context context, BaseFileCacheUtil fileCacheUtil, MediaFileRelatable relatable,
                                        List<JSONAttachmentHeader> attachmentHeaders) throws SQLException {
        if (attachmentHeaders == null) {
            return;
        }
        MediaFileDao mediaFileDao = MediaFileDao.getInstance();
        for (JSONAttachmentHeader header : attachmentHeaders) {
            // Duplicates are matched by server ID only; an existing row keeps its stored values
            // even if the server sent different ones.
            if (mediaFileDao.readAtMostOneBySORID(header.getAttachmentHeaderID()) != null) {
                continue;
            }
            MediaFile mediaFile = new MediaFile();
            mediaFile.setSORID(header.getAttachmentHeaderID());
            mediaFile.setName(header.getName());
            mediaFile.setTypeRaw(header.getContentType());
            // The raw content type is stored as sent, while the enum falls back to UNKNOWN for a
            // null content type, so getFromContentType is never called with null.
            mediaFile.setType(header.getContentType() == null ? MediaFile.AttachmentType.UNKNOWN
                    : MediaFile.AttachmentType.getFromContentType(header.getContentType()));
            mediaFile.setCreatedDateTime(header.getCreatedDateTime());
            mediaFile.setDuration(header.getDuration());
            mediaFile.setCoordinates(header.getCoordinates());
            mediaFile.setAttachmentThumbnailBinaryID(header.getAttachmentThumbnailBinaryID());
            mediaFile.setReadOnly(header.isReadOnly());
            if (!StringUtil.isNullOrEmpty(header.getThumbnail())) {
                byte[] thumbnail = Base64.decode(header.getThumbnail(), Base64.DEFAULT);
                // The bytes are encrypted before they are written. The cached file's absolute path
                // becomes the thumbnail URI; a null file leaves the URI unset, and the row is
                // still inserted.
                File file = fileCacheUtil.saveInternalFile(null, null, CipherUtil.getInstance().encryptBytes(thumbnail, context), false);
                if (file != null) {
                    mediaFile.setThumbnailURI(file.getAbsolutePath());
                }
            }
            mediaFile.setMediaFileRelatable(relatable);
            mediaFileDao.insert(mediaFile);
        }
    }
}
