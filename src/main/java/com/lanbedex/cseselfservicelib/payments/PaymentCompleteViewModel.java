/*
 * Holds the state of the payment-complete screen and downloads its PDF receipt. load stores the
 * payment and payment type IDs and posts the success text and receipt flag. downloadReceipt sends
 * a receipt request built from those stored IDs, so load must run first. The response handler
 * saves the PDF on an IO thread, then posts either the file path or an error message to the main
 * thread, and finally clears the in-progress flag.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;

import kotlin.jvm.functions.Function1;

public class PaymentCompleteViewModel extends BaseViewModel {

    private final MutableLiveData<String> mutableSuccessText = new MutableLiveData<>();
    /**
     * Each map uses an identity function, so observers get a read-only LiveData holding exactly
     * the values written to the private mutable source.
     */
    public final LiveData<String> successTextData = Transformations.map(mutableSuccessText, (Function1<String, String>) successText -> successText);
    private final MutableLiveData<Boolean> mutableReceiptAvailable = new MutableLiveData<>();
    public final LiveData<Boolean> receiptAvailableData = Transformations.map(mutableReceiptAvailable, (Function1<Boolean, Boolean>) receiptAvailable -> receiptAvailable);
    private final MutableLiveData<Boolean> mutableDownloadInProgress = new MutableLiveData<>();
    public final LiveData<Boolean> downloadInProgress = Transformations.map(mutableDownloadInProgress, (Function1<Boolean, Boolean>) inProgress -> inProgress);

    /**
     * Set by load and read by downloadReceipt; both are null until load has run.
     */
    private String paymentID;
    private String paymentTypeID;

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PaymentCompleteViewModel(application);
        }
    }

    private PaymentCompleteViewModel(Application application) {
        super(application);
    }

    void load(String successText, boolean receiptAvailable, String paymentID, String paymentTypeID) {
        this.paymentID = paymentID;
        this.paymentTypeID = paymentTypeID;

        // postValue can be called from any thread, and the values reach observers on a later
        // main-thread pass.
        mutableSuccessText.postValue(successText);
        mutableReceiptAvailable.postValue(receiptAvailable);
    }

    private final SingleLiveEvent<String> showPDFEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> showErrorEvent = new SingleLiveEvent<>();

    LiveData<String> getShowPDFEvent() {
        return showPDFEvent;
    }

    LiveData<String> getShowErrorEvent() {
        return showErrorEvent;
    }

    /**
     * Saving the receipt writes a file, so that work runs on an IO thread. The events are then set
     * through a main-looper Handler, because setValue must run on the main thread.
     */
    private final ServerResponse paymentReceiptResponse = result -> {
        Application app = getApplication();
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                String receiptPath = PaymentsLoader.saveReceipt(app, result);
                mainThreadHandler.post(() -> {
                    showPDFEvent.setValue(receiptPath);
                });
            } else {
                LogUtil.error(getClass().getSimpleName(), "A PDF document was not returned from the server.");
                mainThreadHandler.post(() -> {
                    showErrorEvent.setValue(app.getString(R.string.error_pdf_generate));
                });
            }

            // This is posted after the success or error post, so the main looper delivers the PDF
            // or error event before the in-progress flag is cleared.
            mainThreadHandler.post(() -> {
                mutableDownloadInProgress.postValue(false);
            });
        });
    };

    /**
     * Downloads the PDF Receipt if necessary.
     */
    public void downloadReceipt() {
        // null means no download has run yet, and false means the last one ended; both let a new
        // request start. If the flag is true, for example on a second tap while a request is in
        // flight, no request is sent.
        Boolean isInProgress = downloadInProgress.getValue();
        if (isInProgress != null && isInProgress) { return; }
        // setValue updates the flag at once, so a repeat call on the main thread sees true and
        // returns.
        mutableDownloadInProgress.setValue(true);

        CSEServerRequestUtil serverUtil = new CSEServerRequestUtil();
        serverUtil.init(getApplication(), paymentReceiptResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverUtil.sendPaymentReceiptRequest(new JSONPaymentReceiptRequest(paymentID, paymentTypeID));
    }
}
