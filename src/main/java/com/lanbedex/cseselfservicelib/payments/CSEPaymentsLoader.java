/*
 * Fetches the payments of one case from the server and saves the parsed result.
 * loadPaymentsForCase stores the case ID in a field and sends the request; the reply comes back
 * through casePaymentsServerResponse, which moves parsing and saving onto DMExecutors.ioThread.
 * parseCasePaymentsServerResponse has Gson turn each element of the reply's "data" array into a
 * PaymentData, passes any "payableTypes" array to savePayableTypes, and stores the reply's
 * informational text in shared preferences under a key made from the case ID. It then saves the
 * list as a success. The callback reads the caseID field when the reply arrives, so it uses
 * whichever case ID was set most recently.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSEPaymentsLoader extends PaymentsLoader {
    private static final String TAG = "CSEPaymentsLoader";

    private final Context context;
    private final ProgressBar progressBar;
    /**
     * Set by loadPaymentsForCase and read later on the IO thread, where it tags each parsed
     * payment, the preferences key and the saved result.
     */
    private String caseID;

    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    private static final String PAYABLE_TYPES = "payableTypes";

    /**
     * One callback for every request this loader sends; it passes only the JSON body on to the IO
     * thread.
     */
    private final ServerResponse casePaymentsServerResponse = result ->
            DMExecutors.ioThread(() -> parseCasePaymentsServerResponse(result.getJsonResponse()));

    public CSEPaymentsLoader(Context context, ProgressBar progressBar) {
        super(context, progressBar);
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);

        this.context = context;
        this.progressBar = progressBar;
    }

    public void loadPaymentsForCase(String CaseID) {
        caseID = CaseID;

        CSEServerRequestUtil serverRequestUtil = new CSEServerRequestUtil();
        // A new request util is made for each load and bound to the shared callback and the
        // progress bar before the request goes out.
        serverRequestUtil.init(context, casePaymentsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendCasePaymentsRequest(caseID);
    }

    private void parseCasePaymentsServerResponse(JSONObject jsonResponse) {
        CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();

        // A null response, one without "data", or one that does not parse is saved as a failure
        // for the case with a null list, and the informational text is left as it was.
        if (jsonResponse != null && jsonResponse.has("data")) {
            List<PaymentData> payments;
            try {
                payments = parseJSONForCasePayments(jsonResponse);
            } catch (RuntimeException e) {
                dataAccessUtil.saveCasePayments(null, false, caseID);
                return;
            }

            // optString returns an empty string when the key is missing, so a reply without
            // informational text overwrites any stored text with an empty value.
            String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            String key = CSESharedPreferences.getCasePaymentsInformationalKey(caseID);
            CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
            sharedPreferences.setInformationalFor(key, informationalText);

            dataAccessUtil.saveCasePayments(payments, true, caseID);
        } else {
            dataAccessUtil.saveCasePayments(null, false, caseID);
        }
    }

    /**
     * Builds the list in array order. An element that Gson cannot map, an element that is not a
     * JSON object, or a missing "data" array aborts the whole parse with a RuntimeException, so no
     * partial list is ever returned.
     */
    private List<PaymentData> parseJSONForCasePayments(JSONObject jsonResponse) {
        List<PaymentData> result = new ArrayList<>();

        Gson gson = new Gson();
        JSONObject jsonPayment;

        try {
            JSONArray data = jsonResponse.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                jsonPayment = data.getJSONObject(i);

                try {
                    PaymentData payment = parsePaymentData(gson, jsonPayment, caseID, i);
                    result.add(payment);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonPayment.toString() + "'.", e);
                    throw new RuntimeException(e);
                }
            }

            // Payable Types
            if (jsonResponse.has(PAYABLE_TYPES)) {
                JSONArray payableTypes = jsonResponse.getJSONArray(PAYABLE_TYPES);
                savePayableTypes(gson, payableTypes, caseID);
            }

        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Gson maps the fields from the object's text; toString(2) only adds indentation and is the
     * source of the JSONException. The case ID and the array index are set next, so the first
     * element gets order 0. The paymentCustomData array is kept as raw JSON text, and when it is
     * absent that field is left as Gson set it.
     */
    private PaymentData parsePaymentData(Gson gson, JSONObject jsonPayment, String caseID, int i)
            throws JSONException {
        PaymentData payment = gson.fromJson(jsonPayment.toString(2), PaymentData.class);

        payment.setCaseID(caseID);
        payment.setOrder(i);

        JSONArray jsonCustomData = jsonPayment.optJSONArray("paymentCustomData");
        if (jsonCustomData != null)
            payment.setPaymentCustomData(jsonCustomData.toString());

        return payment;
    }
}
