/*
 * Queues and sends a client's new photo. It extends ImageUploadHandler with the client DAO and
 * supplies the name its queued requests carry. It sends the photo and thumbnail with the client's
 * server ID through the case-member photo call. One shared instance is kept, set by init or made
 * on the first getInstance call.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.json.JSONUploadClientPhotoRequest;
import com.lanbedex.dm.framework.models.ClientPhoto;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.Date;
import java.util.HashMap;

/**
 * Upload handler for the photo of a client.
 */
public final class ClientImageUploadHandler extends ImageUploadHandler<Client> {

    private static UploadHandler instance;

    public ClientImageUploadHandler() {
        super(ClientDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new ClientImageUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new ClientImageUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of the client's new photo.
     */
    public static void createUploadRequest(Client imageRelatable, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        // A new photo changes an existing client, so the request is a modification; the short
        // overload marks it safe to upload and adds no extra IDs.
        queueUploadRequest(getInstance(), imageRelatable, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "ClientImage";
    }

    @Override
    protected void sendPhotoRequest(String sorID, byte[] photo, byte[] thumbnail) {
        // The photo record is stamped with the current time and given null as its third value.
        serverRequestUtil.updateCaseMemberPhoto(new JSONUploadClientPhotoRequest(sorID), new ClientPhoto(photo, thumbnail, null, new Date()));
    }
}
