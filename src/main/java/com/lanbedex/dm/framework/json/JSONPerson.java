package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a client as returned by the web service.
 */
public class JSONPerson {

    private String name;
    private String clientID;
    private String memberID;
    private String gender;
    private int age;
    private String dateOfBirth;
    private String email;
    private String photoThumbnail;
    private Date registrationDateTime;
    private String reference;
    private String emailType;
    private JSONAddress primaryAddress;
    private List<JSONAddress> addressList;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String ethnicity;
    private String additionalInfo;
    private String specialCautions;
    private Boolean cannotAddToCase;
    private List<DynamicData> customData;
    private List<DynamicScreenItem> dynamicScreens;

    public JSONPerson() {
    }

    /**
     * Return the name.
     *
     * @return The name.
     */
    public String getName() {
        // A non-empty explicit name always wins over the first and last names.
        if (!StringUtil.isNullOrEmpty(name))
            return name;

        // Fall back to a name built from the first and last names
        String generatedName = ((firstName == null ? "" : firstName) + " "
                + (lastName == null ? "" : lastName)).trim();
        // Example: first "Ann" and last null gives "Ann". Both null gives " ", which trims to ""
        // and falls through.
        if (!StringUtil.isNullOrEmpty(generatedName))
            return generatedName;

        // Reached only when name and the built name are both empty, so this returns null or "".
        return name;
    }

    /**
     * Return the age.
     *
     * @return The age.
     */
    public int getAge() {
        return this.age;
    }

    /**
     * Return the Email.
     *
     * @return The Email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Return the date of birth.
     *
     * @return The date of birth.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Return the date the person was registered.
     *
     * @return The date of registration.
     */
    public Date getRegistrationDateTime() {
        return registrationDateTime;
    }

    /**
     * Return the client ID.
     *
     * @return The client ID.
     */
    public String getClientID() {
        // memberID takes precedence whenever it is non-null, even if it is empty.
        return memberID == null ? clientID : memberID;
    }

