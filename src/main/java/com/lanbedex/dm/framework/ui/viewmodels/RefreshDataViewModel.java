/*
 * Runs a data refresh as a chain of states: upload pending requests, optionally download
 * configuration and then offline data, and finally signal completion. setState stores the new
 * state and calls updateState, which updates the status and cancel LiveData and starts that
 * state's asynchronous work. Each step's callback calls setState for the next state, so the chain
 * moves one step per callback. The cancelled flag, set by cancelOperation, is checked at each step
 * and in the callbacks, and it ends the chain. Protected hooks let subclasses change auto-upload,
 * forced refresh, logging, the username and the login-date update.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.MultiOperationLogger;
import com.lanbedex.dm.core.logging.NoOpOperationLogger;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.networking.ImageNetworkTracker;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.upload.UploadListener;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

import org.json.JSONObject;

public class RefreshDataViewModel extends BaseViewModel {

   private static final String LOG_UPLOADING = "Uploading data";
   private static final String LOG_DOWNLOADING_CONFIG = "Downloading config";
   private static final String LOG_DOWNLOADING_DATA = "Downloading data";

   /**
    * A full run goes UPLOADING, then CONFIGURATION and DOWNLOADING_DATA when the
    * refresh-local-data flag is set, then COMPLETE. IDLE is the resting state, and updateState has
    * no case for it.
    */
   public enum State {
      IDLE, AUTHENTICATING, UPLOADING, CONFIGURATION, DOWNLOADING_DATA, COMPLETE
   }

   //Injection
   @Inject LanbedexSharedPreferences sharedPreferences;
   @Inject ConfigurationRequest configurationRequest;
   @Inject OfflineDataRequest offlineDataRequest;
   @Inject LoginOperationLogger loginOperationLogger;

   public MutableLiveData<Boolean> cancelEnabled = new MutableLiveData<>();
   public MutableLiveData<String> statusText = new MutableLiveData<>();
   public MutableLiveData<String> cancelText = new MutableLiveData<>();
   public SingleLiveEvent<Void> closeScreenEvent = new SingleLiveEvent<>();
   public SingleLiveEvent<Void> uploadFailedEvent = new SingleLiveEvent<>();
   public SingleLiveEvent<Void> operationCancelledEvent = new SingleLiveEvent<>();
   public SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
   public SingleLiveEvent<Void> refreshCompleteEvent = new SingleLiveEvent<>();

   private State state;
   /**
    * Only cancelOperation sets this, and nothing here sets it back, so one cancel stops every
    * later step of this instance.
    */
   protected boolean cancelled;
   private MultiOperationLogger multiOperationLogger;
   /**
    * Holds the configuration response from the CONFIGURATION step, which DOWNLOADING_DATA passes
    * to the offline data request.
    */
   private JSONObject configJSON;

   protected RefreshDataViewModel(Application application) {
      super(application);
      // Injection must run first, because initOperationLogger reads loginOperationLogger and the
      // first state reads sharedPreferences.
      InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
      initOperationLogger();
      // The first step starts inside the constructor, so uploading is already under way before the
      // factory returns this view model.
      if (shouldAutomaticallyUpload()) {
         setState(State.UPLOADING);
      } else {
         setState(State.IDLE);
      }
   }

   /**
    * Called by every setState; each case checks for cancellation before it changes any LiveData.
    */
   @SuppressWarnings("ConstantConditions")
   private void updateState() {
      initOperationLogger();
      final Application application = getApplication();
      switch (state) {
         case UPLOADING:
            if (isCancelledCheck()) return;
            cancelEnabled.setValue(true);
            cancelText.setValue(application.getString(R.string.data_refresh_cancel));
            statusText.setValue(application.getString(R.string.data_refresh_download_uploading));
            // The listener is added before processUploadRequests runs, so it does not miss the
            // start and end callbacks of this upload.
            Uploader.addListener(new UploadListener() {
               @Override
               public void onUploadStart() {
                  super.onUploadStart();
                  multiOperationLogger.logOperationStart(LOG_UPLOADING);
               }

               @Override
               public void onUploadEnd(boolean isUploadFailed) {
                  // The listener removes itself, so later uploads do not move this view model's
                  // state again.
                  Uploader.removeListener(this);
                  multiOperationLogger.logOperationEnd(LOG_UPLOADING);

                  // Both failure and cancellation close the screen, but the failure event fires
                  // only without a cancel. For example, failed=true with cancelled=true closes the
                  // screen and shows no failure.
                  if (isUploadFailed || cancelled) {
                     closeScreenEvent.call();
                     if (isUploadFailed && !cancelled) {
                        uploadFailedEvent.call();
                     }
                  } else if (sharedPreferences.isRefreshLocalData()) {
                     setState(State.CONFIGURATION);
                  } else {
                     setState(State.COMPLETE);
                  }
               }
            });

            // By default the refresh flag is set before the upload, so a successful upload moves
            // on to CONFIGURATION.
            if (forceRefreshLocalData()) {
               sharedPreferences.setRefreshLocalData(true);
            }
            Uploader.markAllRequestsSafeToUpload();
            Uploader.processUploadRequests();
            break;
         case CONFIGURATION:
            if (isCancelledCheck()) return;
            statusText.setValue(application.getString(R.string.data_refresh_download_configuration));
            // On failure only errorEvent fires, and the state stays at CONFIGURATION with no next
            // step.
            configurationRequest.setListener(result -> {
               if (result.isSuccess()) {
                  // The check is repeated here because the user may cancel while the request is in
                  // flight.
                  if (isCancelledCheck()) return;
                  configJSON = result.getJsonResponse();
                  multiOperationLogger.logOperationEnd(LOG_DOWNLOADING_CONFIG);
                  setState(State.DOWNLOADING_DATA);
               } else {
                  errorEvent.setValue(application.getString(R.string.data_refresh_connection_error));
               }
            });
            multiOperationLogger.logOperationStart(LOG_DOWNLOADING_CONFIG);
            configurationRequest.execute();
            break;
         case DOWNLOADING_DATA:
            if (isCancelledCheck()) return;
            statusText.setValue(application.getString(R.string.data_refresh_download_download));
            offlineDataRequest.setListener(new OfflineDataRequest.OfflineDataRequestListener() {
               @Override
               public void onRequestComplete(boolean isSuccess) {
                  if (!isSuccess) {
                     errorEvent.setValue(application.getString(R.string.data_refresh_connection_error));
                  } else {
                     if (isCancelledCheck()) {
                        return;
                     }
                     // This sets the field directly and calls updateState itself, which has the
                     // same effect as setState(COMPLETE), with the image tracker cleared in
                     // between.
                     state = State.COMPLETE;
                     ImageNetworkTracker.clear();
                     updateState();
                  }
               }

                  @Override
                  public void onDataLoaded() {
                     multiOperationLogger.logOperationEnd(LOG_DOWNLOADING_DATA);
                     if (state != State.IDLE && !isCancelledCheck()) {
                        cancelEnabled.setValue(false);
                     }
                  }
            });
            // The current login date is copied to the last login date before the download starts.
            if (updateLastLoginDate()) {
               sharedPreferences.setLastLoginDate(sharedPreferences.getCurrentLoginDate());
            }

            offlineDataRequest.execute(configJSON, multiOperationLogger, getUsername(), sharedPreferences.getAuthKey());
            multiOperationLogger.logOperationStart(LOG_DOWNLOADING_DATA);
            break;
         case COMPLETE:
            refreshCompleteEvent.call();
            break;
      }
   }

   protected boolean forceRefreshLocalData() {
      return true;
   }

   private void initOperationLogger() {
      if (multiOperationLogger == null) {
         if (shouldLogOperations()) {
            multiOperationLogger = loginOperationLogger;
         }
         if (multiOperationLogger == null) {
            multiOperationLogger = new NoOpOperationLogger();
         }
      }
   }

   protected String getUsername() {
      return sharedPreferences.getCurrentAuthName();

   }

   /**
    * This is more than a test: when cancelled, it clears the status, closes the screen and sets
    * IDLE.
    */
   private boolean isCancelledCheck() {
      if (cancelled) {
         //Set status text to an empty string while this screen is on its way out.
         statusText.setValue("");
         closeScreenEvent.call();
         setState(State.IDLE);
         return true;
      }
      return false;
   }

   public void cancelOperation() {
      setState(State.IDLE);
      statusText.setValue("");
      Boolean cancelEnabledValue = cancelEnabled.getValue();
      // A null cancelEnabled counts as enabled. After onDataLoaded sets it to false, a cancel
      // still sets IDLE and clears the status, but it leaves cancelled false, so the download can
      // still finish and reach COMPLETE.
      if (!cancelled && (cancelEnabledValue == null || cancelEnabledValue)) {
         cancelled = true;
         cancelText.setValue(getApplication().getString(R.string.dialog_data_upload_stopping));
         // The stop-upload preference is saved as well as calling Uploader.cancel.
         sharedPreferences.setStopUpload(true);
         Uploader.cancel();
         operationCancelledEvent.call();
         offlineDataRequest.cancel();
         cancelEnabled.setValue(true);
         closeScreenEvent.call();
      }
   }

   public boolean isCancelled() {
      return cancelled;
   }

   public State getState() {
      return state;
   }
   protected void setState(State state) {
      this.state = state;
      updateState();
   }
   protected boolean shouldAutomaticallyUpload() {
      return true;
   }

   protected boolean shouldLogOperations() {
      return false;
   }
   public boolean updateLastLoginDate() {
      return true;
   }

   /**
    * create ignores modelClass and always builds a RefreshDataViewModel, cast to the requested
    * type.
    */
   public static class Factory extends ViewModelProvider.NewInstanceFactory {

      @NonNull private final Application application;

      public Factory(@NonNull Application application) {
         this.application = application;
      }

      @Override
      @NonNull
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(Class<T> modelClass) {
         return (T) new RefreshDataViewModel(application);
      }
   }

}
