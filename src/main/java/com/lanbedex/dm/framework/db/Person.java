package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * A person found by a person search, who can be added to a row (a case, an investigation) as a
 * client.
 */
@DatabaseTable(tableName = "person")
public class Person implements AddressRelatable, AllegationRelatable, DynamicDataRelatable {

    static final String COLUMN_NAME_SOR_ID = "sorID";
    private static final String GENDER_CODE_TABLE = "DMGender";
    private static final String ETHNICITY_CODE_TABLE = "DMEthnicity";
    private static final String GENDER_CODE_MALE = "M";
    private static final String GENDER_CODE_FEMALE = "F";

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
    private String emailType;
    @DatabaseField
    private String ethnicity;
    @DatabaseField
    private String additionalInfo;
    @DatabaseField
    private String registrationDateTime;
    @DatabaseField
    private String reference;
    @DatabaseField
    private boolean detailsLoaded;
    @DatabaseField
    private boolean cannotAddToCase;
    @DatabaseField
    private boolean member;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] caseIds;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Address primaryAddress;
    /**
     * The row the person would be added to, when the search was made for one.
     */
    private ClientRelatable clientRelatable;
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
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Client.GENDER_TYPE getGenderType() {
        if (GENDER_CODE_MALE.equals(gender)) {
            return Client.GENDER_TYPE.MALE;
        } else if (GENDER_CODE_FEMALE.equals(gender)) {
            return Client.GENDER_TYPE.FEMALE;
        }
        return Client.GENDER_TYPE.UNKNOWN;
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
    public List<Address> getAddresses() throws SQLException {
        return AddressDao.getInstance().listByRelatable(this);
    }

    @Override
    public AddressRelatable.RELATABLE_TYPE getAddressRelatableType() {
        return AddressRelatable.RELATABLE_TYPE.PERSON;
    }

    @Override
    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS;
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return clientRelatable;
    }

    public void setClientRelatable(ClientRelatable clientRelatable) {
        this.clientRelatable = clientRelatable;
    }

    @Override
    public AllegationRelatable.RELATABLE_TYPE getAllegationRelatableType() {
        return AllegationRelatable.RELATABLE_TYPE.PERSON;
    }

    /**
     * The allegations the person is linked to.
     */
    public List<Allegation> getAllegations() throws SQLException {
        List<Allegation> allegations = new ArrayList<>();
        for (AllegationLink link : AllegationLinkDao.getInstance().listForRelatable(this)) {
            allegations.add(link.getAllegation());
        }
        return allegations;
    }

    /**
     * The SOR IDs of the person's cases; null when the server sent none.
     */
    public List<String> getCaseIds() {
        return caseIds == null ? null : Arrays.asList(caseIds);
    }

    /**
     * The summaries of the person's cases that are stored.
     */
    public List<CaseSummary> getCases() throws SQLException {
        List<CaseSummary> cases = new ArrayList<>();
        if (caseIds != null) {
            for (String caseId : caseIds) {
                CaseSummary caseSummary = CaseSummaryDao.getInstance().readAtMostOneBySORID(caseId);
                if (caseSummary != null) {
                    cases.add(caseSummary);
                }
            }
        }
        return cases;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getEthnicityLocalizedString() {
        if (StringUtil.isNullOrEmpty(ethnicity)) {
            return "";
        }
        CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ETHNICITY_CODE_TABLE, ethnicity);
        return entry == null ? ethnicity : entry.getValue();
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setRegistrationDateTime(String registrationDateTime) {
        this.registrationDateTime = registrationDateTime;
    }

    public void setPrimaryAddress(Address primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public boolean isCannotAddToCase() {
        return cannotAddToCase;
    }

    public void setCannotAddToCase(boolean cannotAddToCase) {
        this.cannotAddToCase = cannotAddToCase;
    }

    /**
     * Whether the person is already a member of the row it would be added to.
     */
    public boolean isMember() {
        return member;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Person.this);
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
     * Persons are the same row when their internal IDs match.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Person && ((Person) other).internalID == internalID;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(internalID);
    }

    @Override
    public void update() throws SQLException {
        PersonDao.getInstance().update(this);
    }
}
