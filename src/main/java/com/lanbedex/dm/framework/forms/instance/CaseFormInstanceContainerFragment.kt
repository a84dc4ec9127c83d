/*
 * Hosts one case form instance on screen: the instance and the record it relates to are reloaded
 * from the database by the IDs stored in the arguments, then handed to a child
 * FormInstanceFragment along with that record's placeholders, properties, clients and
 * participants. On first creation the child is committed, an upload request is queued and the view
 * model preloads the form. Save results come back through savingComplete; finishing a form opens a
 * confirmation dialog, and its answer arrives as a local broadcast that formAlertChoiceReceiver
 * turns into online completion, offline completion or deletion. The receiver is registered from
 * onStart to onStop, and the save listener is attached only between onResume and onPause.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.db.CaseFormInstanceDao
import com.lanbedex.dm.framework.db.CaseFormType
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormInstanceDao
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.FormRelatable
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider
import com.lanbedex.dm.framework.forms.SaveFormListener
import com.lanbedex.dm.framework.forms.SaveFormResult
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.put

import java.util.Date
import java.util.HashMap

import javax.inject.Inject

import org.json.JSONObject
import org.odk.collect.android.listeners.AdvanceToNextListener

/**
 * Acts as the container for a case form, answers the form engine's requests for external data and
 * advance-to-next, and receives save results from the child form fragment.
 */
