/*
 * Runs the create, update and delete actions of a details screen for one dynamic screen item. Each
 * action raises the progress flag and stores the context its callback will need. It then sends a
 * request on an I/O thread through a new instance taken from the injected request helper. The
 * matching ServerResponse field handles the answer. On success it lowers the flag, mirrors the
 * change into local storage and fires a close or view event; on failure it may post an error
 * message.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class CitizenDynamicScreenDetailsViewModel extends BaseViewModel {

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Fired after a successful create or delete to ask the screen to close.
     */
    private final SingleLiveEvent<Void> onCloseScreenEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> onErrorEvent = new SingleLiveEvent<>();
    /**
     * Set to true when an action starts and back to false when its callback runs, whether the
     * request succeeded or failed.
     */
    private final MutableLiveData<Boolean> onProgressEvent = new MutableLiveData<>();
    /**
     * Carries the edited item after a successful update, which keeps the screen open instead of
     * closing it.
     */
    private final SingleLiveEvent<DynamicScreenItem> viewItemEvent = new SingleLiveEvent<>();
    /**
     * The item passed to the last delete or update; the matching callback writes this same object
     * to local storage.
     */
    private DynamicScreenItem dynamicScreenItem;
    /**
     * relatedType, relatedID, data and screenID hold the context of the last saveNew so that
     * createResponse can build the local record. A second saveNew sent before the first answer
     * arrives overwrites them.
     */
    private DynamicScreenItemRelatable.RELATABLE_TYPE relatedType;
    private String relatedID;
    private HashMap<String, String> data;
    private String screenID;
    /**
     * Becomes true after any successful create, update or delete and is never reset in this class;
     * callers read it through isDataChanged.
     */
    private boolean dataChanged = false;

    /**
     * Only Factory can call this. The injection runs here, so the request helper, preferences and
     * data access are set before any action method can use them.
     */
    private CitizenDynamicScreenDetailsViewModel(@NonNull Application application) {
        super(application);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * Builds the request body from the screen's field list, not from the keys of values. For
     * example, values {a:1, b:2, c:3} with fields a, b and d gives {a:1, b:2, d:null}: c is
     * dropped and the missing d maps to null.
     */
    private static HashMap<String, String> createParamsForScreen(HashMap<String, String> values, DynamicScreenData dynamicScreenData) {
        HashMap<String, String> params = new HashMap<>();
        for (FormField dynamicField : dynamicScreenData.getFields()) {
            String fieldID = dynamicField.getFieldID();
            params.put(fieldID, values.get(fieldID));
        }
        return params;
    }

    /**
     * Records type and ID at once on the calling thread, then fills the request and sends it on
     * the I/O thread. The result arrives in createResponse.
     */
    void saveNew(HashMap<String, String> values, String screenID, DynamicScreenData dynamicScreenData, DynamicScreenItemRelatable.RELATABLE_TYPE type, String ID) {
        relatedType = type;
        relatedID = ID;
        onProgressEvent.setValue(true);

        DMExecutors.ioThread(() -> {
            BaseServerRequestUtil serverRequestUtil = this.serverRequestUtil.newInstance();
            JSONCreateDynamicScreenItemRequest request = new JSONCreateDynamicScreenItemRequest();
            request.setRelatedID(ID);
            request.setRelatedType(type.toString());
            request.setScreenID(screenID);
            request.setData(createParamsForScreen(values, dynamicScreenData));

            // The full values map is kept for the local record, not the filtered params. It is
            // stored before the request is sent so that createResponse can read it.
            this.data = values;
            this.screenID = screenID;

            // Registers createResponse as the handler for this helper instance; the request itself
            // goes out on the next call.
            serverRequestUtil.init(getContext(), createResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.createDynamicScreenItem(request);
        });
    }

    void delete(DynamicScreenItem item) {
        onProgressEvent.setValue(true);
        dynamicScreenItem = item;
        DMExecutors.ioThread(() -> {
            BaseServerRequestUtil serverRequestUtil = this.serverRequestUtil.newInstance();
            JSONDeleteDynamicScreenItemRequest request = new JSONDeleteDynamicScreenItemRequest();
            request.setDynamicScreenDataID(item.getDynamicScreenDataID());
            // Related ID and type come from the signed-in account name and the literal USER, not
            // from the item's own related fields.
            request.setRelatedID(sharedPreferences.getCurrentAuthName());
            request.setRelatedType("USER");
            request.setScreenID(item.getScreenID());
            serverRequestUtil.init(getContext(), deleteResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.deleteDynamicScreenItem(request);
        });
    }

    void update(DynamicScreenItem item, DynamicScreenData dynamicScreenData) {
        onProgressEvent.setValue(true);
        dynamicScreenItem = item;
        DMExecutors.ioThread(() -> {
            BaseServerRequestUtil serverRequestUtil = this.serverRequestUtil.newInstance();
            JSONUpdateDynamicScreenItemRequest request = new JSONUpdateDynamicScreenItemRequest();
            // The data is built from the item's current values, so the caller must write the
            // edited values into the item before calling update.
            request.setData(createParamsForScreen(item.getValues(), dynamicScreenData));
            request.setDynamicScreenDataID(item.getDynamicScreenDataID());
            request.setRelatedID(sharedPreferences.getCurrentAuthName());
            request.setRelatedType("USER");
            request.setScreenID(item.getScreenID());
            serverRequestUtil.init(getContext(), updateResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.updateDynamicScreenItem(request);
        });
    }

    /**
     * Builds the local copy of a new item from the server-assigned dynamicScreenDataID and the
     * context stored by saveNew, saves it, then asks the screen to close.
     */
    private final ServerResponse createResponse = result -> {
        onProgressEvent.setValue(false);
        if (result.isSuccess()) {
            dataChanged = true;
            String id = result.getJsonResponse().optString("dynamicScreenDataID");
            DynamicScreenItem item = new DynamicScreenItem();
            item.setSORID(id);
            item.setScreenID(screenID);
            item.setValues(data);
            item.setRelatedType(relatedType);
            item.setSORRelatedID(relatedID);
            citizenDataAccess.saveDynamicScreenItem(item);
            onCloseScreenEvent.call();
        } else {
            onResultFail(result);
        }
    };

    /**
     * Removes the item stored by delete from local storage only after the server confirms, then
     * asks the screen to close.
     */
    private final ServerResponse deleteResponse = result -> {
        onProgressEvent.setValue(false);
        if (result.isSuccess()) {
            dataChanged = true;
            citizenDataAccess.deleteDynamicScreenItem(dynamicScreenItem);
            onCloseScreenEvent.call();
        } else {
            onResultFail(result);
        }
    };

    /**
     * Writes the item stored by update to local storage and emits it on viewItemEvent so the
     * screen can show the saved state.
     */
    private final ServerResponse updateResponse = result -> {
        onProgressEvent.setValue(false);
        if (result.isSuccess()) {
            dataChanged = true;
            citizenDataAccess.updateDynamicScreenItem(dynamicScreenItem);
            viewItemEvent.setValue(dynamicScreenItem);
        } else {
            onResultFail(result);
        }
    };

    /**
     * Posts an error only when the result has a non-empty message and is not marked as a user
     * error. Otherwise the failure is silent and only the progress flag has been cleared.
     */
    private void onResultFail(HTTPResult result) {
        String errorMessage = result.getErrorMessage();
        if (!StringUtil.isNullOrEmpty(errorMessage) && !result.isUserError()) {
            onErrorEvent.setValue(errorMessage);
        }
    }

    LiveData<Void> getOnCloseScreenEvent() {
        return onCloseScreenEvent;
    }

    LiveData<Boolean> getOnProgressEvent() {
        return onProgressEvent;
    }

    LiveData<String> getOnErrorEvent() {
        return onErrorEvent;
    }

    /**
     * Returns the SingleLiveEvent type itself, unlike the other getters, which return LiveData.
     */
    SingleLiveEvent<DynamicScreenItem> getViewItemEvent() {
        return viewItemEvent;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Builds this view model whatever class is requested, because create ignores modelClass. The
     * nested class can reach the private constructor.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CitizenDynamicScreenDetailsViewModel(application);
        }
    }
}
