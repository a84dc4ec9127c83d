package com.lanbedex.cseselfservicelib.payments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONObject;

/**
 * The ViewModel used for the Make Payment screen.
 */
public class MakePaymentViewModel extends BaseViewModel {
    /**
     * Every LiveData here is written with setValue in the response callback, so that callback must
     * run on the main thread.
     */
    private final MutableLiveData<Boolean> paymentInProgress = new MutableLiveData<>();
    private final SingleLiveEvent<MakePaymentResponse> paymentMadeEvent = new SingleLiveEvent<MakePaymentResponse>();
    private final SingleLiveEvent<String> onErrorEvent = new SingleLiveEvent<String>();
    /** The screen's in-memory payment form, kept while the screen is recreated. */
    FormInstance formInstance;

    /**
     * The {@link ServerResponse} that will be called when the Make Payment request has
     * completed.
     */
    private final ServerResponse makePaymentResponse = result -> {
        // The last-payment outcome is stored before branching, so it is recorded for both success
        // and failure.
        CitizenSharedPreferences prefs = CSESharedPreferences.getInstance();
        prefs.setLastMadePaymentSuccess(result.isSuccess());
        if (result.isSuccess()) {
            // The payment count only increases on a successful response.
            prefs.incrementPaymentCount();

            JSONObject jsonResponse = result.getJsonResponse();
            // optString returns an empty string for a missing key, so MakePaymentResponse never
            // gets null from an absent field.
            String successText = jsonResponse.optString("successText");
            String paymentID = jsonResponse.optString("paymentID");
            paymentMadeEvent.setValue(new MakePaymentResponse(successText, paymentID));
        } else {
            String errorText = result.getErrorMessage();
            // User errors and blank messages raise no error event; only non-user errors with text
            // reach the screen.
            if (!result.isUserError() && !StringUtil.isNullOrEmpty(errorText)) {
                onErrorEvent.setValue(errorText);
            }
        }
        // Progress is cleared last, after either event, on both the success and failure paths.
        paymentInProgress.setValue(false);
    };

    /**
     * Always builds a MakePaymentViewModel whatever class is asked for; needed because the
     * constructor is private.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;

        Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MakePaymentViewModel(application);
        }
    }

    /**
     * The private constructor for the view model
     */
    private MakePaymentViewModel(Application application) {
        super(application);
    }

    /**
     * Triggers the server side payment process for the given payment type and amount.
     */
    void makePayment(PaymentType paymentType, String amount) {
        // Set before the request goes out, so observers see the busy state before the asynchronous
        // response can clear it.
        paymentInProgress.setValue(true);
        // paymentType must be non-null.
        String paymentTypeID = paymentType.getPaymentTypeID();
        JSONMakePaymentRequest request = new JSONMakePaymentRequest(paymentTypeID, amount);
        // A new request util is created for each payment; the result arrives in
        // makePaymentResponse.
        CSEServerRequestUtil serverUtil = new CSEServerRequestUtil();
        serverUtil.init(getApplication(), makePaymentResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverUtil.sendMakePaymentRequest(request);
    }

    /**
     * Called when the payment is successfully made.
     */
    LiveData<MakePaymentResponse> getPaymentMadeEvent() {
        return paymentMadeEvent;
    }

    /**
     * When an error occurs during the Make Payment process.
     */
    LiveData<String> getOnErrorEvent() {
        return onErrorEvent;
    }

    /**
     * True if the Make Payment request is in progress.
     */
    LiveData<Boolean> getPaymentInProgress() {
        return paymentInProgress;
    }
}
