/*
 * Persists one attachment row and links it to a parent record through a stored pair of internal id
 * and relatable type. It serves the image, upload and dynamic-data interfaces. The parent is
 * resolved through MediaFileRelatableDao. Flags come from a lazy collection that is refreshed on
 * every read, with deleted ones filtered out. Photo and thumbnail file names share the fileURI and
 * thumbnailURI fields, and images are written through a file cache util. Several of the interface
 * methods return null, zero or false, or have empty bodies.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.MimeUtil;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@DatabaseTable
public final class MediaFile extends LogicallyDeletable implements Uploadable, DynamicDataRelatable, ImageRelatable {
	public static final String MEDIA_FILE_ID = "id";

	/**
	 * Coarse kinds of attachment derived from a MIME content type. Each kind carries a flag, read
	 * through hasDynamicThumbnail, which the static block sets true for IMAGE and VIDEO and false
	 * for AUDIO and UNKNOWN.
	 */
	public static enum AttachmentType {

		IMAGE,
		VIDEO,
		AUDIO,
		UNKNOWN;

		private boolean dynamicThumbnail;
		static {
			AttachmentType.IMAGE.dynamicThumbnail = true;
			AttachmentType.VIDEO.dynamicThumbnail = true;
			AttachmentType.AUDIO.dynamicThumbnail = false;
			AttachmentType.UNKNOWN.dynamicThumbnail = false;
		}

		/**
		 * The type is lower-cased and matched by prefix. "Image/PNG" gives IMAGE, "image/gif"
		 * gives UNKNOWN because only png, jpeg and bmp images count, and "video/mp4" gives VIDEO.
		 * A null contentType throws NullPointerException from toLowerCase.
		 */
		public static AttachmentType getFromContentType(String contentType) {
			String lower = contentType.toLowerCase();
			if (lower.startsWith("image/png") || lower.startsWith("image/jpeg") || lower.startsWith("image/bmp")) {
				return AttachmentType.IMAGE;
			} else if (lower.startsWith("video")) {
				return AttachmentType.VIDEO;
			} else if (lower.startsWith("audio")) {
				return AttachmentType.AUDIO;
			} else {
				return AttachmentType.UNKNOWN;
			}
		}

		public boolean hasDynamicThumbnail() {
			return dynamicThumbnail;
		}
	}

	@DatabaseField(generatedId = true)
	private long internalMediaFileID;
	@DatabaseField(canBeNull = true)
	private String sorMediaFileID;
	@DatabaseField(canBeNull = false)
	private String name;
	@DatabaseField(canBeNull = false)
	private AttachmentType type;
	@DatabaseField
	private String typeRaw;
    @DatabaseField(columnName = "annotationPath")
    private String annotationPath;
    @DatabaseField(columnName = "mergedImagePath")
    private String mergedImagePath;
	@DatabaseField(canBeNull = false)
	private Date createdDateTime;
	@DatabaseField(canBeNull = false)
	private int duration;
	@DatabaseField(canBeNull = true)
	private String coordinates;
	@DatabaseField(canBeNull = true)
	private String fileURI;
	@DatabaseField(canBeNull = true)
	private String thumbnailURI;
	/**
	 * Together with parentType, this identifies the owning record. setMediaFileRelatable writes
	 * both fields at once so they stay paired.
	 */
	@DatabaseField(columnName = "parentInternalID", canBeNull = false)
	private long parentInternalID;
	@DatabaseField(columnName = "parentType", canBeNull = false)
	private MediaFileRelatable.RELATABLE_TYPE parentType;
	@DatabaseField(columnName = "attachmentThumbnailBinaryID")
	private String attachmentThumbnailBinaryID;
	@DatabaseField(canBeNull = true)
	private long uploadSize;
	@DatabaseField(columnName = "readOnly")
	private boolean readOnly;
	/**
	 * Flags are loaded lazily and ordered by their time column.
	 */
	@ForeignCollectionField(eager = false, orderColumnName = "time")
	private ForeignCollection<MediaFileFlag> mediaFileFlags;

	/**
	 * The parent is looked up from the stored id and type pair. The result is whatever the DAO
	 * finds for that pair.
	 */
	public MediaFileRelatable getMediaFileRelatable() throws SQLException {
		return MediaFileRelatableDao.getInstance().getMediaFileRelatable(parentInternalID, parentType);
	}

	/**
	 * mediaFileRelatable must be non-null, since both of its ids are read immediately.
	 */
	public void setMediaFileRelatable(MediaFileRelatable mediaFileRelatable) {
		parentInternalID = mediaFileRelatable.getInternalID();
		parentType = mediaFileRelatable.getMediaFileRelatableType();
	}

	public Collection<MediaFileFlag> getMediaFileFlags() throws SQLException {
		// An ORMLite refresh reloads this object's fields from the database, so any unsaved
		// changes to this MediaFile are replaced before the flags are read.
		MediaFileDao.getInstance().refresh(this);
		Collection<MediaFileFlag> result = new ArrayList<MediaFileFlag>();
		for (MediaFileFlag mediaFileFlag : this.mediaFileFlags) {
			// The comparison is case-sensitive and calls equals on each flag's status, so every
			// flag needs a non-null record status here.
			if (!mediaFileFlag.getRecordStatus().equals("deleted")) {
				result.add(mediaFileFlag);
			}
		}
		return result;
	}

	public Date getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Date createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getFileURI() {
		return fileURI;
	}

	public void setFileURI(String fileURI) {
		this.fileURI = fileURI;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumbnailURI() {
		return thumbnailURI;
	}

	public void setThumbnailURI(String thumbnailURI) {
		this.thumbnailURI = thumbnailURI;
	}

	public AttachmentType getType() {
		return type;
	}

	public void setType(AttachmentType type) {
		this.type = type;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * The extension comes from the enum type through MimeUtil, not from name or typeRaw.
	 */
	public String getExtension() {
		return MimeUtil.getExtension(getType());
	}

	@Override
	public boolean isCustomDataLoaded() {
		return true;
	}

	@Override
	public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, android.content.Context context, boolean thumbnail, ServerResponse serverResponse) {
	}

	// ImageRelatable implementation
	@Override
	public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
		return ImageRelatable.RELATABLE_TYPE.MEDIA_FILE;
	}

	/**
	 * The full photo name and fileURI are the same field, so setting either one changes both.
	 */
	@Override
	public String getFullPhotoFileName() {
		return fileURI;
	}

	@Override
	public void setFullPhotoFileName(String fullPhotoFileName) {
		this.fileURI = fullPhotoFileName;
	}

	@Override
	public String getThumbnailPhotoFileName() {
		return thumbnailURI;
	}

	@Override
	public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
		this.thumbnailURI = thumbnailPhotoFileName;
	}

	@Override
	public void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
		// With thumbnail true, the cache gets the image plus a thumbnail built from it by
		// BaseImageUtil. Otherwise null goes in the second argument and the image in the third.
		if (thumbnail) {
			cacheUtil.saveImage(this, image, BaseImageUtil.getImageThumbnail(image));
		} else {
			cacheUtil.saveImage(this, null, image);
		}
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public String getServerResponseKeyThumbnail() {
		return null;
	}

	@Override
	public String getServerResponseKeyImage() {
		return null;
	}

	@Override
	public String getReference() {
		return null;
	}

	@Override
	public String getDialogHeading(Context context) {
		return null;
	}

	@Override
	public String getSaveButtonText(Context context) {
		return null;
	}

	@Override
	public String getOfflineText(Context context) {
		return null;
	}

	@Override
	public int getCameraRequestCode() {
		return 0;
	}

	@Override
	public String getImageType(Context context) {
		return null;
	}

	@Override
	public boolean isAllowRename() {
		return false;
	}

	@Override
	public ClientRelatable getClientRelatable() {
		return null;
	}

	// Uploadable implementation
	@Override
	public long getUploadSize() {
		return uploadSize;
	}

	@Override
	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	@Override
	public void uploadImage(UploadHandlerGroup handlerGroup) {
	}

	@Override
	public long getInternalID() {
		// This is the generated key. It stays 0 on an object that has not yet been created in the
		// table.
		return internalMediaFileID;
	}

	public String getSORMediaFileID() {
		return sorMediaFileID;
	}

	@Override
	public String getSORID() {
		return getSORMediaFileID();
	}

	@Override
	public void setSORID(String sorMediaFileID) {
		this.sorMediaFileID = sorMediaFileID;
	}
	@Override
	public void update() throws SQLException {
		MediaFileDao.getInstance().update(this);
	}

	@Override
	public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
		return DynamicDataRelatable.RelatableType.ATTACHMENT;
	}

	@Override
	public List<DynamicData> getDynamicData() {
		// Dynamic data is read inside Transaction.get, using a getter that lists the rows related
		// to this media file.
		return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
			@Override
			public List<DynamicData> get() throws Exception {
				return DynamicDataDAO.getInstance().listByRelatable(MediaFile.this);
			}
		});
	}

	public String getTypeRaw() {
		return typeRaw;
	}

	public void setTypeRaw(String typeRaw) {
		this.typeRaw = typeRaw;
	}

	public String getAnnotationPath() {
		return annotationPath;
	}

	public void setAnnotationPath(String annotationPath) {
		this.annotationPath = annotationPath;
	}

	public String getMergedImagePath() {
		return mergedImagePath;
	}

	public void setMergedImagePath(String mergedImagePath) {
		this.mergedImagePath = mergedImagePath;
	}

	public String getAttachmentThumbnailBinaryID() {
		return attachmentThumbnailBinaryID;
	}

	public void setAttachmentThumbnailBinaryID(String attachmentThumbnailBinaryID) {
		this.attachmentThumbnailBinaryID = attachmentThumbnailBinaryID;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public boolean equals(Object o) {
		// When super.equals fails, any two MediaFile objects with the same internal id are equal.
		// That includes two unsaved objects, both with id 0.
		if (super.equals(o)) {
			return true;
		} else {
			return o instanceof MediaFile && ((MediaFile) o).getInternalID() == internalMediaFileID;
		}
	}

	@Override
	public int hashCode() {
		// The hash depends only on the internal id, which keeps it consistent with the id
		// comparison in equals.
		return Long.hashCode(internalMediaFileID);
	}
}
