/*
 * Carries what an application or report submission has in common, filled in once through the
 * protected constructor that the application and report requests call with their own ID alongside.
 * The form data directory is the one value set afterwards, through its setter.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.json.JSONDate;

import java.util.List;

/**
 * The payload an application or a report is submitted with, after its own ID field; every field
 * except formDataDirName is fixed in the constructor.
 */
public abstract class JSONSubmitFormRequest extends JSONSelfServiceRequest {
  private final String formName;
  private final String formVersionNumber;
  private final JSONDate dateCreated;
  private final String formData;
  private final String summary;
  private final List<JSONClientAndCaseID> clients;
  /**
   * The constructor leaves this null, so getFormDataDir returns null until setFormDataDir is
   * called.
   */
  private String formDataDirName;

  protected JSONSubmitFormRequest(String formName, String formVersionNumber,
                                  JSONDate dateCreated, String formData, String summary, List<JSONClientAndCaseID> clients) {
    this.formName = formName;
    this.formVersionNumber = formVersionNumber;
    this.dateCreated = dateCreated;
    this.formData = formData;
    this.summary = summary;
    // The caller's list reference is kept as is, so later changes to that list show in this
    // request.
    this.clients = clients;
  }

  public String getFormDataDir() {
    return formDataDirName;
  }

  public void setFormDataDir(String formDataDirName) {
    this.formDataDirName = formDataDirName;
  }
}
