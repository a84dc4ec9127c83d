/*
 * Extends the citizen shared preferences with case self-service settings: per-case loaded flags
 * for children and health insurance, CP and non-CP case menus, payment button text and currency
 * code. It also writes configured payment types into the database as PaymentType rows linked to
 * form types. It is a singleton that must be set up through init before getInstance is called, and
 * CSEDataAccessUtil reads and sets the loaded flags through it.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentType;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormTypeConfigParser;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.json.JSONNotificationMessage;

import org.odk.collect.android.preferences.CurrencyCodePreference;

import java.util.List;

public class CSESharedPreferences extends CitizenSharedPreferences {

    /**
     * volatile so that a thread calling getInstance sees an instance that init set on another
     * thread.
     */
    private static volatile CSESharedPreferences instance = null;

    private static final String MAKE_PAYMENT_BUTTON_TEXT = "MAKE_PAYMENT_BUTTON_TEXT";
    private static final String HEALTH_INSURANCE_LOADED = "healthInsuranceLoaded";

    /**
     * Preference keys for the two menu lists; getCaseMenus picks one of them by the case's role.
     */
    public static final String MENUS_CP_CASE = "menuCPCase";
    public static final String MENUS_NCP_CASE = "menuNCPCase";

    public static final String CASE_PAYMENTS_INFORMATIONAL = "casePaymentsInformational";
    public static final String PAYMENTS_INFORMATIONAL = "paymentInformational";
    public static final String HEALTH_INSURANCE_INFORMATIONAL = "healthInsuranceInformational";

    public static final String CHILDREN_INFORMATIONAL = "childInformational";
    private static final String CHILDREN_LOADED = "childrenLoaded";

    public CSESharedPreferences(Context context) {
        super(context);
    }

    //region Singleton
    public static void init(Context context) {
        // Any exception from the constructor is swallowed and instance stays null, so the failure
        // surfaces later as the RuntimeException from getInstance; isInstantiated lets callers
        // check first.
        try {
            if (instance == null) {
                instance = new CSESharedPreferences(context);
            }
        } catch (Exception e) {
            // initialisation failures are ignored
        }
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public static CSESharedPreferences getInstance() {
        if (instance == null) {
            throw new RuntimeException("CSESharedPreferences singleton accessed before initialisation.");
        }
        return instance;
    }
    //endregion

    public static String getCasePaymentsInformationalKey(String caseID) {
        // Builds a per-case key by plain concatenation; case "42" gives
        // "casePaymentsInformational42".
        return CASE_PAYMENTS_INFORMATIONAL + caseID;
    }

    public List<JSONMenu> getCPCaseMenus(String[] caseTags) {
        return getJSONMenus(MENUS_CP_CASE, caseTags);
    }

    public List<JSONMenu> getNCPCaseMenus(String[] caseTags) {
        return getJSONMenus(MENUS_NCP_CASE, caseTags);
    }

    public List<JSONMenu> getCaseMenus(CaseData caseData) {
        String[] caseTags = caseData.getTags();
        // Only the exact role string "CP" picks the CP menus; any other role, null included, falls
        // to the non-CP menus, and the case's tags are passed on to getJSONMenus.
        boolean isCP = "CP".equals(caseData.getCaseRole());
        if (isCP) {
            return getCPCaseMenus(caseTags);
        } else {
            return getNCPCaseMenus(caseTags);
        }
    }

    public boolean isChildrenLoaded(String key) {
        // The key is the prefix plus the case ID, such as "childrenLoaded42"; a case never marked
        // reads false.
        return getSharedPreferences().getBoolean(CHILDREN_LOADED + key, false);
    }

    /**
     * Package-private, so only classes in this package, such as CSEDataAccessUtil after a
     * successful save, set the flag; apply updates the in-memory value at once and writes to disk
     * in the background.
     */
    void setChildrenLoaded(String key) {
        getSharedPreferences().edit().putBoolean(CHILDREN_LOADED + key, true).apply();
    }

    public boolean isHealthInsuranceLoaded(String key) {
        return getSharedPreferences().getBoolean(HEALTH_INSURANCE_LOADED + key, false);
    }

    void setHealthInsuranceLoaded(String key) {
        getSharedPreferences().edit().putBoolean(HEALTH_INSURANCE_LOADED + key, true).apply();
    }

    public void saveCPCaseMenus(List<JSONMenu> menus) {
        setJSONMenuList(MENUS_CP_CASE, menus);
    }

    public void saveNCPCaseMenus(List<JSONMenu> menus) {
        setJSONMenuList(MENUS_NCP_CASE, menus);
    }

    /**
     * All entries are written in one Transaction.Work, and each entry always inserts a new
     * PaymentType row. Its FormType is reused when one already exists with the payment type ID;
     * otherwise one is created with that ID as name and the screen title as locale name.
     */
    public void savePaymentTypes(final JSONPaymentType[] paymentTypes) {
        final PaymentTypeDao paymentTypeDao = PaymentTypeDao.getInstance();
        final FormTypeDao formTypeDao = FormTypeDao.getInstance();
        final FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (JSONPaymentType nextJsonPaymentType : paymentTypes) {
                    PaymentType nextPaymentType = new PaymentType();
                    nextPaymentType.setPaymentTypeID(nextJsonPaymentType.getPaymentTypeID());
                    nextPaymentType.setNewPaymentMenuTitle(nextJsonPaymentType.getNewPaymentMenuTitle());
                    nextPaymentType.setNewPaymentScreenTitle(nextJsonPaymentType.getNewPaymentScreenTitle());
                    nextPaymentType.setReceiptAvailable(nextJsonPaymentType.isReceiptAvailable());
                    nextPaymentType.setPaymentURL(nextJsonPaymentType.getNewPaymentURL());
                    nextPaymentType.setUseDefaultBrowserForPaymentURL(nextJsonPaymentType.isUseDefaultBrowserForPaymentURL());

                    // Load or create form type
                    FormType formType = formTypeDao.readAtMostOneByType(nextJsonPaymentType.getPaymentTypeID());
                    if (formType == null) {
                        formType = new FormType();
                        formType.setLocaleName(nextJsonPaymentType.getNewPaymentScreenTitle());
                        formType.setName(nextJsonPaymentType.getPaymentTypeID());
                        formTypeDao.insert(formType);
                    }
                    // A form version built from the payment script becomes the form type's latest
                    // version and the form type is updated, so an existing form type is also moved
                    // to the new version.
                    FormTypeVersion formTypeVersion = new FormTypeConfigParser().createFormTypeVersion(formType, 1, nextJsonPaymentType.isReceiptAvailable(), SelfServiceFileCacheUtil.getInstance().getFormsPath(), formTypeVersionDao, nextJsonPaymentType.getNewPaymentScript(), null, "", false, true, SelfServiceFileCacheUtil.getInstance());
                    formType.setLatestVersion(formTypeVersion);
                    formTypeDao.update(formType);

                    // Links the payment type to the form type whose latest version was just set.
                    nextPaymentType.setFormType(formType);

                    // Create PaymentType record
                    paymentTypeDao.insert(nextPaymentType);
                }
            }
        });
    }

    /**
     * The ISO 4217 code payments are shown in; the configuration stores it through
     * CurrencyCodePreference.
     */
    public String getCurrencyCode() {
        return CurrencyCodePreference.loadPreference(getContext()).get();
    }

    /**
     * The code of the newest push notification message (e.g. "CHAT_MESSAGE"), or null when none
     * is pending.
     */
    public String getNotificationIntentCode() {
        // The last element of the list is returned; an empty list returns null instead of letting
        // get throw.
        List<JSONNotificationMessage> messages = getNewNotificationMessagess();
        if (messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1).getCode();
    }

    //region Make Payment Button Text
    public String getPaymentButtonText() {
        // Returns null when no button text has been saved, so callers must supply their own
        // default.
        return getSharedPreferences().getString(MAKE_PAYMENT_BUTTON_TEXT, null);
    }

    public void setPaymentButtonText(String buttonText) {
        getSharedPreferences().edit().putString(MAKE_PAYMENT_BUTTON_TEXT, buttonText).apply();
    }
    //endregion


}
