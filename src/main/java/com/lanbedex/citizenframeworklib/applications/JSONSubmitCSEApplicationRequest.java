package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.json.JSONDate;

import java.util.List;

/**
 * Payload for submitting an application form; every field except formDataDirName is fixed in the
 * constructor.
 */
public class JSONSubmitCSEApplicationRequest extends JSONSelfServiceRequest {
  private final String applicationID;
  private final String formName;
  private final String formVersionNumber;
  private final JSONDate dateCreated;
  private final String formData;
  private final String summary;
  private final List<JSONClientAndCaseID> clients;
  /**
   * Not set by the constructor: stays null until setFormDataDir is called.
   */
  private String formDataDirName;

  public JSONSubmitCSEApplicationRequest(String applicationID,
              String formName, String formVersionNumber,
              JSONDate dateCreated, String formData, String summary, List<JSONClientAndCaseID> clients) {
    this.applicationID = applicationID;
    this.formName = formName;
    this.formVersionNumber = formVersionNumber;
    this.dateCreated = dateCreated;
    this.formData = formData;
    this.summary = summary;
    this.clients = clients;
  }

  public String getFormDataDir() {
    return formDataDirName;
  }

  public void setFormDataDir(String formDataDirName) {
    this.formDataDirName = formDataDirName;
  }
}
