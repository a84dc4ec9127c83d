/*
 * Shows the offices as a map carousel and a bottom-sheet list, both filled from the same
 * OfficesViewModel list. The view model's events drive the rest of the screen: a progress
 * indicator, a location-permission request and error messages with a retry. The permission answer
 * goes back through viewModel.onPermissionResult and is also passed to the carousel. The carousel
 * and the bottom sheet collapse each other, so only one of them is open at a time.
 */
package com.lanbedex.citizenframeworklib.offices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.FragmentOfficesBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.collapsiblelist.ListExpandListener
import com.lanbedex.dm.framework.utils.LocationPermission
import com.lanbedex.dm.framework.utils.StringUtil

class OfficesFragment : BaseDMFragment() {

    private val viewModel: OfficesViewModel by viewModels()
    private lateinit var binding: FragmentOfficesBinding

    private val locationPermission = LocationPermission()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

        // The callback uses binding, so it relies on onCreateView having already assigned it by
        // the time a permission answer arrives.
        locationPermission.setupRequestLauncher(this) {
            viewModel.onPermissionResult()
            binding.mapCarousel.onPermissionGranted()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOfficesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The carousel gets each lifecycle callback by hand here and in onResume, onPause,
        // onLowMemory and onDestroyView.
        binding.mapCarousel.onCreate(savedInstanceState)

        viewModel.offices.observe(viewLifecycleOwner) { list ->
            val emptyStateMessage = jsonMenu.emptyStateMessage
            // The configured empty-state text replaces the sheet's default only when it is
            // non-empty.
            if(!StringUtil.isNullOrEmpty(emptyStateMessage)){
                binding.bottomSheet.setEmptyStateText(emptyStateMessage)
            }

            // The first lambda builds the row holders, the second collapses the bottom sheet, and
            // the third opens the details screen for the office it is given.
            binding.mapCarousel.setItems(list, { context, group ->
                val distanceUnit = CitizenSharedPreferences(requireContext()).distanceUnit
                val view = LayoutInflater.from(context).inflate(R.layout.row_office, group, false)
                OfficeViewHolder(view, distanceUnit)
            }, {
                binding.bottomSheet.collapse()
            }, {
                OfficeDetailsActivity.launchActivity(requireContext(), it)
            })

            // The same list goes to the sheet, so both views show the same offices in the view
            // model's distance order.
            binding.bottomSheet.setData(list)
        }
        binding.bottomSheet.listExpandListener = object : ListExpandListener{
            override fun onExpand() {}
            // Any change in the sheet's height collapses the carousel, and onExpand does nothing.
            override fun onHeightChange(height: Int) {
                binding.mapCarousel.collapse()
            }
        }

        viewModel.operationInProgress.observe(viewLifecycleOwner) {
            if (it == true) {
                binding.officeProgress.visibility = View.VISIBLE
            } else {
                binding.officeProgress.visibility = View.GONE
            }
        }

        viewModel.permissionRequestEvent.observe(viewLifecycleOwner) {
            locationPermission.request(requireContext())
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) {
            val errorMsg = when(it) {
                is Error.OfflineError -> {
                    // A blank configured offline message falls back to the message carried by the
                    // error.
                    if (!jsonMenu.offlineStateMessage.isNullOrBlank())
                        jsonMenu.offlineStateMessage
                    else
                        it.message
                }
                else -> it.message
            }
            // Retry calls loadData(true), which asks for a refresh rather than the non-refresh
            // load made when the view model starts.
            binding.bottomSheet.showError(errorMsg) {
                viewModel.loadData(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapCarousel.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapCarousel.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapCarousel.onLowMemory()
    }

    override fun onDestroyView() {
        // The carousel is torn down before super.onDestroyView, while the binding still holds it.
        binding.mapCarousel.onDestroy()
        super.onDestroyView()
    }

    override fun getInformationalKey(): String {
        return ""
    }

    override fun getScreenID(): String {
        return "OFFICES"
    }

}
