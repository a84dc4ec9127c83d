/*
 * Maps an allegation type from JSON and builds AllegationType entities in two ways.
 * insertTempAllegationType makes and saves a placeholder from the type name alone. assignValues
 * builds an unsaved entity from the full JSON fields, resolving the icon from a drawable name.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.core.resources.ResourceLoader;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;

public class JSONAllegationType {

	/**
	 * Gson reads this from "type", or from "allegationTypeName" as the alternate key.
	 */
	@SerializedName(value="type", alternate = {"allegationTypeName"})
	private String allegationTypeName;

	private static final int DEFAULT_ICON_RES_ID = R.drawable.genogram_default;

	private String iconIdentifier;
	private String indicatorInitial;
	private String indicatorColour;
	private String allegationTypeIdentifier;

	public JSONAllegationType() {}

	public String getType() {
		return allegationTypeName;
	}

	public void setType(String type) {
		this.allegationTypeName = type;
	}

	AllegationType insertTempAllegationType(AllegationTypeDao allegationTypeDao) throws SQLException {
		AllegationType allegationType = new AllegationType();
		// The placeholder text is the first character of the name, so "Neglect" gives "N"; a null
		// or empty name gives "". The colour is fixed to black, and both the SOR ID and the name
		// are set to the type name.
		allegationType.setText( StringUtil.isNullOrEmpty(allegationTypeName) ? "" : allegationTypeName.substring(0,1) );
		allegationType.setColour("#000000");
		allegationType.setSORID(this.allegationTypeName);
		allegationType.setAllegationTypeName(this.allegationTypeName);

		allegationTypeDao.insert(allegationType);

		return allegationType;
	}

	/**
	 * Nothing is inserted here; the caller must save the returned entity.
	 */
	public AllegationType assignValues(Context context) {
		AllegationType allegationType = new AllegationType();

		allegationType.setSORID(this.allegationTypeIdentifier);
		allegationType.setColour(this.indicatorColour);
		// The drawable is looked up by iconIdentifier, with DEFAULT_ICON_RES_ID passed as the
		// fallback.
		allegationType.setIconResID(ResourceLoader.getResourceIdentifier(context, ResourceLoader.ResourceType.DRAWABLE,
				this.iconIdentifier, DEFAULT_ICON_RES_ID));
		allegationType.setText(indicatorInitial);
		allegationType.setAllegationTypeName(this.allegationTypeName);

		return allegationType;
	}
}