class CaseFormInstanceContainerFragment : BaseFormInstanceContainerFragment<CaseFormInstance>(),
    AdvanceToNextListener, FormsExternalDataProvider, SaveFormListener {
    /**
     * Set by the injection in the init block during construction, so it is ready before
     * createUploadRequest or the delete branch of the receiver uses it.
     */
    @Inject lateinit var uploadHandlerGroup: UploadHandlerGroup

    override val viewModel: FormInstanceDetailsViewModel by viewModels()
    /**
     * Read from the DAO on first access using the ID in the arguments; later accesses reuse that
     * same object, so markFormCompleted and the delete paths change and persist the instance the
     * screen shows. Throws if the fragment has no arguments.
     */
    private val caseFormInstance: CaseFormInstance by lazy {
        val formInstanceID = requireArguments().getLong(KEY_FORM_INSTANCE_ID)
        val caseFormInstance = CaseFormInstanceDao.getInstance().read(formInstanceID)
        caseFormInstance
    }
    /**
     * Kept on the fragment object rather than in the saved state, so a view rebuilt without a
     * saved bundle does not build a second child form or queue a second upload request.
     */
    private var formLoaded = false
    private val formRelatable: FormRelatable by lazy {
        val arguments = requireArguments()
        val id = arguments.getLong(KEY_FORM_RELATABLE_ID)
        // API 33 and later need the typed getSerializable; older versions use the untyped call
        // with a safe cast. Either way a missing or mismatched value gives a null type, which is
        // passed to getFormRelatable as is.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getSerializable(
                KEY_FORM_RELATABLE_TYPE,
                FormRelatable.RELATABLE_TYPE::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments.getSerializable(KEY_FORM_RELATABLE_TYPE) as? FormRelatable.RELATABLE_TYPE
        }
        val formRelatable =
            FormRelatableDao.getInstance().getFormRelatable(id, type)
        formRelatable
    }

    /**
     * Text snapshot of the dynamic data taken in onFormLoadComplete; it stays null until the form
     * has loaded, and getOriginalFormDetails then reports "{}".
     */
    private var originalFormDetails: String? = null
    private var progressBar: ProgressBar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nullable because the layout may lack this view; showProgress and hideProgress do nothing
        // then.
        progressBar = view.findViewById(R.id.activity_form_instance_progress)

        val caseFormInstance = caseFormInstance
        val formType = caseFormInstance.caseFormType
        setTitle(formType.localeName)
        val arguments = requireArguments()
        // A missing flag counts as a new form.
        isNew = arguments.getBoolean(NEW_FORM, true)
        val formInstance = caseFormInstance.formInstance
        // The child form is built only on a genuinely fresh start. After a state restore the child
        // fragment manager restores the child, and only the pending upload request ID is read
        // back.
        if (savedInstanceState == null && !formLoaded) {
            // The form opens read-only when the instance is not editable, and in NEW or EXISTING
            // mode according to isNew.
            val formInstanceFragment =
                FormInstanceFragment.newInstance(
                    formInstance.internalID,
                    !caseFormInstance.isEditable,
                    false,
                    if (isNew) FormInstanceMode.NEW else FormInstanceMode.EXISTING,
                    false,
                    true,
                    useExistingControllerIndex
                )
            // The child is configured with the related record's data before the transaction is
            // committed.
            formInstanceFragment.setPlaceHolders(formRelatable.formPlaceHolders)
            formInstanceFragment.updateFormProperties(formRelatable.formProperties)
            formInstanceFragment.setClients(formRelatable.clientRelatable.clients)
            val participantRelatable: ParticipantRelatable? = formRelatable.participantRelatable
            // A record with no participant relatable yields an empty list here, whereas
            // listParticipants returns null in that case.
            if (participantRelatable == null) {
                formInstanceFragment.setParticipants(arrayListOf())
            } else {
                formInstanceFragment.setParticipants(participantRelatable
                    .listParticipants())
            }
            childFragmentManager.beginTransaction()
                .replace(R.id.activity_form_instance_content, formInstanceFragment)
                .commit()
            // Runs before preloadForm, so requestID is already set while the form loads.
            createUploadRequest()
            formLoaded = true
            viewModel.preloadForm(
                caseFormInstance,
                isNew,
                caseFormInstance.caseFormType.isPrePopulate,
                caseFormInstance.caseFormType.isGetDataOnResume
            )
        } else savedInstanceState?.let {
            // Falls back to Uploader.NO_ID when the bundle has no "requestID" entry.
            requestID = savedInstanceState.getLong("requestID", Uploader.NO_ID)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so save results only reach this container while it is resumed.
        formFragment?.setSaveFormListener(this)
    }

    override fun onPause() {
        formFragment?.setSaveFormListener(null)
        super.onPause()
    }

    /**
     * Maps each dynamic data field ID to its value. If two entries share a field ID, the later one
     * wins; with no dynamic data the map is empty.
     */
    override fun getFormDetails(): HashMap<String, String> {
        val dynamicData = caseFormInstance.dynamicData
        val formDetails = HashMap<String, String>()
        for (data: DynamicData in dynamicData) {
            formDetails[data.fieldID] = data.value
        }
        return formDetails
    }

    override fun getOriginalFormDetails(): String {
        return originalFormDetails ?: "{}"
    }

    /**
     * Acts only on saves that exit. A complete form clears isExit on the result and, if the
     * details are valid, asks for confirmation; the choice comes back later through
     * formAlertChoiceReceiver. An incomplete form marks the screen as closing and syncs the upload
     * request. The work runs inside a Transaction.
     */
    override fun savingComplete(saveFormResult: SaveFormResult) {
        val context = requireContext()
        if (saveFormResult.isExit) {
            Transaction.run(object : Transaction.Work() {
                override fun work() {
                    if (saveFormResult.isComplete) {
                        saveFormResult.isExit = false
                        if (isDetailsValid(context)) {
                            val args = Bundle()
                            AlertDialogFragment.newInstance(
                                FORM_COMPLETE_REQUEST_CODE,
                                getString(R.string.case_form_complete_confirmation_title),
                                getString(R.string.case_form_complete_confirmation_message),
                                getString(R.string.form_complete_confirm_positive),
                                getString(R.string.form_complete_confirm_negative),
                                true,
                                args
                            ).show(childFragmentManager, null)
                        }
                    } else {
                        closingScreen = true
                        syncRequest()
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // The action must match what the alert dialog broadcasts; the receiver then tells dialogs
        // apart by the "alertRequestCode" extra.
        val receiverIntentFilter = IntentFilter("broadcastAlertChoice")
        runLocalBroadcastManagerOperations {
            registerReceiver(
                formAlertChoiceReceiver,
                receiverIntentFilter
            )
        }
    }

    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(
                formAlertChoiceReceiver
            )
        }
        super.onStop()
    }

    /**
     * Acts only when the request code matches one of this screen's codes and the "positiveButton"
     * extra is true. Negative answers and any other code, such as the "ignore" code used by
     * showCannotCompleteAlert, are ignored.
     */
    private val formAlertChoiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val receivedRequestCode = intent.getStringExtra("alertRequestCode")
            if (FORM_COMPLETE_REQUEST_CODE == receivedRequestCode && intent.getBooleanExtra(
                    "positiveButton",
                    false
                )
            ) {
                // forceSync is set before either completion path runs.
                forceSync = true
                // Online completion goes through callSynchronousComplete. Otherwise completion
                // runs in the view's lifecycle scope, so it is cancelled if the view is destroyed
                // first.
                if (caseFormInstance.caseFormType.isOnlineCompletion) {
                    callSynchronousComplete(caseFormInstance)
                    return
                } else {
                    viewLifecycleOwner.lifecycleScope.launch {
                        completeFormAfterAlert(this@CaseFormInstanceContainerFragment)
                    }
                }
            } else if (FORM_DELETE_REQUEST_CODE == receivedRequestCode && intent.getBooleanExtra(
                    "positiveButton", false
                )
            ) {
                // The local row and its pending requests go first. A removal request is then
                // queued only when the instance has a sorid, meaning it exists on the server; a
                // local-only form is simply dropped.
                CaseFormInstanceDao.getInstance().delete(caseFormInstance)
                // remove all requests related to the deleted object
                removeFormUploadRequests()
                if (caseFormInstance.sorid != null) {
                    FormInstanceUploadHandler.createUploadRequest(
                        caseFormInstance,
                        UploadAction.OBJECT_REMOVED,
                        uploadHandlerGroup,
                        sharedPreferences
                    )
                }
                onFormDeleted()
                closingScreen = true
                FragmentNavigator.getInstance().goBack()
            }
        }
    }

    /**
     * Property initializers and init blocks run in source order at construction, so injection is
     * done before any lifecycle callback. The lazy properties are not read here.
     */
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onDestroy() {
        formFragment?.setSaveFormListener(null)
        super.onDestroy()
    }

    /**
     * The upload action depends on whether the instance has a server ID. A form never uploaded has
     * a null sorCaseFormInstanceID and gives OBJECT_CREATED; one with an ID gives OBJECT_MODIFIED.
     * The returned ID is stored in requestID.
     */
    private fun createUploadRequest() {
        val objectState: UploadAction =
            if (caseFormInstance.sorCaseFormInstanceID == null) UploadAction.OBJECT_CREATED else UploadAction.OBJECT_MODIFIED
        val requestID = FormInstanceUploadHandler.createUploadRequest(
            caseFormInstance,
            objectState,
            uploadHandlerGroup,
            sharedPreferences
        )
        this.requestID = requestID
    }

    /**
     * Stamps the completer's display name, username and the current UTC time through updateData.
     * The status fields are copied from the "DMFormStatus"/"COMPLETED" lookup only when that
     * lookup exists; otherwise the old status is kept, but the instance is still saved. Custom
     * submit data is saved before the DAO update.
     */
    internal fun markFormCompleted(username: String?, displayName: String?) {
        val lookupValue = CodeLookupCollection.getInstance().get("DMFormStatus", "COMPLETED", true)
        caseFormInstance.updateData(
            false, false, false, displayName, username,
            DateUtil.getUTCDateTimeString(Date())
        )
        if (lookupValue != null) {
            caseFormInstance.localisedStatus = lookupValue.value
            caseFormInstance.status = lookupValue.code
        }
        saveSubmitCustomData()

        CaseFormInstanceDao.getInstance().update(caseFormInstance)
    }

    /**
     * Completes the form offline once the user has confirmed it: the instance is stamped as completed
     * by the signed-in user, its upload request is released for upload, and the screen closes.
     */
    private suspend fun completeFormAfterAlert(fragment: CaseFormInstanceContainerFragment) {
        // The database write and syncRequest run on the IO dispatcher, and only markFormCompleted
        // is inside the Transaction. onFormCompleted then runs back on the calling dispatcher,
        // which is the main thread when launched from lifecycleScope.
        withContext(Dispatchers.IO) {
            Transaction.run {
                fragment.markFormCompleted(sharedPreferences.currentAuthName, sharedPreferences.userFullName)
            }
            fragment.syncRequest()
        }
        fragment.onFormCompleted()
    }

    /**
     * Reads the form type on an IO thread, then posts to the main looper to log two events and
     * leave the screen. The first event is "FormCompleted_All", with the type under
     * "lanbedex_formType"; the second has the type in its name, "FormCompleted_" followed by the
     * type.
     */
    override fun onFormCompleted() {
        val handler = Handler(Looper.getMainLooper())
        DMExecutors.ioThread {
            val caseFormType = caseFormInstance.caseFormType
            val formType = getAnalyticsFormType(caseFormType)
            handler.post {
                analyticsTracker.trackEvent(
                    Form_Completed_All,
                    bundleOf("lanbedex_formType" to formType)
                )
                analyticsTracker.trackEvent("${Form_Completed}_$formType",
                    Bundle())
                closingScreen = true
                FragmentNavigator.getInstance().goBack()
            }
        }
    }

    /**
     * Only opens the confirmation dialog. The row is deleted by formAlertChoiceReceiver when
     * FORM_DELETE_REQUEST_CODE comes back with a positive answer.
     */
    override fun deleteFormInstance() {
        val args = Bundle()
        AlertDialogFragment.newInstance(
            FORM_DELETE_REQUEST_CODE,
            getString(R.string.case_form_delete_title),
            getString(R.string.case_form_delete_message),
            getString(R.string.form_complete_confirm_positive),
            getString(R.string.form_complete_confirm_negative),
            true,
            args
        ).show(childFragmentManager, null)
    }

    override fun getCompleteErrorOKTextResID(): Int {
        return R.string.form_complete_error_ok
    }

    override fun getCompleteErrorTextResID(): Int {
        return R.string.form_complete_error
    }

    override fun getXFormInstance(): XFormInstance {
        return caseFormInstance

    }

    override fun getRelatedType(): String {
        return formRelatable.formRelatableType.name
    }

    override fun getRelatedID(): String? {
        return formRelatable.sorid
    }

    override fun getCopyErrorMessage(): String {
        return getString(R.string.error_form_copy)
    }

    override fun getLoadErrorMessage():
            String = getString(R.string.error_form_load)

    override fun getCreateErrorMessage(): String {
        return getString(R.string.error_form_create)
    }

    override fun sendCreateAnalytics() {
        val analyticsEvent = Bundle()
        val caseFormType = caseFormInstance.caseFormType
        val analyticsFormType = getAnalyticsFormType(caseFormType)
        analyticsEvent.putString("lanbedex_formType", analyticsFormType)
        analyticsTracker.trackEvent(Form_Created_All, analyticsEvent)
        analyticsTracker.trackEvent("${Form_Created}_$analyticsFormType",
            Bundle())
    }

    override fun getEarlySubmitButtonLabel(): String {
        return getString(R.string.form_submit_early_button)
    }

    /**
     * The message is ignored; only the progress bar's visibility changes.
     */
    override fun showProgress(message: String) {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * The snapshot is the HashMap's toString text, taken once the engine reports the form loaded
     * and before the child is told to show it.
     */
    override fun onFormLoadComplete(formJson: String) {
        originalFormDetails = getFormDetails().toString()
        val formInstance = caseFormInstance.formInstance
        viewModel.updateOriginalData(formInstance)
        formFragment?.showForm()
    }

    /**
     * Deletes the form instance, the case form instance and the upload request in one transaction.
     */
    override fun discardInstance() {
        Transaction.run(object : Transaction.Work() {
            override fun work() {
                val formInstance: FormInstance = caseFormInstance.formInstance
                FormInstanceDao.getInstance().delete(formInstance)
                CaseFormInstanceDao.getInstance().delete(caseFormInstance)
                deleteRequest()
            }
        })
    }

    override fun getAnalyticsCreatePDFEvent(): String {
        return Form_PDF_Generated
    }

    override fun getInstanceInternalID(): Long {
        return caseFormInstance.internalID
    }

    override fun getUploadHandlerName(): String {
        return FormInstanceUploadHandler.getInstance().name
    }

    /**
     * The reference is read inside a Transaction through the instance's own formRelatable, not the
     * lazily loaded field.
     */
    override fun getReference(): String {
        return Transaction.get<String>(object : Transaction.Getter<String>() {
            override fun get(): String {
                return caseFormInstance.formRelatable.reference
            }
        })
    }

    override fun getSORID(): String? {
        return caseFormInstance.sorCaseFormInstanceID
    }

    override fun getFormName(): String {
        return caseFormInstance.caseFormType.name
    }

    override fun listClients(): List<Client> {
        return caseFormInstance.formRelatable.clientRelatable.clients
    }

    /**
     * Returns null, not an empty list, when the record has no participant relatable.
     */
    override fun listParticipants(): List<Participant>? {
        val participantRelatable = formRelatable.participantRelatable
        return participantRelatable?.listParticipants()
    }

    override fun getFormTypeEditScreenName(): String {
        return caseFormInstance.caseFormType.editFormName
    }

    override fun showDetailsScreen(isEditMode: Boolean) {
        FragmentNavigator.getInstance().showOverlay(
            NavigationEvent(
                CaseFormDetailsOverlayFragment.newInstance(
                    caseFormInstance, isEditMode
                )
            )
        )
    }

    override fun advance() {
        formFragment?.next()
    }

    override fun getFormsExternalData(): JSONObject {
        return formRelatable.externalFormData
    }

    override fun getPrepopulatedFormsExternalData(): JSONObject {
        return caseFormInstance.prepopulatedExternalData
    }

    /**
     * The decision is left to the related record.
     */
    override fun canComplete(): Boolean {
        return formRelatable.canCompleteForm()
    }

    /**
     * Uses the "ignore" request code, so formAlertChoiceReceiver takes no action on this dialog.
     */
    override fun showCannotCompleteAlert() {
        AlertDialogFragment.newInstance(
            requireContext(), "ignore", R.string.form_complete_emergency_case,
            R.string.ok, 0, Bundle()
        ).show(childFragmentManager, null)
    }

    /**
     * blockBackButton can stop the back press entirely. A read-only form closes without saving; an
     * editable one either opens the exit dialog or saves and exits.
     */
    override fun onBackPressed(backPressedCallback: OnBackPressedCallback) {
        if (blockBackButton()) return
        if (!caseFormInstance.isEditable) {
            closingScreen = true
            FragmentNavigator.getInstance().goBack()
        } else {
            // A new, never uploaded form left on an unchanged page asks whether to keep or discard it
            val isChangeate = Transaction.get<Boolean>(object :
                Transaction.Getter<Boolean>() {
                // Evaluated inside a Transaction. When formFragment is null, the comparison with
                // false fails, so the form is saved rather than the dialog shown.
                override fun get(): Boolean? {
                    if (isNew) {
                        return caseFormInstance.sorCaseFormInstanceID == null && formFragment?.isPageChanged == false
                    }
                    return false
                }

            })

            // Compared with true because the Transaction getter may return null.
            if (isChangeate == true) {
                CaseFormExitDialogFragment().show(childFragmentManager, "exitDialogFragment")
            } else {
                formFragment!!.saveDataToDB(true, false, true)
            }
        }
    }

    /**
     * Marks the screen as closing before the save starts.
     */
    fun onFormSaveClick() {
        closingScreen = true
        formFragment!!.saveDataToDB(true, false, true)
    }

    /**
     * Deletes the instance and its upload request before navigating back.
     */
    fun onFormDiscardClick() {
        closingScreen = true
        discardInstance()
        FragmentNavigator.getInstance().goBack()
    }

    /**
     * Passes the type's formType to the base overload that takes a form type.
     */
    private fun getAnalyticsFormType(caseFormType: CaseFormType): String {
        return getAnalyticsFormType(
            caseFormType.formType
        )
    }

    override fun getAnalyticsFormTypeName(): String {
        return getAnalyticsFormType(caseFormInstance.caseFormType)
    }

    override fun getAnalyticsFormTypeArgument(): String {
        return "lanbedex_formType"
    }

    override fun getDeleteFormAnalyticsName(): String {
        return "FormDeleted"
    }

    override fun getFormData(): String {
        return caseFormInstance.formInstance.formData
    }

    /**
     * Stores the load-time snapshot under KEY_FORM_DETAILS before the base class adds its own
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.put(KEY_FORM_DETAILS, originalFormDetails)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val TAG = "CaseFormInstanceContainerFragment"
        /**
         * Both request codes carry the TAG prefix, so the shared "broadcastAlertChoice" action can
         * be matched to this screen. The complete code is internal, so other classes in the module
         * can refer to it.
         */
        internal val FORM_COMPLETE_REQUEST_CODE = "${TAG}_complete"
        private val FORM_DELETE_REQUEST_CODE = "${TAG}_delete"
        private const val Form_Created = "FormCreated"
        private const val Form_Created_All = "FormCreated_All"
        private const val Form_Completed = "FormCompleted"
        private const val Form_Completed_All = "FormCompleted_All"
        private const val Form_PDF_Generated = "FormPDFGenerated"
        private const val KEY_FORM_INSTANCE_ID = "formInstanceID"
        private const val KEY_FORM_RELATABLE_ID = "formRelatableID"
        private const val KEY_FORM_RELATABLE_TYPE = "formRelatableType"
        private const val NEW_FORM = "newForm"
        private const val KEY_FORM_DETAILS = "formDetails"

        /**
         * Only IDs, the record type and flags are stored in the arguments, never the objects
         * themselves, so the lazy properties reload both objects from the database whenever the
         * fragment is recreated.
         */
        fun newInstance(
            caseFormInstance: CaseFormInstance, formRelatable: FormRelatable,
            isNew: Boolean, instanceMode: FormInstanceMode,
            useExistingFormControllerIndex: Boolean
        ): CaseFormInstanceContainerFragment {
            val caseFormInstanceContainerFragment = CaseFormInstanceContainerFragment()
            caseFormInstanceContainerFragment.arguments = bundleOf(
                KEY_FORM_INSTANCE_ID to caseFormInstance.internalID,
                KEY_FORM_RELATABLE_ID to formRelatable.internalID,
                KEY_FORM_RELATABLE_TYPE to formRelatable.formRelatableType,
                "instanceMode" to instanceMode,
                NEW_FORM to isNew,
                "useExistingFormControllerIndex" to useExistingFormControllerIndex
            )
            return caseFormInstanceContainerFragment
        }
    }
}
