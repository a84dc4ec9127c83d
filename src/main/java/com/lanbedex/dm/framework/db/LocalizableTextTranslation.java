/*
 * ORMLite entity for one translation of a header; because no tableName is given, ORMLite takes the
 * table name from the class name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The text of a LocalizableTextHeader in one locale (for example "en" or "en_US").
 */
@DatabaseTable
public class LocalizableTextTranslation {

    @DatabaseField(generatedId = true)
    private long internalLocalizableTextTranslationID;

    /**
     * Foreign without auto-refresh, so reading a translation fills in only the header's ID; the
     * column cannot be null.
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private LocalizableTextHeader localizableTextHeader;

    /**
     * Cannot be null, so every saved translation names a locale.
     */
    @DatabaseField(canBeNull = false)
    private String locale;

    @DatabaseField
    private String translation;

    public String getLocale() {
        return locale;
    }

    public String getTranslation() {
        return translation;
    }
}
