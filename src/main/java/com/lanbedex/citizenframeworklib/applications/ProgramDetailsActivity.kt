/*
 * Shows one program's details as a dynamic screen and lets the user withdraw it. A caller starts
 * it through launchActivity, which puts the program ID and related type into the intent, and
 * loadData reads them back to fetch ProgramData from citizenDataAccess. The withdraw menu item
 * opens a confirmation alert whose answer returns as a local broadcast, which
 * withdrawPromptReceiver passes to the view model. View model events then drive the UI: errors
 * show an alert, a reload refetches the data and rebuilds the screen, and the progress flag
 * toggles the spinner.
 */
package com.lanbedex.citizenframeworklib.applications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ProgramData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity
import com.lanbedex.dm.core.ui.AlertDialogFragment

import javax.inject.Inject

class ProgramDetailsActivity : DynamicScreenActivity() {

    /**
     * Set by the init block below during construction, so it is ready before loadData or onCreate
     * use it.
     */
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
            .citizenComponent
            .inject(this)
    }

    private val viewModel: ProgramDetailsViewModel by viewModels()

    /**
     * Null until loadData runs, and still null if getProgram finds nothing; the menu, the withdraw
     * prompt and the receiver all allow for that.
     */
    private var programData: ProgramData? = null

    override fun loadData() {
        super.loadData()
        // Either extra is null if the intent lacks it; both go to getProgram unchanged.
        val programID = intent.getStringExtra(KEY_PROGRAM_ID)
        val relatedType = intent.getStringExtra(KEY_RELATED_TYPE)

        programData = citizenDataAccess.getProgram(programID, relatedType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.errorEvent.observe(this, {
            // The request code "ignore" never matches REQUEST_CODE_WITHDRAW, so answering this
            // alert triggers nothing in the receiver.
            AlertDialogFragment.newInstance(
                "ignore",
                null,
                it,
                getString(R.string.ok),
                null,
                true,
                bundleOf()
            ).show(supportFragmentManager, null)
        })

        viewModel.reloadDataEvent.observe(this, {
            // Refetch first so the rebuilt screen, which uses the fresh program map or an empty
            // map if none was found, and the menu rebuilt by invalidateOptionsMenu both reflect
            // the new data.
            loadData()
            val dynamicData = programData?.toMap() ?: HashMap()
            loadScreen(SCREEN_ID, dynamicData)
            invalidateOptionsMenu()
        })

        val progressBar = findViewById<ProgressBar>(R.id.activity_dynamic_screen_progress)
        viewModel.operationInProgressEvent.observe(this, {
            // Comparing with true treats a null value like false, so the bar is hidden.
            if (it == true) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so alert answers are handled only while the
        // activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            withdrawPromptReceiver,
            IntentFilter("broadcastAlertChoice")
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(withdrawPromptReceiver)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        programData?.let {
            // The withdraw item is added only when data is loaded and allows withdrawal; otherwise
            // the menu stays empty.
            if (it.isCanWithdrawApplication()) {
                menu.add(R.string.program_details_withdraw)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Uses the program's own alert text when it has one, otherwise the default string.
        val withdrawPrompt: String =
            programData?.withdrawAlert ?: getString(R.string.application_withdraw_prompt_default)

        AlertDialogFragment.newInstance(
            REQUEST_CODE_WITHDRAW, null, withdrawPrompt,
            getString(R.string.application_withdraw_prompt_yes),
            getString(R.string.application_withdraw_prompt_no),
            true, bundleOf()
        ).show(
            supportFragmentManager, null
        )
        return true
    }

    private val withdrawPromptReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val alertRequestCode = intent?.getStringExtra("alertRequestCode")
            val wasAccepted = intent?.getBooleanExtra("positiveButton", false) ?: false

            // Both the request code and a positive answer must match, so other alerts and negative
            // answers are ignored; a missing positiveButton extra counts as no.
            if (REQUEST_CODE_WITHDRAW == alertRequestCode && wasAccepted) {
                programData?.let { viewModel.withdrawProgram(it) }
            }
        }
    }

    companion object {

        private const val KEY_PROGRAM_ID = "programID"

        private const val KEY_RELATED_TYPE = "relatedType"

        private const val REQUEST_CODE_WITHDRAW =
            "ProgramDetailsActivityWithdrawRequest"

        private const val SCREEN_ID =
            "APPLICATION_PROGRAM_DETAILS"

        fun launchActivity(
            context: Context,
            programData: ProgramData
        ) {
            val nextScreenIntent = Intent(context, ProgramDetailsActivity::class.java)
            nextScreenIntent.putExtra(KEY_PROGRAM_ID, programData.programID)
            nextScreenIntent.putExtra(KEY_RELATED_TYPE, programData.relatedType)

            // Example: relatedType "application" keeps PROGRAM_DETAILS, while any other value,
            // null included, gives CASE_PROGRAM_DETAILS. SCREEN_ID is passed alongside it and is
            // also what a reload uses in loadScreen.
            var screenID = "PROGRAM_DETAILS"
            if (programData.relatedType != "application") {
                screenID = "CASE_PROGRAM_DETAILS"
            }
            launchActivity(
                nextScreenIntent,
                context,
                SCREEN_ID,
                context.getString(R.string.program_details_title),
                programData.toMap(),
                screenID
            )
        }
    }

}
