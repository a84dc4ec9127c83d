package com.lanbedex.dm.framework.upload;

import android.content.res.Resources;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONDeleteRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONRelationship;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload handler class for {@link com.lanbedex.dm.framework.db.Relationship}.
 */
public final class RelationshipUploadHandler extends BaseUploadHandler<Relationship> {

  @Inject
  BaseServerRequestUtil serverRequestUtil;

  /**
   * The Dagger inject call must finish here, because serverRequestUtil stays null until it does
   * and every upload goes through it.
   */
  public RelationshipUploadHandler() {
    super(RelationshipDao.getInstance());
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
  }

  private static final String RELATIONSHIP_ID = "relationshipID";
  private static final String CLIENT_ID = "clientID";
  private static final String CORRESPONDING_RELATIONSHIP_ID = "correspondingRelationshipID";
  private static final String CREATE_CORRESPONDING_RELATIONSHIP = "correspondingRelationship";
  private static final String READ_ONLY = "readOnly";

  private static UploadHandler instance;

  /**
   * Always replaces the shared handler, unlike getInstance, which only creates one when none
   * exists yet.
   */
  public static void init() {
    instance = new RelationshipUploadHandler();
  }

  public static UploadHandler getInstance() {
    if (instance == null) {
      instance = new RelationshipUploadHandler();
    }

    return instance;
  }

  /**
   * Adds upload requests according to the action specified when a relationship has been created,
   * updated or deleted. To do this,
   * the UploadHandler instance of this class, and the action specified along with the
   * IDs of the object to upload are combined into a new UploadRequestDetails object. The new
   * UploadRequestDetails is then added to the upload request queue together with the SORID of
   * the client.
   *
   * @param relationship     - the relationship associated with the upload request.
   * @param action           - The action that has been performed against the relationship.
   * @param handlerGroup     - the UploadHandlerGroup that is handling for the uploading of
   *                         specific object types.
   * @param sharedPreferences the {@link LanbedexSharedPreferences}.
   *
   */
  public static void createUploadRequest(final Relationship relationship, UploadAction action,
                                         UploadHandlerGroup handlerGroup,
                                         LanbedexSharedPreferences sharedPreferences)
      throws SQLException {
    // createUploadRequest reads the static instance field directly, so init or getInstance must
    // have run first.
    List<UploadRequestDetails> uploadRequestList = new ArrayList<>();
    uploadRequestList.add(new UploadRequestDetails(instance,
        relationship.getInternalID(),
        relationship.getRelationshipID(),
        action,
        100L));

    Client client = Transaction.get(new Transaction.Getter<Client>() {
      @Override
      public Client get() throws Exception {
        return relationship.getClient();
      }
    });
    // The client's SORID travels with the queued request under CLIENT_ID. If the client has no
    // SORID yet, null is stored.
    HashMap<String, String> additionalIds = new HashMap<>();
    additionalIds.put(CLIENT_ID, client.getSORID());

    // The flag is true only when manual upload is off.
    Uploader.createUploadRequests(uploadRequestList, handlerGroup,
        !sharedPreferences.isManualUpload(), additionalIds);
  }

  /**
   * cancelOperationFor passes this name to Uploader.removeRequests to select this handler's queued
   * requests.
   */
  @Override
  public String getName() {
    return "Relationship";
  }

  @Override
  public String getLocalisedName(UploadRequest uploadRequest) {
    return DatabaseHelper.getInstance().getApplicationContext()
        .getString(R.string.client_relationship_localised_name);
  }

  @Override
  public String getErrorTitle(final UploadRequest uploadRequest) {
    return Transaction.get(new Transaction.Getter<String>() {
      @Override
      public String get() throws Exception {
        return RelationshipDao.getInstance().read(uploadRequest.getObjectInternalID())
            .getRelationshipType()
            .getName();
      }
    });
  }

