package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base view model of a screen that shows a dynamic form (e.g. a search form): it tells the screen
 * whether an operation started from the form is in progress.
 */
public class DynamicFormViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> operationInProgress = new MutableLiveData<>(false);

    public DynamicFormViewModel(@NonNull Application application) {
        super(application);
    }
}
