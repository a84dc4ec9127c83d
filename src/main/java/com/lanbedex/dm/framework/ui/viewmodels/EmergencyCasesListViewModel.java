/*
 * Loads the details of one emergency case for a list screen and reports the outcome through
 * LiveData. loadDetails starts an EmergencyCaseLoader and records which case is pending. The
 * shared listener clears that record, turns off the progress flag, and fires either the
 * loaded-details event or the failure event with its message. The state is exposed to callers only
 * as read-only LiveData through the getters. Because the constructor is private, Factory is the
 * way to create the view model.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;

public class EmergencyCasesListViewModel extends BaseViewModel {
    private SingleLiveEvent<EmergencyCase> onDetailsLoadedEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<String> onLoadFailedEvent = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> operationInProgress = new MutableLiveData<>();

    private EmergencyCase emergencyCaseToLoad;


    private EmergencyCasesListViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetails(EmergencyCase emergency) {
        // Skips the request when a case with the same internal ID is already pending. For example,
        // if case 7 is loading, calling again with case 7 does nothing, while case 9 starts a
        // second load right away.
        if(emergencyCaseToLoad == null || emergencyCaseToLoad.getInternalID() != emergency.getInternalID()) {
            // setValue must run on the main thread, so loadDetails must be called from it.
            operationInProgress.setValue(true);
            emergencyCaseToLoad = emergency;

            EmergencyCaseLoader loader = new EmergencyCaseLoader();
            loader.loadEmergencyCaseDetails(getApplication(), emergency, emergencyCaseLoadedListener);
        }
    }

    public LiveData<EmergencyCase> getOnDetailsLoadedEvent() {
        return onDetailsLoadedEvent;
    }

    public LiveData<String> getOnLoadFailedEvent() {
        return onLoadFailedEvent;
    }

    public LiveData<Boolean> getOperationInProgress() {
        return operationInProgress;
    }

    /**
     * The listener also uses setValue, so the loader must deliver both callbacks on the main
     * thread. Clearing emergencyCaseToLoad first allows the same case to be requested again after
     * a success or an error.
     */
    private EmergencyCaseLoader.EmergencyCaseLoadedListener emergencyCaseLoadedListener = new EmergencyCaseLoader.EmergencyCaseLoadedListener() {
        @Override
        public void loaded(EmergencyCase emergency) {
            emergencyCaseToLoad = null;
            operationInProgress.setValue(false);
            onDetailsLoadedEvent.setValue(emergency);
        }

        @Override
        public void onError(String message) {
            emergencyCaseToLoad = null;
            operationInProgress.setValue(false);
            onLoadFailedEvent.setValue(message);
        }
    };

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application mApplication;

        public Factory(@NonNull Application application) {
            mApplication = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClazz) {
            // modelClazz is ignored, and an EmergencyCasesListViewModel is returned through an
            // unchecked cast whatever class was asked for.
            return (T) new EmergencyCasesListViewModel(mApplication);
        }
    }
}