  @Override
  public String getErrorDescription(final UploadRequest uploadRequest) {
    final Resources resources = DatabaseHelper.getInstance().getApplicationContext().getResources();
    return Transaction.get(new Transaction.Getter<String>() {
      @Override
      public String get() throws Exception {
        Relationship relationship =
            RelationshipDao.getInstance().read(uploadRequest.getObjectInternalID());
        Client client = relationship.getClient();
        String relationshipTypeName = relationship.getRelationshipType().getName();
        String clientName = client.getName();
        String relatedClientName = relationship.getRelatedClientName();
        // The argument order (type, client, related client) must match the placeholders in the
        // format string.
        return resources.getString(
            R.string.upload_error_client_relationship_description,
            relationshipTypeName,
            clientName,
            relatedClientName);
      }
    });
  }

  /**
   * Makes a request to create a new relationship in the remote data store.
   * The SORIDs of the client and the related client, together with the reference of the
   * relationship type, are wrapped into a JSONCreateRelationshipRequest object, which is passed
   * to the network layer to be sent to the web server. The HTTP request is sent in a
   * synchronous execution mode, to prevent proceeding code from being run while processing the
   * request.
   * The response is handled by a PostCreationServerResponse, which stores the returned SORID,
   * the read-only flag and any corresponding relationship returned by the server.
   *
   * @param uploadRequest    - An <code>UploadRequest</code> object specifying the properties of the
   *                         queued upload request.
   * @param relationship - The Data object associated with this request.
   * @return {@code true} once the request has been sent. {@code false} is returned,
   * if the client or the related client has no SORID yet.
   */
  @Override
  protected boolean performUploadCreate(final UploadRequest uploadRequest,
                                        final Relationship relationship) {

    // If either client has no SORID, false is returned below. The upload task then marks the
    // request SKIPPED_PROCESSING and retries it on a later pass, when the clients may have been
    // created on the server.
    String clientSORID = Transaction.get(new Transaction.Getter<Client>() {
      @Override
      public Client get() throws Exception {
        return relationship.getClient();
      }
    }).getSORID();
    String relatedClientSORID = relationship.getRelatedClient().getSORID();

    // If Source client ID or related client ID is null or empty, skip processing and
    // return false.
    if (StringUtil.isNullOrEmpty(clientSORID) || StringUtil
        .isNullOrEmpty(relatedClientSORID)) {
      return false;
    }

    BaseUploadHandler<Relationship>.PostCreationServerResponse relationshipResponse =
        new BaseUploadHandler<Relationship>.PostCreationServerResponse(uploadRequest, relationship) {

          // getString throws JSONException when the response has no relationshipID.
          @Override
          protected String getSORID(JSONObject jsonResponse) throws JSONException {
            return jsonResponse.getString(RELATIONSHIP_ID);
          }

          @Override
          protected void postSetSORID(Relationship createdRelationship, JSONObject jsonResponse)
              throws SQLException {
            // The base class runs first, so the SORID is stored before the read-only flag and the
            // corresponding relationship are applied.
            super.postSetSORID(createdRelationship, jsonResponse);
            if (jsonResponse != null) {

              RelationshipDao relationshipDao = RelationshipDao.getInstance();

              // readOnly changes only when the key is present. optBoolean yields false for a value
              // that is not a boolean.
              if (jsonResponse.has(READ_ONLY)) {
                boolean readOnly = jsonResponse.optBoolean(READ_ONLY);
                relationship.setReadOnly(readOnly);
                relationshipDao.update(relationship);
              }
              // The server can return the reverse relationship. It is inserted locally under the
              // related client, so it does not have to be uploaded from here.
              if (jsonResponse.has(CREATE_CORRESPONDING_RELATIONSHIP)) {
                try {
                  JSONObject createCorrespondingRelationship = jsonResponse
                      .getJSONObject(CREATE_CORRESPONDING_RELATIONSHIP);
                  Gson gson = new Gson();
                  JSONRelationship correspondingRelationship = gson
                      .fromJson(createCorrespondingRelationship.toString(2),
                          JSONRelationship.class);
                  correspondingRelationship.insertRelationship(relationshipDao,
                      RelationshipTypeDao.getInstance(), ClientDao.getInstance(),
                      relationship.getRelatedClient(), 0);

                } catch (JSONException e) {
                  LogUtil.error(getClass().getSimpleName(), "Error parsing corresponding "
                      + "relationship.", e);
                }
              }
            }
          }
        };

    String relationshipTypeSORID = relationship.getRelationshipType().getReference();

    // serverRequestUtil is shared, so the response handler is set again before each request.
    // SYNCHRONOUS means the response is handled before this method returns.
    serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
        relationshipResponse, null,
        HTTPExecutionMode.SYNCHRONOUS);
    serverRequestUtil.sendCreateRelationshipRequest(
        new JSONCreateRelationshipRequest(clientSORID, relatedClientSORID,
            relationshipTypeSORID));
    // true means the request was sent. The server's answer is handled by relationshipResponse.
    return true;
  }

  /**
   * Makes a request to remove an existing relationship in the remote data store.
   * The relationship SORID is wrapped into a JSONDeleteRelationshipRequest object, which is
   * passed to the network layer to be sent to the web server. The HTTP request is sent in a
   * synchronous execution mode, to prevent proceeding code from being run while processing the
   * request. If the server response contains the SORID of a corresponding relationship, that
   * relationship is deleted locally and its pending remove upload requests are cancelled.
   *
   * @param sorID                - ID of the relationship to be deleted.
   * @param modifiedFieldAndValue - not used in this implementation.
   */
  @Override
  protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {

    // The delete relationship response.
    ServerResponse deleteRelationshipResponse = new ServerResponse() {
      @Override
      public void onServerResponse(HTTPResult result) {
        final String correspondingRelationshipId;
        JSONObject jsonDeleteRelationshipResponse = result.getJsonResponse();
        // A response with no JSON body means there is no corresponding relationship to clean up.
        if (jsonDeleteRelationshipResponse == null) {
          correspondingRelationshipId = null;
        } else {
          // optString gives an empty string when the key is missing, and the isNullOrEmpty check
          // below treats that as absent.
          correspondingRelationshipId =
              jsonDeleteRelationshipResponse.optString(CORRESPONDING_RELATIONSHIP_ID);
        }

        if (!StringUtil.isNullOrEmpty(correspondingRelationshipId)) {
          Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
              RelationshipDao relationshipDao = RelationshipDao.getInstance();

              Relationship correspondingRelationship =
                  relationshipDao.readBySorID(correspondingRelationshipId);

              // The server already removed the reverse relationship. It is deleted locally, and
              // its own queued removal is dropped so it is not sent again.
              if (correspondingRelationship != null) {
                relationshipDao.delete(correspondingRelationship);
                cancelOperationFor(UploadAction.OBJECT_REMOVED, correspondingRelationship);
              }
            }
          });
        }
      }
    };

    JSONDeleteRelationshipRequest jsonDeleteRelationshipRequest = new
        JSONDeleteRelationshipRequest(sorID);

    serverRequestUtil.init(DatabaseHelper.getInstance().getApplicationContext(),
        deleteRelationshipResponse, null,
        HTTPExecutionMode.SYNCHRONOUS);
    serverRequestUtil.sendDeleteRelationshipRequest(jsonDeleteRelationshipRequest);
  }

  /**
   * Requests are matched by action, internal ID and this handler's name.
   */
  private void cancelOperationFor(final UploadAction action, final Relationship relationship) {
    Transaction.run(new Transaction.Work() {
      @Override
      public void work() throws Exception {
        Uploader.removeRequests(action, relationship.getInternalID(), getName());
      }
    });
  }

  /**
   * No server call is made for a modified relationship. Returning true reports success.
   */
  @Override
  protected boolean performUploadModify(String objectID, Relationship dataObject,
                                        HashMap<String, String> modifiedFields) {
    return true;
  }
}
