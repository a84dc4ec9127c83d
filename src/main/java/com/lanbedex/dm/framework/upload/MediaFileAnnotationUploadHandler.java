package com.lanbedex.dm.framework.upload;

import android.net.Uri;

import com.lanbedex.dm.core.networking.UploadableFile;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.annotations.JSONAnnotationRequest;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the annotation drawn over an image attachment: sends the image with its
 * annotation layer (and the merged picture, when annotated images are saved), changes it and
 * removes it on the server. The attachment must already be on the server.
 */
public final class MediaFileAnnotationUploadHandler extends BaseUploadHandler<MediaFile> {

    private static final String IMAGE_PATH = "imagePath";
    private static final String IMAGE_MIME_TYPE = "image/jpeg";
    private static final String ANNOTATION_MIME_TYPE = "image/png";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    AttachmentAnnotationsPreference attachmentAnnotationsPreference;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    private static UploadHandler instance;

    public MediaFileAnnotationUploadHandler() {
        super(MediaFileDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new MediaFileAnnotationUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileAnnotationUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of an attachment's annotation. The image's path travels with the request,
     * so a removal can still name the image after the attachment is gone from the device.
     */
    public static void createUploadRequest(MediaFile mediaFile, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        HashMap<String, String> additionalIDs = new HashMap<>();
        additionalIDs.put(IMAGE_PATH, mediaFile.getFileURI());
        queueUploadRequest(getInstance(), mediaFile, action, handlerGroup, sharedPreferences, additionalIDs);
    }

    @Override
    public String getName() {
        return "MediaFileAnnotation";
    }

    /**
     * Returns false while the attachment has no server ID or no annotation.
     */
    @Override
    protected boolean performUploadCreate(final UploadRequest uploadRequest, final MediaFile mediaFile) {
        if (StringUtil.isNullOrEmpty(mediaFile.getSORID()) || StringUtil.isNullOrEmpty(mediaFile.getAnnotationPath())) {
            return false;
        }
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, mediaFile) {
            @Override
            protected String getSORID(JSONObject jsonResponse) {
                // The annotation belongs to the attachment, so the attachment keeps its ID.
                return mediaFile.getSORID();
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.insertImageAnnotation(new JSONAnnotationRequest(mediaFile.getSORID()),
                imageFile(mediaFile.getFileURI()), annotationFile(mediaFile), mergedImageFile(mediaFile));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, MediaFile mediaFile, HashMap<String, String> modifiedFields) {
        if (StringUtil.isNullOrEmpty(objectID) || StringUtil.isNullOrEmpty(mediaFile.getAnnotationPath())) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateImageAnnotation(new JSONAnnotationRequest(objectID),
                imageFile(mediaFile.getFileURI()), annotationFile(mediaFile), mergedImageFile(mediaFile));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> additionalIDs) {
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.removeImageAnnotation(new JSONAnnotationRequest(sorID),
                imageFile(additionalIDs == null ? null : additionalIDs.get(IMAGE_PATH)));
    }

    private UploadableFile imageFile(String path) {
        return uploadableFile(path, IMAGE_MIME_TYPE);
    }

    private UploadableFile annotationFile(MediaFile mediaFile) {
        return uploadableFile(mediaFile.getAnnotationPath(), ANNOTATION_MIME_TYPE);
    }

    /**
     * The picture with the annotation drawn in, sent only when annotated images are to be saved
     * and one was made.
     */
    private UploadableFile mergedImageFile(MediaFile mediaFile) {
        if (!attachmentAnnotationsPreference.isSaveAnnotationImages() || StringUtil.isNullOrEmpty(mediaFile.getMergedImagePath())) {
            return null;
        }
        return uploadableFile(mediaFile.getMergedImagePath(), IMAGE_MIME_TYPE);
    }

    /**
     * Attachment files are stored encrypted; HTTPUtil decrypts them into a temporary copy.
     */
    private static UploadableFile uploadableFile(String path, String mimeType) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return new UploadableFile(file.getName(), file.getName(), Uri.fromFile(file), mimeType, true);
    }
}
