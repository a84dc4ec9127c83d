package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.json.JSONDate;

import java.util.List;

/**
 * Payload for submitting a report; every field except formDataDirName is fixed in the
 * constructor.
 */
public class JSONSubmitReportRequest extends JSONSubmitFormRequest {
  private final String reportID;

  public JSONSubmitReportRequest(String reportID,
              String formName, String formVersionNumber,
              JSONDate dateCreated, String formData, String summary, List<JSONClientAndCaseID> clients) {
    super(formName, formVersionNumber, dateCreated, formData, summary, clients);
    this.reportID = reportID;
  }
}
