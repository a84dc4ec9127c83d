package com.lanbedex.dm.framework.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SecurityUtil
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.inject.Inject
import kotlin.text.Charsets

/**
 * BiometricAuthenticator
 */

class BiometricAuthenticator @Inject constructor(
    private val sharedPreferences: LanbedexSharedPreferences
) {
    /**
     * Kept so dismissPrompt can cancel it; cleared when authentication succeeds.
     */
    private var visiblePrompt: BiometricPrompt? = null

    /**
     * Shows a biometric prompt
     *
     * @param title  The title to display on the prompt
     * @param fragmentActivity  The activity to show the prompt to authenticate on
     * @param allowFallbackAuth  Pass true to allow fallback auth (if set up)
     */
    @Suppress("DEPRECATION")
    fun showBiometricPrompt(
        fragmentActivity: FragmentActivity,
        title: String,
        allowFallbackAuth: Boolean
    ) {
        val context: Context = fragmentActivity
        val authenticationCallback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(
                    authenticationResult: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(authenticationResult)

                    // reset the prompt
                    visiblePrompt = null

                    // The prompt is only started with a crypto object, so a successful result
                    // carries one.
                    val cipher = authenticationResult.cryptoObject!!.cipher

                    // Retrieve the generated credential and decrypt it
                    val encryptedBytes =
                        sharedPreferences.fingerprintEncryptedDeviceKey ?: return
                    // The stored device key is Base64 text and must be decoded before the cipher
                    // can decrypt it.
                    val decodedBytes = Base64.decode(encryptedBytes, Base64.DEFAULT)

                    // If decryption throws, onError logs the exception and no key is broadcast.
                    val decryptedCredential = try {
                        cipher!!
                            .doFinal(decodedBytes)
                            .toString(Charsets.UTF_8)
                    } catch (e: Exception) {
                        // Log this error and stop without resuming the login attempt
                        onError(e, decodedBytes)
                        return
                    }

                    // Send an intent to resume the login attempt
                    val completeIntent = Intent("fingerprintAuthenticated")
                    // Receivers of the "fingerprintAuthenticated" broadcast read the key from this
                    // extra.
                    completeIntent.putExtra("login_device_key", decryptedCredential)
                    LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(completeIntent)
                }
            }

        // Setup the prompt
        val visiblePrompt = BiometricPrompt(
            fragmentActivity, ContextCompat.getMainExecutor(context), authenticationCallback
        )

        // Setup the prompt info based on if fallback is allowed (is Android API 30 or higher)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)

        // Strong biometrics, plus device credentials when fallback is allowed
        val allowedAuthenticators = if ((Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.R) && allowFallbackAuth
        ) {
            // API 30 and higher can use this
            BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
        } else {
            // When device credentials are not allowed, PromptInfo requires a negative button, and
            // build() throws without this text.
            promptInfo.setNegativeButtonText(
                fragmentActivity.getString(R.string.cancel)
            )
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        }
        promptInfo.setAllowedAuthenticators(
            allowedAuthenticators
        )

        // Retrieve the crypto object
        val cryptoObject = cryptoObject
        // Without a usable key or cipher the prompt is never shown; only a toast reports it.
        if (cryptoObject == null) {
            Toast.makeText(
                context, R.string.login_biometric_unexpected_error, Toast.LENGTH_LONG
            ).show()
            return
        }

        visiblePrompt.authenticate(promptInfo.build(), cryptoObject)
        // Stored only after authenticate, so a prompt that was never started is not kept.
        this.visiblePrompt = visiblePrompt
    }

    private fun onError(e: Exception, encryptedBytes: ByteArray): String {
        LogUtil.error("LOGIN", e)
        return encryptedBytes.toString(Charsets.UTF_8)
    }


    /**
     * Grabs a thumbprint key from android key store
     *
     * @return CryptoObject for biometric prompt
     */
    private val cryptoObject: BiometricPrompt.CryptoObject?
        get() = try {

            // Retrieve the private key
            val keyStore = SecurityUtil.getInstance().androidKeyStore

            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null)

            // A missing alias makes this cast throw; the getter catches it and returns null.
            val privateKey = keyStore.getKey(
                "fingerprint_credential_key",
                null
            ) as PrivateKey

            // Initialised for decryption with the private key; the prompt unlocks this cipher for
            // the success callback.
            val cipher = SecurityUtil.getInstance().fingerprintCipher

            // Create the cipher.
            cipher.init(Cipher.DECRYPT_MODE, privateKey)

            BiometricPrompt.CryptoObject(cipher)
        } catch (e: Exception) {
            null
        }

    /**
     * Dismisses the prompt if it is visible
     */
    fun dismissPrompt() {
        if (visiblePrompt != null) {
            visiblePrompt!!.cancelAuthentication()
        }
    }
}
