package com.lanbedex.cseselfservicelib.login;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil;
import com.lanbedex.citizenframeworklib.login.JSONInitialData;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.payments.JSONPaymentType;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Login request util of this app. Besides the citizen initial data it saves the main menu, the
 * CP and NCP case menus, the payment types and the make payment button text, and after the sign-in
 * it loads the user's clients.
 */
public class CSELoginRequestUtil extends CitizenLoginRequestUtil<JSONInitialData> {
    private static final String PAYMENT_TYPES = "paymentTypes";
    private static final String MAKE_PAYMENT_BUTTON_TEXT = "MAKE_PAYMENT_BUTTON_TEXT";

    public CSELoginRequestUtil(CitizenLoginActivity loginActivity, ProgressBar progress) {
        super(loginActivity, progress);
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    }

    /**
     * The "menus" list of the initial data is the main navigation menu.
     */
    @Override
    protected void parseMenuConfig(JsonReader jsonReader) {
        CSESharedPreferences.getInstance().setAppMenus(readMenus(jsonReader));
    }

    private static List<JSONMenu> readMenus(JsonReader jsonReader) {
        JSONMenu[] menus = new Gson().fromJson(jsonReader, JSONMenu[].class);
        return menus == null ? new ArrayList<>() : Arrays.asList(menus);
    }

    /**
     * Reads the case menus (under the keys they are stored with, "menuCPCase" and "menuNCPCase")
     * and the payment types.
     */
    @Override
    protected boolean parseAdditionalInitialData(String name, JsonReader jsonReader) {
        if (CSESharedPreferences.MENUS_CP_CASE.equals(name)) {
            CSESharedPreferences.getInstance().saveCPCaseMenus(readMenus(jsonReader));
            return true;
        }
        if (CSESharedPreferences.MENUS_NCP_CASE.equals(name)) {
            CSESharedPreferences.getInstance().saveNCPCaseMenus(readMenus(jsonReader));
            return true;
        }
        if (PAYMENT_TYPES.equals(name)) {
            JSONPaymentType[] paymentTypes = new Gson().fromJson(jsonReader, JSONPaymentType[].class);
            if (paymentTypes != null) {
                CSESharedPreferences.getInstance().savePaymentTypes(paymentTypes);
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the user's clients and their groups (the client filter of the events screens). Called on
     * the sign-in's IO thread; the request is sent from the main thread.
     */
    @Override
    protected void makePostLoginRequests() {
        new Handler(Looper.getMainLooper()).post(() -> citizenDataAccess.loadClients());
    }

    @Override
    protected void saveAdditionalCustomTexts(Map<String, String> customTexts) {
        String buttonText = customTexts == null ? null : customTexts.get(MAKE_PAYMENT_BUTTON_TEXT);
        CSESharedPreferences.getInstance().setPaymentButtonText(buttonText);
    }
}
