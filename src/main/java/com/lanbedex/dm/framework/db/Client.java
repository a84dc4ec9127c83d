package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A client: a person linked to cases, investigations or allegations through ClientLink rows.
 */
@DatabaseTable(tableName = "client")
public class Client implements AddressRelatable, DynamicDataRelatable, PhoneRelatable {

    public enum GENDER_TYPE {
        MALE,
        FEMALE,
        UNKNOWN
    }

    static final String COLUMN_NAME_SOR_ID = "sorID";
    private static final String GENDER_CODE_TABLE = "DMGender";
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
    private boolean readOnly;
    @DatabaseField
    private boolean customDataLoaded;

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

    /**
     * Identifies the client's photo in the caches.
     */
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
}
