/*
 * Stores a client row on top of BasePerson and adapts it to the relatable interfaces for
 * addresses, phones, dynamic data, images, uploads and dynamic screens, each answering with its
 * CLIENT type. Role codes are kept as one comma-separated string and localized code by code
 * through CodeLookupCollection. Phones and relationships are read through their DAOs. uploadImage
 * injects shared preferences before it hands the client to ClientImageUploadHandler. Equality
 * compares only internal IDs.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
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
public class Client extends BasePerson implements AddressRelatable, DynamicDataRelatable, PhoneRelatable, ImageRelatable,
        SelectablePerson, Uploadable, DynamicScreenItemRelatable {

    public enum GENDER_TYPE {
        MALE,
        FEMALE,
        UNKNOWN
    }

    private static final String ROLE_CODE_TABLE = "DMClientRole";
    /**
     * The boundary for both age checks: an age of 18 counts as adult and 17 as child.
     */
    private static final int ADULT_AGE = 18;

    /**
     * May hold several role codes separated by commas, which getLocalisedRole splits.
     */
    @DatabaseField
    private String role;
    /**
     * Size of the photo being uploaded; not stored.
     */
    private long uploadSize;
    /**
     * The internal IDs (as strings) of the client's phone numbers, newest first.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> phoneNumberIds;

    /**
     * Filled by the inject call in uploadImage before the value is passed on.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * The client's internal ID, as lists of case members refer to it.
     */
    public long getInternalCaseMemberID() {
        return internalID;
    }

    @Override
    public String getReference() {
        // A client has no reference of its own, so the full name is returned in its place.
        return getFullName();
    }

    public boolean isAdultClient() {
        // A negative age is neither adult nor child, because isChildClient also requires age >= 0.
        return age >= ADULT_AGE;
    }

    public boolean isChildClient() {
        return age >= 0 && age < ADULT_AGE;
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
        // Each code is trimmed before lookup. For "A, B" where only A has an entry, valued
        // "Alpha", the result is "Alpha, B".
        if (StringUtil.isNullOrEmpty(role)) {
            return "";
        }
        StringBuilder roles = new StringBuilder();
        for (String roleCode : role.split(",")) {
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ROLE_CODE_TABLE, roleCode.trim());
            // Adds ", " only before the second and later roles, so the text has no leading
            // separator.
            if (roles.length() > 0) {
                roles.append(", ");
            }
            roles.append(entry == null ? roleCode.trim() : entry.getValue());
        }
        return roles.toString();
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
        // LinkedHashMap keeps the put order below. The age is stored as text, so 7 becomes "7".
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

    public boolean getDetailsLoaded() {
        return detailsLoaded;
    }

    public Date getRegistrationDateTime() {
        return registrationDateTime;
    }

    public ArrayList<String> getPhoneNumberIds() {
        return phoneNumberIds;
    }

    public void setPhoneNumberIds(ArrayList<String> phoneNumberIds) {
        this.phoneNumberIds = phoneNumberIds;
    }

    /**
     * Clients are the same row when their internal IDs match.
     */
    @Override
    public boolean equals(Object other) {
        // Only the internal ID counts, so two objects loaded separately for the same row are equal
        // even if their other fields differ.
        return other instanceof Client && ((Client) other).internalID == internalID;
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
    public void uploadImage(UploadHandlerGroup handlerGroup) {
        // Fills sharedPreferences, which the next line passes to the upload handler.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        ClientImageUploadHandler.createUploadRequest(this, handlerGroup, sharedPreferences);
    }

    @Override
    public long getUploadSize() {
        // uploadSize is not a database field, so the value is lost when the client is reloaded.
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
    public String getDialogHeading(Context context) {
        return getFullName();
    }

    @Override
    public String getSaveButtonText(Context context) {
        return context.getString(R.string.save_client_photo);
    }

    // DynamicScreenItemRelatable

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CLIENT;
    }
}
