/*
 * Provides the shared flow for a screen that edits one profile item described by a ProfileData
 * read from the fragment arguments. A subclass calls saveData with its collected data; after an
 * optional confirmation dialog, the update is handed to CitizenDataAccess and a blocking progress
 * dialog is shown. The outcome arrives later as a local "profileUpdated" broadcast, which is
 * received only between onStart and onStop. Its receiver dismisses the progress dialog, stores the
 * result in CitizenSharedPreferences and shows a result dialog; on success it leaves the screen
 * and may ask the target ProfileFragment to refresh. A second broadcast, "profileActivityResult",
 * is relayed to onActivityResult so subclasses receive activity results.
 */
package com.lanbedex.citizenframeworklib.profile

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ProfileData
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject
import org.json.JSONObject

abstract class BaseEditProfileFragment : Fragment() {

    companion object {

        const val KEY_PROFILE_DATA = "profileData"

        /**
         * Must be applied to the arguments bundle before the fragment is used, because profileData
         * reads the same key.
         */
        fun addProfileData(profileData: ProfileData, bundle: Bundle) {
            bundle.putParcelable(KEY_PROFILE_DATA, profileData)
        }
    }

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * The !! throws on first access if the arguments carry no ProfileData under KEY_PROFILE_DATA,
     * and requireArguments throws if there are no arguments at all.
     */
    val profileData: ProfileData by lazy {
        BundleCompat.getParcelable(requireArguments(), KEY_PROFILE_DATA, ProfileData::class.java)!!
    }

    /**
     * Built on first show and then reused; it cannot be cancelled, so the user stays blocked until
     * profileUpdatedReceiver dismisses it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(requireContext()).also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.setMessage(getString(R.string.profile_update_progress, profileData.title))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // consume clicks so they don't reach the views underneath
        view.setOnClickListener { }
        hideKeyboard()
    }

    private fun hideKeyboard() {
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * On success the edit count grows only on the first recorded edit: hasEditedProfile is false,
     * so the count is incremented, and setEditedProfile makes later successes skip it. A failure
     * records nothing here.
     */
    private fun onUpdateSuccessConfirmed(success: Boolean, context: Context) {
        if(success) {
            val prefs = CitizenSharedPreferences(context)
            if (!prefs.hasEditedProfile()) {
                prefs.incrementProfileEditCount()
            }
            prefs.setEditedProfile()
        }
    }

    /**
     * The confirmation dialog appears only when both confirmationAlertText and
     * confirmationAlertTitle are non-empty. For example, a title of "Confirm" with empty text
     * starts the update at once.
     */
    fun saveData(dynamicScreenData: JSONObject?, formData: String?) {
        val boldTitle: String? = profileData.confirmationAlertText
        val alertTitle: String? = profileData.confirmationAlertTitle
        val boldTitleIsEmpty = StringUtil.isNullOrEmpty(boldTitle)
        val alertTitleIsEmpty = StringUtil.isNullOrEmpty(alertTitle)

        if (boldTitleIsEmpty || alertTitleIsEmpty) {
            updateData(dynamicScreenData, formData)
        } else {
            //show confirmation dialog
            val dialogBuilder = MaterialAlertDialogBuilder(requireActivity())
            dialogBuilder.setMessage(boldTitle)
            dialogBuilder.setTitle(alertTitle)

            dialogBuilder.setPositiveButton(R.string.yes) { dialog, which ->
                updateData(dynamicScreenData, formData)
            }

            // Declining only closes the dialog, so the user stays on the form with its data
            // intact.
            dialogBuilder.setNegativeButton(R.string.no) { dialog, which ->
                dialog.dismiss()
            }

            hideKeyboard()

            val alertDialog: AlertDialog = dialogBuilder.create()
            val showDialog = alertDialog::show
            showDialog()
        }
    }

    /**
     * The update completes asynchronously, and the progress dialog shown here is closed only in
     * profileUpdatedReceiver.
     */
    private fun updateData(dynamicData: JSONObject?, formData: String?) {
        citizenDataAccess.updateProfile(profileData, dynamicData, formData, null)
        progressDialog.show()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(profileData.title)
    }

    override fun onStart() {
        super.onStart()
        // Registration happens only while the fragment is started, so broadcasts sent while it is
        // stopped never reach these receivers.
        runLocalBroadcastManagerOperations {
            registerReceiver(activityResultReceiver, IntentFilter("profileActivityResult"))
            registerReceiver(profileUpdatedReceiver, IntentFilter("profileUpdated"))
        }
    }

    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(profileUpdatedReceiver)
            unregisterReceiver(activityResultReceiver)
        }
        super.onStop()
    }

    private val activityResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            with(intent) {
                // A broadcast without the extras gives a request code of -1 and RESULT_CANCELED.
                val requestCode = intent.getIntExtra("profileActivityRequestCode", -1)
                val resultCode = intent.getIntExtra("profileActivityResultCode", Activity.RESULT_CANCELED)
                onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    private val profileUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra is treated as a failed update.
            val success = intent.getBooleanExtra("updateSuccess", false)
            if(success) {
                val params = Bundle()
                analyticsTracker.trackEvent("Profile_Update_" +  profileData.profileItemID, params)
            }
            CitizenSharedPreferences(context).setLastProfileEditSuccess(success)
            var message = intent.getStringExtra("updateMessage")
            // The broadcast's own message wins; otherwise success uses updateCompleteAlertBody and
            // failure uses the generic profile_update_fail string.
            if(StringUtil.isNullOrEmpty(message)) {
                message = if(success) profileData.updateCompleteAlertBody else getString(R.string.profile_update_fail)
            }

            val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
            dialogBuilder.setTitle(profileData.updateCompleteAlertTitle)
            dialogBuilder.setMessage(message)
            dialogBuilder.setPositiveButton(R.string.ok) { dialog, which ->
                onUpdateSuccessConfirmed(success, context)
            }
            // Only a successful update leaves the screen when its dialog is dismissed, so after a
            // failure the user can retry from the same form.
            if(success) {
                dialogBuilder.setOnDismissListener { dialog ->
                    dismissDialog()
                }
            }

            progressDialog.dismiss()
            // The message can still be empty here when success falls back to an empty
            // updateCompleteAlertBody. In that case no dialog is shown, and confirmation and exit
            // run immediately.
            if(StringUtil.isNullOrEmpty(message)) {
                onUpdateSuccessConfirmed(success, context)
                dismissDialog()
            }
            else {
                dialogBuilder.show()
            }
        }
    }

    private fun dismissDialog() {
        // Leaves the edit screen through the activity's back handling. When the refresh flag is
        // set, it then asks the ProfileFragment target, the one set in newInstance, to reload its
        // data.
        requireActivity().onBackPressed()
        if (profileData != null && profileData.isDataRefreshInd()) {
            val targetFragment: Fragment? = getTargetFragment()
            if (targetFragment is ProfileFragment) {
                (targetFragment as ProfileFragment?)!!.onDataRefreshStart()
            }
        }
    }
}
