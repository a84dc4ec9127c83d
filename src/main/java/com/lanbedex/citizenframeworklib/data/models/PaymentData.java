/*
 * Holds one payment, filled either by Gson from server JSON or from a stored Payment record, and
 * copied back into such a record for saving. Code-valued fields are turned into display text
 * through code lookup tables. toMap flattens the payment and its custom field list into string
 * pairs keyed by both the current and the alternate field names. Identity rests on paymentID
 * alone.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentData extends BaseDMData<Payment> {
	private String paymentID;
	private float amount;
	private String currencySymbol;
	/**
	 * Gson reads either paymentDate or effectiveDate into this field and writes it as paymentDate.
	 */
	@SerializedName(
			value = "paymentDate",
			alternate = "effectiveDate"
	)private String paymentDate;
	private String caseType;
	private String status;
	/**
	 * Read from paidTo or payee; written as paidTo.
	 */
	@SerializedName(
			value = "paidTo",
			alternate = "payee"
	)private String paidTo;
	private String method;
	private boolean upcomingPaymentInd;
	/**
	 * JSON array text of objects with fieldID and value, unpacked in toMap.
	 */
	private String customPaymentData;
	private String payor;
	private int order;
	/**
	 * Starts as an empty string rather than null until set from JSON or a record.
	 */
	private String caseID ="";
	private String caseReference;
	private String otherPartyName;
	private String caseRole;
	private String paymentTypeID;
	private String listCustomBodyText;
	private long internalID;

	public String getPaymentID() {
		return paymentID;
	}
	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}
	public float getAmount() {
		return amount;
	}
	public String getPaymentDate() {
		return paymentDate;
	}
	public String getCaseType() {
		return caseType;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public String getStatus() {
		return status;
	}
	public String getPaidTo() {
		return paidTo;
	}
	public String getMethod() {
		return method;
	}
	public boolean isUpcomingPaymentInd() {
		return upcomingPaymentInd;
	}

	@Override
	public void setDetailsFromDBObject(Payment from) {
		this.paymentID = from.getPaymentID();
		this.amount = from.getAmount();
		this.paymentDate = from.getPaymentDate();
		this.caseType = from.getCaseType();
		this.currencySymbol = from.getCurrencySymbol();
		this.status = from.getPaymentStatus();
		this.paidTo = from.getPaidTo();
		this.method = from.getMethod();
		this.upcomingPaymentInd = from.isUpcomingPayment();
		this.customPaymentData = from.getCustomData();
		this.payor=from.getPayor();
		this.order=from.getOrder();
		this.caseID=from.getCaseID();
		this.caseReference=from.getCaseReference();
		this.otherPartyName = from.getOtherPartyName();
		this.caseRole = from.getCaseRole();
		this.paymentTypeID = from.getPaymentTypeID();
		this.listCustomBodyText = from.getListCustomBodyText();
		this.internalID=from.getInternalPaymentID();
	}

	@Override
	public void assignDetailsToDBObject(Payment dbObject) {
		dbObject.setPaymentID(this.paymentID);
		dbObject.setAmount(this.amount);
		dbObject.setPaymentDate(this.paymentDate);
		dbObject.setCaseType(this.caseType);
		dbObject.setCurrencySymbol(this.currencySymbol);
		dbObject.setPaymentStatus(this.status);
		dbObject.setPaidTo(this.paidTo);
		dbObject.setMethod(this.method);
		dbObject.setUpcomingPayment(this.upcomingPaymentInd);
		dbObject.setCustomData(this.customPaymentData);
		dbObject.setPayor(payor);
		dbObject.setOrder(this.order);
		dbObject.setCaseID(this.caseID);
		dbObject.setCaseReference(this.caseReference);
		dbObject.setOtherPartyName(this.otherPartyName);
		dbObject.setCaseRole(this.caseRole);
		dbObject.setPaymentTypeID(this.paymentTypeID);
		dbObject.setListCustomBodyText(this.listCustomBodyText);
	}

	/**
	 * Looks caseType up in the DMCaseType code table; the status and method getters below do the
	 * same with their own tables.
	 */
	public String getCaseTypeLocalizedString() {
		String result;
		result = getCodeLookupLocalizedString("DMCaseType", this.caseType);
		return result;
	}

	public String getPaymentStatusLocalizedString() {
		String result;
		result = getCodeLookupLocalizedString("DMPaymentStatus", this.status);
		return result;
	}

	public String getPaymentMethodLocalizedString() {
		String result;
		result = getCodeLookupLocalizedString("DMPaymentMethod", this.method);

		return result;
	}

	public String getCustomPaymentData() {
		return customPaymentData;
	}

	public void setCustomPaymentData(String customPaymentData) {
		this.customPaymentData = customPaymentData;
	}

	public String getPayor() {
		return this.payor;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getCaseID() {
		return caseID;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	/**
	 * Sets the same field as setCustomPaymentData.
	 */
	public void setPaymentCustomData(String data) {
		customPaymentData = data;
	}

	public long getInternalID() {
		return this.internalID;
	}

	/**
	 * Keys payee and paidTo both carry paidTo, and paymentDate and effectiveDate both carry
	 * paymentDate, so a lookup by either JSON name finds the value.
	 */
	public HashMap<String, String> toMap() {
		HashMap<String, String> paymentMap = new HashMap<>();
		paymentMap.put("payor", this.payor);
		paymentMap.put("payee", this.paidTo);
		paymentMap.put("paidTo", this.paidTo);
		// Float text form, for example 12.5f becomes "12.5".
		paymentMap.put("amount", String.valueOf(this.amount));
		paymentMap.put("paymentDate", this.paymentDate);
		paymentMap.put("effectiveDate", this.paymentDate);
		paymentMap.put("status", this.status);
		paymentMap.put("method", this.method);
		paymentMap.put("caseReference", this.caseReference);
		paymentMap.put("caseType", this.caseType);

		if(!StringUtil.isNullOrEmpty(this.customPaymentData)) {
			try {
				// Each entry's value goes under its fieldID, and a fieldID equal to a built-in key
				// such as status replaces that entry. Example: [{"fieldID":"ref","value":"A1"}]
				// adds ref=A1.
				JSONArray customFields = new JSONArray(this.customPaymentData);
				for(int x=0; x<customFields.length(); x++) {
					JSONObject customField = customFields.getJSONObject(x);
					String customFieldID = customField.getString("fieldID");
					paymentMap.put(customFieldID, customField.getString("value"));
				}

			} catch (JSONException e) {
				// Bad JSON, or an entry lacking fieldID or value, ends the call here and no map is
				// returned.
				throw new RuntimeException("Failed to parse custom data", e);
			}
		}

		return paymentMap;
	}

	public String getCaseRole() {
		return caseRole;
	}

	public String getOtherPartyName() {
		return otherPartyName;
	}

	public String getPaymentTypeID() {
		return paymentTypeID;
	}

	public String getCaseReference() {
		return caseReference;
	}

	public String getListCustomBodyText() {
		return listCustomBodyText;
	}

	/**
	 * Two payments are equal only when this paymentID is non-null and matches the other's; all
	 * other fields are ignored.
	 */
	@Override
	public boolean equals(Object otherObject) {
		boolean isEqual = false;

		if (otherObject instanceof PaymentData) {
			PaymentData other = (PaymentData) otherObject;
			if (this.paymentID != null && this.paymentID.equals(other.paymentID)) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, using 0 for null.
		return paymentID == null ? 0 : paymentID.hashCode();
	}
}
