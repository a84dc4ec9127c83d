/*
 * Stores a person's name parts, gender code, age, dates and photo file names, and derives display
 * values from them. Both full-name methods prefer the server's non-empty fullName and otherwise
 * build a name from the parts, in different ways. The gender code maps either to a fixed enum or
 * to a localised text from the code lookup collection. Addresses come from the address DAO for
 * this row. The photo is fetched asynchronously from the server by sorID, with the result arriving
 * through the supplied ServerResponse. hashCode uses only internalID, so objects that have not
 * been stored yet all hash the same; equals is not overridden here.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ServerPhotoRelatable;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * The columns a client and a person found by a person search share: the name, gender, age and
 * contact details and the server's photo of the case member. OrmLite reads these fields into each
 * subclass's own table.
 */
public abstract class BasePerson implements AddressRelatable, DynamicDataRelatable, ServerPhotoRelatable,
        DynamicScreenItemRelatable {

    /**
     * This has the same value as BaseCaseRecord's constant of that name but is declared separately
     * here.
     */
    static final String COLUMN_NAME_SOR_ID = "sorID";
    /**
     * This is the code table name passed to CodeLookupCollection when gender codes are looked up.
     */
    private static final String GENDER_CODE_TABLE = "DMGender";
    /**
     * Only these two exact, case-sensitive codes map to a gender. Values such as "m" or "Male"
     * give UNKNOWN.
     */
    private static final String GENDER_CODE_MALE = "M";
    private static final String GENDER_CODE_FEMALE = "F";

    @DatabaseField(generatedId = true)
    protected long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    protected String sorID;
    @DatabaseField
    protected String firstName;
    @DatabaseField
    protected String middleName;
    @DatabaseField
    protected String lastName;
    @DatabaseField
    protected String suffix;
    @DatabaseField
    protected String fullName;
    @DatabaseField
    protected String gender;
    /**
     * -1 means unknown. A new object starts at -1, and loading a stored row replaces it with the
     * column value.
     */
    @DatabaseField
    protected int age = -1;
    @DatabaseField
    protected String dateOfBirth;
    @DatabaseField
    protected String email;
    @DatabaseField
    protected String specialCautions;
    @DatabaseField
    protected String thumbnailPhotoFileName;
    @DatabaseField
    protected String fullPhotoFileName;
    @DatabaseField
    protected boolean readOnly;
    @DatabaseField
    protected boolean customDataLoaded;
    @DatabaseField
    protected boolean detailsLoaded;
    /**
     * This class only sets this field and has no getter for it.
     */
    @DatabaseField
    protected Date registrationDateTime;

    @Override
    public long getInternalID() {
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
        // A non-empty stored fullName is returned as is, even when the separate name parts differ
        // from it.
        if (!StringUtil.isNullOrEmpty(fullName)) {
            return fullName;
        }
        StringBuilder name = new StringBuilder();
        // The non-empty parts are joined with single spaces in a fixed order. For example, first
        // "Ann", middle null, last "Lee" and suffix "Jr" give "Ann Lee Jr". If every part is
        // empty, the result is "".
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
        // Unlike getFullName(), this drops the middle name and suffix. When only one of first or
        // last name is set, it returns that one alone. When both are empty, it returns firstName
        // itself, which may be null or "".
        if (!StringUtil.isNullOrEmpty(fullName)) {
            return fullName;
        }
        if (StringUtil.isNullOrEmpty(lastName)) {
            return firstName;
        }
        if (StringUtil.isNullOrEmpty(firstName)) {
            return lastName;
        }
        // The full_client_name resource gets the first name and then the last name as arguments,
        // so the resource decides the order and separator.
        return context.getString(R.string.full_client_name, firstName, lastName);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        // name is another name for fullName, so setName overwrites the server's full name.
        return getFullName();
    }

    public void setName(String name) {
        setFullName(name);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Client.GENDER_TYPE getGenderType() {
        // Calling equals on the constant handles a null gender, which gives UNKNOWN.
        if (GENDER_CODE_MALE.equals(gender)) {
            return Client.GENDER_TYPE.MALE;
        } else if (GENDER_CODE_FEMALE.equals(gender)) {
            return Client.GENDER_TYPE.FEMALE;
        }
        return Client.GENDER_TYPE.UNKNOWN;
    }

    public String getGenderLocalizedString() {
        // A null or empty gender returns "" without using the lookup. A code with no entry falls
        // back to the raw code, so "X" is shown as "X".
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
        // Null or empty text skips formatting. Any other value is passed to DateUtil as the stored
        // string.
        return StringUtil.isNullOrEmpty(dateOfBirth) ? "" : DateUtil.getSystemFormattedDate(context, dateOfBirth);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSpecialCautions() {
        return specialCautions;
    }

    public void setSpecialCautions(String specialCautions) {
        this.specialCautions = specialCautions;
    }

    @Override
    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    @Override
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

    @Override
    public List<Address> getAddresses() throws SQLException {
        return AddressDao.getInstance().listByRelatable(this);
    }

    @Override
    public boolean isCustomDataLoaded() {
        return customDataLoaded;
    }

    public void setCustomDataLoaded(boolean customDataLoaded) {
        this.customDataLoaded = customDataLoaded;
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public void setRegistrationDateTime(Date registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so internalID 5 hashes to 5.
        return Long.hashCode(internalID);
    }

    // ImageRelatable: the photo is the server's photo of the case member.

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        // init runs before each request to attach the response handler and asynchronous mode. The
        // photo arrives later through serverResponse, not as a return value.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        // The request is built from sorID alone. The thumbnail flag only chooses which of the two
        // server calls receives it.
        JSONReadCaseMemberPhotoRequest request = new JSONReadCaseMemberPhotoRequest(sorID);
        if (thumbnail) {
            serverRequestUtil.readCaseMemberThumbnail(request);
        } else {
            serverRequestUtil.readCaseMemberPhoto(request);
        }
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
    public String getDynamicScreenReference() {
        // Dynamic screen items for a person are keyed by sorID, not by internalID.
        return sorID;
    }
}
