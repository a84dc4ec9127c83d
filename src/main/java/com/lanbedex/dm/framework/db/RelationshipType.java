/*
 * Maps one row of the relationshipType table: a required reference, a name, male and female
 * labels, a read-only flag and a flag for local corresponding relationships. RelationshipTypeDao
 * finds a type by its reference and lists the types that are not read only for creation.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A type of relationship between two clients, with its male and female counterparts.
 */
@DatabaseTable(tableName = "relationshipType")
public class RelationshipType {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * canBeNull = false makes the column NOT NULL, so saving a type with a null reference fails in
     * the database. readByReference searches on this column.
     */
    @DatabaseField(canBeNull = false)
    private String reference;

    @DatabaseField
    private String name;

    @DatabaseField
    private String male;

    @DatabaseField
    private String female;

    /**
     * Types with this flag set are left out of listRelationshipTypesForCreate.
     */
    @DatabaseField
    private boolean readOnly;

    @DatabaseField
    private boolean localCorrespondingRelationshipsEnabled;

    public long getInternalID() {
        return internalID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isLocalCorrespondingRelationshipsEnabled() {
        return localCorrespondingRelationshipsEnabled;
    }

    public void setLocalCorrespondingRelationshipsEnabled(boolean localCorrespondingRelationshipsEnabled) {
        this.localCorrespondingRelationshipsEnabled = localCorrespondingRelationshipsEnabled;
    }
}
