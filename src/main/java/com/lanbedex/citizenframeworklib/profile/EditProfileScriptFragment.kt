/*
 * Edits a profile through a scripted form shown in a child FormInstanceFragment. The form is
 * backed by an in-memory FormInstance that starts empty and uses the latest version of the form
 * type named by profileData.formTypeID. The fragment answers the form's callbacks: it supplies
 * that instance, external data merged with the profile's values, the progress spinner and
 * page-navigation behaviour. On the last page an extra button saves the form and passes the
 * resulting data to the base saveData, which confirms and submits it. Activity results relayed by
 * the base class are forwarded to the child form.
 */
package com.lanbedex.citizenframeworklib.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ProfileData
import com.lanbedex.citizenframeworklib.databinding.EditProfileScriptDialogBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.FormTypeDao
import com.lanbedex.dm.framework.forms.FormInstanceProvider
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider
import com.lanbedex.dm.framework.forms.OnPageChangeListener
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import org.json.JSONObject
import org.odk.collect.android.listeners.AdvanceToNextListener

class EditProfileScriptFragment : BaseEditProfileFragment(), OnPageChangeListener,
    FormsExternalDataProvider, FormInstanceProvider, AdvanceToNextListener {

    companion object {

        /**
         * The target fragment is what lets the base dismissDialog trigger a refresh on the calling
         * ProfileFragment.
         */
        fun newInstance(profileData: ProfileData, profileFragment: ProfileFragment) = EditProfileScriptFragment().apply {
            val bundle = bundleOf()
            addProfileData(profileData, bundle)
            arguments = bundle
            setTargetFragment(profileFragment, 0)
        }
    }

    init {
        // Injection runs at construction, so citizenDataAccess and analyticsTracker are set before
        // any lifecycle callback.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    private var _binding: EditProfileScriptDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val binding get() = _binding!!

    private val formType: FormType by lazy {
        // The form type is read through FormTypeDao on first access, using formTypeID converted to
        // Long.
        FormTypeDao.getInstance().read(profileData.formTypeID.toLong())
    }

    private val formInstance by lazy {
        // getFormInstance returns this same object whatever ID is requested, so the child form
        // always edits this unsaved, empty instance.
        FormInstance().apply {
            formData = null
            setInMemory(true)
            formTypeVersion = formType.latestFormTypeVersion;
        }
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
        // On recreation the child fragment manager restores the existing form fragment, so adding
        // it again would replace the restored form.
        if(savedInstanceState == null) addFragment()
    }

    private fun addFragment() {
        val formFragment = FormInstanceFragment.newInstance(formInstance.internalID, false, false)
        childFragmentManager.beginTransaction().replace(R.id.fragment_form_instance_content, formFragment).commit()
    }

    /**
     * On the last page Next is hidden and an extra button submits the form. On any other page Next
     * returns and the extra button is removed, which undoes the last-page setup when the user goes
     * back.
     */
    override fun onPageTurn(isLastPage: Boolean) {
        val formFragment = getFormFragment()
        if(isLastPage) {
            formFragment.getFormNavigationBar().hidePreviousButtonIfDisabled()
            formFragment.getFormNavigationBar().setNextButtonVisible(false)
            formFragment.getFormNavigationBar().setExtraButton(formFragment.getLastPageButtonTitle()) {
                // The saved form's data string becomes formData, with no dynamic screen data
                // passed.
                getFormFragment().saveDataToDB(false, true, true) { result ->
                    saveData(null, result.data)
                }
            }
        }
        else {
            formFragment.getFormNavigationBar().setNextButtonVisible(true)
            formFragment.getFormNavigationBar().setExtraButton(null, null)
        }
    }

    /**
     * Starts from the stored JSON, or a new object if none is stored, and writes every profile
     * value into "properties", overwriting matching keys. For example, stored {"a":1} with values
     * {"a":2,"b":3} gives {"a":2,"b":3}. The !! throws if profileData.values is null.
     */
    override fun getFormsExternalData(): JSONObject? {
        val sharedPrefs = CitizenSharedPreferences(requireContext())
        var formsExternalData = sharedPrefs.getFormsExternalData()
        if (formsExternalData == null) {
            formsExternalData = JSONObject()
        }
        var properties = formsExternalData!!.optJSONObject("properties")
        if(properties == null) properties = JSONObject()
        for(colMap in profileData.values!!.entries)
            properties.put(colMap.key, colMap.value)
        formsExternalData.put("properties", properties)
        return formsExternalData
    }
    override fun getPrepopulatedFormsExternalData(): JSONObject? { return null }
    override fun getFormInstance(internalID: Long) = formInstance
    override fun getRelatedType(): String = "USER"
    override fun getRelatedID(): String? { return null }
    override fun getEarlySubmitButtonLabel(): String { return "" }
    override fun handleFormEnd(): View? { return null }

    override fun showProgress(message: String?) {
        // The message argument is ignored; only the spinner's visibility changes.
        binding.fragmentEditProfileScriptProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.fragmentEditProfileScriptProgress.visibility = View.GONE
    }

    override fun onFormLoadComplete(formID: String?) {
        getFormFragment().showForm()
    }

    /**
     * The cast throws if the container does not yet hold a FormInstanceFragment, for example
     * before the transaction in addFragment has run.
     */
    private fun getFormFragment() = childFragmentManager.findFragmentById(R.id.fragment_form_instance_content) as FormInstanceFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getFormFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun advance() { getFormFragment().next() }
    override fun passedCustomConstraints(isLastPage: Boolean): Boolean { return false }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }
}
