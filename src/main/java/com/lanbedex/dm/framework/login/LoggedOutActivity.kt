/*
 * Builds a plain centered message and sign-in button in code, with no layout resource. The fields
 * are injected in onCreate before any use. The button asks BaseLogoutRequestUtil for the login
 * intent and starts it as a fresh task.
 */
package com.lanbedex.dm.framework.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import javax.inject.Inject

/**
 * Shown after a logout that keeps the user logged out. After a global logout the external
 * sign-in session is ended too, by opening its logout address. The button returns to sign-in.
 */
class LoggedOutActivity : AppCompatActivity() {

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    @Inject
    lateinit var redirectAuthConfiguration: RedirectAuthConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the click listener and the logout URL check, which read the
        // lateinit fields; reading them earlier throws UninitializedPropertyAccessException.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val message = TextView(this)
        message.setText(R.string.logged_out_message)
        message.gravity = Gravity.CENTER
        val signInButton = Button(this)
        signInButton.setText(R.string.logged_out_sign_in)
        signInButton.setOnClickListener {
            val intent = logoutRequestUtil.getLoginScreenIntent(this)
            // NEW_TASK with CLEAR_TASK drops this activity and everything under it, so Back cannot
            // return to the logged-out screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
        layout.addView(message)
        layout.addView(signInButton)
        setContentView(layout)

        // Only on first creation: after a rotation savedInstanceState is non-null, so the browser
        // is not opened a second time. An empty logoutUrl skips the step.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_GLOBAL_LOGOUT, false)
            && redirectAuthConfiguration.logoutUrl.isNotEmpty()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirectAuthConfiguration.logoutUrl)))
        }
    }

    companion object {
        /**
         * Intent extra that a caller sets to true to request the browser logout step; when it is
         * absent, getBooleanExtra reads false.
         */
        const val EXTRA_GLOBAL_LOGOUT = "globalLogout"
    }
}
