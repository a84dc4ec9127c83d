/*
 * Encrypts an image, video or audio file on a background thread, records it as a MediaFile row and
 * queues it for upload. doInBackground reads the playback length of non-image files and writes an
 * encrypted copy to an internal file. It then fills the MediaFile, inserts it in one transaction
 * (with its flags, for audio), saves a thumbnail for non-audio files from the still-unencrypted
 * original, and deletes the original. onPostExecute, back on the UI thread, tells the listener and
 * then creates the upload request. The injected fields are filled by the constructor, before any
 * of this runs.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFile.AttachmentType;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.interfaces.EncryptionComplete;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for encrypting images or videos you wish to encrypt off the UI thread
 */
public class EncryptMediaFileAsyncTask extends AsyncTask<MediaFileRelatable, Void, MediaFile> {
    /**
     * The three injected fields are assigned by the injection call at the end of the full
     * constructor. uploadHandlerGroup is read only in onPostExecute, fileCacheUtil only on the
     * background thread, and sharedPreferences in both.
     */
    @Inject
    UploadHandlerGroup uploadHandlerGroup;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Keys of the JSON object whose string form is stored as the media file's coordinates.
     */
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    private final File originalFile;
    private final String title;
    private final Context context;
    private final EncryptionComplete encryptCompleteListener;
    private final AttachmentType attachmentType;
    /**
     * May be null, as the short constructor passes it. The flags are stored only when the type is
     * AUDIO, each pointed at the new media file.
     */
    private final List<MediaFileFlag> flags;
    /**
     * Stored as given. The short constructor supplies the time the task was built, not the time it
     * runs.
     */
    private final Date createdDateTime;

