package com.lanbedex.dm.core.ui.dividers

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.R
import com.google.android.material.divider.MaterialDividerItemDecoration

/**
 * Sets start and end inset on MaterialDivider
 */
class InsetMaterialDividerItemDecoration(context: Context, orientation: Int) :
    MaterialDividerItemDecoration(context, orientation) {

    /**
     * Reads the same two dimension resources as InsetMaterialDivider, so list dividers and
     * standalone dividers get equal insets.
     */
    init {
        context.resources.run {
            dividerInsetStart = getDimensionPixelSize(R.dimen.material_divider_start_inset)
            dividerInsetEnd = getDimensionPixelSize(R.dimen.material_divider_end_inset)
        }
    }

    /**
     * Allows the [ConcatAdapter] to denote which items
     * of the adapter must be ignored by the [InsetMaterialDividerItemDecoration] class.
     */
    override fun shouldDrawDivider(position: Int, adapter: RecyclerView.Adapter<*>?): Boolean {

        // For a ConcatAdapter the check uses the sub-adapter that holds this position, so one
        // section can skip dividers while others keep them. A null adapter always gets a divider.
        return !when (adapter) {
            is ConcatAdapter -> {
                adapter.getWrappedAdapterAndPosition(position).first is IgnoreDividers
            }
            else -> {
                adapter is IgnoreDividers
            }
        }
    }
}
