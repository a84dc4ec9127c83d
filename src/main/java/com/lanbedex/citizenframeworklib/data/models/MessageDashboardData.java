/*
 * Builds the dashboard card for the user's messages: a fixed header, icon and button, a count
 * line, and a description taken from the details JSON returned by getDetails(). getDescriptionText
 * shows the empty-state text when getCount() is zero. Otherwise it reads the "type" field and
 * passes the details to getMessageDescription. That method switches on the type and fills a
 * localized template, turning case, status and application codes into display text through the
 * shared CodeLookupCollection. Any exception raised while building the text is logged and rethrown
 * as a RuntimeException, so a malformed message fails the card instead of showing partial text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.messages.AppointmentMessageDataBinder;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.MoneyUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDashboardData extends DashboardData {

    // Message Types
    private static final String MESSAGE_TYPE_PAYMENT = "PAYMENT";
    private static final String MESSAGE_TYPE_CASE_STATUS = "CASE_STATUS";
    private static final String MESSAGE_TYPE_APPLICATION_APPROVED = "APPLICATION_APPROVED";
    private static final String MESSAGE_TYPE_E_NOTICE = "E_NOTICE";
    private static final String MESSAGE_TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
    private static final String MESSAGE_TYPE_PROOF_DOCUMENT = "PROOF_DOCUMENT";
    private static final String MESSAGE_TYPE_RE_CERTIFICATION = "RE_CERTIFICATION";
    private static final String MESSAGE_TYPE_APPOINTMENT = "APPOINTMENT";
    private static final String MESSAGE_TYPE_BIRTHDAY = "BIRTHDAY";
    private static final String MESSAGE_TYPE_GENERIC = "GENERIC";

    /**
     * Detail keys used only by the appointment branch. A non-empty dueDate both wins the choice of
     * which date to show and switches the message to its due-date form.
     */
    private static final String DUE_DATE = "dueDate";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String GENERIC_TEXT = "text";

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.dashboard_message_header);
    }

    @Override
    public boolean shouldShowCard(boolean topEdited) {
        return true;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_messages);
    }

    @Override
    public String getSecondaryText(Context context) {
        // The current getCount() value is substituted into the count template.
        return context.getString(R.string.dashboard_messages_count, getCount());
    }

    @Override
    public String getDescriptionText(Context context) {
        // With zero messages the details are never read, so an empty or absent details object is
        // not touched on this path.
        if (getCount() == 0) {
            return context.getString(R.string.dashboard_empty_messaages);
        } else {
            // optString returns "" when "type" is missing, so the switch gets "" rather than null
            // and falls to the default empty description.
            String messageType = getDetails().optString("type");
            return getMessageDescription(context, getDetails(), messageType);
        }

    }

    /**
     * Picks a template by messageType and fills it from messageData. The result is "" for types
     * the switch does not list. Any exception is wrapped as a RuntimeException after being logged.
     */
    private String getMessageDescription(Context context,
                                         JSONObject messageData,
                                         String messageType) {
        String descriptionText;
        CodeLookupCollection collection = CodeLookupCollection.getInstance();
        try {
            // The case labels are the MESSAGE_TYPE_* values plus the literal "GENERIC_V2", which
            // shares the generic branch.
            switch (messageType) {
                case MESSAGE_TYPE_PAYMENT:
                    String paidTo = messageData.optString("paidTo");
                    // optDouble yields NaN when "amount" is missing; the value is narrowed to
                    // float before MoneyUtil formats it.
                    String amount = MoneyUtil.format((float) messageData.optDouble("amount"));
                    // Unlike paidTo, the fields "date", "caseType" and "currencySymbol" are read
                    // with getString, so a missing one throws JSONException into the catch below.
                    String messageDate = DateUtil.getDateInWeekdayDayMonthFormat(context,
                            DateUtil.parseISODateString(messageData.getString("date")));
                    String caseType = CodeLookupCollection.getInstance().get("DMCaseType",
                            messageData.getString("caseType")).getValue();
                    String currencySymbol = messageData.getString("currencySymbol");

                    // An empty paidTo selects the four-argument "you" template. Otherwise paidTo
                    // is inserted as a fifth argument, before the date.
                    if (TextValidator.isNullOrEmpty(paidTo)) {
                        descriptionText = context.getString(R.string.messages_payment_you_body,
                                caseType, currencySymbol, amount, messageDate);
                    } else {
                        descriptionText = context.getString(R.string.messages_payment_other_body,
                                caseType, currencySymbol, amount, paidTo, messageDate);
                    }
                    break;
                case MESSAGE_TYPE_CASE_STATUS:
                    String caseTypeValue = messageData.optString("caseType");
                    String oldStatusValue = messageData.optString("oldStatus");
                    String newStatusValue = messageData.optString("newStatus");

                    // The three raw codes are looked up in two code tables: the case type in
                    // DMCaseType, and both statuses in DMCaseStatus.
                    String caseTypeTxt = collection.get("DMCaseType", caseTypeValue).getValue();
                    String oldStatusTxt = collection.get("DMCaseStatus", oldStatusValue).getValue();
                    String newStatusTxt = collection.get("DMCaseStatus", newStatusValue).getValue();
                    descriptionText = context.getString(R.string.messages_case_body, caseTypeTxt, oldStatusTxt, newStatusTxt);
                    break;
                case MESSAGE_TYPE_APPLICATION_APPROVED:
                    String applicationTypeValue = messageData.optString("applicationType");
                    String caseTypeValue2 = messageData.optString("caseType");
                    // The case reference is shown as sent; only the application and case type go
                    // through the lookup.
                    String caseRefValue = messageData.optString("caseReference");

                    String applicationTypeTxt = collection.get("DMApplicationType", applicationTypeValue).getValue();
                    String caseTypeTxt2 = collection.get("DMCaseType", caseTypeValue2).getValue();

                    descriptionText = context.getString(R.string.messages_application_status_body, applicationTypeTxt, caseTypeTxt2, caseRefValue);
                    break;
                case MESSAGE_TYPE_E_NOTICE:
                    String eNoticeType = messageData.optString("eNoticeType");
                    descriptionText = context.getString(R.string.messages_notice_body, eNoticeType);
                    break;
                case MESSAGE_TYPE_ANNOUNCEMENT:
                    descriptionText = messageData.optString(GENERIC_TEXT);
                    break;
                case MESSAGE_TYPE_PROOF_DOCUMENT:
                    int resourceId;
                    JSONArray jsonArray = messageData.optJSONArray("requiredDocuments");
                    // A missing or non-array "requiredDocuments" counts as zero documents.
                    int documentCount = jsonArray == null ? 0 : jsonArray.length();

                    // Only two or more documents pick the plural template. Zero or one use the
                    // singular one, so an empty list yields the singular text with an empty name
                    // list.
                    if (documentCount > 1) {
                        resourceId = R.string.messages_multiple_proof_document_body;
                    } else {
                        resourceId = R.string.messages_single_proof_document_body;
                    }
                    StringBuilder requiredDocumentString = new StringBuilder();

                    // Joins the names with ", " between entries but not after the last. For
                    // example, ["ID", "Payslip", "Lease"] becomes "ID, Payslip, Lease".
                    for (int i = 0; i < documentCount; i++) {
                        requiredDocumentString.append(jsonArray.optString(i));

                        if (i < documentCount - 1) {
                            requiredDocumentString.append(", ");
                        }
                    }
                    descriptionText = context.getString(resourceId, requiredDocumentString);
                    break;
                case MESSAGE_TYPE_RE_CERTIFICATION:
                    String caseTypeTxt3 = collection.get("DMCaseType", messageData.optString("caseType")).getValue();
                    // Here the date is read with optString, so a missing "date" reaches
                    // parseISODateString as "" instead of raising JSONException as in the payment
                    // branch.
                    String messageDate2 = DateUtil.getDateInWeekdayDayMonthFormat(context, DateUtil.parseISODateString(messageData.optString("date")));

                    descriptionText = context.getString(R.string.messages_recertification_body, caseTypeTxt3, messageDate2);
                    break;
                case MESSAGE_TYPE_APPOINTMENT:
                    String location = null;
                    String appointmentStartDateTimeStr = messageData.optString("startDateTime");
                    String appointmentEndDateTimeStr = messageData.optString("endDateTime");
                    String officerName = messageData.optString("meetingWith");
                    String appointmentType = messageData.optString("type");
                    String dueDate = messageData.optString(DUE_DATE);
                    String appointmentDate = messageData.optString(APPOINTMENT_DATE);
                    Date appointmentStartDateTime = null;
                    Date appointmentEndDateTime = null;
                    Date appointmentDateObj = null;
                    // Start and end times are parsed only when present; an unparseable value
                    // throws from DateTime.parse into the catch.
                    if (!TextValidator.isNullOrEmpty(appointmentStartDateTimeStr)) {
                        appointmentStartDateTime = DateTime.parse(appointmentStartDateTimeStr).toDate();
                    }
                    if (!TextValidator.isNullOrEmpty(appointmentEndDateTimeStr)) {
                        appointmentEndDateTime = DateTime.parse(appointmentEndDateTimeStr).toDate();
                    }

                    // The displayed date is chosen in this order: dueDate, then appointmentDate,
                    // then the start time. For example, with dueDate "2020-03-01" and
                    // appointmentDate also set, only dueDate is parsed.
                    if (!TextValidator.isNullOrEmpty(appointmentDate) || !TextValidator.isNullOrEmpty(dueDate)) {
                        if (!TextValidator.isNullOrEmpty(dueDate)) {
                            appointmentDateObj = DateUtil.parseISODateString(dueDate);
                        } else if (!TextValidator.isNullOrEmpty(appointmentDate)) {
                            appointmentDateObj = DateUtil.parseISODateString(appointmentDate);
                        }
                    } else {
                        // Neither date field was set, so the start time is used. It stays null
                        // when startDateTime was also absent, and formattedDate then remains "".
                        appointmentDateObj = appointmentStartDateTime;
                    }

                    // A missing start or end time yields an empty string rather than null for the
                    // binder.
                    String startTimeText = "";
                    String endTimeText = "";
                    if (appointmentStartDateTime != null) {
                        startTimeText = DateUtil.getTimeFromDateTime(context, appointmentStartDateTime);
                    }
                    if (appointmentEndDateTime != null) {
                        endTimeText = DateUtil.getTimeFromDateTime(context, appointmentEndDateTime);
                    }

                    String formattedDate = "";
                    if (appointmentDateObj != null) {
                        formattedDate = AppointmentMessageDataBinder.formatDate(context, appointmentDateObj);
                    }
                    // The location may arrive as a JSONObject or as a Map, and "address" is read
                    // from either. Any other value leaves location null.
                    Object objLocation = messageData.opt("location");
                    if (objLocation instanceof JSONObject) {
                        JSONObject locationJSONObject = (JSONObject) objLocation;
                        location = locationJSONObject.optString("address");
                    } else if (objLocation instanceof Map<?, ?>) {
                        Map<?, ?> locationMap = (Map<?, ?>) objLocation;
                        location = (String) locationMap.get("address");
                    }

                    // The last argument tells the binder whether a due date drove the date choice.
                    descriptionText = AppointmentMessageDataBinder.getMessage(context, appointmentType, officerName, location, startTimeText, endTimeText, formattedDate, !TextValidator.isNullOrEmpty(dueDate));

                    break;
                case MESSAGE_TYPE_GENERIC:
                case "GENERIC_V2":
                    // Both generic types require "text" via getString, so a missing field throws.
                    // The announcement branch uses optString and shows "" instead.
                    descriptionText = messageData.getString(GENERIC_TEXT);
                    break;
                case MESSAGE_TYPE_BIRTHDAY:
                    String agencyName = messageData.optString("agencyName");
                    String userName = messageData.optString("firstName");
                    descriptionText = context.getString(R.string.messages_birthday_body, userName, agencyName);
                    break;
                default:
                    // Unknown types produce an empty description instead of failing.
                    descriptionText = "";
            }
        } catch (Exception ex) {
            // Logs first so the cause is recorded, then rethrows unchecked, because the overridden
            // getDescriptionText cannot declare checked exceptions.
            LogUtil.error(this.getClass().getSimpleName(), "Exception parsing message details. \n", ex);
            throw new RuntimeException(ex);
        }
        return descriptionText;
    }

    @Override
    public Action cardAction(Context context) {
        // The button opens the messages screen, named by the "SCREEN" action kind and the
        // "MESSAGES" target.
        return new Action(context.getString(R.string.dashboard_message_button), "SCREEN", "MESSAGES");
    }
}
