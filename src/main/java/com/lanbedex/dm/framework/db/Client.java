package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A client: a person linked to cases, investigations or allegations through ClientLink rows.
 */
@DatabaseTable(tableName = "client")
public class Client implements AddressRelatable, DynamicDataRelatable, PhoneRelatable, ImageRelatable,
        SelectablePerson, Uploadable, DynamicScreenItemRelatable {

    public enum GENDER_TYPE {
        MALE,
        FEMALE,
        UNKNOWN
    }

    static final String COLUMN_NAME_SOR_ID = "sorID";
    private static final String GENDER_CODE_TABLE = "DMGender";
    private static final String ROLE_CODE_TABLE = "DMClientRole";
    private static final String GENDER_CODE_MALE = "M";
    private static final String GENDER_CODE_FEMALE = "F";
    private static final int ADULT_AGE = 18;

    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String middleName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private String suffix;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String gender;
    @DatabaseField
    private int age = -1;
    @DatabaseField
    private String dateOfBirth;
    @DatabaseField
    private String email;
    @DatabaseField
    private String role;
    @DatabaseField
    private String specialCautions;
    @DatabaseField
    private String thumbnailPhotoFileName;
    @DatabaseField
    private String fullPhotoFileName;
    /**
     * Size of the photo being uploaded; not stored.
     */
    private long uploadSize;
    @DatabaseField
    private boolean readOnly;
    @DatabaseField
    private boolean customDataLoaded;
    @DatabaseField
    private boolean detailsLoaded;
    @DatabaseField
    private Date registrationDateTime;
    /**
     * The internal IDs (as strings) of the client's phone numbers, newest first.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> phoneNumberIds;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    public long getInternalID() {
        return internalID;
    }

    /**
     * The client's internal ID, as lists of case members refer to it.
     */
    public long getInternalCaseMemberID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * The full name as the server sent it, or else the name parts joined.
     */
    public String getFullName() {
        if (!StringUtil.isNullOrEmpty(fullName)) {
            return fullName;
        }
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName, suffix}) {
            if (!StringUtil.isNullOrEmpty(part)) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(part);
            }
        }
        return name.toString();
    }

    /**
     * The full name as the server sent it, or else the first and last name in the user's format.
     */
    public String getFullName(Context context) {
        if (!StringUtil.isNullOrEmpty(fullName)) {
            return fullName;
        }
        if (StringUtil.isNullOrEmpty(lastName)) {
            return firstName;
        }
        return context.getString(R.string.full_client_name, firstName, lastName);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return getFullName();
    }

    public void setName(String name) {
        setFullName(name);
    }

    @Override
    public String getReference() {
        return getFullName();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public GENDER_TYPE getGenderType() {
        if (GENDER_CODE_MALE.equals(gender)) {
            return GENDER_TYPE.MALE;
        } else if (GENDER_CODE_FEMALE.equals(gender)) {
            return GENDER_TYPE.FEMALE;
        }
        return GENDER_TYPE.UNKNOWN;
    }

    public String getGenderLocalizedString() {
        if (StringUtil.isNullOrEmpty(gender)) {
            return "";
        }
        CodeLookupEntry entry = CodeLookupCollection.getInstance().get(GENDER_CODE_TABLE, gender);
        return entry == null ? gender : entry.getValue();
    }

    /**
     * The age in years; -1 when unknown.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isAdultClient() {
        return age >= ADULT_AGE;
    }

    public boolean isChildClient() {
        return age >= 0 && age < ADULT_AGE;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * The date of birth in the device's date format; empty when unknown.
     */
    public String getFormattedDateOfBirth(Context context) {
        return StringUtil.isNullOrEmpty(dateOfBirth) ? "" : DateUtil.getSystemFormattedDate(context, dateOfBirth);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The localized texts of the client's roles, joined by commas.
     */
    @Override
    public String getLocalisedRole() {
        if (StringUtil.isNullOrEmpty(role)) {
            return "";
        }
        StringBuilder roles = new StringBuilder();
        for (String roleCode : role.split(",")) {
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ROLE_CODE_TABLE, roleCode.trim());
            if (roles.length() > 0) {
                roles.append(", ");
            }
            roles.append(entry == null ? roleCode.trim() : entry.getValue());
        }
        return roles.toString();
    }

    public String getSpecialCautions() {
        return specialCautions;
    }

    public void setSpecialCautions(String specialCautions) {
        this.specialCautions = specialCautions;
    }

    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPhotoFileName = thumbnailPhotoFileName;
    }

    @Override
    public String getFullPhotoFileName() {
        return fullPhotoFileName;
    }

    @Override
    public void setFullPhotoFileName(String fullPhotoFileName) {
        this.fullPhotoFileName = fullPhotoFileName;
    }

    /**
     * Identifies the client's photo in the caches.
     */
    @Override
    public String getKey() {
        return "CLIENT_" + internalID;
    }

    /**
     * Sorts clients at the same location by name.
     */
    public String getLocationSecondarySort() {
        return getFullName();
    }

    /**
     * The client's details by form field name, as forms read them.
     */
    public Map<String, String> getClientData() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("firstName", firstName);
        data.put("middleName", middleName);
        data.put("lastName", lastName);
        data.put("fullName", getFullName());
        data.put("gender", gender);
        data.put("dateOfBirth", dateOfBirth);
        data.put("age", String.valueOf(age));
        data.put("email", email);
        data.put("role", role);
        return data;
    }

    public List<PhoneNumber> getPhoneNumbers() throws SQLException {
        return PhoneNumberDao.getInstance().listByRelatable(this);
    }

    public List<Relationship> getRelationships() throws SQLException {
        return RelationshipDao.getInstance().listForClient(this);
    }

    @Override
    public List<Address> getAddresses() throws SQLException {
        return AddressDao.getInstance().listByRelatable(this);
    }

    @Override
    public AddressRelatable.RELATABLE_TYPE getAddressRelatableType() {
        return AddressRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public PhoneRelatable.RelatableType getPhoneRelatableType() {
        return PhoneRelatable.RelatableType.CLIENT;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CLIENT;
    }

    /**
     * A client belongs to several rows, so it has no single client relatable.
     */
    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Client.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        return customDataLoaded;
    }

    public void setCustomDataLoaded(boolean customDataLoaded) {
        this.customDataLoaded = customDataLoaded;
    }

    public boolean getDetailsLoaded() {
        return detailsLoaded;
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public Date getRegistrationDateTime() {
        return registrationDateTime;
    }

    public void setRegistrationDateTime(Date registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    public ArrayList<String> getPhoneNumberIds() {
        return phoneNumberIds;
    }

    public void setPhoneNumberIds(ArrayList<String> phoneNumberIds) {
        this.phoneNumberIds = phoneNumberIds;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Clients are the same row when their internal IDs match.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Client && ((Client) other).internalID == internalID;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(internalID);
    }

    @Override
    public void update() throws SQLException {
        ClientDao.getInstance().update(this);
    }

    // ImageRelatable

    /**
     * The camera request code of a client's photo, which the contact popup handles.
     */
    private static final int CLIENT_PHOTO_REQUEST_CODE = 2;

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public String getServerResponseKeyImage() {
        return "photo";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "thumbnail";
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        JSONReadCaseMemberPhotoRequest request = new JSONReadCaseMemberPhotoRequest(sorID);
        if (thumbnail) {
            serverRequestUtil.readCaseMemberThumbnail(request);
        } else {
            serverRequestUtil.readCaseMemberPhoto(request);
        }
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
        if (thumbnail) {
            cacheUtil.saveImage(this, image, BaseImageUtil.getImageThumbnail(image));
        } else {
            cacheUtil.saveImage(this, null, image);
        }
    }

    @Override
    public void uploadImage(UploadHandlerGroup handlerGroup) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        ClientImageUploadHandler.createUploadRequest(this, handlerGroup, sharedPreferences);
    }

    @Override
    public long getUploadSize() {
        return uploadSize;
    }

    @Override
    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public int getCameraRequestCode() {
        return CLIENT_PHOTO_REQUEST_CODE;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public String getDialogHeading(Context context) {
        return getFullName();
    }

    @Override
    public String getSaveButtonText(Context context) {
        return context.getString(R.string.save_client_photo);
    }

    @Override
    public String getOfflineText(Context context) {
        return context.getString(R.string.client_photo_offline);
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.client_photo_header);
    }

    // DynamicScreenItemRelatable

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT;
    }

    @Override
    public String getDynamicScreenReference() {
        return sorID;
    }
}
