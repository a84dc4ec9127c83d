/*
 * Keeps the app's security state in one process-wide instance. It salts and hashes passwords for
 * offline login. It holds the plaintext device key in memory and stores it encrypted, either under
 * a password or under an Android Keystore RSA key for fingerprint login. init must run once before
 * getInstance, and the constructor fills the injected preferences and request fields.
 * restoreServerConnection sends the session ID and any in-memory restore credentials
 * asynchronously. The shared response callback then saves the new session ID and credentials, or
 * marks the app offline.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.Toast;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONRestoreConnectionRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.Uploader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;

/**
 * This class contains method related to working with security.
 */
public final class SecurityUtil {
    public static final String FINGERPRINT_KEYSTORE_PROVIDER = "AndroidKeyStore";
    public static final String FINGERPRINT_KEYSTORE_ALIAS = "fingerprint_credential_key";
    /**
     * Must agree with the OAEP padding and the digests allowed when the fingerprint key is
     * generated, since getFingerprintCipher builds its cipher from this string.
     */
    public static final String FINGERPRINT_CIPHER_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    private static final String TAG = "SecurityUtil";
    private static final String HASHING_ALGORITHM = "SHA-256";
    private static final String SUCCESS_PARAM = "success";
    private static final String SID_PARAM = "sID";
    /**
     * A single thread, so tasks given to securityThread run one at a time in the order they were
     * submitted.
     */
    private static Executor SECURITY_EXECUTOR = Executors.newSingleThreadExecutor();
    private static SecurityUtil instance;
    private static final String OFFLINE_SALT = "offlineSalt";
    private static final String OFFLINE_HASH = "offlineHash";
    private static final String ENCRYPTED_DEVICE_KEY_PREF_NAME = "encryptedDeviceKey";
    public static final String RESTORE_CRED = "restoreCredentials";
    public static final String RESTORE_SALT = "restoreSalt";
    /**
     * In-memory restore credentials that restoreServerConnection sends. setRestoreCredentials
     * fills them, and clearRestoreCredentials drops them without touching the persisted encrypted
     * copies.
     */
    private String restoreSalt;
    private String restoreCreds;
    /**
     * Plaintext device key, held only in memory and null until it is set or decrypted. It is the
     * key for the persisted login credentials and salt.
     */
    private String deviceKey;

    private final Context applicationContext;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Shared callback for every restore request. A reply that lacks success, has success false or
     * lacks sID ends the session and marks the app offline. Otherwise the new session ID is saved
     * and any returned credentials replace the current ones.
     */
    private final ServerResponse restoreConnectionResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            try {
                JSONObject responseValue = result.getJsonResponse();

                if (responseValue == null
                        || !responseValue.has(SUCCESS_PARAM)
                        || !responseValue.getBoolean(SUCCESS_PARAM)
                        || !responseValue.has(SID_PARAM)) {
                    Toast.makeText(applicationContext,
                            applicationContext.getString(R.string.server_connection_dropped),
                            Toast.LENGTH_LONG).show();
                    sharedPreferences.removeSessionID();
                    sharedPreferences.setOnline(false);
                    return;
                }
                String sessionID = responseValue.getString(SID_PARAM);
                sharedPreferences.setSessionID(sessionID);
                if (responseValue.has(RESTORE_CRED)) {
                    // A reply carrying restoreCredentials must also carry restoreSalt, or
                    // getString throws and the JSONException is rethrown as a RuntimeException.
                    setRestoreCredentials(responseValue.getString(RESTORE_CRED),
                            responseValue.getString(RESTORE_SALT));
                }
                setConnectionRestored();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    };

    public SecurityUtil(Context applicationContext) {
        this.applicationContext = applicationContext;
        // The component injects sharedPreferences and serverRequestUtil here; every method that
        // uses them depends on this having run.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void securityThread(Runnable runnable) {
        if (SECURITY_EXECUTOR == null) {
            SECURITY_EXECUTOR = Executors.newSingleThreadExecutor();
        }
        SECURITY_EXECUTOR.execute(runnable);
    }

