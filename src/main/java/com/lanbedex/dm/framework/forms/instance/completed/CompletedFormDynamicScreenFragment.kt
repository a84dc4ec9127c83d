/*
 * Shows a completed form as a read-only screen whose layout comes from a dynamic screen
 * definition, with subclasses supplying the form's values and the form-player fragment.
 * onViewCreated subscribes to the view model's LiveData, builds the toolbar menu, and merges fixed
 * fields, dynamic data and temporary custom data into one map that FormGenerator renders. Menu
 * clicks ask the view model to create a PDF. The PDF is then emailed or shared through the file
 * cache, depending on the EmailConfig it was requested with. The view binding is only valid
 * between onCreateView and onDestroyView.
 */
package com.lanbedex.dm.framework.forms.instance.completed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.menus.addMenuItem
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.databinding.FragmentCompletedFormDynamicScreenBinding
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.NavigationAnimation
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import java.sql.SQLException
import java.util.Date
import javax.inject.Inject

abstract class CompletedFormDynamicScreenFragment : Fragment() {

    companion object {
        private const val KEY_SCREEN_ID = "screenID"
        /**
         * Callers must put the screen ID into the arguments before the fragment is shown, because
         * screenID reads it lazily through requireArguments, which throws when no arguments are
         * set.
         */
        fun addScreenIDArgument(bundle: Bundle, screenID: String) {
            bundle.putString(KEY_SCREEN_ID, screenID)
        }
    }

    //    ViewModels
    private val viewModel: CompletedFormViewModel by viewModels()

    //    Utils
    private val formGenerator = FormGenerator()

    /**
     * Filled by the injection call in init, so it is set before any lifecycle callback can use it.
     */
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    //     Read Only Variables
    private val screenID: String? by lazy { requireArguments().getString(KEY_SCREEN_ID) }

