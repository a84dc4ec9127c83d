/*
 * Maps one row of code_table through ORMLite annotations and also lets the same object travel
 * between Android components as a Parcelable. Each row ties a code to a value inside a named
 * collection, with a sort order and a read-only flag. writeToParcel and the Parcel constructor
 * must write and read the six fields in the same order, and CREATOR routes unparcelling through
 * that constructor. Equality and hashing consider only code and collection, so entries can be
 * matched across collections of rows regardless of id, value or order.
 */
package com.lanbedex.dm.framework.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "code_table")
public class CodeLookupEntry implements Parcelable {
    /**
     * The database assigns this on insert. It is parcelled but has no getter or setter, so callers
     * cannot read it directly.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "collection", canBeNull = false)
    private String collection;
    @DatabaseField(columnName = "code", canBeNull = false)
    private String code;
    @DatabaseField(columnName = "value", canBeNull = false)
    private String value;
    @DatabaseField(columnName = "order", canBeNull = false)
    private int order;
    @DatabaseField(columnName = "readOnly", canBeNull = true)
    private boolean readOnly;

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This sequence is the parcel format. The Parcel constructor reads id, collection, code,
        // value, order and readOnly in exactly this order, and any mismatch would shift every
        // later value into the wrong field.
        parcel.writeLong(this.id);
        parcel.writeString(this.collection);
        parcel.writeString(this.code);
        parcel.writeString(this.value);
        parcel.writeInt(this.order);
        // The flag is sent as an int: 1 for true and 0 for false.
        parcel.writeInt(this.readOnly ? 1 : 0);
    }

    @Override
    public boolean equals(Object object) {
        // Two entries match when both code and collection are equal, ignoring id, value, order and
        // readOnly. For example, two entries with collection "x" and code "a" but values "Yes" and
        // "No" compare equal.
        if (object == null || !(object instanceof CodeLookupEntry) ||
                !((CodeLookupEntry) object).getCode().equals(this.code) ||
                !((CodeLookupEntry) object).getCollection().equals(this.collection)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals compares.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (collection != null ? collection.hashCode() : 0);
        return result;
    }

    public static Parcelable.Creator<CodeLookupEntry> CREATOR = new Parcelable
            .Creator<CodeLookupEntry>() {
        @Override
        public CodeLookupEntry createFromParcel(Parcel parcel) {
            return new CodeLookupEntry(parcel);
        }
        @Override
        public CodeLookupEntry[] newArray(int i) {
            return new CodeLookupEntry[i];
        }
    };
    /**
     * ORMLite creates rows through a no-argument constructor and then fills in the annotated
     * fields.
     */
    public CodeLookupEntry() {
    }

    public CodeLookupEntry(Parcel parcel) {
        this.id = parcel.readLong();
        this.collection = parcel.readString();
        this.code = parcel.readString();
        this.value = parcel.readString();
        this.order = parcel.readInt();
        // Any stored int other than 1 becomes false.
        this.readOnly = parcel.readInt() == 1 ? true : false;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