    /**
     * Only the first call builds the instance, and later calls ignore their context. A constructor
     * failure is logged and rethrown, which leaves instance null so a later init can retry.
     */
    public static void init(Context context) {
        if (instance == null) {
            try {
                instance = new SecurityUtil(context);
            } catch (Exception e) {
                LogUtil.error(TAG, "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }
    }

    public static SecurityUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("SecurityUtil singleton accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Each call makes a fresh random salt, so setting the same password twice stores different
     * hashes. Both values go into one edit, which keeps the hash and salt paired.
     */
    public void setOfflineCredentials(String password) {
        String salt = getSalt();
        String hash = hash(password, salt);

        SharedPreferences preferences =
                sharedPreferences.getPersistentPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(OFFLINE_HASH, hash);
        editor.putString(OFFLINE_SALT, salt);

        editor.apply();
    }

    public void clearOfflineCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.getPersistentPreferences().edit();

        editor.remove(OFFLINE_HASH);
        editor.remove(OFFLINE_SALT);

        editor.apply();
    }

    /**
     * @param password a non-null password string to check if it matches the stored salt and hash
     * @return whether the salted hash of the password matches the stored hash
     */
    public boolean checkOfflineCredentials(String password) {
        SharedPreferences preferences =
                sharedPreferences.getPersistentPreferences();

        // With no stored salt the input is hashed unsalted, and with no stored hash equals(null)
        // gives false, so an empty store never matches.
        String hash = this.hash(password, preferences.getString(OFFLINE_SALT, null));
        return hash.equals(preferences.getString(OFFLINE_HASH, null));
    }

    public boolean hasOfflineCredentials() {
        // Checking the salt alone is enough because setOfflineCredentials and
        // clearOfflineCredentials write or remove it together with the hash.
        return sharedPreferences.getPersistentPreferences().getString(OFFLINE_SALT, null) != null;
    }

    private void setConnectionRestored() {
        NetworkStatusIndicatorReceiver.getInstance().updateIndicator(applicationContext, true, true);
        // Queued uploads resume on reconnect only when manual upload is off.
        if (!sharedPreferences.isManualUpload()) {
            Uploader.processUploadRequests();
        }
    }

    /**
     * This method sets the login credentials for this session.  If credentials are available, an
     * attempt will be made to restore the server connection if the user loses their connection.
     *
     * @param credentials encrypted credentials
     * @param salt        encrypted salt
     */
    public void setRestoreCredentials(String credentials, String salt) {
        restoreCreds = credentials;
        restoreSalt = salt;

        // Encrypt loginCreds and loginSalt with deviceKey
        String deviceKey = getDeviceKey();
        // Without a device key nothing is persisted; the values stay only in memory and are lost
        // with the process.
        if (deviceKey == null || deviceKey.trim().isEmpty()) return;
        CipherUtil cipherUtil = CipherUtil.getInstance();
        sharedPreferences.setLoginCredentials(cipherUtil.encryptString(applicationContext, restoreCreds, deviceKey));
        sharedPreferences.setLoginSalt(cipherUtil.encryptString(applicationContext, restoreSalt, deviceKey));
    }

    public void clearRestoreCredentials() {
        restoreCreds = null;
        restoreSalt = null;
    }

    public String hash(String password) {
        String salt = getSalt();
        return hash(password, salt);
    }

    /**
     * Salt bytes are fed before input bytes, so the digest covers salt followed by input. Both
     * strings are encoded with the platform default charset.
     */
    public String hash(String input, String salt) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(HASHING_ALGORITHM);
            if (salt != null) {
                md.update(salt.getBytes());
            }

            //Get the hash's bytes
            byte[] bytes = md.digest(input.getBytes());
            //Convert it to hexadecimal format
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits, and dropping the first leaves a
                // zero-padded pair. Byte 0x0A gives 266, "10a", then "0a"; byte -1 gives 255 + 256
                // = 511, "1ff", then "ff". A 32-byte SHA-256 digest therefore becomes 64
                // characters.
                sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "Exception creating MessageDigest instance", e);
        }

        return null;
    }

    public String getSalt() {
        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        int keyLength = bootstrapProperties.getSecretKeyLength();
        // The length comes from the bootstrap secret key length, and trim strips any leading or
        // trailing whitespace from the generated string.
        return CipherUtil.getInstance().generateRandomKeyString(keyLength).trim();
    }

    private ServerResponse getRestoreConnectionResponse() {
        return restoreConnectionResponse;
    }

    public void restoreServerConnection() {
        String sessionID = sharedPreferences.getSessionID();
        // Without a session ID there is nothing to restore, so no request is made.
        if (sessionID == null || sessionID.trim().isEmpty()) return; // Handle missing session ID gracefully

        // The helper is re-initialised on each call so that its reply goes to the shared callback
        // without blocking the caller.
        serverRequestUtil.init(applicationContext, getRestoreConnectionResponse(), null,
                HTTPExecutionMode.ASYNCHRONOUS);

        JSONRestoreConnectionRequest jsonRestoreConnectionRequest = new JSONRestoreConnectionRequest();
        jsonRestoreConnectionRequest.setsID(sessionID);

        // Credentials are sent only while held in memory; after clearRestoreCredentials the
        // request carries the session ID alone.
        if (restoreCreds != null) {
            jsonRestoreConnectionRequest.setCredentials(restoreCreds);
            jsonRestoreConnectionRequest.setSalt(restoreSalt);
        }

        jsonRestoreConnectionRequest.setPreferredLanguage(applicationContext.getString(R.string.preferredLanguage));

        serverRequestUtil.restoreConnection(jsonRestoreConnectionRequest);
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String key) {
        deviceKey = key;
    }

