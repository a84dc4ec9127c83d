/*
 * Shows a form held by the view model in an editable FormInstanceFragment, with a toolbar and
 * progress bar, and acts as that fragment's host. onCreate may finish early. Otherwise it records
 * the screen name, sets the logged-in flag and wires the view-model events: a form-loaded event
 * puts the fragment in the content container, alert events show dialogs, and the
 * operation-in-progress value drives the progress bar. Most host callbacks and all touch events
 * and activity results go to whichever FormInstanceFragment is in the container. onDestroy clears
 * the logged-in flag only if onCreate set it.
 */
package com.lanbedex.citizenframeworklib.forms

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.ToolbarNavigationButton
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.addContentWindowInsetsListener
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.forms.FormInstanceProvider
import com.lanbedex.dm.framework.forms.OnPageChangeListener
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.StringUtil

import org.odk.collect.android.activities.DrawActivity
import org.odk.collect.android.listeners.AdvanceToNextListener

/**
 * This activity displays a Form.
 */
abstract class LocalFormActivity : AppCompatActivity(), FormInstanceProvider, AdvanceToNextListener,
    OnPageChangeListener, DrawActivity.DrawActivityLauncher {

    /**
     * Stored as the last screen in shared preferences, where the abort check in onCreate reads it.
     */
    abstract val screenName: String
    /**
     * View model for managing all database operations.
     */
    protected abstract val viewModel: LocalFormViewModel

    /**
     * Set whether to abort and display a dialog if there's already an active login session
     * @return true if need for abort, false otherwise
     */
    open fun abortWhenActiveSession(): Boolean {
        // Subclasses return true to refuse opening over a session that is already logged in.
        return false
    }

    /**
     * Set only after the abort check passes, so an activity that finished early never clears an
     * existing login in onDestroy.
     */
    private var fakeLoginState: Boolean = false
    /**
     * Lazy so the lookup runs after setContentView has inflated the layout.
     */
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.activity_form_instance_progress)}
    /**
     * Assigned at the end of onCreate, so onBackButtonPressed must not run before then.
     */
    private lateinit var onBackPressedCallback : OnBackPressedCallback

    open val toolbarNavigationButton: ToolbarNavigationButton = ToolbarNavigationButton.BACK

    open fun hideNavigation(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_form_instance)

        val sharedPreferences = CitizenSharedPreferences(this)
        // Abort only for a logged-in session with a recorded screen. A last screen of
        // forgotPasswordActivity or createAccountActivity does not count as an active session.
        val lastScreen = sharedPreferences.lastScreen
        if (abortWhenActiveSession() && sharedPreferences.isLoggedIn && !lastScreen.isNullOrEmpty()
            && lastScreen != "forgotPasswordActivity" && lastScreen != "createAccountActivity") {
            // Calls the parent finish directly, so the overridden finish and its slide-out
            // animation are skipped.
            super.finish()
            return
        }
        sharedPreferences.lastScreen = screenName
        // Marked as logged in while the form is shown, reset in onDestroy
        fakeLoginState = true
        sharedPreferences.isLoggedIn = true

        viewModel.formLoadedEvent.observe(this, { _ ->
            // Editable (not read-only), with the navigation buttons hidden when the screen asks.
            val formFragment: FormInstanceFragment = FormInstanceFragment.newInstance(
                viewModel.formInstance.internalID,
                false,
                hideNavigation()
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_form_instance_content, formFragment)
                .commit()
        })

        viewModel.showAlertEvent.observe(this, { data ->
            AlertUtil().showNotificationAlert(
                this, data.message, data.title, getString(R.string.ok), null
            )
        })

        viewModel.unsupportedAppVersionEvent.observe(this, { data ->
            AlertUtil().showNotificationAlert(
                this, data.message, data.title,
                getString(R.string.activity_login_update), { _, _ ->
                    val url = data.extraData?.getString("url", null)
                    // Falls back to the stored app-store URL when the event has no url or an empty
                    // one.
                    CitizenLoginActivity.updateApp(if (StringUtil.isNullOrEmpty(url)) sharedPreferences.appStoreUrl else url, this@LocalFormActivity)
                })
        })

        // A null value counts as not in progress and hides the bar.
        viewModel.getOperationInProgress().observe(this, { inProgress -> progressBar.visibility = if (inProgress == true) View.VISIBLE else View.GONE })

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (toolbarNavigationButton != ToolbarNavigationButton.NONE) {
            val navButtonResource =
                if (toolbarNavigationButton == ToolbarNavigationButton.BACK) R.drawable.ic_arrow_back else R.drawable.ic_close
            val navButtonContentDescription =
                if (toolbarNavigationButton == ToolbarNavigationButton.BACK) R.string.nav_button_back else R.string.nav_button_close
            toolbar.setNavigationIcon(navButtonResource)
            toolbar.setNavigationContentDescription(navButtonContentDescription)
            // onBackPressed goes through the back dispatcher, so a toolbar tap takes the same path
            // as the system back gesture.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
        addContentWindowInsetsListener()

        onBackPressedCallback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackButtonPressed()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    // This temporarily disables the callback to prevent recursion
    open fun onBackButtonPressed() {
        // With this callback off, the dispatcher falls through to the next enabled callback or to
        // the default back behaviour. The callback is then turned back on for the next press.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    /**
     * The ID is ignored: the view model's single form instance is returned for any value.
     */
    override fun getFormInstance(internalID: Long): FormInstance = viewModel.formInstance

    override fun getRelatedType(): String {
        return ""
    }

    override fun getRelatedID(): String {
        return ""
    }

    /**
     * Looked up on each access. When the container holds no FormInstanceFragment, a new fragment
     * that is not added to the fragment manager is returned instead of null.
     */
    protected val formFragment: FormInstanceFragment
        get() = supportFragmentManager.findFragmentById(R.id.activity_form_instance_content) as? FormInstanceFragment ?: FormInstanceFragment()

    override fun ignoreSessionTimer(): Boolean {
        return true
    }

    override fun onPageTurn(lastPage: Boolean) {
    }

    override fun handleFormEnd(): View? {
        return null
    }

    /**
     * Get the button label for an early submit button.
     *
     * Basic form submit does not use one.
     */
    override fun getEarlySubmitButtonLabel(): String {
        return ""
    }

    override fun passedCustomConstraints(complete: Boolean): Boolean {
        return true
    }

    override fun advance() {
        this.formFragment.next()
    }

    override fun showProgress(message: String?) {
        this.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        this.progressBar.visibility = View.GONE
    }

    override fun onFormLoadComplete(formData: String?) {
        this.formFragment.showForm()
    }

    override fun finish() {
        super.finish()
        // Applied after the parent finish, so every normal close of this activity uses the
        // slide-out transition.
        ActivityNavigator.slideOutActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The result is forwarded to the current form fragment after the activity's own handling.
        formFragment.onActivityResult(requestCode, resultCode, intent)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // An event reaches normal view dispatch only if the fragment does not consume it. The
        // activity reports it as handled either way.
        if (!formFragment.handleTouchEvent(event)) {
            super.dispatchTouchEvent(event)
        }
        return true
    }

    override fun onDestroy() {
        // Cleared only if this instance set it, so a real session is not logged out by an activity
        // that aborted early.
        if (fakeLoginState) {
            CitizenSharedPreferences(this).isLoggedIn = false
        }
        super.onDestroy()
    }
}
