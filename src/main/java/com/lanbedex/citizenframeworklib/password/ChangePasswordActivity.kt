/*
 * Shows a change-password form and sends the entered passwords to the view model. initForm builds
 * three mandatory password fields through FormGenerator and attaches cross-field checks: the new
 * password must differ from the current one, and the confirmation must match the new one. The save
 * menu item validates the form, then hands the current and new values to
 * ChangePasswordViewModel.changePassword. Two LiveData observers show a progress bar while the
 * request runs and an alert with the server's message once it finishes. The screen closes only
 * after a successful result is acknowledged.
 */
package com.lanbedex.citizenframeworklib.password

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.ActivityChangePasswordBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.views.dynamicforms.FormPassword
import javax.inject.Inject

class ChangePasswordActivity : BaseSelfServiceActivity() {

    /**
     * Scoped to this activity, so the request's LiveData survive configuration changes while the
     * activity is alive.
     */
    private val viewModel: ChangePasswordViewModel by viewModels()
    /**
     * Keeps references to the generated widgets, which the listeners, validateForm and
     * saveFormHashMap look up by field ID.
     */
    private val formGenerator = FormGenerator()
    private lateinit var binding: ActivityChangePasswordBinding
    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Injection runs at construction, so citizenSharedPreferences is ready before initForm reads
     * it in onCreate.
     */
    init {
        CitizenInjectionWrapper.getInstance()
            .citizenApplication
            .citizenComponent
            .inject(this)
    }

    override fun addContentView() {
        // binding is lateinit, so this inflation must happen before onCreate touches the toolbar
        // or the form container.
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.appBar.toolbar)
        binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.appBar.toolbar.setNavigationContentDescription(R.string.nav_button_back)
        binding.appBar.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        initForm()

        viewModel.operationInProgress.observe(this, Observer { inProgress ->
            binding.formProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        })
        // Success and failure both show an alert; only success closes the screen when the alert's
        // button is pressed.
        viewModel.operationComplete.observe(this, Observer { result ->

            AlertUtil().showNotificationAlert(this, result.message, getString(R.string.change_password_complete_confirm)) {
                _, _ ->

                if (result.success) {
                    onBackPressed()
                }
            }
        })
    }

    private fun initForm()
    {
        val extraFields: MutableList<FormField> = mutableListOf()
        val validationList: MutableList<Validation> = mutableListOf()

        val changePasswordRegex = citizenSharedPreferences.changePasswordRegex
        // A regex check is added only when one is configured; otherwise the new password is
        // checked only for being filled in.
        if (!StringUtil.isNullOrEmpty(changePasswordRegex)) {
            validationList.add(Validation(changePasswordRegex, citizenSharedPreferences.changePasswordInvalidNewPassword))
        }

        extraFields.add(FormField.builder()
            .withLabel(getString(R.string.change_password_current_password_label))
            .withFieldType("password")
            .withFieldID("currentAuth")
            .withMandatory(true)
            .build())
        extraFields.add(FormField.builder()
                .withLabel(getString(R.string.change_password_new_password_label))
                .withFieldType("password")
                .withFieldID("newAuth")
                .withValidations(validationList)
                .withMandatory(true)
                .build())
        extraFields.add(FormField.builder()
                .withLabel(getString(R.string.change_password_confirm_password_label))
                .withFieldType("password")
                .withFieldID("confirmAuth")
                .withMandatory(true)
                .build())

        val instructionText = TextView(this)
        instructionText.text = citizenSharedPreferences.changePasswordInstructions
        val stepData: HashMap<String, String> = HashMap()

        // Generates the form with an empty step map, so the fields start blank, and places the
        // instructions text with them.
        formGenerator.generateForm("", extraFields, stepData, binding.formContainer, this, instructionText, emptyList())

        val confirmPasswordWidget: FormPassword? = formGenerator.getWidget("confirmAuth") as? FormPassword
        // Returns null for valid input and an error string otherwise; for example, new "abc1" and
        // confirmation "abc2" gives form_password_save_error.
        confirmPasswordWidget?.setPasswordChangeListener { tag: String?, password: String? ->
            if (tag == "confirmAuth") {
                val newPasswordWidget = formGenerator.getWidget("newAuth")
                if (password == newPasswordWidget?.value) {
                    return@setPasswordChangeListener null
                }
                return@setPasswordChangeListener getString(R.string.form_password_save_error)
            }
            null
        }

        // The strength indicator and the same-as-current check apply only to the new-password
        // field.
        val newPasswordWidget: FormPassword? = formGenerator.getWidget("newAuth") as? FormPassword
        newPasswordWidget?.showStrengthIndicator(true)
        newPasswordWidget?.setPasswordChangeListener{ tag: String?, password: String?  ->

            if (tag == "newAuth") {
                val currentPasswordWidget = formGenerator.getWidget("currentAuth")
                // For example, entering "pass1" as both the current and new password returns
                // form_password_same_as_current_error.
                if (password == currentPasswordWidget?.value) {
                    return@setPasswordChangeListener getString(R.string.form_password_same_as_current_error)
                }
            }
            null
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_change_password
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getScreenName(): String {
        return "changePassword"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.change_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.change_password_save) {
            // Nothing is sent unless every field passes validation; the menu event counts as
            // handled either way.
            if (formGenerator.validateForm()) {
                val data : HashMap<String, String> = formGenerator.saveFormHashMap()
                // The non-null assertions depend on both mandatory fields being present in the
                // saved map; a missing key throws.
                viewModel.changePassword(data["currentAuth"]!!, data["newAuth"]!!)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds the slide-out transition to every close, including the one after a successful change.
     */
    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    /**
     * No fragments are hosted, so there is never a current fragment to report.
     */
    override fun getCurrentFragment(): Fragment? {
        return null
    }
}
