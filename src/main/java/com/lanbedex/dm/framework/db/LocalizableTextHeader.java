/*
 * Stores a text header whose translations sit in a lazy foreign collection, and resolves one
 * string for a locale. The first lookup refreshes the row and copies every translation into a map
 * keyed by locale code, which then stays cached on the object. The lookup tries the full locale
 * code first, then trims it one underscore-separated part at a time down to the empty code, and
 * returns null if nothing matches.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@DatabaseTable()
public final class LocalizableTextHeader {

	@DatabaseField(generatedId = true)
	private long internalLocalizableTextHeaderID;

	@ForeignCollectionField(eager = false)
	private ForeignCollection<LocalizableTextTranslation> localizableTextTranslations;

	public String getTranslation() throws SQLException {
		return getTranslation(Locale.getDefault());
	}

	public String getTranslation(Locale locale) throws SQLException {
		if (localeMap == null) {
			LocalizableTextHeaderDao.getInstance().refresh(this);
			localeMap = new HashMap<String, String>(localizableTextTranslations.size());
			for (LocalizableTextTranslation translation : localizableTextTranslations) {
				localeMap.put(translation.getLocale(), translation.getTranslation());
			}
		}
		String code = locale.toString();
		while (code != null) {
			String translation = localeMap.get(code);
			if (translation != null) {
				return translation;
			}
			// For example, "de_CH" is tried, then "de", then "". Because the empty code is looked
			// up too, a translation stored under an empty locale acts as the last default.
			code = getFallback(code);
		}
		return null;
	}

	private String getFallback(String code) {
		if (code.isEmpty()) {
			return null;
		}
		// A code with no underscore, or with one only at position 0, falls straight to "".
		int end = code.lastIndexOf('_');
		if (end > 0) {
			return code.substring(0, end);
		}
		return "";
	}

	/**
	 * Nothing clears this cache, so translations added after the first lookup are not seen by this
	 * instance.
	 */
	private Map<String, String> localeMap;

}
