/*
 * Fetches attachment summaries for a note from the server and merges them into locally stored
 * media files. loadAttachmentDetailsList checks connectivity, reads the note's relatable type and
 * sends an asynchronous request; serverResponse handles the reply on an I/O thread through
 * updateAttachmentSummaries. That method saves thumbnails, updates each matching MediaFile and
 * inserts its flags, broadcasting per updated image. Every path through loadAttachmentDetailsList
 * ends in an "AttachmentsLoaded" broadcast, sent either at once or after the reply is processed.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.NoteDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentsLoader {

    private static final String TAG = "AttachmentsLoader";
    /**
     * Extra key holding the media file's SOR ID in BROADCAST_UPDATE_ATTACHMENT_IMAGE intents.
     */
    public static final String MEDIA_FILE_ID = "mediaFileID";
    public static final String BROADCAST_UPDATE_ATTACHMENT_IMAGE = "updateAttachmentImage";
    /**
     * JSON keys read from the summaries reply: DATA is the array of attachments, and each element
     * may hold a thumbnail and an attachmentFlags array.
     */
    private static final String DATA = "data";
    private static final String THUMBNAIL_DATA = "thumbnailData";
    private static final String ATTACHMENT_HEADER_ID = "attachmentHeaderID";
    private static final String ATTACHMENT_FLAGS = "attachmentFlags";
    private static final String ATTACHMENT_FLAG_ID = "attachmentFlagID";
    private static final String LABEL = "label";
    private static final String POSITION = "position";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private final Context context;
    private final ProgressBar progressBar;

    public AttachmentsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injects fileCacheUtil and serverRequestUtil; both must be set before any load or update
        // call.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * The callback only hands work to the I/O thread, so thumbnail decoding and database writes
     * stay off the thread that delivers the reply.
     */
    private final ServerResponse serverResponse = result -> DMExecutors.ioThread(() -> {
        JSONObject response = result.getJsonResponse();
        if (response != null && response.has(DATA)) {
            updateAttachmentSummaries(response);
        }
        // Send a broadcast to indicate the attachment download has completed.
        sendDownloadBroadcast();
    });

    /**
     * Loads the list of attachments for a note
     *
     * @param sorNoteId the id of the note to load attachments for
     */
    public void loadAttachmentDetailsList(final String sorNoteId) {

        // Offline and null-ID requests skip the server and broadcast completion straight away,
        // matching the signal the response path sends.
        if (ConnectionUtil.getInstance().isOnline()) {
            if (sorNoteId == null) {
                // No note ID to request attachments for
                sendDownloadBroadcast();
                return;
            }

            // Binds this loader's callback and progress bar before the request; the note lookup
            // below runs before sending because the request needs the note's relatable type.
            serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);

            final NoteRelatable.RELATABLE_TYPE noteRelatableType = Transaction.get(new Transaction.Getter<NoteRelatable.RELATABLE_TYPE>() {
                @Override
                public NoteRelatable.RELATABLE_TYPE get() throws Exception {
                    // Resolves note, then its relatable, then the relatable's type inside one
                    // Transaction.get read.
                    return NoteDao.getInstance().readAtMostOneBySORNoteID(sorNoteId).getNoteRelatable()
                            .getNoteRelatableType();
                }
            });

            JSONListAttachmentSummariesRequest listAttachmentsRequest = new JSONListAttachmentSummariesRequest(sorNoteId, noteRelatableType);
            serverRequestUtil.listAttachmentSummaries(listAttachmentsRequest);
        } else {
            sendDownloadBroadcast();
        }
    }

    private void sendDownloadBroadcast() {
        Intent downloadBroadcastIntent = new Intent();
        downloadBroadcastIntent.setAction("AttachmentsLoaded");
        LocalBroadcastManager.getInstance(context).sendBroadcast(downloadBroadcastIntent);
    }

    /**
     * Merges each summary in the "data" array into its local MediaFile, matched by
     * attachmentHeaderID. Entries with no local match are skipped. A JSONException thrown in the
     * loop, for example a flag without "position", stops the remaining entries; those already
     * handled stay written and broadcast.
     */
    public void updateAttachmentSummaries(final JSONObject jsonObject) {
        try {
            MediaFileDao mediaFileDao = MediaFileDao.getInstance();
            MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();

            JSONArray jsonArray = jsonObject.getJSONArray(DATA);
            int n = jsonArray.length();

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

            for (int i = 0; i < n; ++i) {
                final JSONObject jsonMediaFileInfo = jsonArray.getJSONObject(i);

                MediaFile mediaFile = Transaction.get(new Transaction.Getter<MediaFile>() {
                    @Override
                    public MediaFile get() throws SQLException, JSONException {
                        return mediaFileDao.readAtMostOneBySORID(jsonMediaFileInfo.getString(ATTACHMENT_HEADER_ID));
                    }
                });

                boolean shouldUpdate = false;
                if (mediaFile != null) {
                    boolean thumbnailAvailable = false;
                    String thumbnailData = jsonMediaFileInfo.optString(THUMBNAIL_DATA);
                    // A thumbnail counts only if the text is non-empty and the file's type
                    // supports dynamic thumbnails; otherwise the file is still updated but no
                    // image broadcast is sent.
                    if (!StringUtil.isNullOrEmpty(thumbnailData) && mediaFile.getType().hasDynamicThumbnail()) {
                        thumbnailAvailable = true;
                    }

                    if (thumbnailAvailable) {
                        // Decodes the Base64 thumbnail to a Bitmap and caches it against this
                        // media file.
                        Bitmap bitmapData = BaseImageUtil.getBitmapFromBase64(context, thumbnailData, 0);

                        fileCacheUtil.saveImage(mediaFile, null, bitmapData);

                        shouldUpdate = true;
                    }

                    final MediaFile mediaFileToUpdate = mediaFile;

                    // The update is written for every matched file, whether or not a thumbnail was
                    // saved.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws SQLException {
                            mediaFileDao.update(mediaFileToUpdate);
                        }
                    });

                    // One broadcast per file whose thumbnail was replaced, keyed by its SOR media
                    // file ID so views can refresh just that image.
                    if (shouldUpdate) {
                        Intent mediaFileIntent = new Intent(BROADCAST_UPDATE_ATTACHMENT_IMAGE);
                        mediaFileIntent.putExtra(MEDIA_FILE_ID, mediaFile.getSORMediaFileID());

                        localBroadcastManager.sendBroadcast(mediaFileIntent);
                    }

                    if (jsonMediaFileInfo.has(ATTACHMENT_FLAGS)) {
                        JSONArray flagsArray = jsonMediaFileInfo.getJSONArray(ATTACHMENT_FLAGS);
                        int m = flagsArray.length();
                        for (int j = 0; j < m; ++j) {
                            final JSONObject jsonFlagInfo = flagsArray.getJSONObject(j);

                            // Each flag becomes a new MediaFileFlag row; its time comes from
                            // "position" and the label is set only when the JSON has one.
                            final MediaFileFlag mediaFileFlag = new MediaFileFlag();
                            mediaFileFlag.setMediaFile(mediaFile);
                            mediaFileFlag.setSORID(jsonFlagInfo.getString(ATTACHMENT_FLAG_ID));
                            mediaFileFlag.setTime(jsonFlagInfo.getInt(POSITION));
                            if (jsonFlagInfo.has(LABEL)) {
                                mediaFileFlag.setLabel(jsonFlagInfo.getString(LABEL));
                            }
                            Transaction.run(new Transaction.Work() {
                                @Override
                                public void work() throws SQLException {
                                    mediaFileFlagDao.insert(mediaFileFlag);
                                }
                            });
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Exception parsing attachment summary details from server", e);
        }
    }
}
