/*
 * Lists addresses the user can pick for a visit field and returns the chosen one as a DMLocation.
 * The rows come from the visit relatable's own location and from every address of every client
 * passed in the arguments. Tapping a row verifies that address through LocationUtil and calls
 * sendResult, which sends the result through FragmentNavigator under the caller's result key and
 * dismisses the overlay. The add menu item opens VisitAddAddressFragment, and its result comes
 * back through an activity-level listener that forwards the address to sendResult after a short
 * delay. The arguments must come from newInstance, since loadUI and the lazy relatable read its
 * keys.
 */
package com.lanbedex.dm.framework.visit

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.VisitAddressSelectAdapter
import com.lanbedex.dm.framework.adapters.VisitAddressSelectAdapter.AddressItem
import com.lanbedex.dm.framework.db.Address
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.relatables.ImageRelatable
import com.lanbedex.dm.framework.db.relatables.VisitRelatable
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao
import com.lanbedex.dm.framework.json.JSONCoordinates
import com.lanbedex.dm.framework.json.JSONLocation
import com.lanbedex.dm.framework.models.DMLocation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import com.lanbedex.dm.framework.utils.ClientUtil
import com.lanbedex.dm.framework.utils.LocationUtil
import com.lanbedex.dm.framework.utils.StringUtil
import java.sql.SQLException
import javax.inject.Inject

class VisitAddressSelectFragment : OverlayFragment() {

  /**
   * Passed to ClientUtil.loadClientImages to fetch client pictures.
   */
  @Inject lateinit var serverRequestUtil: BaseServerRequestUtil

  init {
    InjectionWrapper.getInstance().lanbedexComponent.inject(this)
  }

