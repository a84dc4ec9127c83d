package com.lanbedex.dm.framework.json;

/**
 * A participant of a case: someone involved in it who is not one of its clients.
 */
public class JSONParticipant {

    private String participantID;
    private String name;
    private String type;

    public String getParticipantID() {
        return participantID;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
