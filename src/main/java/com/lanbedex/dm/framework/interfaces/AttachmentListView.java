/*
 * Declares what an attachment list must support: callers fill it with media files all at once or
 * one at a time, read back how many it holds, delete them all, and control its progress bar,
 * either by a visibility flag or by handling the bar itself.
 */
package com.lanbedex.dm.framework.interfaces;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.views.attachments.AttachmentContainer;

import java.sql.SQLException;
import java.util.Collection;

/**
 * A view that lists the attachments (media files) of a row.
 */
public interface AttachmentListView {

    void setMediaFiles(Context context, Collection<MediaFile> mediaFiles);

    void addMediaFile(MediaFile file);

    int getNumberAttachments();

    /**
     * Deletes every listed attachment.
     */
    void removeAllAttachments() throws SQLException;

    void setOfflineEnabled(boolean offlineEnabled);

    void setProgressBarVisibility(boolean visible);

    /**
     * Returns the bar itself, so callers can do more with it than setProgressBarVisibility allows.
     */
    ProgressBar getProgressBar();

    void setAttachmentParent(AttachmentContainer.AttachmentParent attachmentParent);
}
