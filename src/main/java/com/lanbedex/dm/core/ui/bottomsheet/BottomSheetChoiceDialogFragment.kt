/*
 * A base bottom sheet that shows a title and a list of choices given by a subclass. Once the view
 * is created it fills the list. Tapping a row passes that item to `onItemSelected` and dismisses
 * the sheet. When there is exactly one choice, the sheet picks it right away and dismisses without
 * showing the list. `onStart` opens the sheet fully expanded.
 */
package com.lanbedex.dm.core.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.R
import com.lanbedex.dm.core.text.TextValidator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * BottomSheetDialogFragment with a list(Choice) options
 *
 */
abstract class BottomSheetChoiceDialogFragment<T : BottomSheetChoice> : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.bottom_sheet_dialog_choice_list, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showList()
    }

    /**
     * Sets the sheet to STATE_EXPANDED so a long list opens at full height instead of a partly
     * collapsed peek.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun showList() {
        val titleView = requireView().findViewById<TextView>(R.id.bottom_sheet_dialog_list_title)
        val title = listTitle()
        titleView.setText(title)
        // The title row is hidden unless `TextValidator.isNotNullOrBlank` accepts the title.
        titleView.visibility = if (TextValidator.isNotNullOrBlank(title)) View.VISIBLE else View.GONE
        // An empty list does not trigger the single-choice path. The sheet opens with no rows.
        val listItems = listItems()
        // A single choice is selected right away without showing the list
        if (listItems.size == 1) {
            listItems.firstOrNull()?.let { onItemSelected(it) }
            dismiss()
            return
        }
        val listView = requireView().findViewById<RecyclerView>(R.id.bottom_sheet_dialog_list_recyclerview)
        listView.layoutManager = LinearLayoutManager(requireContext())
        // Each tap reports the item and then closes the sheet, so at most one selection comes from
        // one display.
        val adapter = BottomSheetChoiceAdapter<T>(onOptionClick = { item ->
            onItemSelected(item)
            dismiss()
        })
        listView.adapter = adapter
        adapter.submitList(listItems)

    }

    /**
     * These hooks are called from `onViewCreated`, so a subclass must have its items and title
     * ready by then.
     */
    abstract fun listItems(): List<T>
    abstract fun listTitle(): String?
    abstract fun onItemSelected(item: T)
}
