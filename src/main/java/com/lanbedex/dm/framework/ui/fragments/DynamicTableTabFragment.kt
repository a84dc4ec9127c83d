/*
 * Displays one dynamic-screen record as a read-only form and offers an edit action that opens a
 * details overlay. The fragment's arguments name the screen, the related record and an optional
 * parent, and it passes them unchanged to every view model call. In onViewCreated it first
 * registers a listener for the overlay's success result and then calls loadData. loadData observes
 * the view model's results, which fill the header and form containers, and then requests the first
 * load. When the result listener fires, onDataUpdated reloads with refresh = true, and the
 * observer already in place redraws the screen.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.dynamic.DynamicTableDetailsOverlayFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.viewmodels.DynamicTableResult
import com.lanbedex.dm.framework.ui.viewmodels.ViewDynamicTableViewModel
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.FragmentArgumentDelegate

open class DynamicTableTabFragment : BaseDetailTabFragment() {

    private val screenID: String by FragmentArgumentDelegate(KEY_SCREEN_ID)
    /**
     * Falls back to -1 when the key is missing, which is the same value newInstance stores when no
     * relatable is given.
     */
    private val relatedID: Long by lazy {
        requireArguments().getLong(KEY_RELATED_ID, -1)
    }
    /**
     * Bundle.getString with a default also returns "" when the stored value is null, so a null
     * relatedType from createArguments is read back as "".
     */
    private val relatedType by lazy {
        requireArguments().getString(KEY_RELATED_TYPE, "")
    }

    /**
     * containsKey is needed because getLong returns 0 for an absent key, and 0 would look like a
     * real parent ID; without the key the value is null.
     */
    private val parentRelatedID: Long? by lazy {
        if (requireArguments().containsKey(KEY_PARENT_RELATED_ID)) requireArguments().getLong(
            KEY_PARENT_RELATED_ID
        ) else null
    }

    private val parentRelatedType: String? by lazy {
        if (requireArguments().containsKey(KEY_PARENT_RELATED_TYPE)) requireArguments().getString(
            KEY_PARENT_RELATED_TYPE
        ) else null
    }

    private val viewModel: ViewDynamicTableViewModel by viewModels()

    /**
     * Holds the success flag of the most recent result, and the FAB click reads it. It stays false
     * until the first result arrives, so a tap before then shows the offline message.
     */
    private var isDownloaded: Boolean = false

    private val formGenerator = FormGenerator()

    companion object {

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_PARENT_RELATED_ID = "parentRelatedID"
        private const val KEY_PARENT_RELATED_TYPE = "parentRelatedType"
        private const val KEY_CAN_EDIT = "canEdit"
        private const val REQUEST_CODE = 1

        /**
         * Vrátí novou instanci fragmentu
         *
         * @param dynamicScreenRelatable data
         * @return instance fragmentu
         */
        fun newInstance(
            screenID: String,
            dynamicScreenRelatable: DynamicDataRelatable?
        ): DynamicTableTabFragment {
            // Same as the full overload, with no parent and canEdit left at its default of true.
            return newInstance(screenID, dynamicScreenRelatable, null)
        }

        fun newInstance(
            screenID: String,
            dynamicScreenRelatable: DynamicDataRelatable?,
            parentDynamicScreenRelatable: DynamicDataRelatable?
        ): DynamicTableTabFragment {
            // canEdit is fixed to true, so only the view model's check in getFABIcon can hide the
            // edit icon.
            return newInstance(screenID, dynamicScreenRelatable, parentDynamicScreenRelatable, true)
        }

        /**
         * Vrátí novou instanci fragmentu
         *
         * @param dynamicScreenRelatable     data
         * @param parentDynamicScreenRelatable rodič
         * @param canEdit                      pokud lze editovat tabulku
         * @return instance fragmentu
         */
        fun newInstance(
            screenID: String,
            dynamicScreenRelatable: DynamicDataRelatable?,
            parentDynamicScreenRelatable: DynamicDataRelatable?,
            canEdit: Boolean
        ): DynamicTableTabFragment {
            val fragment = DynamicTableTabFragment()
            // A null relatable gives relatedID -1 and relatedType null, which the fragment later
            // reads back as -1 and "".
            val relatedID = dynamicScreenRelatable?.internalID ?: -1L
            val relatedType = dynamicScreenRelatable?.dynamicDataRelatableType?.toString()
            val parentRelatedID = parentDynamicScreenRelatable?.internalID
            val parentRelatedType = parentDynamicScreenRelatable?.dynamicDataRelatableType?.toString()
            fragment.arguments =
                createArguments(
                    screenID,
                    relatedID,
                    relatedType,
                    canEdit,
                    parentRelatedID,
                    parentRelatedType
                )
            return fragment
        }

        fun createArguments(
            screenID: String,
            relatedID: Long,
            relatedType: String?,
            canEdit: Boolean,
            parentRelatedID: Long?,
            parentRelatedType: String?
        ): Bundle {
            // relatedType may be null here; bundleOf stores an explicit null mapping for that key.
            return bundleOf(
                KEY_SCREEN_ID to screenID,
                KEY_RELATED_ID to relatedID,
                KEY_RELATED_TYPE to relatedType,
                KEY_CAN_EDIT to canEdit
            ).also { bundle ->
                if (parentRelatedID != null && parentRelatedType != null) {
                    // The parent keys are written only when both ID and type are present, so the
                    // two lazy parent properties are either both set or both null.
                    bundle.putLong(KEY_PARENT_RELATED_ID, parentRelatedID)
                    bundle.putString(KEY_PARENT_RELATED_TYPE, parentRelatedType)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewContainer: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_table, viewContainer, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambda ignores the result's key and bundle; any result posted under this key
        // triggers a refreshed reload.
        FragmentNavigator.getInstance()
            .listenForResult(
                "dynamicTableDetailsResultSuccess",
                this
            ) { _: String, _: Bundle -> onDataUpdated() }

        // The listener is registered before loading, so a result that arrives during the first
        // load still triggers a refresh.
        loadData(view)
    }

    /**
     * Nahraje data
     *
     * @param view root view
     */
    protected open fun loadData(view: View) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, which
        // prevents a duplicate observer when the view is recreated.
        viewModel.dynamicScreenData.observe(
            viewLifecycleOwner,
            Observer { data: DynamicTableResult ->
                isDownloaded = data.success
                val headerContainer = view.findViewById<ViewGroup>(R.id.dynamic_table_header_container)
                // Each result, including the one after a refresh, clears the header first, so
                // offline banners never pile up.
                headerContainer.removeAllViews()
                // Zobrazení rozhraní s daty
                val context = requireContext()
                val dynamicScreenData = data.dynamicScreenData

                if (!isDownloaded) {
                    // Zobrazí text API nedostupné
                    val textView = LayoutInflater.from(context)
                        .inflate(R.layout.offline_banner, headerContainer, false) as TextView
                    textView.text = dynamicScreenData.offlineStateMessage
                    // Index 0 places the banner above any other header views.
                    headerContainer.addView(textView, 0)
                }

                // The form is drawn even when the load failed, using whatever data the result
                // carries, with the banner shown above it.
                showContent(dynamicScreenData, data.data, context)
            }
        )

        // refresh = false for the first load; onDataUpdated repeats this call with refresh = true.
        viewModel.load(
            screenID = screenID,
            relatedID = relatedID,
            relatedType = relatedType,
            parentRelatedID = parentRelatedID,
            parentRelatedType = parentRelatedType,
            refresh = false
        )
    }

    /**
     * Zobrazí obsah - formulář
     *
     * @param dynamicScreenData dynamické načtení
     * @param data           data
     * @param requireContext  context
     */
    open fun showContent(
        dynamicScreenData: DynamicScreenData,
        data: HashMap<String, String>,
        requireContext: Context
    ) {
        val formContainer =
            requireView().findViewById<LinearLayout>(R.id.dynamic_table_form_container)
        // The container is cleared so each new result replaces the form instead of adding a second
        // copy below it.
        formContainer.removeAllViews()

        val fields =
            dynamicScreenData.fields
        // A new TextView with a single space is created on each render and passed to
        // generateReadOnlyForm as its last argument.
        val layoutParams = TextView(requireContext)
        layoutParams.text = " "

        formGenerator.generateReadOnlyForm(
            fields,
            data,
            formContainer,
            requireContext,
            layoutParams
        )
    }

    override fun getFABIcon(): Int {
        // Both the canEdit argument (true when absent) and the view model's check must pass for
        // the edit icon; otherwise the base class decides which icon to show.
        val canEdit = requireArguments().getBoolean(KEY_CAN_EDIT, true)

        return if (canEdit && viewModel.canEdit(
                screenID,
                relatedID,
                relatedType,
                parentRelatedID,
                parentRelatedType
            )) {
            R.drawable.ic_edit
        } else {
            super.getFABIcon()
        }
    }

    override fun getFABClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            // The offline check comes first: when data was not downloaded, the offline message is
            // shown without asking whether the record is read-only. Only downloaded, editable data
            // opens the overlay, and the overlay receives the related ID, type and screen ID but
            // not the parent values.
            when {
                isDownloaded -> if (viewModel.isReadOnly(relatedID, relatedType)) {
                    showMessage(R.string.dynamic_table_read_only)
                } else {
                    val dynamicTableDetailsOverlayFragmentInstance =
                        DynamicTableDetailsOverlayFragment.newInstance(relatedID, relatedType, screenID)

                    // Zobrazit data v overlay fragmentu
                    FragmentNavigator.getInstance()
                        .showOverlay(NavigationEvent(dynamicTableDetailsOverlayFragmentInstance))
                }

                else -> showMessage(R.string.offline_function)
            }
        }
    }

    /**
     * Zobrazí zprávu
     *
     * @param messageResID id zprávy
     */
    private fun showMessage(@StringRes messageResID: Int) {
        val context = requireContext()
        // The dialog is shown through childFragmentManager, so it belongs to this fragment, and it
        // has an OK button and an empty Bundle.
        AlertDialogFragment.newInstance(
            context,
            "ignore",
            messageResID,
            R.string.ok,
            0,
            Bundle()
        ).show(childFragmentManager, "")
    }

    /**
     * Po aktualizaci dat
     */
    private fun onDataUpdated() {
        // The arguments match the initial load except refresh = true, and the observer registered
        // in loadData redraws the screen with the new result.
        viewModel.load(
            screenID = screenID,
            relatedID = relatedID,
            relatedType = relatedType,
            parentRelatedID = parentRelatedID,
            parentRelatedType = parentRelatedType,
            refresh = true
        )
    }
}
