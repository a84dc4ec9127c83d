/*
 * Builds two live lists of form types for a screen: every form a subclass loads, and the subset
 * the user has starred, sorted by display text. It also holds a search query string. The starred
 * set lives in a StarredFormsPreference keyed by the current auth name and the subclass's
 * preference name. loadData starts the first load once; starring changes and subclasses call
 * updateLists, which rebuilds both lists off the main thread and posts them. Example: stored stars
 * {"a"} and loaded forms a and b give formTypesData [a(starred), b] and starredFormTypesData [a].
 */
package com.lanbedex.dm.framework.forms.types;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public abstract class BaseFormTypesViewModel extends BaseViewModel {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private final StarredFormsPreference starredFormsPreference;
    private final MutableLiveData<List<FormTypeItem>> formTypesData = new MutableLiveData<>();
    private final MutableLiveData<List<FormTypeItem>> starredFormTypesData = new MutableLiveData<>();
    private final MutableLiveData<String> queryData = new MutableLiveData<>();

    /**
     * Set only after canUpdateLists passes, so a refused loadData can be retried later, while a
     * successful first call stops repeat loads.
     */
    private boolean dataLoadingStarted = false;

    public BaseFormTypesViewModel(Application application, String preferenceName) {
        super(application);
        // Must come before the next line, because the StarredFormsPreference is built from
        // sharedPreferences.getCurrentAuthName().
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        starredFormsPreference = new StarredFormsPreference(application, sharedPreferences.getCurrentAuthName(), preferenceName);
    }

    public void loadData() {
        if (!dataLoadingStarted && canUpdateLists()) {
            dataLoadingStarted = true;
            updateLists();
        }
    }

    protected void updateLists() {
        // Loading runs on the IO thread, so postValue is used to hand the results back to
        // observers.
        DMExecutors.ioThread(() -> {
            List<FormTypeItem> allFormTypes = loadFormTypes();
            Set<String> starredForms = starredFormsPreference.get();
            List<FormTypeItem> starredForms2 = new ArrayList<>();
            for (FormTypeItem form : allFormTypes) {
                boolean isStarred = starredForms.contains(form.getExternalID());
                // Updates the starred flag on each loaded item in place, so an item's flag matches
                // the stored set at the moment the list is built.
                form.setStarred(isStarred);
                if (isStarred) {
                    starredForms2.add(form);
                }
            }
            formTypesData.postValue(allFormTypes);
            // Only the starred list is sorted; the full list keeps the order loadFormTypes
            // returned.
            Collections.sort(starredForms2, (left, right) -> left.getDisplayText().compareTo(right.getDisplayText()));
            starredFormTypesData.postValue(starredForms2);
        });
    }

    public LiveData<List<FormTypeItem>> getFormTypesData() {
        return formTypesData;
    }

    public LiveData<List<FormTypeItem>> getStarredFormTypesData() {
        return starredFormTypesData;
    }

    public LiveData<String> getQueryData() {
        return queryData;
    }

    /**
     * Toggles the item's external ID in the stored set, saves the set, then rebuilds both lists so
     * the change shows up in both.
     */
    public void changeStarredStatus(FormTypeItem item) {
        Set<String> starredForms = starredFormsPreference.get();
        String id = item.getExternalID();
        if (starredForms.contains(id)) {
            starredForms.remove(id);
        } else {
            starredForms.add(id);
        }
        starredFormsPreference.set(starredForms);
        updateLists();
    }

    public void onQueryChange(String newQuery) {
        // postValue means the query can be set from any thread, with observers seeing it on a
        // later main-thread pass.
        queryData.postValue(newQuery);
    }

    public StarredFormsPreference getStarredFormsPreference() {
        return starredFormsPreference;
    }

    protected abstract List<FormTypeItem> loadFormTypes();

    /**
     * Subclasses can override this to hold back the first load; loadData then does nothing and can
     * be called again.
     */
    protected boolean canUpdateLists() {
        return true;
    }
}
