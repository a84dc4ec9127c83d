/*
 * Maps one person found by a search, with the extra columns a search returns: case server IDs,
 * primary address, ethnicity code, email type, and flags such as whether the person may be added
 * to a case. The row the person would join is held only in memory and passed through parcels as
 * its type and ID. When a person is unparcelled, the address and that row are read back from the
 * database inside one transaction. Allegations and case summaries are fetched through their DAOs
 * on request, and membership of a row is checked by comparing server IDs with that row's clients.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ReadOnlyPhotoRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A person found by a person search, who can be added to a row (a case, an investigation) as a
 * client.
 */
@DatabaseTable(tableName = "person")
public class Person extends BasePerson implements AddressRelatable, AllegationRelatable, DynamicDataRelatable, ReadOnlyPhotoRelatable,
        DynamicScreenItemRelatable, Parcelable {

    /**
     * Code table used to turn the stored ethnicity code into display text.
     */
    private static final String ETHNICITY_CODE_TABLE = "DMEthnicity";

    @DatabaseField
    private String emailType;
    @DatabaseField
    private String ethnicity;
    @DatabaseField
    private String additionalInfo;
    @DatabaseField
    private String reference;
    @DatabaseField
    private boolean cannotAddToCase;
    @DatabaseField
    private boolean member;
    /**
     * Stored as one serialized value, so the database cannot query by a single case ID.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] caseIds;
    /**
     * foreignAutoRefresh makes ORMLite read the whole address row whenever the person is read, not
     * just its ID.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Address primaryAddress;
    /**
     * The row the person would be added to, when the search was made for one.
     */
    private ClientRelatable clientRelatable;

    /**
     * Not a column and not written to the parcel, so a person rebuilt from a parcel has this unset
     * until it is injected again.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public AddressRelatable.RELATABLE_TYPE getAddressRelatableType() {
        return AddressRelatable.RELATABLE_TYPE.PERSON;
    }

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
        // One query lists the links; each allegation then comes from its link, in the order the
        // links were returned.
        for (AllegationLink link : AllegationLinkDao.getInstance().listForRelatable(this)) {
            allegations.add(link.getAllegation());
        }
        return allegations;
    }

    /**
     * The SOR IDs of the person's cases; null when the server sent none.
     */
    public List<String> getCaseIds() {
        // Arrays.asList gives a fixed-size view over the stored array: set writes through to
        // caseIds, while add or remove throws UnsupportedOperationException.
        return caseIds == null ? null : Arrays.asList(caseIds);
    }

    public void setCaseIds(String[] caseIds) {
        this.caseIds = caseIds;
    }

    /**
     * The summaries of the person's cases that are stored.
     */
    public List<CaseSummary> getCases() throws SQLException {
        List<CaseSummary> cases = new ArrayList<>();
        if (caseIds != null) {
            // Each ID is read on its own and IDs with no stored summary are skipped. For example,
            // caseIds {"A", "B"} with only A stored yields one summary, and a repeated ID gives a
            // repeated entry.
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
        // Returns empty text rather than null when no ethnicity is set.
        if (StringUtil.isNullOrEmpty(ethnicity)) {
            return "";
        }
        CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ETHNICITY_CODE_TABLE, ethnicity);
        // Falls back to the raw code when the table has no entry for it.
        return entry == null ? ethnicity : entry.getValue();
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setPrimaryAddress(Address primaryAddress) {
        this.primaryAddress = primaryAddress;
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

    /**
     * Whether the person is already a client of this row: one of its clients has the person's
     * server ID.
     */
    public boolean isMember(final ClientRelatable relatable) {
        // Without a server ID the person cannot match any client, so no database work is done.
        if (StringUtil.isNullOrEmpty(sorID)) {
            return false;
        }
        return Transaction.get(new Transaction.Getter<Boolean>() {
            @Override
            public Boolean get() throws Exception {
                // Stops at the first client whose server ID equals the person's; clients without a
                // server ID never match.
                for (Client client : relatable.getClients()) {
                    if (sorID.equals(client.getSORID())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Persons are the same row when their internal IDs match.
     */
    @Override
    public boolean equals(Object other) {
        // Only the internal ID counts, so a subclass instance with the same ID also compares
        // equal.
        return other instanceof Person && ((Person) other).internalID == internalID;
    }

    @Override
    public void update() throws SQLException {
        // PersonDao.getInstance throws IllegalStateException if PersonDao.init has not run.
        PersonDao.getInstance().update(this);
    }

    // ImageRelatable: the person's photo is the server's photo of the case member.

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.PERSON;
    }

    @Override
    public String getDialogHeading(Context context) {
        // The heading is the person's full name, built with the given context.
        return getFullName(context);
    }

    // DynamicScreenItemRelatable

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.PERSON;
    }

    // Parcelable: the stored columns, the primary address by its internal ID and the row the
    // person would be added to by its type and internal ID.

    @Override
    public int describeContents() {
        // No file descriptors are written, hence zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in Person(Parcel) must follow this write order field for field, since a parcel
        // carries no field names.
        dest.writeLong(internalID);
        dest.writeString(sorID);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(suffix);
        dest.writeString(fullName);
        dest.writeString(gender);
        dest.writeInt(age);
        dest.writeString(dateOfBirth);
        dest.writeString(email);
        dest.writeString(emailType);
        dest.writeString(ethnicity);
        dest.writeString(additionalInfo);
        dest.writeSerializable(registrationDateTime);
        dest.writeString(reference);
        // Booleans are written as 1 or 0 ints.
        dest.writeInt(detailsLoaded ? 1 : 0);
        dest.writeInt(cannotAddToCase ? 1 : 0);
        dest.writeInt(member ? 1 : 0);
        dest.writeStringArray(caseIds);
        // Only the address's internal ID is written; -1 stands for no address.
        dest.writeLong(primaryAddress == null ? -1 : primaryAddress.getInternalID());
        // The relatable is written as its enum type name and internal ID; null and -1 mark that
        // there is none.
        dest.writeString(clientRelatable == null ? null : clientRelatable.getClientRelatableType().name());
        dest.writeLong(clientRelatable == null ? -1 : clientRelatable.getInternalID());
        dest.writeString(specialCautions);
        dest.writeString(thumbnailPhotoFileName);
        dest.writeString(fullPhotoFileName);
        dest.writeInt(readOnly ? 1 : 0);
        dest.writeInt(customDataLoaded ? 1 : 0);
    }

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public Person() {
    }

    protected Person(Parcel in) {
        internalID = in.readLong();
        sorID = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        suffix = in.readString();
        fullName = in.readString();
        gender = in.readString();
        age = in.readInt();
        dateOfBirth = in.readString();
        email = in.readString();
        emailType = in.readString();
        ethnicity = in.readString();
        additionalInfo = in.readString();
        // readSerializable returns Object, so the value is cast back to Date.
        registrationDateTime = (Date) in.readSerializable();
        reference = in.readString();
        detailsLoaded = in.readInt() == 1;
        cannotAddToCase = in.readInt() == 1;
        member = in.readInt() == 1;
        // A null array written by writeToParcel comes back as null.
        caseIds = in.createStringArray();
        // These are kept in final locals because the parcel must be consumed in order before any
        // database read, and the anonymous Work below can only use final values.
        final long primaryAddressID = in.readLong();
        final String relatableType = in.readString();
        final long relatableID = in.readLong();
        specialCautions = in.readString();
        thumbnailPhotoFileName = in.readString();
        fullPhotoFileName = in.readString();
        readOnly = in.readInt() == 1;
        customDataLoaded = in.readInt() == 1;
        // No transaction is opened when there is neither an address nor a relatable to look up.
        if (primaryAddressID != -1 || relatableType != null) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    if (primaryAddressID != -1) {
                        // The address is read again from the database, so it reflects the stored
                        // row rather than the sender's copy.
                        primaryAddress = AddressDao.getInstance().readAtMostOne(primaryAddressID);
                    }
                    if (relatableType != null) {
                        // valueOf throws IllegalArgumentException when the name matches no
                        // constant of ClientRelatable.RELATABLE_TYPE.
                        clientRelatable = ClientRelatableDao.getInstance().getClientRelatable(relatableID,
                                ClientRelatable.RELATABLE_TYPE.valueOf(relatableType));
                    }
                }
            });
        }
    }

    /**
     * Parcelable requires this so Android can rebuild persons, and arrays of them, from a parcel.
     */
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
