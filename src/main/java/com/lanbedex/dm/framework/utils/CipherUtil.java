/*
 * Encrypts and decrypts byte arrays, files, streams and Base64 strings with one symmetric key
 * derived from a device key through a password-based key factory. Each encrypt or decrypt method
 * builds a Cipher from ENCRYPTION_ALGORITHM, a key from getSecretKey and an IV that is generated
 * once and then kept in EncryptionPreferences, so output from one method can be read back by
 * another using the same key. Derived keys are cached in a map indexed by a salted hash of the key
 * string, and clear() empties that cache. Most failures are logged and reported as null or false;
 * encryptInputStream instead rethrows security errors as IOException.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.util.Base64;

import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.core.encryption.Encrypter;
import com.lanbedex.dm.core.encryption.EncryptionPreferences;
import com.lanbedex.dm.core.encryption.EncryptionProperties;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.odk.collect.android.application.Collect;

/**
 * A single shared instance is reached through getInstance.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.MethodNamingConventions", "PMD.ShortVariable", "PMD.AvoidDuplicateLiterals"})
public final class CipherUtil implements Encrypter {
    // Iteration count handed to PBEKeySpec; every uncached key derivation repeats this many
    // rounds, which is why derived keys are kept in cachedSpecMap.
    private static final int KEY_ITERATIONS = 200000;
    // Chunk size, 64 KiB, for every streaming copy loop below.
    private static final int BUFFER_SIZE = 65536;
    // Length in bytes of the random IV that getIV creates when none is stored yet.
    private static final int IV_LENGTH = 16;
    // Created lazily on the first getInstance call.
    private static CipherUtil instance;
    // The algorithm names and key size are read once, when the class is initialized, and are fixed
    // for the process after that.
    private static final EncryptionProperties encryptionProperties = EncryptionProperties.Companion.getInstance();
    private static final String ENCRYPTION_ALGORITHM = encryptionProperties.getEncryptionAlgorithm();
    private static final String SECRET_KEY_ALGORITHM = encryptionProperties.getSecretKeyAlgorithm();
    // Used as the derived key length in bits by PBEKeySpec and as the key size when getSalt
    // generates a new salt.
    private static final int KEY_SIZE = encryptionProperties.getSecretKeySize();

    private static final String TAG = "CipherUtil";

    // Maps a salted hash of a key string to its derived spec, so the raw key string is never used
    // as a map key.
    private Map<String, SecretKeySpec> cachedSpecMap = new HashMap<>();
    // Fetched lazily by getKeySpecSalt and reset to null by clear.
    private String keySpecSalt = null;

    public static CipherUtil getInstance() {
        if (instance == null) {
            instance = new CipherUtil();
        }
        return instance;
    }

    @Override
    public byte[] encryptBytes(byte[] data, Context context) {
        Transaction.checkLongRunningProcessing("encryptBytes");
        try {
            // getSecretKey returns null when the device key is empty; cipher.init then throws, and
            // the catch below turns that into a null result.
            SecretKeySpec skeySpec = getSecretKey();
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            // The IV comes from preferences and is the same on every call, which lets decryptBytes
            // rebuild it without storing it beside the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(getIV(context)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    public byte[] decryptBytes(byte[] data, Context context) {
        Transaction.checkLongRunningProcessing("decryptBytes");
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(getIV(context));
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            SecretKeySpec secretKeySpec = getSecretKey();
            // With no usable key the method skips decryption and falls through to return null.
            if (secretKeySpec != null) {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                return cipher.doFinal(data);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        return null;
    }

    /**
     * @return false when the encrypted file could not be written
     */
    public boolean encryptFile(String fileInPath, String fileOutPath) {
        Transaction.checkLongRunningProcessing("encryptFile");
        // A missing input file throws here and is caught below, so the method returns false before
        // any output file is created.
        try (FileInputStream in = new FileInputStream(fileInPath)) {

            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            SecretKeySpec secretKeySpec = getSecretKey();

            // The IV is looked up through the application context because this method receives no
            // Context.
            final byte[] iv = getIV(Collect.getInstance().getApplicationContext());

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(iv));
            // Resources close in reverse order, so cout closes before fout; closing the
            // CipherOutputStream writes the final padded block into fout.
            try (FileOutputStream fout = new FileOutputStream(fileOutPath);
                 OutputStream cout = new CipherOutputStream(fout, cipher)) {
                byte[] buf = new byte[BUFFER_SIZE];
                for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                    cout.write(buf, 0, len);
                }
                // flush alone does not emit the last cipher block; the close at the end of this
                // try does.
                cout.flush();
            }
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    // Encryption happens on the read side: plaintext is pulled through a CipherInputStream and the
    // ciphertext is written to the file. The inner try closes the caller's input stream. The
    // output file is opened before key derivation, so a later failure can leave it empty.
    public void encryptInputStream(InputStream plainTextInputStream, String fileOutPath, Context context) throws IOException {
        Transaction.checkLongRunningProcessing("encryptFile");
        try (FileOutputStream streamToEncryptedData = new FileOutputStream(fileOutPath)) {
            SecretKeySpec secretKeySpec = getSecretKey();
            byte[] iv = getIV(context);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            try (CipherInputStream cipherInputStream = new CipherInputStream(plainTextInputStream, cipher)) {

                byte[] buffer = new byte[BUFFER_SIZE];
                int length;
                while ((length = cipherInputStream.read(buffer)) != -1) {
                    streamToEncryptedData.write(buffer, 0, length);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }


    // Both paths must pass FileValidator; a null from it means the path was refused, and the
    // method returns without decrypting. The output file is created if missing before the input
    // path is checked. decryptStream closes both streams it is given.
    public void decryptFile(String fileInPath, String fileOutPath, DecryptFileAsyncTask asyncTask) {
        try {
            Transaction.checkLongRunningProcessing("decryptFile");

            Context ctx = Collect.getInstance().getApplicationContext();

            File outFileOriginal = FileValidator.INSTANCE.validateInternalFilePath(fileOutPath, ctx);

            if (outFileOriginal != null) {
                if (!outFileOriginal.exists()) {
                    outFileOriginal.createNewFile();
                }
                File fileOriginal = FileValidator.INSTANCE.validateInternalFilePath(fileInPath, ctx);
                if (fileOriginal != null) {
                    decryptStream(new FileInputStream(fileOriginal.getAbsoluteFile()), new FileOutputStream(fileOutPath), asyncTask);

                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Failed to decrypt file.", e);
        }
    }


    @Override
    public void decryptStream(InputStream input, OutputStream output) {
        // Same as the three-argument form with no progress reporting.
        decryptStream(input, output, null);
    }

    public void decryptStream(InputStream input, OutputStream output, DecryptFileAsyncTask asyncTask) {
        // try-with-resources closes both streams whether decryption succeeds or fails.
        try (InputStream in = input; OutputStream out = output) {
            Cipher cipher = getCipher(Collect.getInstance().getApplicationContext(), false);
            CipherInputStream cipherInputStream = new CipherInputStream(input, cipher);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // Counts decrypted bytes written so far, not input bytes; reads of 65536 and then 100
            // bytes report 65536 and then 65636.
            int progress = 0;
            while ((length = cipherInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                if (asyncTask != null) {
                    progress += length;
                    asyncTask.updateProgress(progress);
                }
            }
            output.flush();
            // Closing the CipherInputStream also closes the wrapped input; the try then closes it
            // again.
            cipherInputStream.close();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    // Returns a fresh Cipher on each call, set to encrypt or decrypt, keyed with the device key
    // and the stored IV.
    public Cipher getCipher(Context context,
                            boolean encrypt) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        SecretKeySpec secretKeySpecOriginal = getSecretKey();
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKeySpecOriginal,
                new IvParameterSpec(getIV(context)));

        return cipher;
    }

    // Reads the whole file into memory before decrypting. Returns null when the path is refused,
    // the file is missing, reading fails or decryption fails.
    public byte[] decryptFile(String filePath, Context ctx) {
        byte[] decryptedVal = null;
        try {
            File fileOriginal = FileValidator.INSTANCE.validateInternalFilePath(filePath, ctx);
            if (fileOriginal != null && fileOriginal.exists()) {
                byte[] bytes = FileUtils.readFileToByteArray(fileOriginal);
                return decryptBytes(bytes, ctx);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "Error occurred decrypting bytes", e);
        }

		return decryptedVal;
	}

    private SecretKeySpec getSecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Always derives from the current device key; a different key string creates and caches a
        // separate spec.
        String key = SecurityUtil.getInstance().getDeviceKey();
        return getSecretKey(key);
    }

    private SecretKeySpec getSecretKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // A null or empty key yields no spec, and callers' cipher.init calls then fail.
        if (StringUtil.isNullOrEmpty(key))
            return null;

        SecretKeySpec specMatch = getCachedSecretKeySpec(key);
        if (specMatch != null) {
            return specMatch;
        }

        Context ctx = Collect.getInstance().getApplicationContext();
        // The salt is kept in preferences, so deriving from the same key string gives the same key
        // bytes across runs.
        byte[] salt = getSalt(ctx);

        PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(), salt, KEY_ITERATIONS, KEY_SIZE);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(SECRET_KEY_ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(pbeKeySpec);
        // The derived bytes are relabelled for ENCRYPTION_ALGORITHM so the Cipher accepts them as
        // its key.
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), ENCRYPTION_ALGORITHM);

        cacheSecretKeySpec(key, secretKeySpec);

        return secretKeySpec;
    }

    private SecretKeySpec getCachedSecretKeySpec(String key) {
        if (cachedSpecMap == null || key == null) {
            return null;
        } else {
            // The same key string reaches the same entry only while keySpecSalt is unchanged;
            // clear() resets it, so old entries would no longer be found.
            String hashedKey = SecurityUtil.getInstance().hash(key, getKeySpecSalt());
            return cachedSpecMap.get(hashedKey);
        }
    }

    private void cacheSecretKeySpec(String testKey, SecretKeySpec testKeySpec) {
        if (cachedSpecMap == null) {
            cachedSpecMap = new HashMap<>();
        }
        // Uses the same salted hash as the lookup, so a later getCachedSecretKeySpec with this key
        // finds this spec.
        String hkey = SecurityUtil.getInstance().hash(testKey, getKeySpecSalt());
        cachedSpecMap.put(hkey, testKeySpec);
    }

    private String getKeySpecSalt() {
        if (keySpecSalt == null) {
            keySpecSalt = SecurityUtil.getInstance().getSalt();
        }
        return keySpecSalt;
    }

    // Returns the stored Base64 salt decoded to bytes, creating and saving a random one on first
    // use.
    private byte[] getSalt(Context ctx) {
        EncryptionPreferences prefs = EncryptionPreferences.Companion.getInstance(ctx);
        String saltEncoded = prefs.getEncryptionSalt();
        if (saltEncoded == null) {
            // The new salt is the encoded bytes of a freshly generated key of KEY_SIZE bits,
            // Base64 encoded for storage.
            saltEncoded = generateRandomKeyString(KEY_SIZE);
            prefs.setEncryptionSalt(saltEncoded);
        }
        return Base64.decode(saltEncoded, Base64.DEFAULT);
    }

    // Creates the IV once, saves it and returns that same IV to every later encryption and
    // decryption. A null return makes the caller's IvParameterSpec construction fail.
    private byte[] getIV(Context ctx) {
        EncryptionPreferences prefs = EncryptionPreferences.Companion.getInstance(ctx);

        byte[] iv = prefs.getIv();
        if (iv == null) {
            try {
                SecureRandom random = new SecureRandom();
                iv = new byte[IV_LENGTH];
                random.nextBytes(iv);
                prefs.setIv(iv);
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage(), e);
                return null;
            }
        }
        return iv;
    }

    // keySize is in bits; a 256-bit request returns 32 encoded key bytes. Returns null when
    // ENCRYPTION_ALGORITHM has no KeyGenerator.
    public byte[] generateRandomKeyBytes(int keySize) {
        try {
            SecureRandom rand = new SecureRandom();
            // Get the KeyGenerator
            KeyGenerator kgen = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM);
            kgen.init(keySize, rand);
            // Generate the secret key.
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "Exception generating random key", e);
            return null;
        }
    }

    // Base64.DEFAULT output can contain line breaks; Base64.decode with the same flag accepts
    // them.
    public String generateRandomKeyString(int keySize) {
        return Base64.encodeToString(generateRandomKeyBytes(keySize), Base64.DEFAULT);
    }

    // Uses the device key, so decryptString(String) can reverse the result.
    public String encryptString(String plainText) {
        Context ctx = Collect.getInstance().getApplicationContext();
        String deviceKey = SecurityUtil.getInstance().getDeviceKey();
        return encryptString(ctx, plainText, deviceKey);
    }

    public String encryptString(Context ctx, String plainText, String key) {
        Transaction.checkLongRunningProcessing("encryptString");
        try {
            SecretKeySpec skeySpec = getSecretKey(key);
            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(getIV(ctx)));
            // Plaintext is encoded as UTF-8 before encryption, and decryptString decodes the
            // result as UTF-8.
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.error(TAG, "Exception occurred attempting to encrypt a string.", e);
            return null;
        }
    }

    public String decryptString(String base64EncryptedString) {
        Context ctx = Collect.getInstance().getApplicationContext();
        String key = SecurityUtil.getInstance().getDeviceKey();
        return decryptString(ctx, base64EncryptedString, key);
    }


    // Only ciphertext produced with the same key string and the same stored IV decrypts; otherwise
    // doFinal throws and the method returns null.
    public String decryptString(Context ctx, String base64EncryptedString, String key) {
        Transaction.checkLongRunningProcessing("decryptString");
        try {
            SecretKeySpec skeySpec = getSecretKey(key);
            byte[] encrypted = Base64.decode(base64EncryptedString, Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(getIV(ctx));

            Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error(TAG, "Exception occurred attempting to decrypt a string.", e);
        }
        return null;
    }

    // Empties the cache and resets the hash salt so the next lookup fetches it again. Nothing is
    // reset when the map is null.
    public void clear() {
        if (cachedSpecMap != null) {
            cachedSpecMap.clear();
            keySpecSalt = null;
            cachedSpecMap = new HashMap<>();
        }
    }

}
