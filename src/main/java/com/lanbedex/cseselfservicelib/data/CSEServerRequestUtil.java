/*
 * Adds five case and payment requests to the citizen request util. Each public send method pairs
 * one fixed request name with a request body and passes both to the inherited sendRequestInternal,
 * always with Requesttype.LIST. Both factory overrides return a new CSEServerRequestUtil, so
 * instances the base class creates through them still offer these requests.
 */
package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.cseselfservicelib.payments.JSONMakePaymentRequest;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentReceiptRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

/**
 * Server request util of this app: the citizen requests plus the per-case children, health
 * insurance and payment lists, making a payment and reading its receipt. Set up with init before
 * sending.
 */
public class CSEServerRequestUtil extends CitizenServerRequestUtil {

    /**
     * Request names passed as the first argument of sendRequestInternal; each send method uses
     * exactly one of them.
     */
    private static final String LIST_CHILDREN = "listChildren";
    private static final String LIST_HEALTH_INSURANCE = "listHealthInsurance";
    private static final String LIST_CASE_PAYMENTS = "listCasePayments";
    private static final String MAKE_PAYMENT = "makePayment";
    private static final String GET_PAYMENT_RECEIPT = "getPaymentReceipt";

    public CSEServerRequestUtil() {
        super();
    }

    /**
     * The children, health insurance and case payments requests differ only in name; each wraps
     * the case ID in a new JSONCaseRequest.
     */
    public void sendChildrenRequest(String caseID) {
        sendRequestInternal(LIST_CHILDREN, new JSONCaseRequest(caseID), Requesttype.LIST);
    }

    public void sendHealthInsuranceRequest(String caseID) {
        sendRequestInternal(LIST_HEALTH_INSURANCE, new JSONCaseRequest(caseID), Requesttype.LIST);
    }

    public void sendCasePaymentsRequest(String caseID) {
        sendRequestInternal(LIST_CASE_PAYMENTS, new JSONCaseRequest(caseID), Requesttype.LIST);
    }

    /**
     * The payment requests take a body the caller has already built, instead of building one from
     * a case ID.
     */
    public void sendMakePaymentRequest(JSONMakePaymentRequest request) {
        sendRequestInternal(MAKE_PAYMENT, request, Requesttype.LIST);
    }

    public void sendPaymentReceiptRequest(JSONPaymentReceiptRequest request) {
        sendRequestInternal(GET_PAYMENT_RECEIPT, request, Requesttype.LIST);
    }

    /**
     * Returning this subclass rather than the parent type keeps the extra requests available on
     * copies made through the base factory.
     */
    @Override
    public BaseServerRequestUtil newInstance() {
        return new CSEServerRequestUtil();
    }

    @Override
    public CitizenServerRequestUtil newCitizenServerRequestUtilInstance() {
        return new CSEServerRequestUtil();
    }
}
