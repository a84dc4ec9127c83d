/*
 * A join row linking one allegation to one related row, given by relatedID and relatedType, with
 * the role that row plays. AllegationLinkDao lists these links per row and deletes them per type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links an allegation to a row (a person) that plays a role in it.
 */
@DatabaseTable(tableName = "allegationLink")
public class AllegationLink {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Stored as the allegation's ID. foreignAutoRefresh makes ORMLite load the allegation's own
     * fields whenever a link is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Allegation allegation;

    /**
     * The related row's internal ID. It only means something together with relatedType.
     */
    @DatabaseField
    private long relatedID;

    @DatabaseField
    private AllegationRelatable.RELATABLE_TYPE relatedType;

    /**
     * Marks whether this is a current allegation for the related row, as opposed to one that is
     * not current.
     */
    @DatabaseField
    private boolean currentAllegation;

    @DatabaseField
    private String role;

    /**
     * Role text for display, stored beside the role code.
     */
    @DatabaseField
    private String roleLocalised;

    public long getInternalID() {
        return internalID;
    }

    public Allegation getAllegation() {
        return allegation;
    }

    public void setAllegation(Allegation allegation) {
        this.allegation = allegation;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public AllegationRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(AllegationRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public boolean isCurrentAllegation() {
        return currentAllegation;
    }

    public void setCurrentAllegation(boolean currentAllegation) {
        this.currentAllegation = currentAllegation;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleLocalised() {
        return roleLocalised;
    }

    public void setRoleLocalised(String roleLocalised) {
        this.roleLocalised = roleLocalised;
    }

    /**
     * Fills both halves of the related key at once, so listForRelatable finds the link. The
     * relatable needs its internal ID before this call.
     */
    public void setAllegationRelatable(AllegationRelatable relatable) {
        this.relatedID = relatable.getInternalID();
        this.relatedType = relatable.getAllegationRelatableType();
    }
}
