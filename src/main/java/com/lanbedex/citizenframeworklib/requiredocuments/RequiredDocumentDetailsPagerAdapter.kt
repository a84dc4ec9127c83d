/*
 * Supplies a fixed two-page pager for one required document: page 0 renders a dynamic screen from
 * the supplied key/value document data, and page 1 lists that document's uploads. getItem,
 * getPageTitle and getCount must agree on two pages. Positions outside 0..1 throw from getItem but
 * only yield an empty title from getPageTitle.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import java.util.HashMap

class RequiredDocumentDetailsPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager,
        private val requiredDocumentID: String,
        private val documentData: HashMap<String, String>
) : BaseStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                DynamicScreenFragment.newInstance("REQUIRED_DOCUMENT_DETAILS", documentData)
            }
            1 -> {
                RequiredDocumentDetailsUploadsFragment.newInstance(requiredDocumentID)
            }
            else -> {
                throw RuntimeException("Invalid Screen Position $position")
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> {
                context.getString(R.string.required_documents_details_info_tab)
            }
            1 -> {
                context.getString(R.string.required_documents_details_uploads_tab)
            }
            else -> ""
        }
    }

    override fun getCount(): Int {
        // Raising this without adding a branch to getItem makes the pager throw at the new
        // position.
        return 2
    }
}