    public String decryptDeviceKey(String password) {

        String encryptedDeviceKeyString = sharedPreferences.getUserEncryptedDeviceKey();
        if (encryptedDeviceKeyString == null) {
            return null;
        }
        // The decrypted result replaces the in-memory key. When nothing is stored, the early
        // return keeps the current key.
        deviceKey = CipherUtil.getInstance().decryptString(Collect.getInstance().getApplicationContext(), encryptedDeviceKeyString, password);

        return deviceKey;
    }

    public void setDeviceKey(String key, String password) {
        deviceKey = key;
        // This call must follow the assignment, because storeUserEncryptedDeviceKey encrypts the
        // deviceKey field rather than an argument.
        storeUserEncryptedDeviceKey(password);
    }

    public void storeUserEncryptedDeviceKey(String password) {
        // Encrypts the current in-memory key under the password; decryptDeviceKey reverses this
        // with the same password.
        String encryptedDeviceKey = CipherUtil.getInstance().encryptString(applicationContext, deviceKey, password);

        sharedPreferences.setUserEncryptedDeviceKey(encryptedDeviceKey);
    }

    public void clearDeviceKey() {
        deviceKey = null;
    }

    public void storeDeviceKeyForFingerprintAuth() {
        storeDeviceKeyForFingerprintAuth(getDeviceKey());
    }

    public void storeDeviceKeyForFingerprintAuth(String deviceKey) {
        // The Keystore key parameters used below need API 23, and an empty key has nothing to
        // protect, so both cases return without storing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (StringUtil.isNullOrEmpty(deviceKey)) return;

        KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, FINGERPRINT_KEYSTORE_PROVIDER);
            // Generating under an existing alias replaces that key pair, so an earlier
            // fingerprint-encrypted value is tied to the old key. Each use of the private key
            // needs its own authentication, which the biometric prompt gives to the cipher of its
            // crypto object (from API 30 also through the device credential fallback). Encrypting
            // with the public key needs no authentication.
            KeyGenParameterSpec.Builder keySpec = new KeyGenParameterSpec.Builder(FINGERPRINT_KEYSTORE_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                            .setUserAuthenticationRequired(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Lets either a strong biometric or the device PIN, pattern or password authorise
                // each use of the private key.
                keySpec.setUserAuthenticationParameters(0,
                        KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL);
            }
            keyPairGenerator.initialize(keySpec.build());
            keyPairGenerator.generateKeyPair();

            KeyStore keyStore = getAndroidKeyStore();
            // The Android Keystore must be loaded, with no stream, before its entries can be read.
            // The public half is taken from the certificate stored under the alias.
            keyStore.load(null);
            PublicKey publicKey = keyStore.getCertificate(FINGERPRINT_KEYSTORE_ALIAS).getPublicKey();
            Cipher cipher = getFingerprintCipher();

            try
            {
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, new OAEPParameterSpec(
                        "SHA-256",
                        "MGF1",
                        MGF1ParameterSpec.SHA1,
                        PSource.PSpecified.DEFAULT));
            } catch (InvalidKeyException e) {
                LogUtil.error(TAG, e);
            }

            byte[] encryptedClientKey = new byte[0];
            try {
                encryptedClientKey = cipher.doFinal(deviceKey.getBytes(StandardCharsets.UTF_8));
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                LogUtil.error(TAG, e);
            }

            // The binary RSA output is stored as Base64 text so that it fits in a string
            // preference.
            String encodedString =  Base64.encodeToString(encryptedClientKey, Base64.DEFAULT);
            sharedPreferences.setFingerprintEncryptedDeviceKey(encodedString);
        } catch (NoSuchAlgorithmException | NoSuchProviderException |
                 InvalidAlgorithmParameterException | CertificateException |
                 KeyStoreException | ProviderException | IOException e) {
            // Key generation and keystore failures are only logged. The caller gets no signal, and
            // the stored fingerprint value is left unchanged.
            LogUtil.error(TAG, e);
        }
    }

    public void clearFingerPrintEncryptedDeviceKey() {
        sharedPreferences.setFingerprintEncryptedDeviceKey(null);
    }

    public KeyStore getAndroidKeyStore() throws KeyStoreException {
        return KeyStore.getInstance(FINGERPRINT_KEYSTORE_PROVIDER);
    }

    public Cipher getFingerprintCipher() {
        try {
            return Cipher.getInstance(FINGERPRINT_CIPHER_TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            LogUtil.error(TAG, e);
        }
        // Reached only when the platform lacks this transformation.
        return null;
    }

    public String getLoginCredentials() {
        String encryptedLoginCredentials = sharedPreferences.getLoginCredentials();
        // Reverses the persistence done in setRestoreCredentials, so the same device key must be
        // set first.
        return CipherUtil.getInstance().decryptString(sharedPreferences.getContext(), encryptedLoginCredentials, deviceKey);
    }

    public String getLoginSalt() {
        String encryptedLoginSalt = sharedPreferences.getLoginSalt();
        // Uses the same device key as getLoginCredentials, because setRestoreCredentials encrypts
        // the salt and the credentials under one key.
        return CipherUtil.getInstance().decryptString(sharedPreferences.getContext(), encryptedLoginSalt, deviceKey);
    }
}
