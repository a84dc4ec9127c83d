/*
 * Persists one received notification message, keeping its JSON details as text. It serves both as
 * a MessageItem and as an image source whose picture is fetched from the server. The title is
 * looked up from the message type under a fixed code category. Image download sends an
 * asynchronous location-image request, and the result is saved as both the full image and the
 * thumbnail. Upload and camera capture throw RuntimeException.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class Message implements MessageItem, ImageRelatable {

	public static final String COLUMN_NAME_IS_NEW = "isNew";

	@DatabaseField(generatedId = true)
	private long internalID;

	@DatabaseField(canBeNull = true)
	private String messageID;

	@Expose
	@DatabaseField(canBeNull = true)
	private Date dateTime;

	@DatabaseField(canBeNull = true)
	private String details;

	@Expose
	@DatabaseField(canBeNull = true)
	private String type;

	@Expose
	@DatabaseField(canBeNull = true)
	private boolean isNew;

	@DatabaseField(canBeNull = true)
	private String imageFile;

	/**
	 * This field is not annotated, so it is not stored. It names the code-lookup category used by
	 * getTitle.
	 */
	private final String NOTIFICATION_TYPE = "DMNotificationType";

	@Override
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public JSONObject getDetails() {
		// A null or unparsable stored text gives an empty JSONObject, so callers always receive an
		// object.
		if (details == null) {
			return new JSONObject();
		}
		try {
			return new JSONObject(details);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	public Date getSentDateTime() {
		return dateTime;
	}

	@Override
	public String getTitle() {
		// With no type the title is null. Otherwise the lookup result is used directly and its
		// value is returned.
		if (StringUtil.isNullOrEmpty(type)) {
			return null;
		} else {
			return CodeLookupCollection.getInstance().get(NOTIFICATION_TYPE, type).getValue();
		}
	}

	public String getType() {
		return type;
	}

	public void setDetails(JSONObject details) {
		// The object's string form is stored, so a null details argument throws
		// NullPointerException.
		this.details = details.toString();
	}

	// ImageRelatable implementation
	@Override
	public RELATABLE_TYPE getImageRelatableType() {
		return RELATABLE_TYPE.MESSAGE;
	}

	@Override
	public void update() throws SQLException {
		MessageDao.getInstance().update(this);
	}

	@Override
	public String getFullPhotoFileName() {
		return imageFile;
	}

	@Override
	public void setFullPhotoFileName(String fullPhotoFileName) {
		this.imageFile = fullPhotoFileName;
	}

	@Override
	public String getThumbnailPhotoFileName() {
		return null;
	}

	@Override
	public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {

	}

	/**
	 * The thumbnail and the full image are both read from the "data" key of the server response.
	 */
	@Override
	public String getServerResponseKeyThumbnail() {
		return "data";
	}

	@Override
	public String getServerResponseKeyImage() {
		return "data";
	}

	@Override
	public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail, ServerResponse serverResponse) {
		// The binary id comes from getImage, which asks LocationDataBinder for this message's map
		// id. The request runs in asynchronous mode, so the result is delivered through
		// serverResponse rather than returned.
		JSONGetLocationImageRequest request = new JSONGetLocationImageRequest();
		request.setImageBinaryID(getImage());
		serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
		serverRequestUtil.sendGetLocationImageRequest(request);
	}

	public String getImage() {
		return LocationDataBinder.getMapID(this);
	}

	@Override
	public void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
		// The same bitmap is passed for both image arguments, so no separate thumbnail is made.
		// That matches getThumbnailPhotoFileName returning null and its setter storing nothing.
		cacheUtil.saveImage(this, image, image);
	}

	@Override
	public void uploadImage(UploadHandlerGroup handlerGroup) {
		throw new RuntimeException("Uploading is not currently supported for Message images");
	}

	@Override
	public long getInternalID() {
		return internalID;
	}

	@Override
	public String getSORID() {
		return messageID;
	}

	@Override
	public int getCameraRequestCode() {
		throw new RuntimeException("Camera is not currently supported for Message images");
	}

	@Override
	public String getKey() {
		// The key is the relatable type's string form and messageID joined by an underscore. A
		// null messageID ends the key with "null".
		return getImageRelatableType().toString() + "_" + messageID;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		} else {
			// Equality depends only on internal id, so two unsaved messages, both with id 0,
			// compare equal.
			return other instanceof Message && ((Message) other).getInternalID() == internalID;
		}
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low 32, giving the same result as Long.hashCode for this
		// id.
		return (int) (internalID ^ (internalID >>> 32));
	}

	public List<CustomURLLink> getCustomURLLinks() {
		return null;
	}

	@Override
	public boolean isAllowRename() {
		return false;
	}

	@Override
	public String getDialogHeading(Context context) {
		return null;
	}

	@Override
	public String getImageType(Context context) {
		return null;
	}

	@Override
	public String getOfflineText(Context context) {
		return null;
	}

	@Override
	public String getSaveButtonText(Context context) {
		return null;
	}

	@Override
	public void setUploadSize(long uploadSize) {
	}

	@Override
	public long getUploadSize() {
		return 0;
	}
}
