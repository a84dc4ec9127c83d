package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import org.json.JSONObject;

import java.util.Map;

/**
 * A row that XForms (case forms, assessments) are filled in for.
 */
public interface XFormRelatable {

    long getInternalID();

    String getSORID();

    String getReference();

    String[] getTags();

    boolean isDetailsLoaded();

    ClientRelatable getClientRelatable();

    ParticipantRelatable getParticipantRelatable();

    /**
     * Data of the row that the form reads through its external data references.
     */
    JSONObject getExternalFormData();

    /**
     * Values that replace the place holders in the form's texts.
     */
    Map<String, String> getFormPlaceHolders();

    Map<String, String> getFormProperties();

    /**
     * Whether a completed form may be shared with the email addresses of all the row's clients.
     */
    boolean allowSharingToAllEmails();
}
