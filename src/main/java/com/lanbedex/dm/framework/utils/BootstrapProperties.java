/*
 * Reads the bootstrap properties asset once into a process-wide singleton and exposes typed
 * settings with fixed defaults. The server URL and case-insensitive login settings can be changed
 * at run time by shared-preference overrides. init must run before getInstance. The constructor
 * injects dependencies, loads the properties and pushes the cipher settings into
 * EncryptionProperties.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.core.data.AssetLoader;
import com.lanbedex.dm.core.encryption.EncryptionProperties;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;

import java.util.Date;
import java.util.Properties;

import javax.inject.Inject;

public final class BootstrapProperties {
    private static final String FORMS_DEF_OVERRIDE = "forms.definition.override.enabled";
    private static final String MAPS_RENDERER_OVERRIDE = "maps.renderer.override.enabled";
    private static final String LOGIN_USERNAME_LOWERCASE = "case.insensitive.login.username.enabled";
    private static final String SECURE_USERNAME_FIELD_DISABLED = "secure.username.field.disabled";
    private static final String DEFAULT_USER_NAME_PROP = "default.user.name";
    private static final String DEFAULT_USER_PASSWORD_PROP = "default.user.password";
    private static final String USE_LOCAL_DATA_PROP = "use.local.data";
    private static final String SERVER_URL = "server.url";
    private static final String CONNECTION_TIMEOUT_IN_SECONDS = "connection.timeout.in.seconds";
    private static final String SERVER_DELAY_IN_SECONDS = "server.delay.in.seconds";
    private static final String STATIC_APP_EXPIRY_DATE = "expiry.date";
    private static final String DATABASE_VERSION = "database.version.number";
    private static final String DEFAULT_LOG_LEVEL = "log.level.default";
    private static final String GZIP_ENABLED = "gzip.enabled";
    private static final String CREATE_ACCOUNT_URL = "create.account.url";
    private static final String USE_APP_BAR_LOGO = "use.app.bar.logo";
    private static final String NAVIGATION_PROFILE_IMAGE_ENABLED = "navigation.profile.image.enabled";
    private static final String TRACE_NESTED_TRANSACTIONS_ENABLED = "trace.nested.transactions.enabled";
    private static final String FORGOT_PASSWORD_URL = "forgot.password.url";
    private static final String RESET_PASSWORD_DEEP_LINK = "reset.password.deep.link";
    private static final String SHOW_TIMEOUT_DEBUG = "show.timeout.debug";
    private static final String ALIGN_APPLICATIONS_EMPTY_STATE_LEFT = "align.application.forms.empty.state.left";
    private static final String DISABLE_CALLOUT_PROGRESS_ANIMATION = "disable.callout.progress.animation";
    private static final String LOCATION_PERMISSION_ENABLED = "location.permission.enabled";
    private static final String FAKE_IMAGE_CAPTURE_ENABLED = "fake.image.capture.enabled";
    private static final String FALLBACK_MAP_START_LATITUDE = "fallback.map.start.latitude";
    private static final String FALLBACK_MAP_START_LONGITUDE = "fallback.map.start.longitude";
    private static final String WELCOME_SCREEN_ENABLED = "welcome.screen.enabled";
    private static final String CLOUD_PROJECT_NUMBER = "google.cloud.project.number";
    private static final String PLAY_INTEGRITY_ENABLED = "play.integrity.enabled";
    private static final String URL_PLACEHOLDER_ENABLED = "url.placeholder.enabled";
    /**
     * Used when database.version.number is absent, so getDatabaseVersionNumber returns 161.
     */
    private static final int DEFAULT_DATABASE_VERSION = 161;

    /**
     * Set once by init and never cleared; getInstance throws until it exists.
     */
    private static BootstrapProperties instance;
    private final Properties properties;

    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BootstrapPropertiesOverrides bootstrapPropertiesOverrides;

    /**
     * Order matters: injection comes first because getSecretKeyAlgorithm reads the overrides
     * object, and the properties are loaded before the three cipher getters read them.
     */
    private BootstrapProperties(Context context) {
        super();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.properties = AssetLoader.getBootstrapPropertiesFromAsset(context);
        EncryptionProperties encryptionProperties = EncryptionProperties.Companion.getInstance();
        encryptionProperties.setEncryptionAlgorithm(getEncryptionAlgorithm());
        encryptionProperties.setSecretKeyAlgorithm(getSecretKeyAlgorithm());
        encryptionProperties.setSecretKeySize(getSecretKeyLength());
    }

    public static BootstrapProperties getInstance() {
        if (instance == null) {
            throw new RuntimeException("BootstrapProperties not initialized...");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls, even with another context, are
     * ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BootstrapProperties(context);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public boolean useLocalData() {
        String useLocalData = getProperties().getProperty(USE_LOCAL_DATA_PROP);
        if (useLocalData == null) {
            useLocalData = "false";
        }
        return parseBoolean(useLocalData);
    }

    /**
     * Without an expiry property the app never expires. A date that is not in the future counts as
     * expired, so a past expiry date returns true and a future one returns false.
     */
    public boolean isAppExpired() {
        String expiryDate = getProperties().getProperty(STATIC_APP_EXPIRY_DATE);
        if (expiryDate == null) {
            return false;
        }

        Date expiryDateDate = DateUtil.parseISODateString(expiryDate);
        return !DateUtil.isDateInFuture(expiryDateDate);
    }

    public String getDefaultUserName() {
        return getProperties().getProperty(DEFAULT_USER_NAME_PROP, "");
    }

    public String getDefaultUserPassword() {
        return getProperties().getProperty(DEFAULT_USER_PASSWORD_PROP, "");
    }

    public String getEncryptionAlgorithm() {
        return getProperties().getProperty("cipher.algorithm", "AES");
    }

    public String getSecretKeyAlgorithm() {
        // With no secretkey.algorithm property, the default comes from the injected overrides
        // object, which must already be set.
        return getProperties().getProperty("secretkey.algorithm", bootstrapPropertiesOverrides.getDefaultEncryptionAlgorithm());
    }

    /**
     * Defaults to 256 when absent; the value is parsed without a try, unlike the delay and timeout
     * getters.
     */
    public int getSecretKeyLength() {
        return Integer.parseInt(getProperties().getProperty("secretkey.length", "256"));
    }

    public int getDatabaseVersionNumber() {
        return Integer.parseInt(getProperties().getProperty(DATABASE_VERSION, String.valueOf(DEFAULT_DATABASE_VERSION)));
    }

    public boolean isGzipEnabled() {
        return parseBoolean(getProperties().getProperty(GZIP_ENABLED, "true"));
    }

    /**
     * An empty value is turned into null, so callers check only for null.
     */
    public String getForgotPasswordUrl() {
        String passwordUrl = getProperties().getProperty(FORGOT_PASSWORD_URL, null);
        if (StringUtil.isNullOrEmpty(passwordUrl)) {
            return null;
        }
        return passwordUrl;
    }

    public boolean isUseAppBarLogoEnabled() {
        final String propertyValue = getProperties().getProperty(USE_APP_BAR_LOGO, "false");

        return parseBoolean(propertyValue);
    }

    public String getCreateAccountUrl() {
        String createAccountUrl = getProperties().getProperty(CREATE_ACCOUNT_URL, null);
        if (StringUtil.isNullOrEmpty(createAccountUrl)) {
            return null;
        }
        return createAccountUrl;
    }

    /**
     * Adds a trailing slash when missing, so "host/api" becomes "host/api/" while "host/api/" is
     * returned as is.
     */
    public String getServerUrl() {
        String serverUrl = getRawServerUrl();
        if (serverUrl.endsWith("/")) {
            return serverUrl;
        }
        return serverUrl + "/";
    }

    /**
     * A non-empty preference override wins over the bundled property; with neither, the result is
     * empty. With the placeholder flag on, the URL is used as a format string whose single
     * placeholder is filled with an empty string, so "a%sb" becomes "ab".
     */
    public String getRawServerUrl() {
        String serverUrl = sharedPreferences.getServerURLOverride();
        if (serverUrl.isEmpty()) {
            serverUrl = getProperties().getProperty(SERVER_URL, "");
        }

        return isURLPlaceHolderEnabled() ? String.format(serverUrl, "") : serverUrl;
    }

    private boolean isURLPlaceHolderEnabled() {
        return parseBoolean(getProperties().getProperty(URL_PLACEHOLDER_ENABLED, "false"));
    }

    public boolean isNavigationProfileImageEnabled() {
        String navigationProfileImageEnabled = getProperties().getProperty(NAVIGATION_PROFILE_IMAGE_ENABLED, "true");
        return parseBoolean(navigationProfileImageEnabled);
    }

    public boolean isTraceNestedTransactionsEnabled() {
        String traceNestedTransactionsEnabled = getProperties().getProperty(TRACE_NESTED_TRANSACTIONS_ENABLED, "false");
        return parseBoolean(traceNestedTransactionsEnabled);
    }

    public boolean isWelcomeScreenEnabled() {
        String welcomeScreenEnabled = getProperties().getProperty(WELCOME_SCREEN_ENABLED, "true");
        return parseBoolean(welcomeScreenEnabled);
    }

    /**
     * Unlike the two URL getters, a missing or empty link is returned as an empty string rather
     * than null.
     */
    public String getResetPasswordDeepLink() {
        String deepLink = getProperties().getProperty(RESET_PASSWORD_DEEP_LINK, null);
        if (StringUtil.isNullOrEmpty(deepLink)) {
            return "";
        }
        return deepLink;
    }

    public boolean isAlignApplicationsEmptyStateLeft() {
        String alignEmptyStateLeft = getProperties().getProperty(ALIGN_APPLICATIONS_EMPTY_STATE_LEFT, "false");
        return parseBoolean(alignEmptyStateLeft);
    }

    public boolean isFormDefinitionOverrideEnabled() {
        String formsDefinitionOverrideEnabled = getProperties().getProperty(FORMS_DEF_OVERRIDE, "false");
        return parseBoolean(formsDefinitionOverrideEnabled);
    }

    public boolean isMapsRendererOverrideEnabled() {
        String mapsRendererOverrideEnabled = getProperties().getProperty(MAPS_RENDERER_OVERRIDE, "false");
        return parseBoolean(mapsRendererOverrideEnabled);
    }

    public boolean isCaseInsensitiveLoginUsernameEnabled() {
        String loginUserNameCaseInsensitive = getProperties().getProperty(LOGIN_USERNAME_LOWERCASE, "false");
        // True if either the bundled flag or the preference override is set, so the override can
        // turn the feature on but never off.
        return parseBoolean(loginUserNameCaseInsensitive) || sharedPreferences.getLoginUsernameLowercaseOverride();
    }

    public boolean showTimeoutDebugInformation() {
        String debugInformation = getProperties().getProperty(SHOW_TIMEOUT_DEBUG, "false");
        return parseBoolean(debugInformation);
    }

    /**
     * Missing, empty or non-numeric values all give 0 instead of an exception.
     */
    public int getServerDelayInSeconds() {
        String delay = getProperties().getProperty(SERVER_DELAY_IN_SECONDS);

        if (StringUtil.isNullOrEmpty(delay)) {
            return 0;
        }

        try {
            return Integer.parseInt(delay);
        } catch (Exception ex) {
            return 0;
        }
    }

    public long getConnectionTimeoutInSeconds() {
        String timeout = getProperties().getProperty(CONNECTION_TIMEOUT_IN_SECONDS);

        if (StringUtil.isNullOrEmpty(timeout)) {
            return 0;
        }

        try {
            return Long.parseLong(timeout);
        } catch (Exception ex) {
            return 0;
        }
    }

    public boolean isDisableCalloutProgressAnimation() {
        String disableProgressAnimation = getProperties().getProperty(DISABLE_CALLOUT_PROGRESS_ANIMATION, "false");
        return parseBoolean(disableProgressAnimation);
    }

    public boolean isFakeImageCaptureEnabled() {
        String fakeImageCaptureEnabled = getProperties().getProperty(FAKE_IMAGE_CAPTURE_ENABLED, "false");
        return parseBoolean(fakeImageCaptureEnabled);
    }

    public boolean locationPermissionRequestsEnabled() {
        String locationPermissionEnabled = getProperties().getProperty(LOCATION_PERMISSION_ENABLED, "true");
        return parseBoolean(locationPermissionEnabled);
    }

    /**
     * Defaults to "0", which parses to 0.0.
     */
    public float fallbackMapStartLatitude() {
        String fallbackLatitude = getProperties().getProperty(FALLBACK_MAP_START_LATITUDE, "0");
        return Float.parseFloat(fallbackLatitude);
    }

    public float fallbackMapStartLongitude() {
        String fallbackMapStartLongitude = getProperties().getProperty(FALLBACK_MAP_START_LONGITUDE, "0");
        return Float.parseFloat(fallbackMapStartLongitude);
    }

    /**
     * Has no default, so it returns null when the property is missing.
     */
    public String getDefaultLogLevel() {
        return getProperties().getProperty(DEFAULT_LOG_LEVEL);
    }

    public boolean isPlayIntegrityEnabled() {
        String playIntegrityEnabled = getProperties().getProperty(PLAY_INTEGRITY_ENABLED, "false");
        return parseBoolean(playIntegrityEnabled);
    }

    /**
     * A missing property reaches Long.parseLong as null and throws NumberFormatException. That
     * exception, like a non-numeric value, is logged and gives 0.
     */
    public long getCloudProjectNumber() {
        String projectNumber = getProperties().getProperty(CLOUD_PROJECT_NUMBER);
        try {
            return Long.parseLong(projectNumber);
        } catch (Exception e) {
            LogUtil.error(e);
            return 0;
        }
    }

    /**
     * Trims before parsing, so " true " is true. Null and any text other than "true" in any letter
     * case give false.
     */
    private boolean parseBoolean(String value) {
        if(value == null) {
            return false;
        }

        return Boolean.parseBoolean(value.trim());
    }
}
