package com.lanbedex.citizenframeworklib.applications;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.ProgramData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * Handles submitted form related logic
 */
public class SubmittedFormViewModel extends BaseCitizenFormViewModel {

    /**
     * This field belongs to this class and is separate from any same-named field in
     * BaseCitizenFormViewModel. The injector fills each one.
     */
    @Inject CitizenDataAccess citizenDataAccess;

    private final MutableLiveData<List<ProgramData>> programsData = new MutableLiveData<>();
    private final SingleLiveEvent<Void> reloadScreenEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    /**
     * Kept here rather than in the activity so the chosen tab outlives activity recreation.
     */
    private int selectedSegmentIndex = 0;

    /**
     * Factory used to create {@link SubmittedFormViewModel}
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        /**
         * Ignores modelClass and always builds a SubmittedFormViewModel. Requesting any other
         * class fails when the result is used.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SubmittedFormViewModel(application);
        }
    }

    private SubmittedFormViewModel(Application application) {
        super(application);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Loads all program information for the specified submitted form
     * @param submittedForm The submitted form in question
     */
    public void loadPrograms(SubmittedForm submittedForm) {
        downloadInProgress.postValue(true);
        // The list is read off the main thread. The result and the progress reset are posted back
        // with postValue.
        DMExecutors.ioThread(() -> {
            List<ProgramData> programsData = citizenDataAccess.listPrograms(submittedForm.getSubmittedID(), "application");
            this.programsData.postValue(programsData);
            downloadInProgress.postValue(false);
        });
    }

    /**
     * Withdraws the specified submitted application
     * @param submittedForm The form to withdraw
     */
    public void withdrawApplication(SubmittedForm submittedForm) {
        // Progress stays on until one of the callbacks below clears it.
        downloadInProgress.postValue(true);
        FormsLoader formsLoader = new FormsLoader(getContext(), null);
        formsLoader.withdrawApplication(submittedForm.getSubmittedID(), null, new FormsLoader.FormWithdrawCallback() {
            @Override
            public void onWithdrawSuccess() {
                downloadInProgress.postValue(false);
                // Success only signals a reload. The activity decides whether to refresh.
                reloadScreenEvent.postValue(null);
            }

            @Override
            public void onWithdrawFailure(String errorMessage) {
                downloadInProgress.postValue(false);
                // The activity shows this failure message in a dialog.
                errorEvent.postValue(errorMessage);
            }
        });
    }

    /**
     * @return LiveData that contains a description of the program data for resulting submitted application
     */
    public LiveData<List<ProgramData>> getProgramData() {
        return programsData;
    }

    /**
     * @return a callback for prompting the screen to refresh
     */
    public LiveData<Void> getReloadScreenEvent() {
        return reloadScreenEvent;
    }

    /**
     * @return callback for error events
     */
    public LiveData<String> getErrorEvent() {
        return errorEvent;
    }

    /**
     * @return currently selected segment index
     */
    public int getSelectedSegmentIndex() {
        return selectedSegmentIndex;
    }

    /**
     * Sets currently selected segmented index
     * @param selectedSegmentIndex currently selected segmented index
     */
    public void setSelectedSegmentIndex(int selectedSegmentIndex) {
        this.selectedSegmentIndex = selectedSegmentIndex;
    }
}
