/*
 * Shows one assessment instance's form inside a container screen, handles its save results, and
 * handles completion and deletion. The instance and its relatable are loaded lazily from IDs in
 * the fragment arguments. On first creation, a child FormInstanceFragment is configured from the
 * relatable and an upload request is created. Completion and deletion each open a confirmation
 * dialog; the user's choice comes back as a local broadcast to assessmentAlertChoiceReceiver,
 * which is registered only between onStart and onStop. Offline completion writes on the IO
 * dispatcher and then calls onFormCompleted, which posts analytics and navigation back to the main
 * thread.
 */
package com.lanbedex.dm.framework.forms.instance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.db.AssessmentInstanceDao
import com.lanbedex.dm.framework.db.AssessmentType
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.FormInstanceDao
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider
import com.lanbedex.dm.framework.forms.SaveFormListener
import com.lanbedex.dm.framework.forms.SaveFormResult
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.put
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.odk.collect.android.listeners.AdvanceToNextListener

/**
 * Acts as the child form's save listener (savingComplete), its advance-to-next target (advance)
 * and its external data source (the two getFormsExternalData methods).
 */
class AssessmentInstanceContainerFragment :
    BaseFormInstanceContainerFragment<AssessmentInstance>(),
    AdvanceToNextListener,
    FormsExternalDataProvider,
    SaveFormListener {

    /**
     * Set by the Dagger injection in the init block, so it is ready before onViewCreated calls
     * createUploadRequest; every upload request made here is created against this group.
     */
    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    override val viewModel: AssessmentInstanceDetailsViewModel by viewModels()
    /**
     * Snapshot of the dynamic data map taken as HashMap.toString, so fieldID "a" with value "1" is
     * stored as "{a=1}". It is taken once on first creation and restored from KEY_FORM_DETAILS
     * afterwards, so later comparisons are made against the data as it was when the screen first
     * opened.
     */
    private var originalFormDetails: String? = null
    /**
     * Set only after the child fragment, upload request and preload have been set up, so
     * onViewCreated does that setup at most once per instance of this fragment.
     */
    private var formLoaded: Boolean = false
    private var progressBar: ProgressBar? = null

    /**
     * Read from the DAO on first access, which is the title lookup in onViewCreated; every later
     * use shares this one object, so changes made by markAssessmentCompleted are saved through the
     * same instance. A missing argument gives ID 0 from getLong.
     */
    private val assessmentInstance: AssessmentInstance by lazy {
        val assessmentInstanceID =
            requireArguments().getLong(KEY_ASSESSMENT_INSTANCE_ID)
        AssessmentInstanceDao.getInstance()
            .read(assessmentInstanceID)
    }

    private val assessmentRelatable: AssessmentRelatable by lazy {
        val args = requireArguments()
        val relatableID = args.getLong(KEY_ASSESSMENT_RELATABLE_ID)
        // From API 33 the typed getSerializable overload is used; the older untyped call is cast
        // with as?, which yields null rather than throwing if the stored value is not a
        // RELATABLE_TYPE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(KEY_ASSESSMENT_RELATABLE_TYPE, AssessmentRelatable.RELATABLE_TYPE::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(KEY_ASSESSMENT_RELATABLE_TYPE) as? AssessmentRelatable.RELATABLE_TYPE
        }
        AssessmentRelatableDao.getInstance()
            .getAssessmentRelatable(relatableID, type)
    }

    /**
     * Runs at construction time, before any lifecycle callback, so injected fields are available
     * from onViewCreated onwards.
     */
    init {
        // Dagger
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.activity_form_instance_progress)
        val assessmentTitle = assessmentInstance.assessmentType.localeName
        setTitle(assessmentTitle)
        // Defaults to true when newInstance was not used to build the arguments.
        isNew = requireArguments().getBoolean(NEW_ASSESSMENT, true)

        val formInstance = assessmentInstance.formInstance
        // Only a fresh start takes a new snapshot; after recreation the saved string is kept, so
        // edits already made are not absorbed into the baseline.
        originalFormDetails = if (savedInstanceState == null) {
            getFormDetails().toString()
        } else {
            savedInstanceState.getString(KEY_FORM_DETAILS)
        }

        // On a fresh start the child form is built read-only when the instance is not editable, in
        // NEW or EXISTING mode chosen from isNew rather than from the "instanceMode" argument.
        if (savedInstanceState == null && !formLoaded) {
            val formInstanceFragment =
                FormInstanceFragment.newInstance(
                    formInstance.internalID,
                    !assessmentInstance.isEditable,
                    false,
                    if (isNew) FormInstanceMode.NEW else FormInstanceMode.EXISTING,
                    false,
                    true,
                    useExistingControllerIndex
                )
            // The child gets the relatable's placeholders, properties, clients and participants
            // before it is attached; a null participant relatable is passed on as an empty list.
            formInstanceFragment.setPlaceHolders(assessmentRelatable.formPlaceHolders)
            formInstanceFragment.updateFormProperties(assessmentRelatable.formProperties)
            formInstanceFragment.setClients(assessmentRelatable.clientRelatable.clients)
            val partRelatable = assessmentRelatable.participantRelatable
            if (partRelatable == null) {
                formInstanceFragment.setParticipants(ArrayList())
            } else {
                formInstanceFragment.setParticipants(partRelatable.listParticipants())
            }
            // Replaces whatever is in the content container; commit is asynchronous, so
            // formFragment may not be available until the transaction runs.
            childFragmentManager.beginTransaction()
                .replace(R.id.activity_form_instance_content, formInstanceFragment).commit()
            // Creates an upload request and stores its ID in requestID on each fresh start.
            createUploadRequest()

            // Asks the view model to preload the form, passing the assessment type's prepopulate
            // and get-data-on-resume flags.
            viewModel.preloadForm(assessmentInstance, isNew, assessmentInstance.assessmentType.isPrePopulate, assessmentInstance.assessmentType.isGetDataOnResume)

            formLoaded = true
        } else savedInstanceState?.let {
            requestID = savedInstanceState.getLong("requestID", Uploader.NO_ID)
        }
    }

    override fun onResume() {
        super.onResume()
        // The save listener is attached only while resumed and cleared in onPause and onDestroy,
        // so savingComplete is not called on a paused fragment.
        formFragment?.setSaveFormListener(this)
    }

    override fun onPause() {
        formFragment?.setSaveFormListener(null)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The action string must match the one broadcast by the alert dialogs; choices broadcast
        // while this fragment is stopped are not received.
        val assessmentAlertFilter = IntentFilter("broadcastAlertChoice")

        runLocalBroadcastManagerOperations {
            registerReceiver(
                assessmentAlertChoiceReceiver,
                assessmentAlertFilter
            )
        }
    }

    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(
                assessmentAlertChoiceReceiver
            )
        }
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the snapshot before calling super so it is part of the state restored in
        // onViewCreated.
        outState.put(KEY_FORM_DETAILS, originalFormDetails)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        formFragment?.setSaveFormListener(null)
        super.onDestroy()
    }

    /**
     * Maps each dynamic data fieldID to its value; if two entries share a fieldID the later one
     * wins, and no dynamic data gives an empty map.
     */
    override fun getFormDetails(): HashMap<String, String> {
        val details = HashMap<String, String>()
        for (dynamicData in assessmentInstance.dynamicData) {
            details[dynamicData.fieldID] = dynamicData.value
        }
        return details
    }

    override fun getOriginalFormDetails(): String {
        // Falls back to "{}", which is the same string an empty snapshot map produces.
        return originalFormDetails ?: "{}"
    }

    /**
     * An instance with no sorid gets an OBJECT_CREATED request and one with a sorid gets
     * OBJECT_MODIFIED; in both cases the resulting ID replaces requestID.
     */
    private fun createUploadRequest() {
        requestID = (
            if (assessmentInstance.sorid == null) {
                AssessmentInstanceUploadHandler.createUploadRequest(
                    assessmentInstance,
                    UploadAction.OBJECT_CREATED,
                    uploadHandlerGroup,
                    sharedPreferences
                )
            } else {
                AssessmentInstanceUploadHandler.createUploadRequest(
                    assessmentInstance,
                    UploadAction.OBJECT_MODIFIED,
                    uploadHandlerGroup,
                    sharedPreferences
                )
            }
        )
    }

    override fun advance() {
        // Throws if the child form fragment is not attached.
        formFragment!!.next()
    }

    /**
     * Stamps the instance as completed using the COMPLETED code from DMAssessmentStatus; if that
     * lookup returns null, status is left unchanged, but updateData, the custom submit data and
     * the DAO update still run. Callers wrap it in a Transaction.
     */
    private fun markAssessmentCompleted(username: String, fullName: String) {
        val completedStatus =
            CodeLookupCollection.getInstance()["DMAssessmentStatus", "COMPLETED", true]
        if (completedStatus != null) {
            assessmentInstance.localisedStatus = completedStatus.value
            assessmentInstance.status = completedStatus.code
        }
        assessmentInstance.updateData(
            false,
            false,
            false,
            fullName,
            username,
            DateUtil.getUTCDateTimeString(Date())
        )
        saveSubmitCustomData()
        AssessmentInstanceDao.getInstance().update(assessmentInstance)
    }

    /**
     * Completes the assessment offline once the user has confirmed it: the assessment is stamped as
     * completed by the signed-in user, its upload request is released for upload, and the screen
     * closes.
     */
    private suspend fun completeWithLifecycleScope(fragment: AssessmentInstanceContainerFragment) {
        // The database update and syncRequest run on the IO dispatcher; onFormCompleted runs only
        // after withContext returns, back on the coroutine's original dispatcher.
        withContext(Dispatchers.IO) {
            Transaction.run {
                fragment.markAssessmentCompleted(sharedPreferences.currentAuthName, sharedPreferences.userFullName)
            }
            fragment.syncRequest()
        }
        fragment.onFormCompleted()
    }

    /**
     * The assessment type is read on an IO thread; the events, closingScreen and goBack then run
     * on the main looper. With form type "Foo", the events are AssessmentCompleted_All carrying
     * lanbedex_assessmentType=Foo, and AssessmentCompleted_Foo with no parameters.
     */
    override fun onFormCompleted() {
        // We need to post back to the Main thread so that we can do any fragment
        // operations correctly, remembering we are probably active in Background
        val mainHandler = Handler(Looper.getMainLooper())
        DMExecutors.ioThread {
            val assessType = assessmentInstance.assessmentType
            val analyticsFormType = getAnalyticsFormType(assessType)
            mainHandler.post {
                val param = bundleOf("lanbedex_assessmentType" to analyticsFormType)
                analyticsTracker.trackEvent(Assessment_Completed_All, param)
                val emptyParam = Bundle()
                analyticsTracker.trackEvent(Assessment_Completed + "_" + analyticsFormType, emptyParam)
                closingScreen = true
                FragmentNavigator.getInstance().goBack()
            }
        }
    }

    /**
     * Acts only on exiting saves. A complete result has isExit cleared and, if the details are
     * valid, opens the completion confirmation; the work continues in
     * assessmentAlertChoiceReceiver. An incomplete exiting save marks the screen closing and
     * syncs.
     */
    override fun savingComplete(result: SaveFormResult) {
        val context = requireContext()
        if (result.isExit) {
            if (result.isComplete) {
                result.isExit = false
                // Start the completion process
                // Check form details against SOR vocabs
                if (isDetailsValid(context)) {
                    // Completion starts on broadcast receiver by first doing a save
                    val args = Bundle()
                    val confirmDialog = AlertDialogFragment.newInstance(
                        ASSESSMENT_COMPLETE_REQUEST_CODE,
                        getString(R.string.assessment_complete_confirmation_title),
                        getString(R.string.assessment_complete_confirmation_message),
                        getString(R.string.form_complete_confirm_positive),
                        getString(R.string.form_complete_confirm_negative),
                        true,
                        args
                    )
                    confirmDialog.show(childFragmentManager, AlertDialogFragment.TAG)
                }
            } else {
                // Send the form to the server
                closingScreen = true
                syncRequest()
            }
        }
    }

    /**
     * Deletes the form instance, the assessment instance and the upload request inside one
     * Transaction.
     */
    override fun discardInstance() {
        Transaction.run(object : Transaction.Work() {
            override fun work() {
                FormInstanceDao.getInstance().delete(assessmentInstance.formInstance)
                AssessmentInstanceDao.getInstance().delete(assessmentInstance)
                deleteRequest()
            }
        })
    }

    override fun getXFormInstance(): XFormInstance = assessmentInstance

    /**
     * Derives the analytics name from the assessment type's form type through the overload below.
     */
    override fun getAnalyticsFormTypeName(): String {
        val assessType = assessmentInstance.assessmentType
        return getAnalyticsFormType(assessType)
    }

    override fun getAnalyticsFormTypeArgument(): String = "lanbedex_assessmentType"

    override fun getAnalyticsCreatePDFEvent() = Assessment_PDF_Generated

    override fun getDeleteFormAnalyticsName(): String =
        "AssessmentDeleted" // TODO: Get analytics names from a shared constant

    /**
     * Delegates to the inherited getAnalyticsFormType overload that takes the form type.
     */
    private fun getAnalyticsFormType(assessType: AssessmentType) =
        getAnalyticsFormType(assessType.formType)

    override fun getInstanceInternalID(): Long {
        return assessmentInstance.internalID
    }

    override fun getUploadHandlerName(): String {
        return AssessmentInstanceUploadHandler.getInstance().name
    }

    override fun getReference(): String {
        return assessmentRelatable.reference
    }

    override fun getSORID(): String {
        return assessmentInstance.sorid
    }

    override fun getFormName(): String {
        return assessmentInstance.assessmentType.name
    }

    /******************************** Completion of Assessment start  */
    override fun getCompleteErrorOKTextResID(): Int {
        return R.string.assessment_complete_error_ok
    }

    override fun getCompleteErrorTextResID(): Int {
        return R.string.assessment_complete_error
    }

    /**
     * Read from the relatable's client relatable on each call.
     */
    override fun listClients(): List<Client> {
        return assessmentRelatable.clientRelatable.clients
    }

    /**
     * Returns null when there is no participant relatable, unlike onViewCreated, which passes an
     * empty list to the child.
     */
    override fun listParticipants(): MutableList<Participant>? {
        val partRelatable = assessmentRelatable.participantRelatable
        return partRelatable?.listParticipants()
    }

    override fun getFormTypeEditScreenName(): String {
        return assessmentInstance.assessmentType.getEditFormName()
    }

    /**
     * Dispatches on the alertRequestCode extra; codes other than the two constants, and negative
     * choices, do nothing. The constant is compared first, so a missing extra simply matches
     * neither branch.
     */
    private val assessmentAlertChoiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val requestCode = intent.getStringExtra("alertRequestCode")
            val positiveButton = intent.getBooleanExtra("positiveButton", false)

            if (ASSESSMENT_COMPLETE_REQUEST_CODE == requestCode) {
                if (positiveButton) {
                    // forceSync is set inside the Transaction. Online completion calls the server
                    // from within it. Offline completion launches on the view lifecycle scope, and
                    // that coroutine does its database write in its own Transaction.run on the IO
                    // dispatcher.
                    Transaction.run(object : Transaction.Work() {
                        override fun work() {
                            // Set the flag to force a sync...
                            forceSync = true
                            if (assessmentInstance.assessmentType.isOnlineCompletion) {
                                // Attempts to complete the form synchronously with the server
                                callSynchronousComplete(assessmentInstance)
                            } else {
                                viewLifecycleOwner.lifecycleScope.launch() {
                                    completeWithLifecycleScope(this@AssessmentInstanceContainerFragment)
                                }
                            }
                        }
                    })
                }
            } else if (ASSESSMENT_DELETE_REQUEST_CODE == requestCode) {
                if (positiveButton) {
                    // The row is deleted and upload requests removed; the in-memory object still
                    // holds its sorid, which decides whether an OBJECT_REMOVED request is queued
                    // next.
                    AssessmentInstanceDao.getInstance().delete(assessmentInstance)
                    removeFormUploadRequests()

                    // If the assessment is a delete of one that exists on the server then we need to
                    // create a new upload request to remove it there
                    if (assessmentInstance.sorid != null) {
                        AssessmentInstanceUploadHandler.createUploadRequest(
                            assessmentInstance,
                            UploadAction.OBJECT_REMOVED,
                            uploadHandlerGroup,
                            sharedPreferences
                        )
                    }
                    // closingScreen is set before goBack, so onBackPressed goes straight back
                    // instead of saving.
                    onFormDeleted()
                    // This forces the screen to close without performing a save
                    closingScreen = true
                    FragmentNavigator.getInstance().goBack()
                }
            }
        }
    }

    override fun getCopyErrorMessage(): String {
        return getString(R.string.error_assessment_copy)
    }

    override fun getLoadErrorMessage(): String {
        return getString(R.string.error_assessment_load)
    }

    override fun getCreateErrorMessage(): String {
        return getString(R.string.error_assessment_create)
    }

    /**
     * Opens the details overlay for this instance in view or edit mode.
     */
    override fun showDetailsScreen(editMode: Boolean) {
        val assessmentDetails =
            AssessmentDetailsOverlayFragment.newInstance(assessmentInstance, editMode)
        FragmentNavigator.getInstance().showOverlay(NavigationEvent(assessmentDetails))
    }

    /**
     * Returns the stored form data of this assessment's form instance.
     */
    override fun getFormData(): String {
        return assessmentInstance.formInstance.formData
    }

    /**
     * The type is read inside Transaction.get, and the getter always returns a value, which the !!
     * relies on. With form type "Foo", the events are AssessmentCreated__All carrying the type,
     * and AssessmentCreated__Foo, because the constant already ends in an underscore before
     * another is added.
     */
    override fun sendCreateAnalytics() {
        val assessmentType = Transaction.get(object : Transaction.Getter<AssessmentType>() {
            override fun get(): AssessmentType {
                return assessmentInstance.assessmentType
            }
        })
        val param = Bundle()
        val analyticsFormType = getAnalyticsFormType(assessmentType!!)
        param.putString("lanbedex_assessmentType", analyticsFormType)
        analyticsTracker.trackEvent(Assessment_Created_All, param)
        val emptyParam = Bundle()
        analyticsTracker.trackEvent(Assessment_Created + "_" + analyticsFormType, emptyParam)
    }

    /**
     * Uses the relatable's type enum name as the related type.
     */
    override fun getRelatedType(): String {
        return assessmentRelatable.assessmentRelatableType.name
    }

    override fun getRelatedID(): String {
        return assessmentRelatable.sorid
    }

    override fun getEarlySubmitButtonLabel(): String {
        return getString(R.string.form_submit_early_button)
    }

    // Capturing callback for saving the original rendered value of an external function so we can detect changes later
    override fun onFormLoadComplete(formData: String) {
        // The original data is recorded before showForm, so the baseline exists before the form
        // becomes visible.
        viewModel.updateOriginalData(assessmentInstance.formInstance)
        formFragment?.showForm()
    }

    /**
     * Supplies the relatable's external JSON to the form engine; the prepopulated variant below
     * comes from the instance instead.
     */
    override fun getFormsExternalData(): JSONObject {
        return assessmentRelatable.externalFormData
    }

    override fun getPrepopulatedFormsExternalData(): JSONObject {
        return assessmentInstance.getPrepopulatedExternalData()
    }

    /**
     * Delegates the decision to the relatable; showCannotCompleteAlert is the matching message.
     */
    override fun canComplete(): Boolean {
        return assessmentRelatable.canCompleteAssessment()
    }

    override fun showCannotCompleteAlert() {
        // Uses the request code "ignore", which matches neither constant in
        // assessmentAlertChoiceReceiver, so the choice is never acted on.
        val cannotCompletePlaceholderDialog = AlertDialogFragment.newInstance(
            requireContext(),
            "ignore",
            R.string.assessment_complete_emergency_case,
            R.string.ok,
            0,
            Bundle()
        )
        cannotCompletePlaceholderDialog.show(childFragmentManager, null)
    }

    override fun showProgress(message: String) {
        // The message is ignored; only the progress bar's visibility changes.
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    override fun deleteFormInstance() {
        // Deletion happens in the broadcast receiver once the user confirms
        val builder = Bundle()
        // The positive choice comes back as a broadcast with ASSESSMENT_DELETE_REQUEST_CODE.
        val deleteConfirmDialog = AlertDialogFragment.newInstance(
            ASSESSMENT_DELETE_REQUEST_CODE,
            getString(R.string.assessment_delete_title),
            getString(R.string.assessment_delete_message),
            getString(R.string.form_complete_confirm_positive),
            getString(R.string.form_complete_confirm_negative),
            true,
            builder
        )
        deleteConfirmDialog.show(childFragmentManager, AlertDialogFragment.TAG)
    }

    override fun onBackPressed(backPressedCallback: OnBackPressedCallback) {

        // The base class's block takes priority; a non-editable instance is always treated as
        // closing.
        if (blockBackButton()) return

        if (!assessmentInstance.isEditable) {
            closingScreen = true
        }

        if (closingScreen) {
            FragmentNavigator.getInstance().goBack()
        } else {
            // The exit dialog appears only when all four hold: new, no sorid, page unchanged and
            // no dynamic data. If any of them fails, for example the user changed a page, the form
            // is saved with exit flags instead.
            val showExitDialog = Transaction.get(object : Transaction.Getter<Boolean?>() {
                override fun get(): Boolean? {
                    return (
                        isNew &&
                            assessmentInstance.sorid == null &&
                            formFragment?.isPageChanged()?.not() ?: false &&
                            assessmentInstance.getDynamicData().isEmpty()
                        )
                }
            })

            if (showExitDialog == true) {
                val assessmentDialog = AssessmentExitDialogFragment()
                assessmentDialog.show(childFragmentManager, "exitDialogFragment")
            } else {
                formFragment!!.saveDataToDB(true, false, true)
            }
        }
    }

    /**
     * Marks the screen as closing before the exiting save; when no child form exists nothing is
     * saved.
     */
    fun onAssessmentSaveClick() {
        closingScreen = true
        if (formFragment != null) {
            formFragment!!.saveDataToDB(true, false, true)
        }
    }

    /**
     * Deletes the instance, its form and its upload request, then leaves without saving.
     */
    fun onAssessmentDiscardClick() {
        closingScreen = true
        discardInstance()
        FragmentNavigator.getInstance().goBack()
    }

    companion object {

        private const val TAG = "AssessmentInstanceContainerFragment"

        /**
         * Built from TAG, giving "AssessmentInstanceContainerFragment_complete" and
         * "AssessmentInstanceContainerFragment_delete"; these must match the codes the dialogs
         * broadcast back.
         */
        private val ASSESSMENT_COMPLETE_REQUEST_CODE = "${TAG}_complete"
        private val ASSESSMENT_DELETE_REQUEST_CODE = "${TAG}_delete"

        private const val KEY_ASSESSMENT_RELATABLE_ID = "assessmentRelatableID"
        private const val KEY_ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType"
        private const val KEY_ASSESSMENT_INSTANCE_ID = "assessmentInstanceID"
        private const val KEY_FORM_DETAILS = "formDetails"

        private const val NEW_ASSESSMENT = "newAssessment"

        private const val Assessment_Completed_All = "AssessmentCompleted_All"
        private const val Assessment_PDF_Generated = "AssessmentPDFGenerated"
        private const val Assessment_Completed = "AssessmentCompleted"
        private const val Assessment_Created_All = "AssessmentCreated__All"
        private const val Assessment_Created = "AssessmentCreated_"

        /**
         * Stores only IDs and the relatable type enum, so the lazy properties reload the instance
         * and relatable from the DAOs after recreation.
         */
        fun newInstance(
            assessmentInstance: AssessmentInstance,
            assessmentRelatable: AssessmentRelatable,
            newAssessment: Boolean,
            mode: FormInstanceMode,
            useExistingFormControllerIndex: Boolean
        ): AssessmentInstanceContainerFragment {
            return AssessmentInstanceContainerFragment().apply {
                arguments = bundleOf(
                    KEY_ASSESSMENT_INSTANCE_ID to assessmentInstance.internalID,
                    KEY_ASSESSMENT_RELATABLE_ID to assessmentRelatable.internalID,
                    KEY_ASSESSMENT_RELATABLE_TYPE to assessmentRelatable.assessmentRelatableType,
                    "instanceMode" to mode,
                    NEW_ASSESSMENT to newAssessment,
                    "useExistingFormControllerIndex" to useExistingFormControllerIndex
                )
            }
        }
    }
}
