/*
 * Shows an editing screen for one profile item as a form, using the form type that the
 * activity-scoped ProfileV2ViewModel holds for that item. The fragment builds an in-memory
 * FormInstance for the latest version of that form type and embeds a FormInstanceFragment in
 * content_frame. It then serves that child as form-instance provider, external-data source and
 * page-change listener. On the last page the next button becomes a save button, optionally behind
 * a confirmation dialog. Saving passes the form data to viewModel.updateProfileItem, whose result
 * comes back through profileItemSaved and either closes the screen or shows a toast.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.EditProfileScriptDialogBinding
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.FormTypeDao
import com.lanbedex.dm.framework.forms.FormInstanceProvider
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider
import com.lanbedex.dm.framework.forms.OnPageChangeListener
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.google.android.material.appbar.MaterialToolbar
import org.json.JSONObject
import org.odk.collect.android.listeners.AdvanceToNextListener

/**
 * Tags the save-confirmation dialog so that this screen acts only on its own answers from the
 * shared AlertDialogFragment result stream.
 */
private const val REQUEST_CODE_SAVE = "saveScriptRequest"

/**
 * edit profile item of script type.
 */
internal class ProfileV2ItemFragmentEditScript : Fragment(), OnPageChangeListener, FormsExternalDataProvider,
    FormInstanceProvider, AdvanceToNextListener {

    private val viewModel by activityViewModels<ProfileV2ViewModel>()
    private var _binding: EditProfileScriptDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Looked up on each access instead of cached, so after recreation it returns the child
     * restored by the fragment manager; the cast throws if content_frame holds no
     * FormInstanceFragment yet.
     */
    private val formFragment get() = childFragmentManager.findFragmentById(R.id.content_frame) as FormInstanceFragment
    private lateinit var itemID: String
    private lateinit var itemType: String
    /**
     * Resolved on first use, when formInstance is built; throws IllegalArgumentException if the
     * view model has no profile item or its type has no form type ID.
     */
    private val formType: FormType by lazy {
        FormTypeDao.getInstance().read(
            viewModel.profileItem?.type?.formTypeID
                ?: throw IllegalArgumentException("Form type ID is null")
        ) as FormType
    }
    private val confirmationAlertText by lazy { viewModel.profileItem?.type?.confirmationAlertText }
    /**
     * Created once per fragment with no form data and kept in memory; getFormInstance returns this
     * same object whatever ID is asked for.
     */
    private val formInstance: FormInstance by lazy {
        FormInstance().apply {
            setFormData(null)
            setInMemory(true)
            setFormTypeVersion(formType.getLatestFormTypeVersion())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key becomes an empty string, so one check rejects both
        // absent and empty values.
        itemID = arguments?.getString(ITEM_ID) ?: ""
        if (itemID.isEmpty()) throw IllegalArgumentException("Profile item ID is empty")
        itemType = arguments?.getString(ITEM_TYPE) ?: ""
        if (itemType.isEmpty()) throw IllegalArgumentException("Profile item type is empty")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditProfileScriptDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-blank message is shown in a dialog whatever the outcome; independently, success
        // pops the activity back stack and failure shows a toast, so a failed save can show both.
        viewModel.profileItemSaved.observe(viewLifecycleOwner) { response ->
            val message = response.message
            if (TextValidator.isNotNullOrBlank(message)) {
                AlertDialogFragment.newInstance(
                    "ignore",
                    null,
                    message,
                    getString(R.string.profile_update_success_message_ok),
                    null,
                    true,
                    Bundle(),
                    false
                ).show(parentFragmentManager, null)
            }
            if (response.success) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                Toast.makeText(context, getString(R.string.update_profile_item_failed), Toast.LENGTH_SHORT).show()
            }
        }
        // Set up the toolbar
        setupToolbar(view.findViewById<MaterialToolbar>(R.id.toolbar)!!)

        // Only a positive answer to the dialog tagged REQUEST_CODE_SAVE starts a save; negative
        // answers and other dialogs' results are ignored.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) {
            if (it.positiveButtonPressed && it.requestCode == REQUEST_CODE_SAVE) {
                saveFormData()
            }
        }
        // On recreation the fragment manager restores the child form itself, and replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        // Falls back to the raw item type string when the profile item or its type has no title.
        toolbar.title = viewModel.profileItem?.type?.title ?: itemType
        toolbar.setNavigationIconClose(requireActivity())
        // clear the toolbar menu
        toolbar.menu.clear()
    }

    /**
     * override from [OnPageChangeListener]
     * @param lastPage true if the page is the last page, false otherwise
     */
    override fun onPageTurn(lastPage: Boolean) {
        formFragment.apply {
            if (lastPage) {
                formNavigationBar.hidePreviousButtonIfDisabled()
                formNavigationBar.setNextButtonVisible(false)
                // The form fragment's own last-page title, when set, overrides the default save
                // label.
                val buttonTitle = lastPageButtonTitle ?: getString(R.string.form_last_page_save)
                formNavigationBar.setExtraButton(buttonTitle) {
                    // With confirmation text, the save waits for the dialog's positive answer,
                    // which the resultLiveData observer handles; without it, the save starts at
                    // once.
                    if (TextValidator.isNotNullOrEmpty(confirmationAlertText)) {
                        AlertDialogFragment.newInstance(
                            REQUEST_CODE_SAVE,
                            null,
                            confirmationAlertText ?: "",
                            getString(R.string.profile_confirmation_yes),
                            getString(R.string.profile_confirmation_no),
                            true,
                            Bundle()
                        ).show(childFragmentManager, null)
                    } else {
                        saveFormData()
                    }
                }
            } else {
                // Leaving the last page removes the save button and brings back the next button.
                formNavigationBar.setExtraButton(null, null)
                formNavigationBar.setNextButtonVisible(true)
            }
        }
    }

    private fun saveFormData() {
        formFragment.apply {
            saveDataToDB(false, true, true) {
                // The saved result's data becomes the update payload together with itemID and
                // itemType; the form fragment's progressBar is passed on so the view model can
                // drive it during the request.
                viewModel.updateProfileItem(JSONUpsertProfileV2ItemParams(itemID, itemType, it.data), progressBar)
            }
        }
    }

    override fun getFormsExternalData(): JSONObject? {
        // Starts from the stored external data, or an empty object, and writes the profile item's
        // values over its properties. Example: stored properties {a:1} with item values {a:2,b:3}
        // give {a:2,b:3}.
        val formsExternalData = CitizenSharedPreferences(requireContext()).formsExternalData ?: JSONObject()
        val properties = formsExternalData.optJSONObject("properties") ?: JSONObject()
        viewModel.profileItem?.values?.forEach { (key, value) ->
            properties.put(key, value)
        }
        formsExternalData.put("properties", properties)
        return formsExternalData
    }

    /**
     * override from [FormInstanceProvider]
     */
    override fun getFormInstance(internalID: Long): FormInstance {
        // The internalID argument is ignored, as this screen edits only one instance.
        return formInstance
    }

    /**
     * Get related form type.
     * @return related form type
     */
    override fun getRelatedType(): String {
        return "USER"
    }

    override fun getPrepopulatedFormsExternalData(): JSONObject? {
        return null
    }

    /**
     * Get related ID, always null here.
     * @return related ID
     */
    override fun getRelatedID(): String? {
        return null
    }

    override fun getEarlySubmitButtonLabel(): String {
        return ""
    }

    override fun handleFormEnd(): View? {
        return null
    }

    override fun passedCustomConstraints(complete: Boolean): Boolean {
        return false
    }

    override fun showProgress(message: String?) {
        binding.fragmentEditProfileScriptProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.fragmentEditProfileScriptProgress.visibility = View.GONE
    }

    /**
     * The child shows the form only after this load-complete callback.
     */
    override fun onFormLoadComplete(formData: String?) {
        formFragment.showForm()
    }

    private fun addFragment() {
        // Reading internalID here forces formInstance and formType to be built, so the view model
        // must already hold the profile item when the view is first created.
        val fragment = FormInstanceFragment.newInstance(formInstance.internalID, false, false)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.content_frame, fragment)
            commit()
        }
    }

    override fun advance() {
        // Moves the embedded form one page forward when asked to advance.
        formFragment.next()
    }

    companion object {
        private const val ITEM_ID = "itemID"
        private const val ITEM_TYPE = "itemType"
        /**
         * Fills both argument keys that onCreate requires.
         */
        fun newInstance(itemID: String, itemType: String): ProfileV2ItemFragmentEditScript {
            return ProfileV2ItemFragmentEditScript().apply {
                arguments = Bundle().apply {
                    putString(ITEM_ID, itemID)
                    putString(ITEM_TYPE, itemType)
                }
            }
        }

        /**
         * Get screen ID for edit script dialog.
         */
        fun screenID(itemType: String): String {
            // For example, itemType "ADDRESS" gives "PROFILE_ADDRESS_edit".
            return "PROFILE_${itemType}_edit"
        }
    }

}
