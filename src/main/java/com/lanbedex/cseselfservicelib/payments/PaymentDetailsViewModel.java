/*
 * Runs the PDF receipt download for the payment details screen. downloadReceipt ignores calls
 * while a download is in flight; otherwise it sets the flag and sends a receipt request built from
 * the given payment's ID and payment type ID. The response handler saves the file on an IO thread,
 * posts the path or an error message to the main thread, and then clears the flag, which the
 * activity uses to hide its progress bar.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;

class PaymentDetailsViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> downloadInProgress = new MutableLiveData<>();
    private final SingleLiveEvent<String> showPDFEvent = new SingleLiveEvent<String>();
    private final SingleLiveEvent<String> showErrorEvent = new SingleLiveEvent<String>();

    /**
     * The file write happens on an IO thread. Both events are set through a main-looper Handler,
     * because setValue must run on the main thread.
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

            // Posted after the result event, so the PDF or error event is delivered before the
            // progress bar is hidden.
            mainThreadHandler.post(() -> {
                downloadInProgress.postValue(false);
            });
        });
    };

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PaymentDetailsViewModel(application);
        }
    }

    private PaymentDetailsViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getDownloadInProgress() {
        return downloadInProgress;
    }

    public SingleLiveEvent<String> getShowErrorEvent() {
        return showErrorEvent;
    }

    public SingleLiveEvent<String> getShowPDFEvent() {
        return showPDFEvent;
    }

    public void downloadReceipt(PaymentData data) {
        // determine if download is already in progress
        Boolean isInProgress = downloadInProgress.getValue();
        // Only a true flag blocks the call. null, before the first download, and false, after a
        // finished one, both start a new request.
        if (isInProgress != null && isInProgress) {
            return;
        } else {
            // start the payment receipt download
            downloadInProgress.setValue(true);
            // A new request util is created for each download, set up asynchronously with this
            // view model's response handler.
            CSEServerRequestUtil serverUtil = new CSEServerRequestUtil();
            serverUtil.init(getApplication(), paymentReceiptResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverUtil.sendPaymentReceiptRequest(new JSONPaymentReceiptRequest(data.getPaymentID(), data.getPaymentTypeID()));
        }
    }
}
