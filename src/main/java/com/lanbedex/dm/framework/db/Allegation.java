/*
 * Maps one allegation row to an ORMLite-annotated entity and presents it as a client-relatable,
 * uploadable item. Persistence goes through the AllegationDao singleton for update and refresh.
 * Linked clients are not columns here; they are read through ClientLinkDao on each request. Most
 * interface methods return fixed screen IDs, flags, or null, so those answers are the same for
 * every allegation. The finding code is turned into display text through the shared
 * CodeLookupCollection.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Allegation implements Uploadable, ClientRelatable
{
	@Override
	public String getAddPersonScreenID()
	{
		return "add_person";
	}
	
	@Override
	public boolean allowClientSearch()
	{
		return true;
	}

	private static final String TAG = "Allegation";
	
	/**
	 * Each constant matches a field name below, which ORMLite uses as the column name by default,
	 * so renaming a field breaks queries built on these constants.
	 */
	public final static String COLUMN_DATE = "date";

	public final static String COLUMN_NAME_SOR_ID = "sorID";
	
	public final static String COLUMN_NAME_INTAKE_ID = "intakeSorID";
	
	/**
	 * Auto-refresh makes ORMLite load the whole AllegationType whenever an Allegation is read; the
	 * column must not be null on insert.
	 */
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
	private AllegationType allegationType;
	
	/**
	 * Assigned by the database on create; a Java long defaults to 0, so an unsaved allegation
	 * reports 0.
	 */
	@DatabaseField(generatedId = true)
	private long internalID;

	/**
	 * Without auto-refresh only the linked row's ID is filled on read; the rest of AllegationLink
	 * needs a separate refresh.
	 */
	@DatabaseField(foreign = true)
	private AllegationLink allegationLink;

	@DatabaseField(canBeNull = true)
	private String sorID;

	@DatabaseField(canBeNull = true)
	private Date date;
	
	@DatabaseField(canBeNull = true)
	private String findingCode;
	
	@DatabaseField(canBeNull = true)
	private String narrative;

	@DatabaseField(canBeNull = true)
	private String reporterName;

	@DatabaseField(canBeNull = true)
	private String reporterType;

	@DatabaseField(canBeNull = true)
	private String reporterTelephone;
	
	@DatabaseField(canBeNull = true)
	private String reporterEmail;
	
	@DatabaseField(canBeNull = true)
	private String intakeSorID;

	@DatabaseField(canBeNull = true)
	private String investigationReference;
	
	@DatabaseField(canBeNull = true)
	private String investigationSorID;

	@DatabaseField(canBeNull = true)
	private String investigatorName;
	
	@DatabaseField(canBeNull = true)
	private String investigatorUsername;

	@DatabaseField(canBeNull = true)
	private String investigatorPhone;
	
	@DatabaseField(canBeNull = true)
	private String investigatorEmail;
	
	/**
	 * Stored non-null; the primitive type means a new object starts as false.
	 */
	@DatabaseField(canBeNull = false)
	private boolean detailsLoadedInd;
	
	/**
	 * Non-null column; an unsaved object holds 0.
	 */
	@DatabaseField(canBeNull = false)
	private int unknownPerpetrators;
	
	@DatabaseField
	private String findingLocalised;
	
	public AllegationType getAllegationType() { return allegationType; }

	public void setAllegationType(AllegationType allegationType) { this.allegationType = allegationType; }

	public long getInternalID() { return internalID; }

	public void setSORID(String sorID) { this.sorID = sorID; }
	
	public String getSorID() { return sorID; }

	public Date getDate() { return date; }

	public void setDate(Date date) { this.date = date; }
	
	public String getFindingCode() { return findingCode; }

	public void setFindingcode(String findingCode) { this.findingCode = findingCode; }

	/**
	 * A non-empty code is looked up in the "AllegationFinding" code table and its value returned.
	 * A null or empty code is logged and gives a single space, so callers always receive a
	 * non-empty string on that path.
	 */
	public String getFindingLocalizableTextHeader() throws SQLException
	{
		if(!StringUtil.isNullOrEmpty(findingCode))
			return CodeLookupCollection.getInstance().get("AllegationFinding", findingCode).getValue();
		else
		{
			LogUtil.error(TAG, "Finding code is null or empty.");
			return " ";
		}
	}
	
	public String getNarrative() { return narrative; }
	
	public void setNarrative(String narrative) { this.narrative = narrative; }

	public String getReporterName() { return reporterName; }
	
	public void setReporterName(String reporterName) { this.reporterName = reporterName; }

	public String getReporterType() { return reporterType;	}
	
	public void setReporterType(String reporterType) { this.reporterType = reporterType; }

	public String getReporterTelephone() { return reporterTelephone; }

	public void setReporterTelephone(String reporterTelephone) { this.reporterTelephone = reporterTelephone; }
	
	public String getReporterEmail() { return reporterEmail; }

	public void setReporterEmail(String reporterEmail) { this.reporterEmail = reporterEmail; }
	
	public String getInvestigationSorID() { return investigationSorID; }
	
	public void setInvestigationSorID(String investigationSorID) { this.investigationSorID = investigationSorID; }
	
	public void setIntakeSorID(String intakeSorID) { this.intakeSorID = intakeSorID; }

	public String getInvestigationReference() {	return investigationReference; }
	
	public void setInvestigationReference(String investigationReference) { this.investigationReference = investigationReference; }

	public String getInvestigatorName() { return investigatorName; }
	
	public void setInvestigatorName(String investigatorName) { this.investigatorName = investigatorName; }

	public String getInvestigatorPhone() { return investigatorPhone; }
	
	public void setInvestigatorPhone(String investigatorPhone) { this.investigatorPhone = investigatorPhone; }
	
	public String getInvestigatorEmail() { return investigatorEmail; }
	
	public void setInvestigatorEmail(String investigatorEmail) { this.investigatorEmail = investigatorEmail; }
	
	@Override
	public List<ClientLink> listClientLinks() throws SQLException { return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this); }
	
	@Override
	public String getSORID() { return sorID; }

	@Override
	public void update() throws SQLException { AllegationDao.getInstance().update(this); }

	@Override
	public RELATABLE_TYPE getClientRelatableType() { return RELATABLE_TYPE.ALLEGATION; }

	/**
	 * Names the sorID column as this record's identifier field for relatable lookups, rather than
	 * the generated internalID.
	 */
	@Override
	public String getIDFieldName() { return COLUMN_NAME_SOR_ID; }
	
	@Override
	public String getReference() { return getInvestigationReference(); }
	
	/**
	 * Reads the client links, then builds a new list holding each link's client in link order. No
	 * links gives an empty list, and repeated calls query again.
	 */
	@Override
	public List<Client> getClients() throws SQLException
	{
		List<ClientLink> clientLinks = ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
		List<Client> clients = new ArrayList<Client>();
		for(ClientLink clientLink : clientLinks) { clients.add(clientLink.getClient()); }
		return clients;
	}
	
	@Override
	public boolean isDetailsLoaded() { return detailsLoadedInd; }
	
	public void setDetailsLoadedInd(boolean detailsLoadedInd) { this.detailsLoadedInd = detailsLoadedInd; }
	
	@Override
	public String getExpectationsText() { return null; }
	
	@Override
	public void setExpectationsText(String expectationsText) { return; }

	public int getUnknownPerpetrators()	{ return unknownPerpetrators; }

	public void setUnknownPerpetrators(int unknownPerpetrators) { this.unknownPerpetrators = unknownPerpetrators; }

	@Override
	public boolean showClientDetailsPhoto() { return true; }

	@Override
	public void refresh() throws SQLException { AllegationDao.getInstance().refresh(this); }
	
	@Override
	public boolean showLimitedDetailsTabs() { return false; }

	public void setInvestigatorUsername(String investigatorUsername) {this.investigatorUsername = investigatorUsername;}

	public String getInvestigatorUsername()
	{		
		return investigatorUsername;
	}

	public String getFindingLocalised()
	{
		return findingLocalised;
	}

	public void setFindingLocalised(String findingLocalised)
	{
		this.findingLocalised = findingLocalised;
	}
	
	/**
	 * Prefixes the database ID, so internalID 42 gives "allegation42". Every unsaved allegation
	 * gives "allegation0", so the result is distinct per row only after insert.
	 */
	public String getTransitionName()
	{
		return "allegation" + this.getInternalID();
	}

	@Override
	public String getViewScreenID()
	{
		return "view_client_details";
	}

	@Override
	public String getEditScreenID()
	{
		return "edit_client";
	}

	@Override
	public ParticipantRelatable getParticipantRelatable() { return null; }

	@Override
	public boolean forceRegisterClientEnabled() {
		return false;
	}

	@Override
	public ImageRelatable getImageRelatable() {
		return null;
	}

	@Override
	public PersonRelatable getPersonRelatable()	{ return null; }
	

}
