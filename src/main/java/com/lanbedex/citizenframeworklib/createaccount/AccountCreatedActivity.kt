/*
 * Shows the success message passed in by launch() and, when the user taps the login button or
 * presses back, logs out rather than simply closing the screen. launch() stores the text under a
 * private extra key, and onCreate reads it back from that key. Dependencies are injected in init,
 * so logoutRequestUtil is set before any click can use it.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.common.launchIntent
import com.lanbedex.citizenframeworklib.databinding.ActivityAccountCreatedBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.ui.addContentWindowInsetsListener
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject

class AccountCreatedActivity : AppCompatActivity() {

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    init {
        // This runs at construction, before onCreate, so the injected field is ready by the time
        // either button handler fires.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAccountCreatedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The text is rendered as HTML, so markup in the success text shows as formatting.
        StringUtil.setHTML(intent.getStringExtra(SUCCESS_TEXT), binding.messageView)
        binding.loginButton.setOnClickListener { onBackButtonPressed() }
        setSupportActionBar(binding.appBarLayout.toolbar)
        addContentWindowInsetsListener()
        // The callback is created enabled, so it takes over system back and the default
        // finish-on-back does not happen.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackButtonPressed()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Both the login button and back end up here. The callback is turned off only for the duration
     * of the logout call, and the suppressBiometric flag travels to logout in the bundle.
     */
    fun onBackButtonPressed() {
        onBackPressedCallback.isEnabled = false
        val bundle = bundleOf("suppressBiometric" to true)
        logoutRequestUtil.logout(true, false, false, bundle, false)
        onBackPressedCallback.isEnabled = true
    }

    companion object {
        private const val SUCCESS_TEXT = "successText"
        /**
         * This is the only way the success text reaches onCreate, because SUCCESS_TEXT is private.
         */
        fun launch(context: Context, successText: String) {
            val intent = Intent(context, AccountCreatedActivity::class.java)
            intent.putExtra(SUCCESS_TEXT, successText)
            context.launchIntent(intent)
        }
    }
}
