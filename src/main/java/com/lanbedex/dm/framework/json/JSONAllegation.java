/*
 * Turns one allegation from JSON into database rows. assignAllegationDetails drives it in three
 * steps. First it inserts or updates the Allegation by its SOR ID, creating a placeholder
 * AllegationType when the type is not yet stored. Next it inserts a link to the given relatable.
 * Last it links victims and then perpetrators as clients. The investigation passed in doubles as
 * the client relatable used to decide whether a client is flagged as a member.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Allegation;
import com.lanbedex.dm.framework.db.AllegationDao;
import com.lanbedex.dm.framework.db.AllegationLink;
import com.lanbedex.dm.framework.db.AllegationLinkDao;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.Investigation;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.List;

/* This class provides the ability to parse Allegation JSON and load
* associated data.
*/
public class JSONAllegation {

	/**
	 * Code lookup table used to turn the role code into its localised text.
	 */
	private static final String DM_ALLEGATION_ROLE = "DMAllegationRole";
	
	private String allegationID;
	
	/**
	 * Gson reads this from "date", or from "createdDate" when that is the key present.
	 */
	@SerializedName(value="date", alternate = {"createdDate"})
	private String createdDate;
	private String type;
	private String role;
	private String finding;
	private String narrative;
	private List<JSONClient> perpetrators;
	private List<JSONClient> victims;

	private String intakeID;
	private String investigationID;
	private String investigationReference;
	private JSONInvestigator investigator;
	/**
	 * A primitive int, so it is 0 when the JSON omits it, and that 0 is written on every update.
	 */
	private int unknownPerpetrators;
	private String name;
	private String email;
	private String telephone;
	private String reference;

	public JSONAllegation() {
	}

	/**
	 * detailsLoaded is stored on the allegation, and currentAllegation is stored on the new link.
	 * The investigation is passed to insertClients for the member check.
	 */
	Allegation assignAllegationDetails(Context context, AllegationRelatable relatable,
								Investigation investigation, boolean detailsLoaded,
								boolean currentAllegation, LanbedexSharedPreferences lanbedexSharedPreferences) throws SQLException {
		Allegation allegation = createOrUpdateAllegation(detailsLoaded);

		if (allegation != null) {

			// No existing link is looked up here, so each call inserts another AllegationLink row.
			insertAllegationLink(allegation, relatable, currentAllegation);

			// Victims are handled before perpetrators. A client in both lists first gets a link
			// with victim true; the perpetrator pass then finds that link and sets victim to
			// false.
			if (this.victims != null) {
				insertClients(context, this.victims, true, allegation, investigation, lanbedexSharedPreferences);
			}

			if (this.perpetrators != null) {
				insertClients(context, this.perpetrators, false, allegation, investigation, lanbedexSharedPreferences);
			}
		}

		return allegation;
	}

	/**
	 * A null relatable leaves the link without one. The role code is stored as is, and its
	 * localised text is added only when the role is non-empty.
	 */
	private void insertAllegationLink(Allegation allegation, AllegationRelatable relatable, boolean currentAllegation) throws SQLException {
		AllegationLink allegationLink = new AllegationLink();
		AllegationLinkDao allegationLinkDao = AllegationLinkDao.getInstance();

		allegationLink.setAllegation(allegation);
		if (relatable != null) {
			allegationLink.setAllegationRelatable(relatable);
		}
		allegationLink.setCurrentAllegation(currentAllegation);
		allegationLink.setRole(role);
		if (!StringUtil.isNullOrEmpty(role)) {
			CodeLookupEntry codeLookupEntry = CodeLookupCollection.getInstance().get(DM_ALLEGATION_ROLE, role);
			allegationLink.setRoleLocalised(codeLookupEntry.getValue());
		}

		allegationLinkDao.insert(allegationLink);
	}