    /**
     * Return the gender.
     *
     * @return The gender.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Return the photo thumbnail ID.
     *
     * @return The photo thumbnail ID.
     */
    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    /**
     * Read the json data and save this object to the database.
     *
     * @param context The current Context or Application context if called from a receiver.
     * @param addToCase Used as the details loaded flag when the person's details have not been loaded yet.
     *
     * @return The person this JSON data represents.
     */
    public Person insertPerson(Context context, boolean addToCase) throws SQLException {
        // Matching on the SOR ID makes repeated saves update the same row instead of adding
        // another.
        PersonDao personDao = PersonDao.getInstance();
        Person person = personDao.readAtMostOneBySORID(getClientID());
        boolean firstTimeSave = person == null;
        if (firstTimeSave) {
            person = new Person();
        }

        // SOR ID, first name, name and gender are always overwritten. Middle name, last name and
        // suffix change only when the response has a non-empty value, so stored values survive
        // when they are omitted.
        person.setSORID(getClientID());
        person.setFirstName(getFirstName());
        if (!StringUtil.isNullOrEmpty(getMiddleName())) {
            person.setMiddleName(getMiddleName());
        }

        if (!StringUtil.isNullOrEmpty(getLastName())) {
            person.setLastName(getLastName());
        }

        if (!StringUtil.isNullOrEmpty(getNameSuffix())) {
            person.setSuffix(getNameSuffix());
        }

        person.setName(getName());
        person.setGender(getGender());

        // Looks up the Client by the raw clientID rather than getClientID(), so the key differs
        // from the SOR ID whenever memberID is set.
        Client client = ClientDao.getInstance().readAtMostOneBySORID(clientID);
        if (client == null) {
            // We might have to use a downloadThumbnail android method and get the filename from that instead
            person.setThumbnailPhotoFileName("");
        } else {
            person.setThumbnailPhotoFileName(client.getThumbnailPhotoFileName());
        }

        person.setDateOfBirth(dateOfBirth);

        // The received age is kept only when a date of birth came with it. Otherwise -1 is stored.
        if (dateOfBirth != null) {
            person.setAge(age);
        } else {
            person.setAge(-1);
        }

        person.setRegistrationDateTime(registrationDateTime);

        // From here on, optional text fields overwrite the stored value only when non-empty.
        if (!StringUtil.isNullOrEmpty(reference)) {
            person.setReference(reference);
        }

        if (!StringUtil.isNullOrEmpty(email)) {
            person.setEmail(email);
        }

        if (!StringUtil.isNullOrEmpty(emailType)) {
            person.setEmailType(emailType);
        }

        if (!StringUtil.isNullOrEmpty(additionalInfo)) {
            person.setAdditionalInfo(additionalInfo);
        }

        if (!StringUtil.isNullOrEmpty(ethnicity)) {
            person.setEthnicity(ethnicity);
        }

        // addToCase only sets the flag on a person not yet loaded. Once set, a later call never
        // clears it.
        if (!person.isDetailsLoaded()) {
            person.setDetailsLoaded(addToCase);
        }

        if (!StringUtil.isNullOrEmpty(specialCautions)) {
            person.setSpecialCautions(specialCautions);
        }

        // Boolean wrapper: an absent value (null) leaves the stored flag unchanged.
        if (cannotAddToCase != null) {
            person.setCannotAddToCase(cannotAddToCase);
        }

        // The person is written before addresses, dynamic screens and custom data are saved
        // against it.
        if (firstTimeSave) {
            personDao.insert(person);
        } else {
            personDao.update(person);
        }

        AddressDao addressDao = AddressDao.getInstance();
        if (primaryAddress != null) {
            person.setPrimaryAddress(primaryAddress.save(context, person, addressDao));
        }

        // Persists the primary address set above. It runs even when there is no primary address.
        personDao.update(person);

        if (addressList != null) {
            for (JSONAddress address : addressList) {
                address.save(context, person, addressDao);
            }
        }

        List<DynamicScreenItem> dynamicScreenItems = getDynamicScreens();
        // getDynamicScreens never returns null, so only the size needs checking.
        if(dynamicScreenItems.size() > 0)
            DynamicScreenLoader.insertDynamicScreenItems(dynamicScreenItems, person);

        insertCustomData(person);

        return person;
    }

    /**
     * Stores custom properties of the person.
     *
     * @param person The person to assign the custom properties to.
     * @throws SQLException If an error occurs whilst accessing the database.
     */
    protected void insertCustomData(Person person) throws SQLException {
        // Does nothing when either the person or the custom data list is null.
        if (person != null && customData != null) {
            DynamicDataDAO dynamicDataDAO = DynamicDataDAO.getInstance();
            for (DynamicData dynamicData : customData) {
                // An existing record is keyed by field ID, this relatable type and the person's
                // internal ID. On a match only its value is updated.
                DynamicData existingRecord = dynamicDataDAO.readAtMostOne(dynamicData.getFieldID(), DynamicDataRelatable.RelatableType.CLIENT_SEARCH_ADDITIONAL_DETAILS, person.getInternalID());
                if (existingRecord == null) {
                    dynamicData.setRelatable(person);
                    dynamicDataDAO.insert(dynamicData);
                } else {
                    existingRecord.setValue(dynamicData.getValue());
                    dynamicDataDAO.update(existingRecord);
                }
            }
        }
    }

    public String getReference() {
        return reference;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNameSuffix() {
        return suffix;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Return the list of custom data.
     *
     * @return The list of custom data
     */
    @SuppressWarnings("unused")
    public List<DynamicData> getCustomData() {
        // Returns a fresh empty list when null, so anything added to it is not kept on this
        // object.
        return customData == null ? new ArrayList<DynamicData>() : customData;
    }

    public List<DynamicScreenItem> getDynamicScreens(){
        // Same rule as getCustomData: a fresh empty list, never null.
        return dynamicScreens != null ? dynamicScreens : new ArrayList<>();
    }
}
