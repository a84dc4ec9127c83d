/*
 * Backs a case search form. performSearch sends the search parameters to the server when the
 * device is online. The response callback parses the results on an IO thread and signals the UI
 * through two one-shot events. The inherited operationInProgress flag is true while a request is
 * out, and the callback sets it back to false on every outcome.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.CaseSearchResultsLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;

public class CasesSearchFormViewModel extends DynamicFormViewModel {

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public SingleLiveEvent<Void> showResultsEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> showErrorEvent = new SingleLiveEvent<>();

    public CasesSearchFormViewModel(@NonNull Application application) {
        super(application);
        // Injection happens in the constructor, so serverRequestUtil and sharedPreferences are set
        // before any performSearch call can use them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public void performSearch(HashMap<String,String> searchParams) {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();

        // When offline, no request is made and operationInProgress is not touched; the user only
        // sees a toast.
        if(connectionUtil.isOnline()) {
            operationInProgress.postValue(true);
            // The shared util is re-initialized on each search so that its asynchronous reply is
            // delivered to searchResultsResponse.
            serverRequestUtil.init(getApplication(), searchResultsResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.searchCases(searchParams);
        } else {
            Toast.makeText(getApplication(), R.string.cases_search_offline, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Parsing runs through DMExecutors.ioThread, and each event is posted to the main looper
     * through mainHandler; operationInProgress uses postValue, which may be called from any
     * thread.
     */
    private final ServerResponse searchResultsResponse = result -> {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            // A failed result fires showErrorEvent, and the progress flag is cleared as well.
            if(result.isSuccess()) {
                JSONArray results = result.getJsonResponse().optJSONArray("data");

                // A missing or empty data array is handled like a failed request: zero entries
                // fire showErrorEvent, and only one or more entries are parsed and fire
                // showResultsEvent.
                if(results != null && results.length() > 0) {
                    CaseSearchResultsLoader.parseSearchResults(getApplication(), results, sharedPreferences);

                    // Process results off the main thread, but actually fire the event on main.
                    mainHandler.post(() -> showResultsEvent.call());

                } else {
                    mainHandler.post(() -> showErrorEvent.call());
                }
            } else {
                mainHandler.post(() -> showErrorEvent.call());
            }

            operationInProgress.postValue(false);
        });
    };

    public static class Factory extends ViewModelProvider.NewInstanceFactory
    {
        @NonNull
        private final Application application;

        public Factory(@NonNull Application application)
        {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClazz)
        {
            // modelClazz is not consulted; whatever class is requested, a CasesSearchFormViewModel
            // is returned through an unchecked cast.
            return (T) new CasesSearchFormViewModel(application);
        }
    }
}
