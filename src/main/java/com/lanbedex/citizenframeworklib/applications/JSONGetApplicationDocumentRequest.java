/*
 * Request body naming one application document by its application ID and document ID, both fixed
 * at construction.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

public class JSONGetApplicationDocumentRequest extends JSONSelfServiceRequest {

  private final String applicationID;
  private final String documentID;

  public JSONGetApplicationDocumentRequest(String applicationID, String documentID) {

    this.applicationID = applicationID;
    this.documentID = documentID;
  }
}
