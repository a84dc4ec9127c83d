/*
 * Runs queued upload requests on a background thread and tells the listeners held by Uploader when
 * the run starts, how many requests are left, when each request ends and when the run ends.
 * doInBackground works in passes. The first pass reads all requests when its first Boolean
 * argument is true, otherwise only unprocessed ones. Each later pass rereads unprocessed and
 * skipped requests, and the run stops when a pass has nothing to do or the shared stop-upload
 * preference is set. Each request is marked in progress and handed to the handler registered for
 * its object type. It is then deleted on success, marked skipped when it is not uploaded, or
 * marked as an error when an exception is thrown.
 */
package com.lanbedex.dm.framework.upload;

import android.os.AsyncTask;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.ServerException;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.inject.Inject;

/**
 * An {@link android.os.AsyncTask} performing the queued upload process.
 */
public class UploadAsyncTask extends AsyncTask<Boolean, Integer, Void> {

  private static final String TAG = "UploadAsyncTask";

  /**
   * Both injected fields are null until the constructor's inject call has run.
   */
  @Inject
  UploadHandlerGroup uploadHandlerGroup;

  @Inject
  LanbedexSharedPreferences sharedPreferences;

  /**
   * When true, each pass drops requests whose isSafeToUpload is false before counting them. When
   * false, the default, they stay in the list but still take the skipped branch in the loop.
   */
  private boolean ignoreUnsafeRequests = false;

  public UploadAsyncTask() {
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
  }

  @Override
  protected void onPreExecute() {
    // A ConcurrentModificationException from iterating the listener list is logged and swallowed,
    // so the task still starts.
    try {
      for (UploadListener listener : Uploader.getListeners()) {
        listener.onUploadStart();
      }
    } catch (ConcurrentModificationException ex) {
      LogUtil.error(getClass().getSimpleName(), ex);
    }
  }

