package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A participant of a case: a person taking part that is not one of its clients.
 */
@DatabaseTable(tableName = "participant")
public class Participant implements SelectablePerson, Uploadable {

    /**
     * The dynamic table screen that holds the details of participants.
     */
    private static final String PARTICIPANT_SCREEN_ID = "participantDetails";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    @DatabaseField
    private String name;

    @DatabaseField
    private String type;

    @DatabaseField
    private long relatedID;

    @DatabaseField
    private ParticipantRelatable.RELATABLE_TYPE relatedType;

    public long getInternalID() {
        return internalID;
    }

    public String getSorID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A participant has one name; its words before the last one.
     */
    @Override
    public String getFirstName() {
        if (name == null) {
            return null;
        }
        int lastSpace = name.trim().lastIndexOf(' ');
        return lastSpace < 0 ? name.trim() : name.trim().substring(0, lastSpace);
    }

    /**
     * The last word of the participant's name; empty when the name is one word.
     */
    @Override
    public String getLastName() {
        if (name == null) {
            return null;
        }
        int lastSpace = name.trim().lastIndexOf(' ');
        return lastSpace < 0 ? "" : name.trim().substring(lastSpace + 1);
    }

    /**
     * Participants carry no age.
     */
    @Override
    public int getAge() {
        return -1;
    }

    /**
     * Participants carry no date of birth.
     */
    @Override
    public String getDateOfBirth() {
        return null;
    }

    /**
     * The participant's type, which is its part in the case.
     */
    @Override
    public String getLocalisedRole() {
        return type;
    }

    /**
     * Participants carry no gender.
     */
    @Override
    public Client.GENDER_TYPE getGenderType() {
        return Client.GENDER_TYPE.UNKNOWN;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public ParticipantRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(ParticipantRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    /**
     * Same as getSorID.
     */
    @Override
    public String getSORID() {
        return sorID;
    }

    public void setRelatable(ParticipantRelatable relatable) {
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getParticipantRelatableType();
    }

    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByScreenID(PARTICIPANT_SCREEN_ID, sorID,
                        DynamicDataRelatable.RelatableType.CASE);
            }
        });
    }

    /**
     * The participant's details by form field name, as forms read them.
     */
    public Map<String, String> getParticipantData() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("name", name);
        data.put("type", type);
        for (DynamicData dynamicData : getDynamicData()) {
            data.put(dynamicData.getFieldID(), dynamicData.getValue());
        }
        return data;
    }
}