  /**
   * Resolved lazily on first use in loadUI, from the ID and type in the arguments; a missing ID
   * becomes -1.
   */
  private val visitRelatable: VisitRelatable by lazy {
    requireArguments().run {
      val relatableID = getLong(KEY_RELATABLE_ID, -1)
      // From TIRAMISU on, the typed getSerializable is used; on older versions the safe cast gives
      // null for a missing or wrong-typed value.
      val relatableType: VisitRelatable.RELATABLE_TYPE? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          getSerializable(
            KEY_RELATABLE_TYPE,
            VisitRelatable.RELATABLE_TYPE::class.java,
          )
        } else {
          getSerializable(KEY_RELATABLE_TYPE) as? VisitRelatable.RELATABLE_TYPE?
        }
      VisitRelatableDao.getInstance()
        .getVisitRelatable(
          relatableID,
          relatableType,
        )
    }
  }

  override fun loadUI(container: ViewGroup, root: View) {
    val arguments = requireArguments()
    // A missing title leaves the toolbar title empty.
    setTitle(arguments.getString(KEY_SCREEN_TITLE) ?: "")

    toolbar.setNavigationIconBack(requireActivity())
    toolbar.inflateMenu(R.menu.visit_select_address)
    toolbar.setOnMenuItemClickListener { menuItem ->
      when (menuItem.itemId) {
        R.id.add -> {
          // The new-address screen reports back through the fragment result listener registered at
          // the end of loadUI.
          val event = NavigationEvent(VisitAddAddressFragment(), null, true)
          FragmentNavigator.getInstance().showOverlay(event)
          true
        }
        else -> false
      }
    }

    val recyclerView =
      layoutInflater.inflate(
        R.layout.form_client_multi_select,
        container,
        false,
      ) as RecyclerView
    container.addView(recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(requireContext())

    // A missing client list yields an empty list, so only the relatable's own address can appear.
    val clients: List<Client> =
      BundleCompat.getParcelableArrayList(arguments, KEY_CLIENTS, Client::class.java) ?: ArrayList()
    val addresses: MutableList<AddressItem> = ArrayList()

    val imageRelatable = visitRelatable.imageRelatable

    // If there is a valid address, create list item for it.
    val location = visitRelatable.location
    if (!StringUtil.isNullOrEmpty(location.address)) {
      val item = AddressItem()
      val address = Address()
      // Latitude and longitude are copied only when valid; otherwise the Address keeps its
      // defaults.
      if (location.hasValidCoordinates()) {
        address.setLatitude(location.latitude)
        address.setLongitude(location.longitude)
      }
      address.address = location.address
      item.address = address
      item.displayText = getString(R.string.address_case_label)
      item.imageRelatable = imageRelatable
      addresses.add(item)
    }

    // Loop through each client and get their addresses
    for (client in clients) {
      // One row per address, so a client with three addresses gives three rows with the same name
      // text.
      for (address in client.addresses) {
        val item = AddressItem()
        item.address = address
        item.firstName = client.firstName
        item.lastName = client.lastName
        item.setGender(client.gender)
        item.displayText = ClientUtil.getClientNameAge(requireContext(), client)
        // The client itself is the image source, which lets updateItem match the row when its
        // image arrives.
        item.imageRelatable = client
        addresses.add(item)
      }
    }
    val adapter = VisitAddressSelectAdapter(requireContext(), addresses, onItemClickListener)
    recyclerView.adapter = adapter
    // Adapter updates from the image callback are posted to this main-looper handler instead of
    // running directly in the callback.
    val handler = Handler(Looper.getMainLooper())
    // Client images
    ClientUtil.loadClientImages(requireContext(), serverRequestUtil, clients) { imageRelatable ->
      updateClientImage(handler, adapter, imageRelatable)
    }
    // The listener is bound to viewLifecycleOwner, so it is removed with the view; the key matches
    // what VisitAddAddressFragment sets.
    requireActivity()
      .supportFragmentManager
      .setFragmentResultListener(
        VisitAddAddressFragment.KEY_ADD_ADDRESS_RESULT,
        viewLifecycleOwner,
      ) { _, bundle ->
        val dmLocation =
          BundleCompat.getParcelable(
            bundle,
            VisitAddAddressFragment.KEY_ADDRESS,
            DMLocation::class.java,
          )
        if (dmLocation != null) {
          val handler = Handler(Looper.getMainLooper())
          // A bundle without a DMLocation is ignored; a valid one is sent 500 ms later instead of
          // straight away.
          handler.postDelayed({ sendResult(dmLocation) }, 500)
        }
      }
  }

  /**
   * Each row tap hands its Address to onSave.
   */
  private val onItemClickListener: VisitAddressSelectAdapter.OnItemClickListener =
    VisitAddressSelectAdapter.OnItemClickListener { address -> onSave(address) }

  // Update the image after it is received
  private fun updateClientImage(
    handler: Handler,
    adapter: VisitAddressSelectAdapter,
    imageRelatable: ImageRelatable,
  ) {
    // Images for anything other than a Client are ignored.
    if (imageRelatable is Client) {
      handler.post { adapter.updateItem(imageRelatable) }
    }
  }

  private fun onSave(address: Address) {
    val jSONLocation = JSONLocation()
    jSONLocation.address = address.address
    // Unlike the add screen, coordinates start from the stored address values before verification.
    val coords = JSONCoordinates()
    coords.latitude = address.latitude
    coords.longitude = address.longitude
    jSONLocation.coordinates = coords
    try {
      LocationUtil.getInstance(requireContext()).verifyLocation(jSONLocation)
    } catch (e: SQLException) {
      LogUtil.error("VisitAddressSelectFragment", "Fetch location failed : " + e.message)
    }
    val dmLocation = DMLocation()
    dmLocation.address = jSONLocation.address
    if (jSONLocation.hasCoordinates()) {
      dmLocation.latitude = jSONLocation.coordinates!!.latitude
      dmLocation.longitude = jSONLocation.coordinates!!.longitude
    } else {
      dmLocation.setNullCoordinates()
    }
    sendResult(dmLocation)
  }

  private fun sendResult(dmLocation: DMLocation) {
    val arguments = requireArguments()
    // fieldPosition defaults to 0 when absent and is copied into the result under the same key.
    val position = arguments.getInt("fieldPosition")
    val result = bundleOf(SELECTED_ADDRESS to dmLocation, "fieldPosition" to position)
    // Without a result key, "formResults" is used.
    val resultKey = arguments.getString(KEY_RESULT_KEY, "formResults")
    val fragmentResult = FragmentResult(resultKey, result)
    // The result is sent before the overlay is dismissed.
    FragmentNavigator.getInstance().run {
      sendResult(fragmentResult)
      dismissOverlay(this@VisitAddressSelectFragment)
    }
  }

  companion object {

    private const val KEY_CLIENTS = "clients"
    private const val KEY_SCREEN_TITLE = "screenTitle"
    const val SELECTED_ADDRESS = "selected_address"
    private const val KEY_RELATABLE_ID = "relatableID"
    private const val KEY_RELATABLE_TYPE = "relatableType"
    private const val KEY_RESULT_KEY = "resultKey"

    /**
     * Method to create address select screen with addresses.
     *
     * @param clients Clients in the visit
     * @return VisitAddressSelectFragment fragment
     */
    fun newInstance(
      screenTitle: String,
      clients: List<Client>,
      visitRelatable: VisitRelatable,
      fieldPosition: Int,
      resultKey: String,
    ): VisitAddressSelectFragment {
      val fragment = VisitAddressSelectFragment()
      // Clients are copied into an ArrayList so the bundle holds a list that loadUI reads back
      // with getParcelableArrayList; the "fieldPosition" key is the literal that sendResult reads.
      val arguments =
        bundleOf(
          KEY_SCREEN_TITLE to screenTitle,
          KEY_CLIENTS to ArrayList(clients),
          KEY_RELATABLE_ID to visitRelatable.internalID,
          KEY_RELATABLE_TYPE to visitRelatable.visitRelatableType,
          "fieldPosition" to fieldPosition,
          KEY_RESULT_KEY to resultKey,
        )
      // This overlay does not dim the screen behind it.
      addDimScreenArgument(arguments, false)
      fragment.arguments = arguments
      return fragment
    }
  }
}
