/*
 * Builds the settings screen from an XML preference resource, giving each list row its labels,
 * stored values and default from a JSON defaults object held by the injected preferences wrapper,
 * and removing rows that the configuration or device does not support. onCreatePreferences injects
 * dependencies first, then sets the summary of each top-level non-category row and registers this
 * fragment as that row's change listener. Number-picker rows open a custom dialog through
 * onDisplayPreferenceDialog. Each change to a registered row then passes through
 * onPreferenceChange, which applies side effects for the upload, network and fingerprint settings
 * and rewrites the row's summary to the chosen label.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment;
import com.lanbedex.dm.framework.networking.NetworkStateChangeReporter;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.DividerItemDecoration;
import com.lanbedex.dm.framework.views.preferences.CustomListPreference;
import com.lanbedex.dm.framework.views.preferences.NumberPickerPreference;
import com.lanbedex.dm.framework.views.preferences.NumberPickerPreferenceDialog;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import org.json.JSONObject;

public class PreferencesFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        DialogPreference.TargetFragment {
    /**
     * Stored values of the two-option list rows; whether "1" means on or off differs per setting,
     * as set in setListPreferenceEntries.
     */
    private static final String DISABLED_KEY = "0";
    private static final String ENABLED_KEY = "1";
    /**
     * Strings compared against the "value" field of the JSON defaults to decide each list row's
     * default.
     */
    private static final String ANY_NETWORK_OPTION = "any";
    private static final String WIFI_NETWORK_OPTION = "wifi";
    private static final String DATA_REFRESH_EVERY_LOGIN_OPTION = "every_login";
    private static final String FORM_NAVIGATION_SWIPE_AND_BUTTONS_OPTION = "'swipe_and_buttons'";
    private static final String FORM_NAVIGATION_BUTTONS_OPTION = "buttons";
    private static final String FORM_NAVIGATION_SWIPE_OPTION = "swipe";

    /**
     * Assigned by the Dagger member injector at the start of onCreatePreferences; nothing in this
     * class may read it before that call.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Injection has to come before the first use of sharedPreferences below, or that field is
        // still null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        addPreferencesFromResource(R.xml.dm_preferences);
        // A missing defaults object is replaced by an empty one, so setListPreferenceEntries can
        // call optJSONObject without null checks and every lookup falls back to its hard-coded
        // default.
        JSONObject prefDefaults = sharedPreferences.getPreferenceDefaults();
        if (prefDefaults == null) {
            prefDefaults = new JSONObject();
        }

        int count = sharedPreferences.getNoOfDocumentsPerCase();
        sharedPreferences.setNoOfDocumentsPerCase(count);

        PreferenceScreen pref = findPreference("preference_screen");
        // Only direct children of the screen are visited; rows nested inside a PreferenceCategory
        // are not reached by this loop.
        count = pref.getPreferenceCount();

        for (int i = 0; i < count; i++) {
            Preference preference = pref.getPreference(i);
            if (!(preference instanceof PreferenceCategory)) {
                preference.setLayoutResource(R.layout.preference_row);
                String value = null;
                if (preference instanceof CustomListPreference) {
                    CustomListPreference customPref = (CustomListPreference) preference;
                    // Entries and the current value are filled in first, so the label read next
                    // reflects the resolved setting.
                    setListPreferenceEntries(customPref, prefDefaults);
                    value = (String) customPref.getEntry();
                } else if (preference instanceof NumberPickerPreference) {
                    NumberPickerPreference numberPref = (NumberPickerPreference) preference;
                    value = StringUtil.getFormattedNumber(numberPref.getPreference());
                } else if (preference.getKey().equals("lanbedex.app.about")) {
                    value = DeviceUtil.getInstance().getAppVersionName();
                    // The about row shows the app version and is disabled, so it cannot be
                    // clicked.
                    preference.setEnabled(false);
                } else {
                    // Other rows keep the summary declared in the XML.
                    value = (String) preference.getSummary();
                }
                preference.setSummary(value);
                // Routes each change of these rows through onPreferenceChange, which keeps the
                // summary in step with the new value.
                preference.setOnPreferenceChangeListener(this);
            }
        }

        boolean showForms = sharedPreferences.showForms();
        boolean showAssessments = sharedPreferences.showAssessments();
        // The three form rows stay if either forms or assessments are shown, and are removed only
        // when both are off.
        if (!showForms && !showAssessments) {
            Preference formNavigationPreference = findPreference("form.navigation.setting");
            Preference formValidationPreference = findPreference("form.validation.setting");
            Preference formFocusPreference = findPreference("form.focus.setting");

            pref.removePreference(formNavigationPreference);
            pref.removePreference(formValidationPreference);
            pref.removePreference(formFocusPreference);
        }

        if (!sharedPreferences.isAutoDocumentDownloadSupported()) {
            pref.removePreference(findPreference("documents.cache.setting"));
        }

        // The fingerprint row stays only when the config flag, the permission and the fingerprint
        // hardware all allow it.
        if (!isFingerprintAuthSupported()) {
            pref.removePreference(findPreference("fingerprint.login.setting"));
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent,
                                             Bundle savedInstanceState) {
        // Adds a full-width divider between the rows of the list built by the base class.
        RecyclerView view = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), R.drawable.list_divider_full);
        view.addItemDecoration(dividerItemDecoration);
        return view;
    }

    /**
     * Returns true only on API 23 or later, when the fingerprint-login config flag is on, the
     * USE_FINGERPRINT permission is granted and the fingerprint service exists with detected
     * hardware; enrolled fingerprints are not checked here.
     */
    private boolean isFingerprintAuthSupported() {
        boolean isFingerprintAuthSupported = false;
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            Context context = requireContext();
            int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT);
            if (!sharedPreferences.isFingerprintLoginConfigEnabled()) {
                return false;
            } else if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                // getSystemService can return null, so that is checked before asking about
                // hardware.
                if (null != fingerprintManager && fingerprintManager.isHardwareDetected()) {
                    isFingerprintAuthSupported = true;
                }
            }
        }

        return isFingerprintAuthSupported;
    }

    @SuppressWarnings("unused")
    private boolean hasEnrolledFingerprints() {
        boolean hasEnrolledFingerprints = false;
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            Context context = requireContext();
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (null != fingerprintManager && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                hasEnrolledFingerprints = true;
            }
        }

        return hasEnrolledFingerprints;
    }

    /**
     * Fills a list row's labels and stored values for a known key, picks its default from
     * prefDefaults and sets its current value; an unknown key returns at once and leaves the row
     * unchanged.
     */
    private void setListPreferenceEntries(CustomListPreference pref, @NonNull JSONObject prefDefaults) {
        // Maps each label to its stored value, and insertion order becomes display order; two
        // equal labels would collapse into one entry.
        LinkedHashMap<String, String> entryList = new LinkedHashMap<>();
        // Holds the default stored value for the key; each handled case below overwrites it.
        String noVal = DISABLED_KEY;
        String key = pref.getKey();
        JSONObject settingsObject;
        switch (key) {
            case "data.refresh.setting":
                settingsObject = prefDefaults.optJSONObject("dataRefresh");
                // Example: a dataRefresh value of "every_login", or no dataRefresh object at all,
                // gives default "0" (every login); any other string gives "1".
                String value = settingsObject == null ? DATA_REFRESH_EVERY_LOGIN_OPTION : settingsObject.optString("value", DATA_REFRESH_EVERY_LOGIN_OPTION);
                noVal = DATA_REFRESH_EVERY_LOGIN_OPTION.equals(value) ? DISABLED_KEY : ENABLED_KEY;
                entryList.put(getString(R.string.settings_entry_data_refresh_every), "0");
                entryList.put(getString(R.string.settings_entry_data_refresh_first), "1");
                break;
            case "form.navigation.setting":
                settingsObject = prefDefaults.optJSONObject("formNavigation");
                // Only the exact strings "buttons" and "swipe" map to "2" and "1"; anything else,
                // including the fallback, maps to "0", the option that allows both.
                String formNavigationValue = settingsObject != null ? settingsObject.optString("value", FORM_NAVIGATION_SWIPE_AND_BUTTONS_OPTION) : FORM_NAVIGATION_SWIPE_AND_BUTTONS_OPTION;
                if (FORM_NAVIGATION_BUTTONS_OPTION.equals(formNavigationValue)) {
                    noVal = "2";
                } else if (FORM_NAVIGATION_SWIPE_OPTION.equals(formNavigationValue)) {
                    noVal = "1";
                } else {
                    noVal = "0";
                }

                entryList.put(getString(R.string.settings_entry_form_navigation_both), "0");
                entryList.put(getString(R.string.settings_entry_form_navigation_swipe), "1");
                entryList.put(getString(R.string.settings_entry_form_navigation_buttons), "2");
                break;
            case "form.validation.setting":
                settingsObject = prefDefaults.optJSONObject("formPageValidation");
                // The JSON boolean is inverted here: formPageValidation true gives "0" (validate
                // per page), while false or missing gives "1" (validate at the end).
                noVal = (settingsObject != null ? settingsObject.optBoolean("value", false) : false) ? DISABLED_KEY : ENABLED_KEY;
                entryList.put(getString(R.string.settings_entry_form_validation_page), "0");
                entryList.put(getString(R.string.settings_entry_form_validation_end), "1");
                break;
            case "warn.exit.back.press":
                settingsObject = prefDefaults.optJSONObject("warnBeforeExitingApp");
                // Here true maps straight to "1" (yes), and a missing object or value means "0".
                noVal = (settingsObject != null ? settingsObject.optBoolean("value", false) : false) ? ENABLED_KEY : DISABLED_KEY;
                entryList.put(getString(R.string.yes), "1");
                entryList.put(getString(R.string.no), "0");
                break;
            case "form.focus.setting":
                settingsObject = prefDefaults.optJSONObject("formAutoFocusFirstField");
                // optBoolean without a fallback yields false when "value" is absent, so auto focus
                // defaults to off unless it is set to true.
                noVal = (settingsObject == null ? false : settingsObject.optBoolean("value")) ?
                        ENABLED_KEY : DISABLED_KEY;
                entryList.put(getString(R.string.settings_entry_form_auto_focus_on), "1");
                entryList.put(getString(R.string.settings_entry_form_auto_focus_off), "0");
                break;
            case "preferred.network.setting":
                settingsObject = prefDefaults.optJSONObject("preferredNetworkConnection");
                String selectedNetwork = settingsObject == null ? null : settingsObject.optString("value");
                // Only "wifi" yields "1"; "any", a missing object or value, or any other string
                // yields "0".
                noVal = ANY_NETWORK_OPTION.equals(selectedNetwork) ? DISABLED_KEY : WIFI_NETWORK_OPTION.equals(selectedNetwork) ? ENABLED_KEY : DISABLED_KEY;
                entryList.put(getString(R.string.settings_entry_preferred_network_any), "0");
                entryList.put(getString(R.string.settings_entry_preferred_network_wifi), "1");
                break;
            case "fingerprint.login.setting":
                settingsObject = prefDefaults.optJSONObject("loginWithBiometrics");
                // Unlike the other booleans this falls back to true, so the default is "1" when
                // nothing is configured; the value set below comes from the stored login flag
                // instead.
                noVal = (settingsObject != null ? settingsObject.optBoolean("value", true) : true) ? ENABLED_KEY : DISABLED_KEY;
                entryList.put(getString(R.string.yes), "1");
                entryList.put(getString(R.string.no), "0");
                break;
            case "upload.method.setting":
                settingsObject = prefDefaults.optJSONObject("autoDataUpload");
                // autoDataUpload true, or missing, selects "0" (automatic); false selects "1"
                // (manual).
                noVal = (settingsObject != null ? settingsObject.optBoolean("value", true) : true) ? DISABLED_KEY : ENABLED_KEY;
                entryList.put(getString(R.string.settings_entry_upload_method_auto), "0");
                entryList.put(getString(R.string.settings_entry_upload_method_manual), "1");
                break;
            default:
                return;
        }

        // Labels and values come from the same map, so their indexes line up, which
        // onPreferenceChange relies on when turning a value back into its label.
        pref.setEntries(entryList.keySet().toArray(new CharSequence[0]));
        pref.setEntryValues(entryList.values().toArray(new CharSequence[0]));
        pref.setDefaultValue(noVal);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // The fingerprint setting follows the stored login flag; the others use the saved value,
        // falling back to the default read from the JSON defaults.
        if (pref.getKey().equals("fingerprint.login.setting")) {
            // Example: if loginWithBiometrics defaults to true but the stored login flag is off,
            // the row shows "0".
            pref.setValue(sharedPreferences.isFingerprintSettingEnabled() ? ENABLED_KEY : DISABLED_KEY);
        } else {
            pref.setValue(defaultSharedPreferences.getString(key, noVal));
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialogFragment = null;
        if (preference instanceof NumberPickerPreference) {
            String key = preference.getKey();
            // The document-cache picker is capped by the configured maximum; every other number
            // picker is capped at 100.
            int max = key.equals("documents.cache.setting") ?
                    sharedPreferences.getMaxDocumentsCache() :
                    100;
            dialogFragment = NumberPickerPreferenceDialog.newInstance(key, max);
        }

        if (dialogFragment == null) {
            super.onDisplayPreferenceDialog(preference);
        } else {
            // The dialog gets this fragment as its target, with request code 101, before it is
            // shown in the parent fragment manager.
            dialogFragment.setTargetFragment(this, 101);
            dialogFragment.show(getParentFragmentManager(), "");
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String sKey = preference.getKey();
        MasterDetailsFragment masterDetailsFragment;
        ActionBarUtil actionBarUtil;
        if (sKey.equals("upload.method.setting")) {
            masterDetailsFragment = MasterDetailsFragment.Companion.findMasterDetailsFragment(this);
            if (masterDetailsFragment != null) {
                actionBarUtil = masterDetailsFragment.getActionBarUtil();
                if (actionBarUtil != null) {
                    // The upload button is shown only when "1" (manual upload) is chosen; if
                    // either lookup returns null, nothing is shown or hidden.
                    actionBarUtil.displayUploadButton(newValue.equals(ENABLED_KEY));
                }
            }
        } else if (sKey.equals("preferred.network.setting")) {
            // The preferred network is also pushed to the wrapper and the network state refreshed,
            // in addition to the value the framework stores.
            sharedPreferences.setPreferredNetwork((String) newValue);
            NetworkStateChangeReporter.refreshNetwork(getActivity());
        }

        String summary = "";
        CharSequence[] entries;
        if (preference instanceof CustomListPreference) {
            String selectedValue = (String) newValue;
            CustomListPreference listPref = (CustomListPreference) preference;
            CharSequence[] entryValues = listPref.getEntryValues();
            int entryCount = entryValues.length;
            if (sKey.equals("fingerprint.login.setting")) {
                if (selectedValue.equals(ENABLED_KEY)) {
                    // Storing the fingerprint device key runs on an IO thread while the flag is
                    // set right away; disabling clears the key and the flag synchronously on this
                    // thread.
                    DMExecutors.ioThread(() -> SecurityUtil.getInstance().storeDeviceKeyForFingerprintAuth());
                    sharedPreferences.enableFingerprintLoginSetting();
                } else {
                    SecurityUtil.getInstance().clearFingerPrintEncryptedDeviceKey();
                    sharedPreferences.disableFingerprintLoginSetting();
                }
            }

            int index = -1;

            // Linear scan with no break, so a repeated value would resolve to its last match.
            // Example: choosing "2" for form navigation finds index 2, the buttons label.
            for (int i = 0; i < entryCount; i++) {
                if (entryValues[i].equals(selectedValue)) {
                    index = i;
                }
            }

            entries = listPref.getEntries();
            // If no entry matches the selected value, the summary stays empty.
            if (index != -1) {
                summary = (String) entries[index];
            }
        } else if (preference instanceof NumberPickerPreference) {
            // Number pickers must deliver an Integer here, since the cast fails for any other
            // type.
            summary = StringUtil.getFormattedNumber((Integer) newValue);
        } else if (newValue instanceof String) {
            // Other rows show a String value as it is; a value of any other type leaves the
            // summary empty.
            summary = (String) newValue;
        }

        preference.setSummary(summary);
        return true;
    }
}
