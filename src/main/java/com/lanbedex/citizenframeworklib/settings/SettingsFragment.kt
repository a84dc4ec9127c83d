/*
 * Settings screen that shows only the sections the stored configuration enables and ties each
 * control to a value in CitizenSharedPreferences. onAttach injects the dependencies, onViewCreated
 * binds views and then sets up the sections, and onResume refreshes the PIN buttons and logs the
 * screen view. Removing a PIN goes through a confirmation dialog, a progress dialog and an
 * asynchronous server request. The request's callback clears the stored PIN flag. PIN actions
 * first check connectivity and show an error dialog when the device is not online.
 */
package com.lanbedex.citizenframeworklib.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import javax.inject.Inject

class SettingsFragment: Fragment() {
    @Inject
    lateinit var sharedPreferences : CitizenSharedPreferences

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private lateinit var pinSection : LinearLayout
    private lateinit var quickInfoSection : LinearLayout
    private lateinit var publishNoteSection : LinearLayout
    private lateinit var changePasswordSection : LinearLayout

    private lateinit var createPinButton : Button
    private lateinit var editPinButton : Button
    private lateinit var removePinButton : Button

    private lateinit var quickInfoSwitch : MaterialSwitch
    private lateinit var publishNoteSwitch : MaterialSwitch
    private lateinit var changePasswordButton: Button

    /**
     * Created on the first PIN removal and reused on later ones; the server callback dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Only a JSON response with "success" set to true clears the PIN flag. A missing body or a
     * missing key counts as failure and leaves the buttons as they were, but the progress dialog
     * is dismissed in every case.
     */
    private val removePINResponse = ServerResponse { serverResponse ->
        progressDialog?.dismiss()
        if (serverResponse.jsonResponse?.optBoolean("success", false) == true) {
            sharedPreferences.setPinAvailable(false)
            updatePinButtons()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach so the injected lateinit fields are set before onViewCreated and
        // onResume read them; otherwise those reads would throw
        // UninitializedPropertyAccessException.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // bindViews must run first, because every setup step assigns listeners or state to the
        // views it binds.
        setupSections()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here, and not only at setup, lets the buttons follow the stored PIN flag when
        // the user returns from another screen.
        updatePinButtons()
        analyticsTracker.trackScreen(
            "SETTINGS",
            this::class.java.simpleName
        )
    }

    private fun bindViews(view: View) {
        pinSection = view.findViewById(R.id.pin_section)
        quickInfoSection = view.findViewById(R.id.quick_info_section)
        publishNoteSection = view.findViewById(R.id.publish_note_section)
        changePasswordSection = view.findViewById(R.id.change_password_section)
        createPinButton = view.findViewById(R.id.create_pin_button)
        editPinButton = view.findViewById(R.id.edit_pin_button)
        removePinButton = view.findViewById(R.id.remove_pin_button)
        quickInfoSwitch = view.findViewById(R.id.quick_info_switch)
        publishNoteSwitch = view.findViewById(R.id.publish_note_warning_switch)
        changePasswordButton = view.findViewById(R.id.change_password_button)
    }

    private fun setupSections() {
        setupSection(pinSection, sharedPreferences.isPINEnabled()) { setupPinSection() }
        setupSection(quickInfoSection, sharedPreferences.isQuickInfoConfigEnabled()) { setupQuickInfoSwitch() }
        setupSection(publishNoteSection, sharedPreferences.isPublishNoteSettingsEnabled()) { setupPublishNoteSwitch() }
        setupSection(changePasswordSection, sharedPreferences.isChangePasswordEnabled()) { setupChangePasswordButton() }
    }

    private fun setupSection(section: LinearLayout, isEnabled: Boolean, setup: () -> Unit) {
        // GONE, unlike INVISIBLE, also removes the section's space from the layout. Setup runs
        // only for enabled sections, so hidden controls get no listeners.
        section.visibility = if (isEnabled) View.VISIBLE else View.GONE
        if (isEnabled) setup()
    }

    private fun setupChangePasswordButton() {
        changePasswordButton.setOnClickListener {
            startActivity(Intent(requireContext(), ChangePasswordActivity::class.java))
        }
    }

    private fun setupPinSection() {
        // PIN page action: 0 creates a PIN, 1 edits the existing one
        createPinButton.setOnClickListener { launchPinActivity(0) }
        editPinButton.setOnClickListener { launchPinActivity(1) }
        removePinButton.setOnClickListener { showRemovePinDialog() }
        updatePinButtons()
    }

    private fun setupQuickInfoSwitch() {
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        quickInfoSwitch.isChecked = sharedPreferences.isQuickInfoLocalEnabled()
        quickInfoSwitch.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.setQuickInfoLocal(isChecked)
        }
    }

    private fun setupPublishNoteSwitch() {
        publishNoteSwitch.isChecked = sharedPreferences.isShowPublishWarningEnabled()
        // Same order as the quick info switch: the stored state is applied first and only user
        // changes are saved.
        publishNoteSwitch.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.setShowPublishWarningEnabled(isChecked)
        }
    }

    /**
     * Creating is allowed only when no PIN exists, and editing or removing only when one does. For
     * example, when isPinAvailable() is true, create is disabled and edit and remove are enabled.
     */
    private fun updatePinButtons() {
        val pinAvailable = sharedPreferences.isPinAvailable()
        createPinButton.isEnabled = !pinAvailable
        editPinButton.isEnabled = pinAvailable
        removePinButton.isEnabled = pinAvailable
    }

    private fun launchPinActivity(action: Int) {
        // When the check fails, isOnline has already shown the error dialog, so this returns
        // without launching anything.
        if (!isOnline()) return
        PINActivity.launchActivity(requireContext(), action)
    }

    private fun showRemovePinDialog() {
        if (!isOnline()) return

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.remove_pin_title)
            .setMessage(R.string.remove_pin_message)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                progressDialog = (progressDialog ?: ProgressDialog(requireContext())).apply {
                    setMessage(getString(R.string.remove_pin_progress))
                    show()
                }
                // Because the request is asynchronous, its result arrives later through
                // removePINResponse and not as a return value here.
                CitizenServerRequestUtil(
                    requireContext(), removePINResponse, null, HTTPExecutionMode.ASYNCHRONOUS
                ).sendRemovePINRequest()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun isOnline(): Boolean {
        val connectionUtil = ConnectionUtil.getInstance()
        // There are three outcomes. Online returns true. Connected but not online shows the
        // disconnected-feature message. No connection at all shows the online-required message.
        // Both error cases return false.
        return when {
            connectionUtil.isOnline() -> true
            connectionUtil.isConnected() -> {
                showAlertDialog(R.string.error_disconnected_feature)
                false
            }
            else -> {
                showAlertDialog(R.string.error_feature_online)
                false
            }
        }
    }

    private fun showAlertDialog(messageResId: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageResId)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
