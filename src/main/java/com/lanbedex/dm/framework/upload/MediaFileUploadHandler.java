/*
 * Sends attachment records to the server. A create posts the attachment's metadata and the
 * MediaFile under the server ID of the object it belongs to, an update sends only the name, and a
 * delete sends only the attachment's server ID. createUploadRequest queues a single request and
 * decides whether it goes out at once. Each perform method configures the shared serverRequestUtil
 * with a response handler and synchronous mode before its call, and on creation the handler reads
 * the new server ID from the attachmentHeaderID field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Upload handler for {@link MediaFile} attachments: sends a new attachment with its file, renames
 * and deletes attachments on the server.
 */
public final class MediaFileUploadHandler extends BaseUploadHandler<MediaFile> {

    /**
     * Field of the create response that holds the new attachment's server ID.
     */
    private static final String ATTACHMENT_HEADER_ID = "attachmentHeaderID";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public MediaFileUploadHandler() {
        super(MediaFileDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new MediaFileUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of an attachment. It is sent at once only when the object it belongs to is
     * already on the server and the user does not upload by hand; otherwise it waits for the next
     * upload run.
     */
    public static void createUploadRequest(MediaFile mediaFile, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences, boolean parentExists) {
        List<UploadRequestDetails> uploadRequestList = new ArrayList<>();
        // A single request carrying the attachment's internal ID and its current server ID, which
        // can still be empty for an attachment that is not yet on the server.
        uploadRequestList.add(new UploadRequestDetails(getInstance(), mediaFile.getInternalID(), mediaFile.getSORID(),
                action, DEFAULT_PRIORITY));
        // The third argument is parentExists && !isManualUpload(): true with manual upload off
        // gives true, while manual upload on gives false whatever parentExists is. An empty
        // additional-IDs map is passed because this handler needs no extra IDs.
        Uploader.createUploadRequests(uploadRequestList, handlerGroup, parentExists && !sharedPreferences.isManualUpload(),
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "MediaFile";
    }

    /**
     * Returns false while the object the attachment belongs to has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final MediaFile mediaFile) {
        // The server ID of the object that owns the attachment is reached through its relation, so
        // it is read inside Transaction.get.
        String relatedID = Transaction.get(new Transaction.Getter<String>() {
            @Override
            public String get() throws Exception {
                return mediaFile.getMediaFileRelatable().getSORID();
            }
        });
        if (StringUtil.isNullOrEmpty(relatedID)) {
            return false;
        }
        // The creation time is sent as a UTC date-time string, or null when the attachment has
        // none; the type is sent as its enum constant name.
        String createdDateTime = mediaFile.getCreatedDateTime() == null ? null
                : DateUtil.getUTCDateTimeString(mediaFile.getCreatedDateTime());
        JSONCreateMediaFileRequest request = new JSONCreateMediaFileRequest(relatedID, mediaFile.getName(),
                mediaFile.getType().name(), createdDateTime, mediaFile.getCoordinates(), mediaFile.getDuration());

        // The anonymous response handler takes the server ID from the attachmentHeaderID field of
        // the reply; getString throws JSONException when that field is missing.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, mediaFile) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(ATTACHMENT_HEADER_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createMediaFile(request, mediaFile);
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, MediaFile mediaFile, HashMap<String, String> modifiedFields) {
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        // Only the name goes to the server, whatever the map of modified fields holds.
        serverRequestUtil.updateMediaFile(new JSONUpdateMediaFileRequest(objectID, mediaFile.getName()));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        // Delete needs only the attachment's server ID, with failOnError keyed by that ID; no
        // additional IDs are read, unlike a flag removal.
        serverRequestUtil.deleteMediaFile(new JSONDeleteMediaFileRequest(sorID));
    }
}
