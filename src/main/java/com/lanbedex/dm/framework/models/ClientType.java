package com.lanbedex.dm.framework.models;

/**
 * Which persons a person field offers: the case members, the participants, or both.
 */
public enum ClientType {
    CASE_MEMBER(true, false),
    PARTICIPANT(false, true),
    BOTH(true, true);

    private final boolean caseMember;
    private final boolean participant;

    ClientType(boolean caseMember, boolean participant) {
        this.caseMember = caseMember;
        this.participant = participant;
    }

    public boolean isCaseMember() {
        return caseMember;
    }

    public boolean isParticipant() {
        return participant;
    }
}
