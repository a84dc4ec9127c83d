/*
 * View model for citizen forms that adds a write-once editable flag on top of the base form view
 * model. Its Factory passes the Application in, and the private constructor asks the citizen
 * component to inject this instance. The flag reads as false until the first set, and later sets
 * are ignored.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

public class CitizenFormsViewModel extends BaseCitizenFormViewModel {

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        /**
         * The requested class is ignored; this factory always builds a CitizenFormsViewModel, so
         * it is only correct when that class is requested.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new CitizenFormsViewModel(application);
        }
    }

    /**
     * A null value means "not set yet", which is what lets the setter keep only the first value.
     */
    private Boolean initiallyEditable;

    private CitizenFormsViewModel(Application application) {
        super(application);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Returns false while the flag is unset, so callers never see null.
     */
    boolean isInitiallyEditable() {
        return initiallyEditable == null ? false : this.initiallyEditable;
    }

    // Only the first value set is kept
    void setInitiallyEditable(boolean value) {
        // For example, setInitiallyEditable(true) followed by setInitiallyEditable(false) leaves
        // true, because the second call finds the field non-null.
        if (initiallyEditable == null) {
            this.initiallyEditable = value;
        }
    }
}