    private var _binding: FragmentCompletedFormDynamicScreenBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, where _binding is null.
     */
    private val binding: FragmentCompletedFormDynamicScreenBinding get() = _binding!!

    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    abstract fun getFormInstance(): FormInstance
    abstract fun getXFormInstance(): XFormInstance
    abstract fun getRelatedID(): String?
    abstract fun getReference(): String

//    What type of form name to show in first row
    abstract fun typeName() : String
    abstract fun createdBy() : String
    abstract fun createdDateTime() : Date
    abstract fun completedBy() : String
    abstract fun completedDateTime() : String
    abstract fun status() : String

//    What to show in Toolbar
    abstract fun loadScreenTitle() : String

//    Form Script Button Action
    abstract fun createFormPlayerFragment(
        useExistingFormControllerIndex: Boolean = false
    ) : Fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCompletedFormDynamicScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer is tied to viewLifecycleOwner, so it is removed with the view and
        // registered again when the view is recreated.
        viewModel.pdfNotConfigured.observe(viewLifecycleOwner) {
            showPDFNotConfiguredError()
        }
        viewModel.pdfLoaded.observe(viewLifecycleOwner) { result ->
            onPDFDownloaded(result!!)
        }
        // Shows the progress indicator while the view model reports an operation running and hides
        // it otherwise.
        viewModel.operationInProgress.observe(viewLifecycleOwner){
            binding.completedFormProgress.visibility =
                if (it!!)
                    View.VISIBLE
                else
                    View.GONE
        }
        viewModel.formLoadFail.observe(viewLifecycleOwner){
            showFormLoadError(it)
        }
        viewModel.pdfOffline.observe(viewLifecycleOwner){
            showPDFOfflineAlert()
        }
        setupToolbar(binding.completedFormAppBar.toolbar)
        val screenData = DynamicScreenLoader.read(screenID)
        // Later puts overwrite earlier keys, so dynamic data overrides these fixed fields and
        // temporary custom data overrides both. For example, a dynamic field with ID "status"
        // replaces status(), and a custom-data "status" replaces that.
        val dataForForm : HashMap<String, String> = hashMapOf(
            "type" to typeName(),
            "createdDateTime" to dateToString(createdDateTime()),
            "createdByFullName" to createdBy(),
            "completedDateTime" to completedDateTime(),
            "completedByFullName" to completedBy(),
            "status" to status(),
            "summary" to summary()
        )
        val currentXFormInstance = getXFormInstance()
        if (currentXFormInstance is DynamicDataRelatable)
            currentXFormInstance.dynamicData.forEach { dynamicData ->
                dataForForm[dynamicData.fieldID] = dynamicData.value
            }
        // A null custom-data map is treated as empty, so nothing extra is merged.
        val xFormInstanceData = currentXFormInstance.getTemporaryCustomData() ?: hashMapOf()
        dataForForm.putAll(xFormInstanceData)
        formGenerator.generateReadOnlyForm(
            screenData.fields,
            dataForForm,
            binding.completedFormDynamicScreenContainer,
            requireContext(),
            AppCompatTextView(requireContext()).apply {
                text = "   "
            }
        )
    }

    private fun onPDFDownloaded(pdfSuccessResult: PDFSuccessResult){
        val emailConfig = pdfSuccessResult.emailConfig
        val fileName = pdfSuccessResult.fileName
        // useEmail picks between sending the file by email and sharing it for viewing.
        if (emailConfig.useEmail) {
            emailPDF(emailConfig, fileName)
        }else{
            showPDF(fileName)
        }
    }

    private fun emailPDF(emailConfig: EmailConfig, fileName:String){
        // The configured address is the recipient and the named file is the only attachment.
        fileCacheUtil.shareToEmail(requireActivity(), emailConfig.emailAddress, null, null, listOf(fileName))
    }

    private fun showPDF(fileName:String){
        fileCacheUtil.shareInternalFile(requireActivity(), fileName,".pdf", fileName )
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.apply {
            title = loadScreenTitle()
            val menu = this.menu
            // Clearing first keeps items from piling up if the toolbar is set up again.
            menu.clear()
            // Item IDs are fixed: 0 creates a PDF, 1 emails a PDF, 2 opens the form script, and 3
            // plus a client's internalID emails that client. Each add takes the next order, so the
            // menu keeps insertion order with the script item last.
            var currentID = 0
            val currentGroupID = 0
            var currentOrder = 0
            menu.addMenuItem(
                currentGroupID,
                currentID,
                currentOrder++,
                R.string.assessment_instance_overflow_pdf
            )
            // Moves the ID from 0 to 1 for the email item. The script item uses a literal 2 rather
            // than this counter.
            currentID++
            if (getXFormInstance().xFormType.isEmailPDFEnabled) {
                menu.addMenuItem(
                    currentGroupID,
                    currentID,
                    currentOrder++,
                    R.string.assessment_instance_overflow_email_pdf
                )
                // Client items appear only when email PDF is enabled and sharing to all emails is
                // allowed. Clients are listed by descending age, and those with a null or empty
                // email are skipped.
                if (getXFormInstance().xFormRelatable.allowSharingToAllEmails()) {
                    for (client in getXFormInstance().xFormRelatable.clientRelatable.clients.sortedByDescending { it.age }) {
                        client.email.takeIf { StringUtil.isNotNullOrEmpty(it) }?.let {
                            menu.addMenuItem(
                                currentGroupID,
                                // Client item ids start at 3, after the fixed ids 0-2 handled below
                                (3 + client.internalID).toInt(),
                                currentOrder++,
                                null,
                                getString(
                                    R.string.assessment_instance_overflow_email_pdf_client,
                                    client.firstName + " " + client.lastName
                                )
                            )
                        }
                    }
                }
            }
            menu.addMenuItem(
                currentGroupID,
                2,
                currentOrder++,
                R.string.form_completed_view_script
            )
            val currentActivity = requireActivity()
            setNavigationIconBack(currentActivity)
            setOnMenuItemClickListener {
                when (it.itemId){
                    0 -> { createPDF(EmailConfig(false)) }
                    1 -> { createPDF(EmailConfig(true)) }
                    2 -> { showFormScript() }
                    else ->{
                        // Reverses the 3 + internalID mapping. For example, item 8 gives 5, which
                        // selects the client whose internalID is 5. If no client matches, the
                        // email is null and EmailConfig(true, null) is used.
                        val factoredID = it.itemId - 3
                        val clientEmail = getXFormInstance().xFormRelatable.clientRelatable.clients.find { it.internalID.toInt() == factoredID }?.email
                        createPDF(EmailConfig(true,clientEmail))
                    }
                }
                // Returning true marks every click as handled.
                true
            }
        }
    }

    private fun showPDFOfflineAlert() {
        showErrorAlert(getString(R.string.form_pdf_offline))
    }

    private fun showPDFNotConfiguredError(){
        showErrorAlert(getString(R.string.form_pdf_no_template))
    }

    private fun showErrorAlert(errorMessage: String) {
        // Shown on childFragmentManager, so the dialog belongs to this fragment, with a single OK
        // button.
        AlertDialogFragment.newInstance(
            "ignore",
            null,
            errorMessage,
            getString(R.string.ok),
            null,
            true,
            Bundle()
        ).show(childFragmentManager, null)
    }

    private fun showFormLoadError(errorMessage: String) {
        showErrorAlert(errorMessage)
    }

    private fun showFormScript(){
        // Passing false means the player does not reuse an existing form controller index.
        val nextFragment = createFormPlayerFragment(false)

        val navigationEvent = NavigationEvent(
            nextFragment,
            NavigationAnimation.createHorizontalSlideIn(),
            true
        )
        FragmentNavigator.getInstance().navigateMainContent(navigationEvent)
    }

    @Throws(SQLException::class)
    private fun createPDF(emailConfig: EmailConfig) {
        // The created PDF reaches onPDFDownloaded only when the view model posts it to pdfLoaded.
        // The offline and not-configured cases show alerts through their own observers.
        viewModel.createPDF(requireContext(), getFormInstance(), getReference(), getRelatedID(), emailConfig)
    }

//    Convert Date to String
    private fun dateToString(dateTime : Date?):String { return if (dateTime == null) "" else DateUtil.getUTCDateTimeString(dateTime)!! }

    override fun onDestroyView() {
        // The binding is dropped before super so the fragment does not hold the old view hierarchy
        // once the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * A null summary becomes an empty string, so the "summary" entry in the form map is never
     * null.
     */
    private fun summary(): String { return getFormInstance().summary ?: "" }
}
