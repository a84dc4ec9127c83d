/*
 * A dynamic office detail screen, created through newInstance.
 */
package com.lanbedex.citizenframeworklib.offices

import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment

class OfficeDetailsFragment : DynamicScreenFragment() {

  companion object {
    private const val KEY_OFFICE_ID = "officeID"

    fun newInstance(officeData: OfficeData): OfficeDetailsFragment {
      return OfficeDetailsFragment().apply {
        // The arguments come from createArguments with "OFFICE" and the office's screen data map,
        // plus the office ID stored under the same key name as the activity's intent extra.
        arguments =
            createArguments("OFFICE", officeData.toScreenDataMap()).apply {
              putString(KEY_OFFICE_ID, officeData.officeID)
            }
      }
    }
  }
}