    /**
     * Constructor that accepts the image or video you wish to encrypt
     *
     * @param originalFile           file containing the file to be encrypted
     * @param title                  of the file
     * @param context                of the application
     * @param attachmentType         of media file (image, video)
     * @param encryptCompleteListener to be notified of the encryption completion
     * @param flags                  to be assigned to this media file
     * @param createdDateTime        the date/time when the media file was created in the system
     */
    public EncryptMediaFileAsyncTask(File originalFile, String title, Context context,
                                     AttachmentType attachmentType, List<MediaFileFlag> flags,
                                     Date createdDateTime, EncryptionComplete encryptCompleteListener) {
        this.originalFile = originalFile;
        this.title = title;
        this.context = context;
        this.attachmentType = attachmentType;
        this.flags = flags;
        this.createdDateTime = createdDateTime;
        this.encryptCompleteListener = encryptCompleteListener;
        // Must run here, before execute: doInBackground uses fileCacheUtil and sharedPreferences,
        // which stay null until this call fills them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public EncryptMediaFileAsyncTask(File originalFile, String title, Context context,
                                     AttachmentType attachmentType, EncryptionComplete encryptCompleteListener) {
        // Passes no flags, and sets the creation time to the moment this task is constructed.
        this(originalFile, title, context, attachmentType, null, new Date(),
                encryptCompleteListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MediaFile doInBackground(MediaFileRelatable... mediaFileRelatables) {
        LogUtil.debug("Begin encrypting attachment.");
        int duration = 0;
        // Only the first relatable is used; calling execute with none makes this index throw.
        MediaFileRelatable mediaFileRelatable = mediaFileRelatables[0];
        // Measured from the unencrypted original before it is deleted, and stored below as the
        // upload size, so the size is that of the plaintext, not of the encrypted copy.
        long fileLength = originalFile.length();
        // Images keep a duration of 0. Video and audio get their length in milliseconds, which is
        // also 0 when it cannot be read.
        if (attachmentType != AttachmentType.IMAGE) {
            LogUtil.debug("MEDIA", "File length is " + originalFile.length());
            duration = getMediaFileDuration(originalFile.getAbsolutePath());
        }

        // The cache file is named after the current time in milliseconds. The encrypted bytes go
        // there, and its path becomes the media file's URI.
        File cacheEncrypted = fileCacheUtil.getInternalFile(String.valueOf(System.currentTimeMillis()), true);
        if (!CipherUtil.getInstance().encryptFile(originalFile.getAbsolutePath(), cacheEncrypted.getAbsolutePath())) {
            // The original is kept and nothing is stored when its encrypted copy could not be written.
            return null;
        }
        LogUtil.debug("Saving encrypted file to: " + cacheEncrypted.getPath() + " with a size of: " + cacheEncrypted.length());
        MediaFile mediaFile = new MediaFile();
        mediaFile.setName(title);
        mediaFile.setCreatedDateTime(createdDateTime);
        mediaFile.setType(attachmentType);
        // The location is requested only when location recording is enabled. A null location, or a
        // type other than image, video or audio, leaves the coordinates unset.
        if (sharedPreferences.isRecordUserLocationEnabled()) {
            Location location = LocationUtil.getInstance(context).getLocation(context);
            if ((attachmentType == MediaFile.AttachmentType.IMAGE ||
                    attachmentType == MediaFile.AttachmentType.VIDEO ||
                    attachmentType == MediaFile.AttachmentType.AUDIO)
                    && location != null) {
                JSONObject coordinates = new JSONObject();
                try {
                    coordinates.put(LATITUDE, location.getLatitude());
                    coordinates.put(LONGITUDE, location.getLongitude());
                } catch (JSONException e) {
                    LogUtil.error("COORDINATES", "Error parsing JSON coordinates", e);
                }
                mediaFile.setCoordinates(coordinates.toString());
            }
        }
        mediaFile.setFileURI(cacheEncrypted.getAbsolutePath());
        mediaFile.setMediaFileRelatable(mediaFileRelatable);
        mediaFile.setDuration(duration);
        mediaFile.setUploadSize(fileLength);
        // Written before the thumbnail step, so a failure there leaves the stored row and the
        // encrypted file in place, and the original is not deleted.
        storeMediaFile(mediaFile);

        // The thumbnail is made from the unencrypted original, so this step must stay before the
        // deletion below; audio gets no thumbnail.
        if (attachmentType != MediaFile.AttachmentType.AUDIO)
            setThumbnail(mediaFile);

        //delete original file
        if (originalFile.exists()) {
            // The result of delete is not checked, so the media file is still returned if the
            // delete fails.
            LogUtil.debug("Deleting original file: " + originalFile.getPath());
            originalFile.delete();
        }

        LogUtil.debug("End encrypting attachment.");

        return mediaFile;
    }

    /**
     * Runs the media file insert and any flag inserts as one Transaction.Work, so Transaction.run
     * handles them together.
     */
    private void storeMediaFile(final MediaFile mediaFile) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                MediaFileDao.getInstance().insert(mediaFile);
                // Flags are written only for audio; for any other type the flags passed in are
                // ignored.
                if (mediaFile.getType() == MediaFile.AttachmentType.AUDIO && flags != null) {
                    MediaFileFlagDao mediaFileFlagDao = MediaFileFlagDao.getInstance();
                    for (MediaFileFlag flag : flags) {
                        flag.setMediaFile(mediaFile);
                        mediaFileFlagDao.insert(flag);
                    }
                }
            }
        });
    }

    //create thumbnail using Bitmap or ThumbnailUtils
    private void setThumbnail(MediaFile mediaFile) {
        // Images are decoded at full size from the original and reduced by BaseImageUtil. Every
        // other type that reaches here is read as a video by ThumbnailUtils, since audio never
        // calls this.
        Bitmap bitmapThumb;
        if (attachmentType == MediaFile.AttachmentType.IMAGE) {
            Bitmap orginalBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
            bitmapThumb = BaseImageUtil.createAttachmentThumbnail(context, orginalBitmap);
        } else {
            bitmapThumb = ThumbnailUtils.createVideoThumbnail(originalFile.getPath(), 2);
        }
        // The bitmap is saved through the file cache against this media file.
        fileCacheUtil.saveImage(mediaFile, null, bitmapThumb);
    }

    /**
     * Runs on the UI thread. The listener is told first, and the upload request is queued after
     * it; neither happens when the encryption failed (null).
     */
    @Override
    protected void onPostExecute(MediaFile mediaFile) {
        super.onPostExecute(mediaFile);
        if (mediaFile == null) {
            return;
        }

        if (encryptCompleteListener != null) {
            encryptCompleteListener.onEncryptComplete(mediaFile);
        }

        // The upload request is created in its own transaction, after the listener has been
        // called.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                // parentExists is true only when the relatable already has a SORID; a relatable
                // with a null SORID yields false.
                boolean parentExists = mediaFile.getMediaFileRelatable().getSORID() != null;
                MediaFileUploadHandler.createUploadRequest(mediaFile, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences, parentExists);
            }
        });
    }

    /**
     * Function returns the duration of the media file in millis
     *
     * @param path path to the audio/video file
     * @return the duration of the media file in millis
     */
    private int getMediaFileDuration(String path) {
        // Reads the duration metadata string, so "83500" gives 83500 ms. A missing or non-integer
        // value gives 0. The retriever is released in every case, and release errors are only
        // logged.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            LogUtil.debug("MEDIA", path);
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null)
                return 0;
            else {
                try {
                    return Integer.parseInt(duration);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.error("MEDIA", "Error releasing metadata retriever", e);
            }
        }
    }
}
