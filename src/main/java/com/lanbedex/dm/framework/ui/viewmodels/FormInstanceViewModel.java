package com.lanbedex.dm.framework.ui.viewmodels;

import android.app.Application;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.callouts.CalloutData;
import com.lanbedex.dm.framework.forms.callouts.CalloutOperation;
import com.lanbedex.dm.framework.forms.callouts.CalloutResult;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutCallback;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.json.JSONPDFFormGenerationRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;

import org.apache.commons.io.IOUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.services.PropertyManager;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * View model of the form screen (FormInstanceFragment): the state that outlives the fragment's
 * view - whether the form has index fields and has been indexed, the progress of its groups, the
 * answers given on repeat prompts - and the server work started from the form: call-outs and PDFs.
 */
public class FormInstanceViewModel extends AndroidViewModel {

    private static final String TAG = FormInstanceViewModel.class.getSimpleName();

    /**
     * The object of a call-out's external data whose values are set as form properties.
     */
    private static final String PROPERTIES = "properties";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    private final MutableLiveData<Boolean> hasIndexFieldsEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> formIndexedEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> operationInProgressEvent = new MutableLiveData<>(false);
    private final SingleLiveEvent<CalloutResult> callOutResultEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> calloutErrorEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<List<String>> updateTriggersEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<PDFDownloadResult> downloadPDFSuccessEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> downloadPDFErrorEvent = new SingleLiveEvent<>();

    /**
     * The percent of the form done at each group, by the index of the group's event.
     */
    private final Map<FormIndex, Integer> groupProgress = new HashMap<>();

    /**
     * The answers given on repeat prompts ("add another?"), by repeat reference and count.
     */
    private final Map<String, Boolean> createRepeatGroupValues = new HashMap<>();

    private final FormCalloutLoader formCalloutLoader;

    /**
     * The running call-out, if any.
     */
    private CalloutOperation calloutOperation;

    public FormInstanceViewModel(@NonNull Application application) {
        super(application);
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        formCalloutLoader = new FormCalloutLoader(calloutCallback);
    }

    public MutableLiveData<Boolean> getHasIndexFieldsEvent() {
        return hasIndexFieldsEvent;
    }

    public void setHasIndexFields(boolean hasIndexFields) {
        hasIndexFieldsEvent.setValue(hasIndexFields);
    }

    public LiveData<Boolean> getFormIndexedEvent() {
        return formIndexedEvent;
    }

    public void setFormIndexed() {
        formIndexedEvent.setValue(true);
    }

    public LiveData<Boolean> getOperationInProgressEvent() {
        return operationInProgressEvent;
    }

    public LiveData<CalloutResult> getCallOutResultEvent() {
        return callOutResultEvent;
    }

    public LiveData<String> getCalloutErrorEvent() {
        return calloutErrorEvent;
    }

    /**
     * The keys of the form properties that a call-out changed, whose triggers are to be re-applied.
     */
    public LiveData<List<String>> getUpdateTriggersEvent() {
        return updateTriggersEvent;
    }

    public LiveData<PDFDownloadResult> getDownloadPDFSuccessEvent() {
        return downloadPDFSuccessEvent;
    }

    public LiveData<String> getDownloadPDFErrorEvent() {
        return downloadPDFErrorEvent;
    }

    ////////////////////
    // Group progress
    ////////////////////

    public void updateGroupProgress(FormIndex formIndex, int percent) {
        synchronized (groupProgress) {
            groupProgress.put(formIndex, percent);
        }
    }

    /**
     * @return the percent of the form done at the group of formIndex, or null when it is not known
     */
    public Integer getPercentForGroup(FormIndex formIndex) {
        synchronized (groupProgress) {
            return groupProgress.get(formIndex);
        }
    }

    ////////////////////
    // Repeat prompts
    ////////////////////

    /**
     * @return the answer given before on the repeat prompt under repeatKey, or null when none was
     */
    public Boolean isSelected(String repeatKey) {
        return createRepeatGroupValues.get(repeatKey);
    }

    public void setCreateRepeatGroupValue(String repeatKey, boolean value) {
        createRepeatGroupValues.put(repeatKey, value);
    }

    /**
     * Forgets the answers given on repeat prompts once the form has moved past them.
     */
    public void clearRepeatValue() {
        createRepeatGroupValues.clear();
    }

    ////////////////////
    // Call-outs
    ////////////////////

    /**
     * Starts the call-out of a callout(function, arguments...) appearance: the arguments are
     * evaluated on the form's current answers and sent with the form to the server. The outcome
     * arrives through the call-out result or error event.
     *
     * @param calloutExpression the callout(...) expression of the question
     * @param guideComment      the guidance text of the question, shown when the call-out cannot
     *                          be made offline
     * @param prompt            the call-out question
     */
    public void loadCalloutData(XPathFuncExpr calloutExpression, String formTypeName, int formTypeVersionNumber,
                                String formData, String relatedID, String relatedType, String guideComment,
                                FormEntryPrompt prompt) {
        FormDef formDef = Collect.getInstance().getFormController().getFormDef();
        EvaluationContext context = new EvaluationContext(formDef.getEvaluationContext(), prompt.getIndex().getReference());
        String[] args = new String[calloutExpression.args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = calloutExpression.args[i].eval(formDef.getMainInstance(), context);
            args[i] = XPathFuncExpr.toString(value);
        }
        if (args.length == 0) {
            calloutErrorEvent.setValue(null);
            return;
        }

        // The first argument names the server function, the others are passed to it.
        CalloutData calloutData = new CalloutData(args[0], new ArrayList<>(Arrays.asList(args).subList(1, args.length)));
        calloutOperation = formCalloutLoader.load(getApplication(), calloutData, relatedID, relatedType,
            formTypeName, formTypeVersionNumber, formData, guideComment);
    }

