package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;

/**
 * Base of the data objects the screens show. Each one is read from the server's JSON by Gson and
 * copied to and from its database object.
 *
 * @param <DB_OBJECT> the database class the data object is stored as
 */
public abstract class BaseDMData<DB_OBJECT> {

    /**
     * Fills this data object from a database row.
     */
    protected abstract void setDetailsFromDBObject(DB_OBJECT dbObject);

    /**
     * Writes this data object into a database object, to be inserted or updated.
     */
    protected abstract void assignDetailsToDBObject(DB_OBJECT dbObject);

    /**
     * The text shown for a code of a code table.
     */
    protected String getCodeLookupLocalizedString(String collection, String code) {
        return CodeLookupCollection.getInstance().get(collection, code).getValue();
    }
}
