/*
 * Specializes the shared multi-factor authentication screen so that, when it shows its first
 * screen, control passes to CitizenLoginRequestUtil with the injected preferences and an optional
 * navigation target. The target travels as an intent extra set by newIntent and read back in
 * showFirstScreen.
 */
package com.lanbedex.citizenframeworklib.login

import android.content.Context
import android.content.Intent
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationActivity
import javax.inject.Inject

class CitizenMultiFactorAuthenticationActivity :
    MultiFactorAuthenticationActivity() {

    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Injection runs in init, before onCreate, so citizenSharedPreferences is already set when any
     * lifecycle callback reads it.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
            .inject(this)
    }

    override fun showFirstScreen() {
        CitizenLoginRequestUtil.showFirstScreen(this, -1, citizenSharedPreferences, intent?.getStringExtra(KEY_NAVIGATE_TO))
    }

    companion object {

        private const val KEY_NAVIGATE_TO = "navigateTo"

        fun newIntent(context: Context, message: String, navigateTo: String?): Intent {
            return Intent(
                context,
                CitizenMultiFactorAuthenticationActivity::class.java
            ).apply {
                putExtra("message", message)
                putExtra(KEY_NAVIGATE_TO, navigateTo)
            }
        }
    }
}
