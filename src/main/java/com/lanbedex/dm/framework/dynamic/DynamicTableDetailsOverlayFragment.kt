/*
 * Shows an editable dynamic form for one related record in an overlay and saves it. The screen
 * definition is read from the screen ID argument with "_edit" appended, and the record is fetched
 * from its ID and type arguments. Both are loaded lazily, so the arguments set by newInstance must
 * be present before first use. The base fragment pulls fields, validations, default values,
 * clients and participants through the overridden methods. Saving validates the form and passes
 * the map to the view model; its success event sends RESULT_SUCCESS and navigates back.
 */
package com.lanbedex.dm.framework.dynamic

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel
import com.lanbedex.dm.framework.utils.toHashMap

class DynamicTableDetailsOverlayFragment : DynamicScreenOverlayFragment() {

    private val relatable: DynamicDataRelatable by lazy {
        val argsBundle = requireArguments()
        // Falls back to -1 when no ID argument was set.
        val relatedID = argsBundle.getLong(KEY_RELATED_ID, -1)
        val relatedType = argsBundle.getString(KEY_RELATED_TYPE)
        DynamicDataRelatableDao.getInstance().getRelatable(relatedID, relatedType)
    }

    private val viewModel: EditDynamicTableViewModel by viewModels()

    /**
     * For example, screen ID "orders" reads the definition "orders_edit"; a missing argument
     * yields "null_edit".
     */
    private val screenID by lazy { "${requireArguments().getString(KEY_SCREEN_ID)}_edit" }
    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(
            screenID
        )
    }

    /**
     * Injection runs at construction, before any lifecycle callback.
     */
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressBar: ProgressBar = view.findViewById(R.id.activity_dynamic_overlay_progress)
        // Only a true value shows the progress bar; false or null hides it.
        viewModel.operationInProgressEvent.observe(
            viewLifecycleOwner
        ) { value -> progressBar.visibility = if (value == true) View.VISIBLE else View.GONE }
        viewModel.successEvent.observe(viewLifecycleOwner) {
            FragmentNavigator.instance.let {
                it.sendResult(FragmentResult(RESULT_SUCCESS))
                it.goBack()
            }
        }

        toolbar.title = dynamicScreenData.viewScreenTitle
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(R.menu.edit_dynamic_table)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_save -> {
                    // An invalid form is not saved, but the click is still reported as handled.
                    if (formGenerator.validateForm()) {
                        val dynamicDataMap = formGenerator.saveFormHashMap()
                        viewModel.save(dynamicDataMap, screenID, relatable)
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    override fun loadDefaultValues(): HashMap<String, String> {
        return relatable.dynamicData.toHashMap()
    }

    override fun listClients(): List<Client> {
        // A record without a client relatable yields an empty list.
        return relatable.clientRelatable?.clients ?: listOf()
    }

    override fun listParticipants(): List<Participant> {
        // Returns empty when the participant relatable is absent or lists null.
        val participants =
            relatable.clientRelatable?.participantRelatable ?: return listOf()
        return participants.listParticipants() ?: listOf()
    }

    companion object {

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"

        fun newInstance(
            relatedID: Long,
            relatedType: String,
            screenID: String
        ): DynamicTableDetailsOverlayFragment {
            val overlayFragment = DynamicTableDetailsOverlayFragment()
            overlayFragment.arguments = bundleOf(
                KEY_SCREEN_ID to screenID,
                KEY_RELATED_ID to relatedID,
                KEY_RELATED_TYPE to relatedType
            )
            return overlayFragment
        }

        const val RESULT_SUCCESS = "dynamicTableDetailsResultSuccess"
    }
}
