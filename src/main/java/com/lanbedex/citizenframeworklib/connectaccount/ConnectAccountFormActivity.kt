/*
 * Hosts an in-memory form that connects the user's account on the back-end system named in the
 * launch intent, then submits the form through the view model. The activity creates the
 * FormInstance and hands it to a FormInstanceFragment through the provider callbacks. Page turns
 * show the connect menu item only on the last page. Tapping it saves the form and calls
 * viewModel.connectAccount, and a captcha request from the view model repeats that call with the
 * captcha result. View-model events drive the progress bar and the error and success dialogs; on
 * success the activity either returns to the caller or clears the task and opens the landing
 * screen.
 */
package com.lanbedex.citizenframeworklib.connectaccount

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.navigation.LandingActivity
import com.lanbedex.dm.core.data.AlertData
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.HeartBeatService
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.forms.FormInstanceProvider
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider
import com.lanbedex.dm.framework.forms.OnPageChangeListener
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import javax.inject.Inject
import org.json.JSONObject

class ConnectAccountFormActivity : BaseSelfServiceActivity(), OnPageChangeListener, FormsExternalDataProvider,
    FormInstanceProvider, CallOutErrorHandler, CaptchaDialog.CaptchaParent {

    companion object {

        private const val PREVIOUS_IMAGE_ID = "previousImageID"
        private const val BACK_END_SYSTEM_REFERENCE = "reference"
        private const val GO_BACK_ON_SUCCESS = "goBackOnSuccess"
        private const val LOG_OUT_ON_EXIT = "logOutOnBack"

        /**
         * Builds the launch intent. When an extra is absent, logOutOnExit is read as true and
         * goBackOnSuccess as false.
         */
        fun newIntent(
            context: Context,
            backEndSystemReference: String,
            goBackOnSuccess: Boolean,
            logOutOnExit: Boolean
        ): Intent {
            return Intent(context, ConnectAccountFormActivity::class.java).apply {
                putExtra(BACK_END_SYSTEM_REFERENCE, backEndSystemReference)
                putExtra(GO_BACK_ON_SUCCESS, goBackOnSuccess)
                putExtra(LOG_OUT_ON_EXIT, logOutOnExit)
            }
        }
    }

    private var previousImageID = -1

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Lazily reads the configuration for the reference extra; a missing extra is passed as an
     * empty string.
     */
    private val backEndSystemConfiguration: BackEndSystemConfiguration by lazy {
        BackEndSystemConfigurationDao.getInstance().read(
            intent.getStringExtra(BACK_END_SYSTEM_REFERENCE) ?: "")
    }

    private val appBar: Toolbar? by lazy { findViewById(R.id.toolbar) }
    private val logOutOnExit by lazy { intent.getBooleanExtra(LOG_OUT_ON_EXIT, true) }
    /**
     * Created on first access, either in addFragment or through a provider call. It has no initial
     * data and is never stored, and it takes its version from the configuration's form type. The
     * connect calls read its formData.
     */
    private val formInstance by lazy {
        FormInstance().apply {
            setFormData(null)
            setInMemory(true)
            setFormTypeVersion(backEndSystemConfiguration.formType.latestFormTypeVersion)
        }
    }

    private val progressBar by lazy { findViewById<ProgressBar>(R.id.activity_back_end_system_progress) }
    private val viewModel: ConnectAccountFormViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before the base
        // class restores any fragment that may call back into this activity.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        super.onCreate(savedInstanceState)

        setupToolbar()

        viewModel.showCaptchaEvent.observe(this) {
            showCaptcha()
        }

        viewModel.errorEvent.observe(this) { error ->
            showErrorAlert(error!!)
        }

        viewModel.successEvent.observe(this) { success ->
            showSuccessAlert(success!!)
        }

        viewModel.operationInProgressEvent.observe(this) { inProgress ->
            progressBar.visibility = if (inProgress!!) View.VISIBLE else View.GONE
        }

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and replacing it would discard its state.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    override fun onBackButtonPressed() {
        goBack(logOutOnExit)
    }

    /**
     * A blank message skips the dialog and goes straight to onSuccess. Otherwise onSuccess waits
     * until the receiver below sees a broadcast carrying this dialog's "successEvent" request
     * code.
     */
    private fun showSuccessAlert(success: AlertData) {
        if (success.message.isNullOrBlank()) {
            onSuccess()
            return
        }

        AlertDialogFragment.newInstance(
            "successEvent",
            success.title,
            success.message,
            getString(R.string.ok),
            null,
            false,
            bundleOf()
        ).show(supportFragmentManager, "")
    }

    /**
     * The "ignore" request code does not match the receiver's check, so closing an error dialog
     * changes nothing.
     */
    private fun showErrorAlert(error: AlertData) {
        AlertDialogFragment.newInstance(
            "ignore",
            error.title,
            error.message,
            getString(R.string.ok),
            null,
            true,
            bundleOf()
        ).show(supportFragmentManager, "")
    }

    private fun setupToolbar() {
        setSupportActionBar(appBar)
        setToolbarActionBack()
    }

    /**
     * With goBackOnSuccess the screen closes without logging out. Otherwise the heartbeat starts
     * and the landing screen replaces the task.
     */
    private fun onSuccess() {
        val goBackOnSuccess = intent.getBooleanExtra(GO_BACK_ON_SUCCESS, false)
        if (goBackOnSuccess) {
            goBack(false)
        } else {
            HeartBeatService.getInstance().startHeartBeat()
            showLandingScreen()
        }
    }

    private fun showLandingScreen() {
        val intent = Intent(this, LandingActivity::class.java)
        // Clearing the task means Back from the landing screen cannot return to this form.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun showCaptcha() {
        CaptchaDialog().show(supportFragmentManager, "")
    }

    private fun addFragment() {
        val formInstanceFragment = FormInstanceFragment.newInstance(formInstance.internalID, false, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_form_instance_content, formInstanceFragment)
            .commit()
    }

    /**
     * Casts whatever the content container holds; every caller below relies on it being the
     * fragment added in addFragment.
     */
    private val formFragment: FormInstanceFragment
        get() = currentFragment as FormInstanceFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the form fragment also receives those delivered to this
        // activity.
        formFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The form fragment sees each touch first, and normal dispatch runs only if the fragment does
     * not handle it. The method always returns true either way.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!formFragment.handleTouchEvent(event)) {
            super.dispatchTouchEvent(event)
        }
        return true
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(PREVIOUS_IMAGE_ID, previousImageID)
        super.onSaveInstanceState(outState)
    }

    override fun getLayoutID() = R.layout.activity_back_end_system_form

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_form_instance_content)
    }

    /**
     * With logOutOnExit only a logout request is made and this method does not close the screen.
     * Otherwise the fragment is told the screen is closing, the base back handling runs, and a
     * slide-out animation plays.
     */
    private fun goBack(logOutOnExit: Boolean) {
        if (logOutOnExit) {
            logoutRequestUtil.logout(true, false, false, bundleOf(), false)
        } else {
            formFragment.onScreenClose()
            super.onBackButtonPressed()
            ActivityNavigator.slideOutActivity(this)
        }
    }

    private var connectMenuItem: MenuItem? = null
    private var lastPage: Boolean? = null

    override fun onPageTurn(lastPage: Boolean) {
        this.setupConnectMenuItem(lastPage)
    }

    /**
     * On the last page the connect item appears and a disabled Previous button is hidden. If
     * Previous is enabled, Next stays visible but disabled; if not, Next is hidden. On other pages
     * connect is hidden and Next is shown. Nothing changes until onPrepareOptionsMenu has stored
     * the item.
     */
    private fun setupConnectMenuItem(lastPage: Boolean) {
        // Kept so that onPrepareOptionsMenu applies the current page, also before the menu exists.
        this.lastPage = lastPage
        if (connectMenuItem != null) {
            val formFragment = formFragment
            if (lastPage) {
                connectMenuItem!!.isVisible = true
                formFragment.formNavigationBar.hidePreviousButtonIfDisabled()
                if (formFragment.formNavigationBar.isPreviousButtonEnabled()) {
                    formFragment.formNavigationBar.setNextButtonEnabled(false)
                } else {
                    formFragment.formNavigationBar.setNextButtonVisible(false)
                }
            } else {
                connectMenuItem!!.isVisible = false
                formFragment.formNavigationBar.setNextButtonVisible(true)
            }
        }
    }

    override fun getFormsExternalData(): JSONObject? {
        // Reads through a new CitizenSharedPreferences rather than the injected sharedPreferences
        // field.
        return CitizenSharedPreferences(this).formsExternalData
    }

    override fun getPrepopulatedFormsExternalData(): JSONObject? {
        return null
    }

    /**
     * Ignores internalID; every request gets the single in-memory instance.
     */
    override fun getFormInstance(internalID: Long): FormInstance? {
        return formInstance
    }

    override fun getRelatedID(): String? {
        return null
    }

    override fun getRelatedType(): String? {
        // Related type is always "USER"; related ID, screen name and form-end view are all null.
        return "USER"
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun handleFormEnd(): View? {
        return null
    }

    override fun getEarlySubmitButtonLabel(): String? {
        return ""
    }

    /**
     * The message is ignored; this only toggles the same bar that operationInProgressEvent
     * controls.
     */
    override fun showProgress(message: String?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun onFormLoadComplete(formData: String?) {
        formFragment.showForm()
    }

    override fun onCallOutError(errorMessage: String) {
        showServerError(errorMessage, "formCallOut")
    }

    override fun getToolbar(): Toolbar? {
        return appBar
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.back_end_system_connect, menu)
        return true
    }

    /**
     * Caches the menu item and reapplies the last known page state, so a page turn reported before
     * the menu existed still takes effect.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        connectMenuItem = menu.findItem(R.id.back_end_system_connect)
        if (lastPage != null) {
            setupConnectMenuItem(lastPage!!)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.back_end_system_connect) {
            // The connect call runs in the save callback, after saving completes, and sends the
            // form's current data; null data is sent as an empty string.
            formFragment.saveDataToDB(false, true, true) { _ ->
                val reference = backEndSystemConfiguration.reference
                val json = formInstance.formData ?: ""
                viewModel.connectAccount(reference, json)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun receiveCaptchaResult(captchaResult: String) {
        // Posting to the main looper puts the repeated connect call on the main thread, whichever
        // thread delivers the captcha result.
        Handler(Looper.getMainLooper()).post {
            val reference = backEndSystemConfiguration.reference
            val json = formInstance.formData ?: ""
            viewModel.connectAccount(reference, json, captchaResult)
        }
    }

    /**
     * Matches only broadcasts whose alertRequestCode is "successEvent", the code given to the
     * success dialog.
     */
    private val successAlertDismissedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if ("successEvent" == intent?.getStringExtra("alertRequestCode")) {
                onSuccess()
            }
        }
    }

    /**
     * The receiver is registered only between onStart and onStop; a broadcast sent while the
     * activity is stopped is not received.
     */
    override fun onStart() {
        super.onStart()
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.registerReceiver(
            successAlertDismissedReceiver,
            IntentFilter("broadcastAlertChoice")
        )
    }

    override fun onStop() {
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.unregisterReceiver(successAlertDismissedReceiver)
        super.onStop()
    }

    /**
     * Always answers false to the custom-constraint check, whatever the value of complete.
     */
    override fun passedCustomConstraints(complete: Boolean): Boolean {
        return false
    }
}
