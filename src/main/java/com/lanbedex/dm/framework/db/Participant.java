package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A participant of a case: a person taking part that is not one of its clients.
 */
@DatabaseTable(tableName = "participant")
public class Participant {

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
