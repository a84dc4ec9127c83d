/*
 * Case details from JSON applied to a database Case. assignCaseDetails copies the scalar fields
 * onto a given Case, localises the case type, verifies the location and marks the case downloaded
 * from saved download dates, but saves nothing. insertCustomData merges dynamic field values into
 * stored rows by field ID, and addCaseWorkerDetails links the case worker through the Case's
 * internal ID. The remaining getters expose the nested lists for other loaders.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.forms.util.ExternalFormsDataTypeAdapter;
import com.lanbedex.dm.framework.storyboards.JSONStoryboard;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.JsonAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JSONCaseDetails {

	private static final String TAG = "JSONCaseDetails";

	private String caseID;
	private String reference;
	private String expectations;
	private String dateAssigned;
	
	private String username;
	private String caseType;
	private Date nextVisitStartDateTime;
	private Date nextVisitEndDateTime;
	private Date lastVisitDateTime;
	private String customData;
	/**
	 * This string is read through ExternalFormsDataTypeAdapter rather than Gson's default string
	 * mapping.
	 */
	@JsonAdapter(ExternalFormsDataTypeAdapter.class)
	private String externalFormData;

	private String[] tags;

	private JSONLocation location;

	private List<JSONClient> members;
	private List<JSONNote> notes;
	private List<JSONDocument> documentHeaders;
	private List<JSONAttachmentHeader> attachmentHeaders;
	private List<JSONStoryboard> storyboards;
	private JSONCaseWorker caseworkerDetails;

	private List<JSONParticipant> participants;

	private List<JSONFormInstance> forms;

	private List<JSONAssessment> assessments;

	private List<DynamicData> caseCustomData;
	
	private List<DynamicScreenItem> dynamicScreens;

	public JSONCaseDetails() {
	}

	public String getCaseID() {
		return caseID;
	}
	public String getReference() {
		return reference;
	}
	public String getDateAssigned() {
		return dateAssigned;
	}
	public Date getNextVisitStartDateTime() {
		return nextVisitStartDateTime;
	}
	public Date getLastVisitDateTime() {
		return lastVisitDateTime;
	}

	public JSONLocation getLocation() {
		return this.location;
	}

	public Date getNextVisitEndDateTime() {
		return nextVisitEndDateTime;
	}
	public String getExpectations() {
		return expectations;
	}
	public List<JSONClient> getMembers() {
		return members;
	}
	public List<JSONNote> getNotes() {
		return notes;
	}
	public List<JSONDocument> getCaseDocuments() {
		return documentHeaders;
	}

	public List<JSONAttachmentHeader> getAttachmentHeaders() {
		return this.attachmentHeaders;
	}

	
	public List<JSONStoryboard> getStoryboards() {
		return storyboards;
	}
	/**
	 * Unconditional setters overwrite the Case even with null values from the JSON, and the
	 * details-loaded flag is always set to true. Case type and tags are kept when absent.
	 */
	public Case assignCaseDetails(Context context, Case cse, LanbedexSharedPreferences lanbedexSharedPreferences) throws SQLException {

		cse.setSORID(getCaseID());
		cse.setReference(getReference());
		cse.setExpectationsText(getExpectations());
		cse.setDateAssigned(getDateAssigned());
		cse.setUsername(getUsername());
		cse.setNextVisitStartDateTime(getNextVisitStartDateTime());
		cse.setNextVisitEndDateTime(getNextVisitEndDateTime());
		cse.setLastVisitDateTime(getLastVisitDateTime());
		cse.setCaseDetailsLoaded(true);
		cse.setCustomData(customData);
		cse.setExternalFormData(externalFormData);

		// The raw type is stored whenever it is non-empty. The localised text is set only when a
		// DMCaseType lookup entry exists.
		if (!StringUtil.isNullOrEmpty(caseType)) {
			cse.setCaseType(caseType);
			CodeLookupEntry entry = CodeLookupCollection.getInstance().get("DMCaseType", caseType);
			if(entry != null) {
				cse.setLocalisedCaseType(entry.getValue());
			}
		}

		if (tags != null) {
			cse.setTags(tags);
		}

		JSONLocation jl = getLocation();
		// The same JSONLocation object is verified and then set on the Case, so changes made by
		// verifyLocation reach both.
		if (jl != null) {
			LocationUtil.getInstance(context).verifyLocation(jl);
			cse.setLocation(jl);
		}

		// Check if Case download dates are set:
		final Map<String,Long> downloadedIdsMap = lanbedexSharedPreferences.getAllDownloadedCaseIDsAndDates(context, username);
		LogUtil.debug(TAG, "Loaded downloaded Cases Map with " + downloadedIdsMap.size() + " entries");

		if (downloadedIdsMap.containsKey(cse.getSORID())) {
			LogUtil.debug(TAG, "Found Case ID for " + cse.getReference());
			cse.setDownloadDate(new Date(downloadedIdsMap.get(cse.getSORID())));
			cse.setDownloaded(true);
		}

		return cse;
	}

	/**
	 * A null Case is looked up by case ID. If none is found, or there is no custom data, the
	 * method returns without writing.
	 */
	public void insertCustomData(Case cse) throws SQLException {

		if (cse == null) {
			cse = CaseDao.getInstance().readAtMostOneBySORCaseID(getCaseID());
		}

		if (cse == null || caseCustomData == null) {
			return;
		}

		DynamicDataDAO dao = DynamicDataDAO.getInstance();
		List<DynamicData> fullData = new ArrayList<DynamicData>();
		DynamicData match;
		// Same merge as for addresses: an incoming field whose ID matches a stored row updates
		// that row's value, and any other field is attached to the case and inserted.
		for (DynamicData dd : caseCustomData) {
			fullData.addAll(dao.listByRelatable(cse));
			match = null;
			for (DynamicData jdd : fullData) {
				if (jdd.getFieldID().equals(dd.getFieldID())) {
					match = jdd;
					break;
				}
			}
			if (match == null) {
				dd.setRelatable(cse);
				dao.insert(dd);
			} else {
				match.setValue(dd.getValue());
				dao.update(match);
			}
		}

	}

	public void addCaseWorkerDetails(Case cse) throws SQLException {
		upsertCaseWorker(cse, this.caseworkerDetails);
	}

	/**
	 * Does nothing when the JSON has no case worker; otherwise links it under the "CASE" type
	 * using the Case's internal ID.
	 */
	private void upsertCaseWorker(Case cse, JSONCaseWorker cw) throws SQLException {
		if (cw != null) {
			cw.insertAndLink(cse.getInternalID(), "CASE");
		}
	}

	public List<JSONAssessment> getAssessments() {
		return assessments;
	}

	public List<JSONFormInstance> getForms() {
		return forms;
	}

	public String getUsername() {
		return username;
	}

	public String getCustomData() {
		return this.customData;
	}

	/**
	 * Never returns null: an absent list becomes a new empty list.
	 */
	public List<DynamicScreenItem> getDynamicScreens() {
		return dynamicScreens == null ? new ArrayList<DynamicScreenItem>() : dynamicScreens;
	}

	public List<JSONParticipant> getParticipants() {
		return participants;
	}
}