  @Override
  protected Void doInBackground(Boolean... isRerunUpload) {
    LogUtil.info(TAG, "Processing upload requests...");
    final UploadRequestDao uploadRequestDao = UploadRequestDao.getInstance();
    // Only the first argument is read; calling execute with no arguments or a null makes this line
    // throw.
    boolean retryFailed = isRerunUpload[0];
    boolean processSkipped = false;
    // The stop flag is checked here and before each request, so a stop takes effect between
    // requests, never in the middle of one.
    while (!sharedPreferences.isStopUpload()) {
      // These copies exist because the anonymous Getter can capture only effectively final locals.
      final boolean retryFailedFinal = retryFailed;
      final boolean processSkippedFinal = processSkipped;
      List<UploadRequest> uploadRequests = Transaction.get(new Transaction.Getter<List<UploadRequest>>() {
        @Override
        public List<UploadRequest> get() throws SQLException {
          if (retryFailedFinal) {
            return uploadRequestDao.listAll();
          } else if (processSkippedFinal) {
            // only process the skipped requests again if unprocessed or failed requests
            // exist among them.
            List<UploadRequest> tmpUploadRequests = uploadRequestDao.listUnprocessedAndSkipped();
            // For example, three SKIPPED_PROCESSING requests and one ERROR request return all
            // four, while three skipped requests alone return an empty list and end the run at the
            // size check below.
            for (UploadRequest uploadRequest : tmpUploadRequests) {
              UploadRequestStatus uploadRequestStatus = uploadRequest.getUploadRequestStatus();
              if (uploadRequestStatus.equals(UploadRequestStatus.NOT_YET_PROCESSED)
                  || uploadRequestStatus.equals(UploadRequestStatus.ERROR)) {
                return tmpUploadRequests;
              }
            }
            // otherwise abort processing.
            return new ArrayList<>();
          } else {
            return uploadRequestDao.listUnprocessed();
          }
        }
      });
      // if requested, ignore any requests that are not yet safe to upload
      List<UploadRequest> safeUploadRequests = new ArrayList<>();
      for (UploadRequest uploadRequest : uploadRequests) {
        if (!ignoreUnsafeRequests || uploadRequest.isSafeToUpload()) {
          safeUploadRequests.add(uploadRequest);
        }
      }

      int uploadRequestTotal = safeUploadRequests.size();
      // An empty pass is the normal way out; the end event is sent later by onPostExecute.
      if (uploadRequestTotal == 0) {
        LogUtil.info(TAG, "Data Upload Complete.");
        return null;
      }

      // The value published is the number of requests left in this pass, counting the current one,
      // so a pass of five reports 5, 4, 3, 2, 1.
      for (int i = 0; i < uploadRequestTotal && !sharedPreferences.isStopUpload(); i++) {
        final UploadRequest uploadRequest = safeUploadRequests.get(i);
        LogUtil.info(TAG, "Processing upload request '" + uploadRequest.getUploadAction()
            + "' for '" + uploadRequest.getObjectType()
            + "' with ID '" + uploadRequest.getObjectInternalID() + "'...");

        final long uploadRequestID = uploadRequest.getInternalUploadRequestID();
        // Note: UploadRequest may have been destroyed during this upload process.
        if (Transaction.get(new Transaction.Getter<Boolean>() {
          @Override
          public Boolean get() throws Exception {
            // A request already gone from the database is passed over: it is not marked, uploaded
            // or reported to the listeners.
            return uploadRequestDao.readAtMostOne(uploadRequestID) != null;
          }
        })) {

          Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
              // The in-progress flag is committed in its own transaction, so it is stored while
              // the network call runs.
              uploadRequest.setInProgress(true);
              UploadRequestDao.getInstance().update(uploadRequest);
            }
          });

          publishProgress(uploadRequestTotal - i);
          // Null for an object type with no registered handler. getUploadHandler then throws
          // inside the try below.
          final UploadHandler uploadHandler = uploadHandlerGroup.getUploadHandlers()
              .get(uploadRequest.getObjectType());
          // Every request in the first pass counts as a first attempt, and every request in later
          // passes counts as a retry, whatever its own history.
          boolean isFirstAttempt = !processSkipped;
          try {
            // Called only for its check: it throws for an unregistered type, which sends the
            // request to the error branch before the null uploadHandler can be used.
            getUploadHandler(uploadRequest);
            boolean skipAttempt = validateSORID(uploadRequest, isFirstAttempt);
            // An unsafe request is never uploaded. When validateSORID returns true, the request is
            // deleted without calling performUpload. When performUpload returns false, the request
            // is marked skipped.
            if (uploadRequest.isSafeToUpload() && (skipAttempt
                || uploadHandler.performUpload(uploadRequest))) {

              Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                  LogUtil.debug(TAG, "Upload request " + uploadRequestID + " for object type '"
                      + uploadRequest.getObjectType()
                      + "' for object id " + uploadRequest.getObjectInternalID()
                      + " on foot of action '"
                      + uploadRequest.getUploadAction() + "' was processed successfully.");
                  uploadRequestDao.delete(uploadRequest);
                }
              });

            } else {
              Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                  LogUtil.info(TAG, "Skipped Upload request " + uploadRequestID + " for object type '"
                      + uploadRequest.getObjectType()
                      + "' for object id " + uploadRequest.getObjectInternalID()
                      + " on foot of action '"
                      + uploadRequest.getUploadAction()
                      + "'.\nThis operation will be retried.");
                  uploadRequest.setInProgress(false);
                  uploadRequest.setUploadRequestStatus(UploadRequestStatus.SKIPPED_PROCESSING);
                  // The row is checked again before the update so that a request removed during
                  // the upload is not written back.
                  if (Transaction.get(new Transaction.Getter<Boolean>() {
                    @Override
                    public Boolean get() throws Exception {
                      return uploadRequestDao.readAtMostOne(uploadRequestID) != null;
                    }
                  })) {
                    uploadRequestDao.update(uploadRequest);
                  }
                }
              });
            }

          } catch (final Exception ex) {
            // Any exception from the checks or the handler ends here, and the request stays in the
            // queue with status ERROR.
            Transaction.run(new Transaction.Work() {
              @Override
              public void work() throws SQLException {
                LogUtil.info(TAG, "Error processing upload request " + uploadRequestID
                    + " for object type '" + uploadRequest.getObjectType()
                    + "' for object id " + uploadRequest.getObjectInternalID()
                    + " on foot of action '" + uploadRequest.getUploadAction() + "': " + ex.getMessage());
                LogUtil.info(TAG, "This operation will be retried next time data "
                    + "uploading runs.");

                if (uploadHandler != null) {
                  // uploadHandler is null when the object type has no registered handler, and then
                  // onSyncFail is not called.
                  uploadHandler.onSyncFail(uploadRequest, ex);
                }

                // Only a ServerException that is the direct cause supplies the user message; a
                // ServerException thrown as ex itself, or nested deeper, is ignored.
                Throwable cause = ex.getCause();
                if (cause != null && cause instanceof ServerException) {
                  ServerException serverException = (ServerException) cause;
                  uploadRequest.setUserErrorMessage(serverException.getErrorMessage());
                }

                uploadRequest.setInProgress(false);
                uploadRequest.setUploadRequestStatus(UploadRequestStatus.ERROR);
                // The update is skipped when the ID is not positive or the row no longer exists.
                if (uploadRequestID > 0L && uploadRequestDao.read(uploadRequestID) != null) {
                  uploadRequestDao.update(uploadRequest);
                }
              }
            });
          }

          // Sent once for each request that passed the existence check, whether it succeeded, was
          // skipped or failed.
          for (UploadListener listener : Uploader.getListeners()) {
            listener.onIndividualUploadEnd();
          }

        }
      }

      // Only the first pass can read all requests; every pass after it uses the skipped-pass
      // query.
      retryFailed = false;
      processSkipped = true;
    }
    return null;
  }

  /**
   * Sets the stop flag that both loops in doInBackground poll, then returns the result of
   * cancelling synchronous network requests. The AsyncTask's own cancel state is not changed here,
   * so onPostExecute still runs once doInBackground returns.
   */
  public boolean cancel() {
    sharedPreferences.setStopUpload(true);
    return NetworkRequestManager.getInstance().cancelSyncRequests();
  }

  /**
   * Gets the {@link UploadHandler} associated with the supplied {@link UploadRequest}.
   *
   * @param uploadRequest the request.
   * @return the upload handler.
   */
  private UploadHandler getUploadHandler(UploadRequest uploadRequest) {
    String objectTypeString = uploadRequest.getObjectType();
    UploadHandler objectType = uploadHandlerGroup.getUploadHandlers().get(objectTypeString);
    if (objectType == null) {
      throw new RuntimeException("Unrecognized object type '" + objectTypeString + "' in upload"
          + " request with ID " + uploadRequest.getInternalUploadRequestID() + ".");
    }
    return objectType;
  }

  /**
   * Validates the SORID associated with an upload request. On the first attempt, a remove
   * request without a SORID needs no upload. On later attempts, remove requests need no upload
   * and modify requests must have a SORID.
   *
   * @param uploadRequest   the request.
   * @param isFirstAttempt whether or not this is the first attempt for this request.
   * @return {@code true} if the request needs no upload and can be treated as processed;
   * {@code false} otherwise.
   * @throws Exception if a modify request has no SORID on a later attempt.
   */
  private boolean validateSORID(UploadRequest uploadRequest, boolean isFirstAttempt) throws Exception {
    UploadAction uploadAction = uploadRequest.getUploadAction();
    if (isFirstAttempt) {
      switch (uploadAction) {
        case OBJECT_REMOVED:
          if (uploadRequest.getObjectSORID() == null) {
            return true;
          }
          break;
        default:
          break;
      }
    } else {
      switch (uploadAction) {
        case OBJECT_REMOVED:
          return true;
        case OBJECT_MODIFIED:
          // in case the prerequisite was uploaded since the initial call
          UploadRequestDao.getInstance().refresh(uploadRequest);
          if (uploadRequest.getObjectSORID() == null) {
            throw new Exception("objectSORID cannot be null for uploadAction '" + uploadAction + "'.");
          }
          break;
        default:
          break;
      }
    }
    return false;
  }

  @Override
  protected void onPostExecute(Void o) {
    // The stop flag is cleared here so that the next task does not stop at once.
    Uploader.clearActiveTask();

    // reset upload trigger for cancel, so new upload can be started
    sharedPreferences.setStopUpload(false);

    // check for failed requests
    Boolean hasErrors = Transaction.get(new Transaction.Getter<Boolean>() {
      @Override
      public Boolean get() throws SQLException {
        return UploadRequestDao.getInstance().listErrorRequests().size() > 0;
      }
    });

    try {
      for (UploadListener listener : Uploader.getListeners()) {
        listener.onUploadEnd(hasErrors);
      }
    } catch (ConcurrentModificationException ex) {
      LogUtil.error(getClass().getSimpleName(), ex);
    }
  }

  @Override
  protected void onProgressUpdate(Integer... progress) {
    // This is the remaining-request count published by doInBackground.
    int curProgress = progress[0];
    try {
      for (UploadListener listener : Uploader.getListeners()) {
        if (listener != null) {
          listener.onUploadProgress(curProgress);
        }
      }
    } catch (ConcurrentModificationException ex) {
      LogUtil.error(getClass().getSimpleName(), ex);
    }
  }

  boolean isManualUpload() {
    return sharedPreferences.isManualUpload();
  }

  /**
   * The flag is read each time a pass filters its list, so a change takes effect at the next
   * filtering.
   */
  public void setIgnoreUnsafeRequests(boolean ignoreUnsafeRequests) {
    this.ignoreUnsafeRequests = ignoreUnsafeRequests;
  }
}
