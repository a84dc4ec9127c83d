/*
 * Represents one stored row of dynamicScreenItems: string values that belong to a screen and to a
 * related row, which is identified by internal ID and type, plus per-item overrides for the view,
 * edit and delete actions. Display text comes from templates that a DynamicScreenData supplies.
 * Their {name} placeholders are filled from this item's values through
 * DynamicScreenLoader.formatValue. The nested adapter reads the overrides from JSON booleans, and
 * they are resolved against an inherited flag that the caller passes in. Equality and hashing rest
 * only on the generated internal ID.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable.RELATABLE_TYPE;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable(tableName = "dynamicScreenItems")
public class DynamicScreenItem extends LogicallyDeletable implements Uploadable {

	/**
	 * ORMLite generates this on insert; equals and hashCode use only this value.
	 */
	@DatabaseField(columnName = "internalID", generatedId = true)
	private long internalID;

	@DatabaseField(columnName = "dynamicScreenDataID")
	private String dynamicScreenDataID;

	@DatabaseField(columnName = "screenID")
	private String screenID;

	/**
	 * Internal ID of the related row, stored in the column named relatedID; setRelatable and
	 * getRelatable pair it with relatedType.
	 */
	@DatabaseField(columnName = "relatedID")
	private long relatableID;

	/**
	 * Has no DatabaseField annotation, so it is not persisted, and no method of this class assigns
	 * it.
	 */
	private String relatedID;

	/**
	 * Type of the related row, stored in the column named relatedSORID; together with relatableID
	 * it picks the row that getRelatable loads.
	 */
	@DatabaseField(columnName = "relatedSORID")
	private RELATABLE_TYPE relatedType;

	/**
	 * Maps property names to raw values, and these entries fill the {name} placeholders in
	 * formatted text. The map is stored as one serialized value, so SQL cannot query it by key.
	 */
	@DatabaseField(columnName = "values", dataType = DataType.SERIALIZABLE)
	private HashMap<String, String> values;

	@DatabaseField
	private String sorRelatedID;

	@DatabaseField(columnName = "order")
	private int order;

	/**
	 * Per-item override, stored as an enum; JSON input arrives as a boolean through the adapter
	 * below, so items read from JSON carry ENABLED or DISABLED.
	 */
	@DatabaseField(columnName = "viewEnabled", dataType = DataType.ENUM_STRING)
	@JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
	private DynamicScreenItemActionEnablement viewEnabled;

	@DatabaseField(columnName = "editEnabled", dataType = DataType.ENUM_STRING)
	@JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
	private DynamicScreenItemActionEnablement editEnabled;

	@DatabaseField(columnName = "deleteEnabled", dataType = DataType.ENUM_STRING)
	@JsonAdapter(DynamicScreenItemActionEnablementAdapter.class)
	private DynamicScreenItemActionEnablement deleteEnabled;

	/**
	 * Stored as one serialized value; no method here reads its entries.
	 */
	@DatabaseField(columnName = "metaData", dataType = DataType.SERIALIZABLE)
	private HashMap<String, Object> metaData;

	/**
	 * Non-greedy, so in "{a} and {b}" it finds {a} and {b} separately instead of one match from
	 * the first brace to the last; group 1 is the name inside the braces.
	 */
	private final Pattern pattern = Pattern.compile("\\{(.*?)\\}");

	@Override
	public long getInternalID() { return internalID; }

	@Override
	public void setSORID(String id) {
		this.dynamicScreenDataID = id;
	}

	@Override
	public String getSORID() {
		return dynamicScreenDataID;
	}

	public String getDynamicScreenDataID() {
		return dynamicScreenDataID;
	}

	public String getScreenID() {

		return screenID;
	}

	//Generic getter and setters ---------------------------------------------------------------------------------------

	public HashMap<String, String> getValues() {
		// Returns the live map, so a caller's changes alter this item directly; it is null on a
		// new instance until setValues first runs.
		return this.values;
	}

	// Merges the given entries into the existing values.
	public void setValues(HashMap<String, String> values) {

		// The map is created on first use. Existing keys are overwritten and keys absent from the
		// argument stay: {a=1,b=2} merged with {b=9} gives {a=1,b=9}. A null argument throws
		// NullPointerException in the loop.
		if(this.values == null) {
			this.values = new HashMap<>();
		}

		for(Map.Entry<String, String> entry : values.entrySet()) {
			this.values.put(entry.getKey(), entry.getValue());
		}
	}


	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public long getRelatableID() {
		return relatableID;
	}

	public RELATABLE_TYPE getRelatedType() {
		return relatedType;
	}

	public String getRelatedID() {

		return relatedID;
	}

	public void setScreenID(String screenID) {
		this.screenID = screenID;
	}

	/**
	 * The row this item belongs to, found through its internal ID and type.
	 */
	public DynamicScreenItemRelatable getRelatable() throws SQLException {
		// Delegates to the shared DynamicScreenItemRelatableDao with the stored internal ID and
		// type, so it loads the current row rather than returning the object given to
		// setRelatable.
		return DynamicScreenItemRelatableDao.getInstance().getRelatable(relatableID, relatedType);
	}

	public void setRelatable(DynamicScreenItemRelatable relatable) {

		// Copies three identifiers out of the relatable without keeping the object; a null
		// relatable throws NullPointerException.
		this.relatableID = relatable.getInternalID();
		this.relatedType = relatable.getDynamicScreenItemRelatableType();
		this.sorRelatedID = relatable.getSORID();
	}


	/**
	 * The template comes from parentData, but formattedText receives data, so data's fields drive
	 * value formatting. The two screen-title methods below use parentData for both the template
	 * and the fields.
	 */
	public String getFormattedTitleText(DynamicScreenData data, DynamicScreenData parentData, Context context) {
		String rawText = parentData.getListItemTitle();
		return formattedText(rawText, data, context);
	}

	public String getFormattedContentText(DynamicScreenData data, DynamicScreenData parentData, Context context) {
		String rawText = parentData.getListItemContent();
		return formattedText(rawText, data, context);
	}

	public String getFormattedAncillaryText(DynamicScreenData data, DynamicScreenData parentData, Context context) {
		String rawText = parentData.getListItemAncillary();
		return formattedText(rawText, data, context);
	}

	public String getFormattedEditScreenTitleText(DynamicScreenData parentData, Context context) {
		String rawText = parentData.getEditScreenTitle();
		return formattedText(rawText, parentData, context);
	}

	public String getFormattedViewScreenTitleText(DynamicScreenData parentData, Context context) {
		String rawText = parentData.getViewScreenTitle();
		return formattedText(rawText, parentData, context);
	}

	private String formattedText(String rawText, DynamicScreenData parentData, Context context)
	{
		// A null or empty template yields an empty string without running the matcher.
		if(StringUtil.isNullOrEmpty(rawText)) return "";
		Matcher matcher = pattern.matcher(rawText);
		return updatePlaceholders(matcher, getValues(), parentData, context);
	}

	// Replaces each {property} placeholder with the formatted value of that property.
	private String updatePlaceholders(Matcher matcher, HashMap<String, String> values, DynamicScreenData parentData, Context context) {
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String property = matcher.group(1);
			String value = values.get(property);

			// A placeholder whose property is missing or maps to null becomes an empty string:
			// "{a} of {b}" with only a set gives the formatted a followed by " of ".
			if(value == null) {
				value = "";
			} else {
				value = DynamicScreenLoader.formatValue(property, values.get(property), parentData.getFields(), context);
			}

			// quoteReplacement keeps any $ or \ in the value literal; without it appendReplacement
			// would read them as group references or escapes. A null result from formatValue is
			// also turned into an empty string here.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : ""));
		}
		// Copies the text after the last placeholder; with no placeholders the result equals
		// rawText.
		matcher.appendTail(result);
		return result.toString();
	}


	private void setDynamicScreenDataID(String dynamicScreenDataID) {
		this.dynamicScreenDataID = dynamicScreenDataID;
	}

	public DynamicScreenItem createCopyFor(DynamicScreenItemRelatable item) {
		// The copy has no internal ID, so ORMLite generates a new one when it is stored; the
		// enablement overrides and metaData are not carried over.
		DynamicScreenItem copy = new DynamicScreenItem();
		copy.setScreenID(screenID);
		copy.setDynamicScreenDataID(dynamicScreenDataID);
		copy.setOrder(order);
		copy.setRelatable(item);
		// setValues builds a fresh map on the copy, so later changes to either item's map leave
		// the other alone; a null values map throws NullPointerException here.
		copy.setValues(values);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {

		if(!(obj instanceof  DynamicScreenItem)) {
			return false;
		}

		// Equality compares the generated ID alone, so any two items not yet stored, both with ID
		// 0, compare equal; hashCode agrees through Long.hashCode.
		return this.internalID == ((DynamicScreenItem)obj).internalID;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(internalID);
	}


	public void setSORRelatedID(String id) {
		sorRelatedID = id;
	}

	public String getSorRelatedID() {
		return sorRelatedID;
	}

	public void setRelatedType(RELATABLE_TYPE type) {
		this.relatedType = type;
	}

	public HashMap<String, Object> getMetaData() {
		return metaData;
	}

	public void setMetaData(HashMap<String, Object> metaData) {
		this.metaData = metaData;
	}

	public boolean isEditEnabled(boolean inheritedValue) {
		return resolveEnablement(editEnabled, inheritedValue);
	}

	public boolean isDeleteEnabled(boolean inheritedValue) {
		return resolveEnablement(deleteEnabled, inheritedValue);
	}

	public boolean isViewEnabled(boolean inheritedValue) {
		return resolveEnablement(viewEnabled, inheritedValue);
	}

	private boolean resolveEnablement(final DynamicScreenItemActionEnablement itemValue, boolean inheritedValue) {
		// With no stored override, the caller's inherited value wins. For example, DISABLED with
		// inherited true gives false, while INHERITED with inherited true gives true.
		if (itemValue == null) {
			return inheritedValue;
		}

		switch (itemValue) {
			case INHERITED:
				return inheritedValue;
			case ENABLED:
				return true;
			case DISABLED:
				return false;
			default:
				return inheritedValue;
		}
	}

	/**
	 * INHERITED only arises from values that are stored or set directly; the JSON adapter never
	 * produces it.
	 */
	enum DynamicScreenItemActionEnablement {
		INHERITED(""),
		ENABLED("ENABLED"),
		DISABLED("DISABLED")
		;

		private final String text;

		DynamicScreenItemActionEnablement(String text) {
			// toString returns this text instead of the constant name.
			this.text = text != null ? text : "";
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public static final class DynamicScreenItemActionEnablementAdapter
			extends TypeAdapter<DynamicScreenItemActionEnablement> {

		@Override
		public DynamicScreenItemActionEnablement read(final JsonReader reader) throws IOException {
			// JSON true becomes ENABLED and false becomes DISABLED; a token that is not a boolean
			// makes nextBoolean throw.
			boolean isEnabled = reader.nextBoolean();

			if (isEnabled)
				return DynamicScreenItemActionEnablement.ENABLED;

			return DynamicScreenItemActionEnablement.DISABLED;
		}

		@Override
		public void write(final JsonWriter jsonWriter,
						  final DynamicScreenItemActionEnablement dynamicScreenItemActionEnablement)
				throws IOException {

			throw new RuntimeException("unimplemented");
		}
	}
}
