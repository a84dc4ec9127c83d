package com.lanbedex.dm.framework.ui.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.DMEditText
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.SecurityUtil
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

/**
 * A dialog that asks the user their password to decide whether they can unlock details of datalets.
 */
class PasswordUnlockDialogFragment : DialogFragment() {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    companion object {
        /**
         * Receivers must register for this exact action string to hear a successful unlock.
         */
        const val BROADCAST_DETAILS_UNLOCK = "broadcastDetailsUnlock"
    }

    init {
        // Injecting at construction fills sharedPreferences before onCreateDialog runs, also when
        // the fragment manager recreates this fragment.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val alertBuilder = AlertDialog.Builder(context)
        val rootView = FrameLayout(context)
        // Set padding on the root FrameLayout container
        rootView.setPadding(
            rootView.resources.getDimensionPixelSize(R.dimen.details_unlock_horizontal_padding),
            rootView.resources.getDimensionPixelSize(R.dimen.details_unlock_vertical_padding),
            rootView.resources.getDimensionPixelSize(R.dimen.details_unlock_horizontal_padding),
            rootView.resources.getDimensionPixelSize(R.dimen.details_unlock_vertical_padding)
        )
        val passwordText = DMEditText(context)
        passwordText.setSingleLine(true)
        // The password variation masks the typed characters.
        passwordText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val textInputLayout = TextInputLayout(context)
        textInputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        textInputLayout.addView(passwordText)
        textInputLayout.hint = getString(R.string.details_unlock_alert_label)
        rootView.addView(textInputLayout)

        // Set message of the alert dialog
        alertBuilder.setTitle(R.string.details_unlock_alert_message)
        // Add "Unlock" button and set up the primary dialog action
        alertBuilder.setPositiveButton(R.string.details_unlock_alert_yes) { _, _ ->
            val password = sharedPreferences.loginAuthName + passwordText.text
            // The value checked is loginAuthName with the typed text appended directly, with no
            // separator; an empty field checks loginAuthName alone.
            if (SecurityUtil.getInstance().checkOfflineCredentials(password)) {
                // The password matches the saved login password, so tell other dialog fragments to unlock the details
                val broadcast = Intent(BROADCAST_DETAILS_UNLOCK)
                // This local broadcast reaches only receivers inside this app; nothing is sent
                // when the check fails.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(broadcast)
            } else {
                // The password did not match the saved login password
                val alertDialog = AlertDialogFragment.newInstance(
                    "ignore", // tag not needed
                    getString(R.string.details_unlock_fail_title),
                    getString(R.string.details_unlock_fail_message),
                    getString(R.string.details_unlock_fail_confirm),
                    null,
                    true,
                    Bundle()
                )
                // This uses the parent's manager so the failure alert is not tied to this dialog,
                // which closes once a button is tapped.
                alertDialog.show(parentFragmentManager, null)
            }
        }
        alertBuilder.setNegativeButton(R.string.details_unlock_alert_cancel) { _, _ ->
            dismiss()
        }

        alertBuilder.setView(rootView)
        // Back presses and outside taps close the dialog like Cancel, with no broadcast.
        isCancelable = true
        // Must create the dialog after setting the custom view to the alertBuilder
        return alertBuilder.create()
    }

}
