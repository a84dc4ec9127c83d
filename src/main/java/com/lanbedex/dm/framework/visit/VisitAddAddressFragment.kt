/*
 * Shows a one-field form for typing a new address and hands the saved address back to the screen
 * that opened it. On save, the form is validated and its "address" value goes into a JSONLocation
 * with empty coordinates. LocationUtil.verifyLocation then checks that location. The result is
 * turned into a DMLocation and set as a fragment result on the activity's fragment manager under
 * KEY_ADD_ADDRESS_RESULT, and back navigation follows.
 */
package com.lanbedex.dm.framework.visit

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.json.JSONCoordinates
import com.lanbedex.dm.framework.json.JSONLocation
import com.lanbedex.dm.framework.models.DMLocation
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.LocationUtil
import java.sql.SQLException
import javax.inject.Inject

/** Fragment that loads the dynamic screen and passes the correct fields and saves the results. */
class VisitAddAddressFragment : DynamicScreenOverlayFragment() {

  /**
   * Read in listFields to pick the address field type.
   */
  @Inject lateinit var sharedPreferences: LanbedexSharedPreferences

  init {
    // Injection runs at construction, so sharedPreferences is set before any lifecycle callback
    // calls listFields.
    InjectionWrapper.getInstance().lanbedexComponent.inject(this)
  }

  override val listenForResults = false

  override fun loadUI(container: ViewGroup, root: View) {
    super.loadUI(container, root)
    setTitle(R.string.new_address_title)
    toolbar.setNavigationIconBack(requireActivity())
    toolbar.inflateMenu(R.menu.visit_add_address)
    toolbar.setOnMenuItemClickListener { menuItem ->
      when (menuItem.itemId) {
        R.id.save -> {
          // If validation fails nothing is saved and the overlay stays open, but the click still
          // counts as handled.
          if (formGenerator.validateForm()) {
            val results = formGenerator.saveFormHashMap()
            saveResult(results)
          }
          true
        }
        else -> false
      }
    }
  }

  private fun saveResult(results: HashMap<String, String>) {
    val jSONLocation = JSONLocation()
    // The "address" key matches the field ID built in listFields.
    jSONLocation.address = results["address"]
    jSONLocation.coordinates = JSONCoordinates()
    // A SQLException is only logged, and saving goes on with whatever jSONLocation holds.
    try {
      LocationUtil.getInstance(requireContext()).verifyLocation(jSONLocation)
    } catch (e: SQLException) {
      LogUtil.error("VisitAddAddressFragment", "Fetch location failed : " + e.message)
    }
    val dmLocation = DMLocation()
    dmLocation.address = jSONLocation.address
    // Coordinates are copied only when hasCoordinates is true after verification; otherwise
    // setNullCoordinates is applied.
    if (jSONLocation.hasCoordinates()) {
      dmLocation.latitude = jSONLocation.coordinates!!.latitude
      dmLocation.longitude = jSONLocation.coordinates!!.longitude
    } else {
      dmLocation.setNullCoordinates()
    }

    // VisitAddressSelectFragment listens for this key on the same activity-level fragment manager.
    requireActivity().supportFragmentManager.setFragmentResult(
      KEY_ADD_ADDRESS_RESULT,
      bundleOf(KEY_ADDRESS to dmLocation),
    )
    requireActivity().onBackPressed()
  }

  override fun shouldDimScreen(): Boolean {
    return false
  }

  override fun listFields(): List<FormField> {
    // With maps enabled the field uses type "address"; otherwise it is a plain "edittext".
    val fieldType =
      if (sharedPreferences.isUseMapsEnabled) "address" else "edittext"
    return listOf(
      FormField.builder()
        .withFieldID("address")
        .withFieldType(fieldType)
        .withLabel(getString(R.string.address_field_label))
        .withMandatory(true)
        .build()
    )
  }

  companion object {
    const val KEY_ADDRESS = "address"
    const val KEY_ADD_ADDRESS_RESULT = "addAddressResult"
  }
}
