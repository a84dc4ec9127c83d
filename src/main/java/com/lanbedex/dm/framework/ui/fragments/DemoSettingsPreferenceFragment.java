/*
 * Builds a settings screen from a preference XML resource and attaches an action to each entry: a
 * server URL override whose summary follows the entered text, a button that posts a sample
 * notification, an offline-mode switch copied into shared preferences, a dialog that assembles a
 * login link and opens it, and a log-sharing action. Injection runs first in onCreate because the
 * notification and offline handlers read the injected fields. Log sharing reads logcat on an I/O
 * thread, writes the text to a file, then posts back to the main thread to open a share chooser.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ShareCompat;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.FileProviderUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoSettingsPreferenceFragment extends PreferenceFragment {

    /**
     * Filled by the component in onCreate; the notification handler checks it for null before use.
     */
    @Inject
    BaseMessagingNotificationService messagingNotificationService;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Serves as the starting text of the dialog's app URL field and as the fallback when that
     * field is left blank.
     */
    private static final String DEFAULT_BASE_URL = "visitsapp://app.example/login";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets both @Inject fields; this must precede the listeners below, which read them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Must run before findPreference, which only finds keys declared in this resource.
        addPreferencesFromResource(R.xml.demo_settings_preferences);

        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();

        EditTextPreference editTextPreference = (EditTextPreference) findPreference("server.url.override");

        // Seeds the stored override with the bootstrap URL only when nothing is saved, so an
        // existing override is kept.
        if (editTextPreference.getText() == null || editTextPreference.getText().isEmpty()) {
            editTextPreference.setText(bootstrapProperties.getServerUrl());
        }
        // The summary starts as the bootstrap URL even when the stored override differs; the
        // listener below then shows each newly entered value.
        editTextPreference.setSummary(bootstrapProperties.getServerUrl());
        editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary(newValue.toString());
                // Returning true lets the preference store the new value.
                return true;
            }
        });

        findPreference("send.notification").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (messagingNotificationService != null) {
                    // Sets the messages-loaded flag before the sample notification is posted.
                    sharedPreferences.setMessagesLoaded(true);
                    messagingNotificationService.sendNotification(
                            getActivity(),
                            "MESSAGE",
                            getActivity().getString(R.string.demo_settings_notification_message),
                            null
                    );
                } else {
                    // Reached only when injection left the service null.
                    Toast.makeText(getActivity(), "Failed to create notification", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        findPreference("offline.mode").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The switch delivers its new state as a Boolean, which is copied into shared
                // preferences so other code reading the offline flag sees it.
                sharedPreferences.setOfflineMode((boolean) newValue);
                return true;
            }
        });

        // Builds a four-field form in code and opens it in a dialog; the entered values are read
        // only when OK is pressed.
        findPreference("send.login,request").setOnPreferenceClickListener(clicked -> {
            Context context = getActivity();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final EditText appUrlField = new AppCompatEditText(context);
            appUrlField.setHint("App URL");
            appUrlField.setSingleLine();
            appUrlField.setText(DEFAULT_BASE_URL);
            final EditText serverUrlField = new AppCompatEditText(context);
            serverUrlField.setHint("Server URL Override (optional)");
            // Prefilled with the bootstrap server URL, so the user must clear it to leave
            // serverURL out of the payload.
            serverUrlField.setText(BootstrapProperties.getInstance().getServerUrl());
            serverUrlField.setSingleLine();
            final EditText userNameField = new AppCompatEditText(context);
            userNameField.setHint("User Name");
            userNameField.setSingleLine();
            final EditText passwordField = new AppCompatEditText(context);
            passwordField.setHint("Password");
            passwordField.setSingleLine();
            linearLayout.addView(appUrlField);
            linearLayout.addView(serverUrlField);
            linearLayout.addView(userNameField);
            linearLayout.addView(passwordField);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(linearLayout)
                    .setPositiveButton("OK", (dlg, swhich) -> {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("username", userNameField.getText().toString());
                            jsonObject.put("password", passwordField.getText().toString());

                            // For example, with the username "a", the password "b" and a blank
                            // server field, the JSON is {"username":"a","password":"b"}.
                            String customServerURL = serverUrlField.getText().toString();
                            // When the field is empty, the key is left out entirely rather than
                            // sent as an empty string.
                            if (!StringUtil.isNullOrEmpty(customServerURL)) {
                                jsonObject.put("serverURL", customServerURL);
                            }

                            // Base64 with DEFAULT flags wraps long output into lines and ends it
                            // with a newline; the result is appended to the URL unchanged.
                            String loginData = android.util.Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);

                            String baseURL = appUrlField.getText().toString();
                            // An app URL field that is blank or holds only spaces, such as "  ",
                            // trims to length 0 and falls back to DEFAULT_BASE_URL.
                            if (baseURL == null || baseURL.trim().length() == 0) {
                                baseURL = DEFAULT_BASE_URL;
                            }

                            String loginURL = baseURL + "?loginData=" + loginData;
                            Intent anIntent = new Intent(Intent.ACTION_VIEW);
                            anIntent.setData(Uri.parse(loginURL));
                            // ACTION_VIEW hands the URI to whichever activity handles its scheme.
                            context.startActivity(anIntent);
                        } catch (JSONException e) {
                            // put only fails here on a JSON error; the error is logged and no link
                            // is opened.
                            LogUtil.error(getClass().getSimpleName(), e);
                        }
                    })
                    .setNegativeButton("Cancel", (dlg, which) -> {

                    })
                    .show();
            // Returning true marks the click as handled.
            return true;
        });

        initShareLogsPreference();
    }

    /**
     * Attaches the share action: each click reads the whole current logcat buffer off the main
     * thread, saves it as a text file in the public cache directory, then opens a share chooser
     * with that file on the main thread.
     */
    private void initShareLogsPreference() {
        findPreference("share.logs")
                .setOnPreferenceClickListener(
                        preference -> {
                            // Created on the click's main thread so work finished on the I/O
                            // thread can be posted back to the UI.
                            final Handler handler = new Handler(Looper.getMainLooper());

                            DMExecutors.ioThread(() -> {
                                try {
                                    // -d makes logcat print the existing buffer and exit, so the
                                    // read loop reaches end of stream instead of blocking.
                                    Process process = Runtime.getRuntime().exec("logcat -d");
                                    StringBuilder log = new StringBuilder();
                                    try (InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                                         BufferedReader reader = new BufferedReader(inputStreamReader)) {
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            log.append(line);
                                            log.append("\n");
                                        }
                                    } finally {
                                        // In finally, so the process is ended even when reading
                                        // throws.
                                        process.destroy();
                                    }

                                    Activity activity = getActivity();
                                    File cacheFolder = new BaseFileCacheUtil(activity).getPublicDirectory();

                                    // The name carries the current time in milliseconds, so each
                                    // press usually writes a new file rather than overwriting one.
                                    File tempFile = new File(cacheFolder.getAbsolutePath(), "DM-Log-" + new Date().getTime() + ".txt");
                                    // Creates the cache folder if it is absent, before the write.
                                    cacheFolder.mkdirs();
                                    // Writes the whole buffered log at once; the full log is held
                                    // in memory until this point.
                                    FileUtils.write(tempFile, log);

                                    // Sharing UI must start on the main thread, so the chooser is
                                    // posted through the main-looper handler.
                                    handler.post(() -> {
                                        // Turns the written file into a Uri that the chooser
                                        // attaches as a stream.
                                        Uri file = FileProviderUtil.provideFile(tempFile, activity);

                                        ShareCompat.IntentBuilder.from(activity)
                                                .setType("text/plain")
                                                .addStream(file)
                                                .setChooserTitle("Share Logs")
                                                .startChooser();
                                    });

                                } catch (IOException e) {
                                    // Any IOException from exec, reading or writing is logged, and
                                    // nothing is shared.
                                    LogUtil.error("LOG_VIEWER", e);
                                }
                            });

                            return true;
                        });
    }
}
