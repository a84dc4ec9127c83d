/*
 * Supplies the Required Documents tabs. Position 0 is the required documents list, and position 1
 * is the uploads fragment. Position 1 is counted only when showUploadedDocumentsTab is true.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment
import com.lanbedex.dm.framework.adapters.BaseStatePagerAdapter

/**
 * Adapter for the Required Documents tabs; the uploaded documents tab is optional.
 */
@Suppress("UNUSED")
class RequiredDocumentsPagerAdapter(
  fragmentManager: FragmentManager,
  private val context: Context,
  private val showUploadedDocumentsTab: Boolean
) :
  BaseStatePagerAdapter(fragmentManager) {
  /**
   * For example, false gives a count of 1, so the pager never asks for position 1.
   */
  override fun getCount(): Int = when (showUploadedDocumentsTab) {
    true -> 2
    false -> 1
  }

  /**
   * Builds a new fragment on each call. Any position outside 0 and 1 throws.
   */
  override fun getItem(position: Int): Fragment {
    return when (position) {
      0 -> RequiredDocumentsFragment()
      1 -> UploadsFragment.newInstance(true)
      else ->throw RuntimeException("Invalid position: $position")
    }
  }

  /**
   * Out-of-range positions get an empty title instead of an exception.
   */
  override fun getPageTitle(position: Int): String {
    return when (position) {
      0 -> context.getString(R.string.required_documents_required_tab)
      1 -> context.getString(R.string.required_documents_uploaded_tab)
      else -> ""
    }
  }
}
