/*
 * Provides a table tab fragment that, after the base class shows its content, either shows or
 * hides a floating action button, depending on the icon ID the class supplies. newInstance packs
 * the screen ID, the relatable's internal ID and type, and the edit flag into the fragment
 * arguments.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.Context
import android.view.View
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * User table fragment
 */
class UserDynamicTableFragment : DynamicTableTabFragment() {
    companion object {
        fun newInstance(
                screenID: String,
                dynamicScreenRelatable: DynamicDataRelatable?,
                canEdit: Boolean
        ): UserDynamicTableFragment {
            return UserDynamicTableFragment().apply {
                // A null relatable becomes internal ID -1 and a null type string, and the last two
                // arguments are always null here.
                arguments = DynamicTableTabFragment.createArguments(
                        screenID,
                        dynamicScreenRelatable?.internalID ?: -1L,
                        dynamicScreenRelatable?.dynamicDataRelatableType?.toString(),
                        canEdit,
                        null,
                        null
                )
            }
        }
    }

    override fun showContent(dynamicScreenData: DynamicScreenData, data: HashMap<String, String>, requireContext: Context) {
        // The base content is shown first, and the FAB is then set up on the fragment's view,
        // which requireView expects to exist.
        super.showContent(dynamicScreenData, data, requireContext)
        with(requireView()) {

            //set up FAB
            val iconID = getFABIcon()
            val fab: FloatingActionButton = findViewById(R.id.fragment_dynamic_table_fab)
            // A non-positive icon ID, such as 0, means no FAB, so the button is set to GONE and
            // takes no layout space.
            if (iconID > 0) {
                with(fab) {
                    setImageResource(iconID)
                    setOnClickListener(getFABClickListener())
                    visibility = View.VISIBLE
                }
            } else {
                fab.visibility = View.GONE
            }
        }
    }
}