    /**
     * The user left the call-out: its result, when it comes, is ignored.
     */
    public void cancelLoadCallout() {
        if (calloutOperation != null) {
            calloutOperation.cancel();
            calloutOperation = null;
        }
    }

    private final FormCalloutCallback calloutCallback = new FormCalloutCallback() {
        @Override
        public void onComplete(@NonNull CalloutResult calloutResult) {
            calloutOperation = null;
            // The properties in the external data are set on the form before the answer is
            // given, so the triggers that read them can be re-applied.
            JSONObject properties = calloutResult.getExternalData().optJSONObject(PROPERTIES);
            if (properties != null && properties.length() > 0) {
                List<String> updatedKeys = new ArrayList<>();
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    PropertyManager.__().setProperty(key, properties.optString(key));
                    updatedKeys.add(key);
                }
                updateTriggersEvent.postValue(updatedKeys);
            }
            callOutResultEvent.postValue(calloutResult);
        }

        @Override
        public void onError(String errorMessage) {
            calloutOperation = null;
            calloutErrorEvent.postValue(errorMessage);
        }
    };

    ////////////////////
    // PDF
    ////////////////////

    /**
     * Has the server make a PDF of the form as it is filled in now, stores it encrypted in the file
     * cache and reports it through the download PDF success event (or the error event).
     *
     * @param reference   the reference of what the form is about
     * @param relatedID   the server ID of what the form is about
     * @param complete    whether the form is complete (read only)
     * @param sendByEmail whether the PDF is to be emailed rather than opened
     * @param emailAddress the address to email it to; null for none
     */
    public void downloadPDF(FormInstance formInstance, FormController formController, String reference, String relatedID,
                            boolean complete, boolean sendByEmail, String emailAddress) {
        final JSONPDFFormGenerationRequest request;
        try {
            request = Transaction.get(new Transaction.Getter<JSONPDFFormGenerationRequest>() {
                @Override
                public JSONPDFFormGenerationRequest get() throws Exception {
                    FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
                    JSONPDFFormGenerationRequest pdfRequest = new JSONPDFFormGenerationRequest();
                    pdfRequest.setComplete(complete);
                    pdfRequest.setFormData(IOUtils.toString(formController.getFilledInFormXml().getPayloadStream(), "UTF-8"));
                    pdfRequest.setFormDataDir(formInstance.getFormDataDir());
                    pdfRequest.setFormTypeName(formTypeVersion.getFormType().getName());
                    pdfRequest.setFormTypeVersionNumber(formTypeVersion.getFormTypeVersionNumber());
                    pdfRequest.setReference(reference);
                    pdfRequest.setRelatedID(relatedID);
                    return pdfRequest;
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "The PDF request could not be built.", e);
            downloadPDFErrorEvent.setValue(null);
            return;
        }

        operationInProgressEvent.setValue(true);
        BaseServerRequestUtil requestUtil = serverRequestUtil.newInstance();
        requestUtil.init(getApplication(), result -> {
            JSONObject response = result.getJsonResponse();
            if (!result.isSuccess() || response == null || !response.has("pdf")) {
                operationInProgressEvent.postValue(false);
                downloadPDFErrorEvent.postValue(result.getErrorMessage());
                return;
            }
            // The server may leave out the file name; "downloaded.pdf" is used then.
            String fileName = response.has("fileName") ? response.optString("fileName") : "downloaded.pdf";
            DMExecutors.ioThread(() -> {
                byte[] pdfBytes = Base64.decode(response.optString("pdf"), Base64.DEFAULT);
                fileCacheUtil.saveInternalFile(null, fileName,
                    CipherUtil.getInstance().encryptBytes(pdfBytes, getApplication()), true);
                operationInProgressEvent.postValue(false);
                downloadPDFSuccessEvent.postValue(new PDFDownloadResult(fileName, sendByEmail, emailAddress));
            });
        }, null, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.createPDFForm(request);
    }

    /**
     * A PDF of the form stored in the file cache, and whether it is to be emailed (and to whom) or
     * opened.
     */
    public static class PDFDownloadResult {
        private final String fileName;
        private final boolean attachToEmail;
        private final String emailAddress;

        public PDFDownloadResult(String fileName, boolean attachToEmail, String emailAddress) {
            this.fileName = fileName;
            this.attachToEmail = attachToEmail;
            this.emailAddress = emailAddress;
        }

        public String getFileName() {
            return fileName;
        }

        public boolean getAttachToEmail() {
            return attachToEmail;
        }

        public String getEmailAddress() {
            return emailAddress;
        }
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        private final Application application;

        public Factory(@NonNull Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FormInstanceViewModel(application);
        }
    }
}