	/**
	 * Optional fields such as intake ID, date, finding, narrative and investigator overwrite
	 * stored values only when present, so an update keeps earlier values for the ones omitted.
	 * Type, investigation ID and reference, unknown perpetrators and the details-loaded flag are
	 * always overwritten.
	 */
	private Allegation createOrUpdateAllegation(boolean detailsLoaded) throws SQLException {
		AllegationDao dao = AllegationDao.getInstance();
		Allegation allegation = dao.readAtMostOneBySORID(this.allegationID);

		boolean newAllegation = (allegation == null);

		if (newAllegation) {
			allegation = new Allegation();
			allegation.setSORID(this.allegationID);
		}

		if (!StringUtil.isNullOrEmpty(this.intakeID)) {
			allegation.setIntakeSorID(this.intakeID);
		}

		if (this.createdDate != null) {
			allegation.setDate(DateUtil.parseISODateString(this.createdDate));
		}

		allegation.setUnknownPerpetrators(this.unknownPerpetrators);


		// An unknown type code gets a placeholder type inserted so the allegation always has a
		// type row to point to.
		AllegationTypeDao atDAO = AllegationTypeDao.getInstance();
		AllegationType allegationType = atDAO.readAtMostOneBySORID(this.type);
		if (allegationType == null) {
			JSONAllegationType jAT = new JSONAllegationType();
			jAT.setType(type);
			allegationType = jAT.insertTempAllegationType(atDAO);
		}
		allegation.setAllegationType(allegationType);

		if (this.finding != null) {
			allegation.setFindingcode(this.finding);
			allegation.setFindingLocalised(CodeLookupCollection.getInstance().get("AllegationFinding", this.finding).getValue());
		}

		if (this.narrative != null) {
			allegation.setNarrative(this.narrative);
		}

		allegation.setInvestigationSorID(this.investigationID);
		allegation.setInvestigationReference(this.investigationReference);

		if (this.investigator != null) {
			allegation.setInvestigatorName(this.investigator.getName());
			allegation.setInvestigatorUsername(this.investigator.getUsername());
			allegation.setInvestigatorPhone(this.investigator.getTelephone());
			allegation.setInvestigatorEmail(this.investigator.getEmail());
		}

		// Always set, so a later call with false clears a flag that an earlier full load had set.
		allegation.setDetailsLoadedInd(detailsLoaded);

		if (newAllegation) {
			dao.insert(allegation);
		} else {
			dao.update(allegation);
		}

		return allegation;
	}

	/**
	 * Each JSON client is first inserted or resolved through insertClient. Its link to the
	 * allegation is then created, or updated with only the victim flag when it already exists.
	 */
	protected void insertClients(Context context, List<JSONClient> clients, boolean victimIsInd,
								 Allegation allegation, ClientRelatable clientRelatable, LanbedexSharedPreferences lanbedexSharedPreferences)
			throws SQLException {

		ClientLinkDao clDAO = ClientLinkDao.getInstance();
		ClientLink link;

		int entriesSize = clients.size();
		for (int i = 0; i < entriesSize; i++) {

			JSONClient client =  clients.get(i);
			Client sc = client.insertClient(context, false, lanbedexSharedPreferences);

			link = clDAO.readLink(sc, allegation);
			if (link == null) {

				// Look up existing member links of this client on the relatable:
				List<ClientLink> clientLinks = null;
				// When insertClient yields null, clientLinks stays null and the new link is never
				// marked as a member.
				if (sc != null) {
					clientLinks = ClientLinkDao.getInstance().listClientMembersWithID(clientRelatable, sc.getInternalID());
				}

				link = new ClientLink();
				link.setClient(sc);
				link.setRole(client.getRole());
				link.setTags(client.getTags());
				// The link points at the allegation, while the member check above looks at
				// clientRelatable instead.
				link.setClientRelatable(allegation);
				link.setVictim(victimIsInd);
				// Exactly one existing link is required. Zero or two or more links both leave the
				// flag false.
				if (clientLinks != null && clientLinks.size() == 1) {
					// Flag client as "member" when it is already linked once to the relatable:
					link.setMember(true);
				}
				clDAO.insert(link);
			} else {
				link.setVictim(victimIsInd);
				clDAO.update(link);
			}
		}
	}

	public String getAllegationID() {
		return allegationID;
	}

	public String getType() {
		return type;
	}
}
