package com.lanbedex.citizenframeworklib.payments;

import android.content.Context;
import android.util.Base64;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader that fetches Payment and related resource data from
 * citizen framework
 */
public class PaymentsLoader {
    /**
     * Log lines from this class carry this tag, not the class name.
     */
    private static final String
            TAG = "DashboardLoader";
    //region informational data identifiers
    public static final String INFORMATIONAL_KEY = "payments";
    /**
     * Response key whose value is stored as this screen's informational text.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    //endregion informational data identifiers
    private final Context context;
    private final ProgressBar progressBar;
    @Inject
    CitizenServerRequestUtil citizenServerRequestUtil;
    @Inject
    CitizenDataAccess citizenDataAccess;
    //region server response
    /** The server response. */
    private final ServerResponse
            serverResponse = result -> DMExecutors.
            ioThread(() -> parseServerResponse(result.getJsonResponse()));
    //endregion server response

    public PaymentsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Fills the @Inject fields during construction, so loadPayments and the parsing methods
        // can use them.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().
                citizenComponent.inject(this);
    }

    /**
     * @param context Context.
     * @param result  HTTPResult.
     * @return String filename of the decoded receipt saved to internal storage.
     */
    public static String saveReceipt(Context context, HTTPResult result) {
        // Returns null and writes nothing when there is no JSON or no "pdf" key.
        JSONObject jsonResponse = result.getJsonResponse();
        if (jsonResponse != null && jsonResponse.has("pdf")) {
            //fetch pdf data from the returned json object.
            String b64PdfData = jsonResponse.optString("pdf");
            //decode the pdf
            byte[] decode = Base64.decode(b64PdfData, Base64.DEFAULT);
            String fileName;
            // The server name is cut to its last path component, so "a/../r.pdf" is stored as
            // "r.pdf" inside the cache directory.
            if (jsonResponse.has("fileName")) {
                fileName = receiptFileName(jsonResponse.optString("fileName"));
            } else {
                fileName = "downloaded.pdf";
            }
            //encrypt the decoded pdf
            byte[] bytes = CipherUtil.getInstance().encryptBytes(decode, context);
            //save the encrypted pdf to internal storage.
            SelfServiceFileCacheUtil.getInstance().
                    saveInternalFile(null, fileName, bytes, true);
            // This is the stored name, which can differ from the server's "fileName".
            return fileName;
        }
        return null;
    }

    /**
     * @param name file name as given in the server response.
     * @return the last path component of the name, or the default receipt name if there is none.
     */
    private static String receiptFileName(String name) {
        // "." and ".." name directories, not files, so they fall back to the default, as do null
        // and empty names. For example, "x/.." gives ".." and then "downloaded.pdf", while
        // "/tmp/r.pdf" gives "r.pdf".
        String baseName = name == null ? null : new File(name).getName();
        if (StringUtil.isNullOrEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return "downloaded.pdf";
        }
        return baseName;
    }

    /**
     * Queries for payments and fetches the latest set of available data from the
     * citizen framework.
     */
    public void loadPayments() {

        // init must come before sendPaymentRequest. The callback moves parsing to the IO thread,
        // and parseServerResponse posts again, so parsing never runs on the caller's thread.
        citizenServerRequestUtil.init(context,
                serverResponse,
                progressBar,
                HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendPaymentRequest();
    }

    /**
     * Parses the result downloaded from the citizen framework and saves the payments
     * through the data access layer.
     *
     * @param object JSONObject.
     */
    public void parseServerResponse(JSONObject object) {
        DMExecutors.ioThread(() -> {
            // A null response, or one without "data", saves a null list with the second flag
            // false. optString yields "" when the informational key is absent, so the saved text
            // is then cleared.
            if (object != null && object.has("data")) {
                String informationalText = object.optString(INFORMATIONAL_MESSAGE);
                //save informational message for later retrieval
                CitizenSharedPreferences preferences = new
                        CitizenSharedPreferences(context);
                preferences.setInformationalFor(INFORMATIONAL_KEY, informationalText);
                //read payment items from the response
                List<PaymentData> citizenPaymentList = parseJSONForPayments(object);
                //save the payments through the data access layer
                citizenDataAccess.savePayments(citizenPaymentList, true, true);

            } else {
                citizenDataAccess.savePayments(null, false, true);
            }
        });
    }

    /**
     * Converts a fetched json array into a list of citizen payments. Also calls
     * {@link PaymentsLoader#savePayableTypes(Gson, JSONArray, String)} for updating the
     * persisted object with the latest value(s) for payment types.
     *
     * @param jsonObject JSONObject fetched from citizen framework.
     * @return List of payment models.
     */
    private List<PaymentData> parseJSONForPayments(JSONObject jsonObject) {
        // Any bad item throws RuntimeException and abandons the whole list. Because this happens
        // inside the IO task, savePayments is then never reached for that response.
        List<PaymentData> paymentList = new ArrayList<>();
        try {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            //get the last payment datetime if available
            String lastPaymentDateTime = jsonObject.optString("lastPaymentDateTime", null);
            if (!StringUtil.isNullOrEmpty(lastPaymentDateTime)) {
                CitizenSharedPreferences preferences = new
                        CitizenSharedPreferences(context);
                preferences.setLastPaymentDateTime(lastPaymentDateTime);
            }
            Gson gson = new Gson();
            for (int i = 0; i < dataArray.length(); ++i) {
                JSONObject paymentObject = dataArray.getJSONObject(i);
                // The indentation only makes the logged JSON readable; Gson ignores whitespace.
                String JSONString = paymentObject.toString(2);
                try {
                    //convert the payment object to a value model.
                    PaymentData payment = gson.fromJson(JSONString, PaymentData.class);
                    //set the item order in the payments JSONArray as the display order
                    payment.setOrder(i);
                    // "paymentCustomData" wins when both keys exist. If the chosen value is
                    // missing or not an array, the custom data keeps whatever Gson set.
                    String paymentCustomDataKey;
                    if(paymentObject.has("paymentCustomData")){
                        paymentCustomDataKey = "paymentCustomData";
                    } else {
                       paymentCustomDataKey = "customData";
                    }
                    //set the payment custom data as JSON for storage.
                    JSONArray jsonArray = paymentObject.optJSONArray(paymentCustomDataKey);
                    if(jsonArray != null){
                        payment.setCustomPaymentData(jsonArray.toString());
                    }
                    // Payments from this request are saved with an empty case id, unlike the
                    // case-specific path of savePayableTypes.
                    payment.setCaseID("");
                    //add the payment to the list of items to save.
                    paymentList.add(payment);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + JSONString + "'.", jse);
                    // One unparseable item aborts the whole batch instead of being skipped.
                    throw new RuntimeException(jse);
                }
            }
            //after all payments have been processed persist any/all payment types (not case dependent).
            savePayableTypes(gson, jsonObject.optJSONArray("payableTypes"), null);
        } catch (JSONException jsonException) {
            // Reached when "data" is missing or not an array, or an element is not an object; no
            // payments or payable types from this response are saved.
            LogUtil.error(TAG, "Error parsing json response...", jsonException);
            throw new RuntimeException(jsonException);
        }
        return paymentList;
    }

    /**
     * Takes a JSONArray containing payment type information and stores the values to disk.
     * Finally, if a case id is given, it retrieves that case value object and updates it with
     * the (paymentType) value(s) received.
     *
     * @param gson           An instance of {@link Gson}.
     * @param paymentTypeIds A JSONArray with the payable type object(s).
     * @param caseId         id of the case (if any) the payment type(s) apply to.
     * @throws JSONException for errors parsing the passed JSONArray.
     */
    protected void savePayableTypes(Gson gson, JSONArray paymentTypeIds, String caseId) throws JSONException {
        //transform the payableTypes array into PayableType objects
        if (paymentTypeIds != null) {
            // A null array saves nothing and leaves the case untouched.
            final List<PayableType> types = new ArrayList<>();
            for (int j = 0; j < paymentTypeIds.length(); ++j) {
                JSONObject caseType = paymentTypeIds.getJSONObject(j);
                String typeString = caseType.toString(2);
                try {
                    PayableType type = gson.fromJson(typeString, PayableType.class);
                    types.add(type);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + typeString + "'.", jse);
                    throw new RuntimeException(jse);
                }
            }
            // Only the payable type insert runs inside the transaction; the case update below
            // happens outside it.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    citizenDataAccess.addPayableTypes(types);
                }
            });
            // The case's payment type ids are replaced by every id in this array, in array order.
            // For example, types "A" and "B" give ["A", "B"], and an empty array clears them.
            if (!StringUtil.isNullOrEmpty(caseId)) {
                CaseData caseData = citizenDataAccess.readCase(caseId);
                String[] caseTypes = new String[types.size()];
                for (int i = 0; i < caseTypes.length; ++i) {
                    caseTypes[i] = types.get(i).getPaymentTypeID();
                }
                caseData.setPaymentTypeIDs(caseTypes);
                citizenDataAccess.saveCase(caseData, true, false, null);
            }
        }
    }
}
