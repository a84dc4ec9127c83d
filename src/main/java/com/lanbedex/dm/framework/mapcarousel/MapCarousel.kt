package com.lanbedex.dm.framework.mapcarousel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.ui.fragments.MapFragment
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.hasLocationPermission
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject

/**
 * A map marking the items that have a location, above a carousel of the items. Tapping a marker
 * expands the carousel at that item; tapping an item of the carousel opens it. The host forwards
 * its lifecycle (onCreate, onResume, onPause, onLowMemory, onDestroy) to the map. With maps turned
 * off in the configuration only the carousel is shown.
 */
open class MapCarousel<T : MapFragment.Mappable> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val mapView = MapView(context)
    private val carousel = RecyclerView(context)
    private var googleMap: GoogleMap? = null
    private var items: List<T> = emptyList()
    private var onExpand: () -> Unit = {}
    private var onItemClick: (T) -> Unit = {}
    private var viewHolderFactory: ((Context, ViewGroup) -> MappableViewHolder<T>)? = null

    /**
     * The carousel starts collapsed and expands when a marker is tapped; with maps off it is
     * always expanded.
     */
    private var expanded = false

    init {
        orientation = VERTICAL
        addView(mapView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(carousel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        carousel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(carousel)
        carousel.adapter = CarouselAdapter()
        carousel.visibility = GONE
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (!sharedPreferences.isUseMapsEnabled) {
            mapView.visibility = GONE
            expanded = true
            carousel.visibility = VISIBLE
            return
        }
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { map ->
            googleMap = map
            map.setOnMarkerClickListener { marker ->
                val position = marker.tag as? Int ?: return@setOnMarkerClickListener false
                expand()
                carousel.scrollToPosition(position)
                // The marker's own info window is shown too.
                false
            }
            showMyLocation()
            plotMarkers()
        }
    }

    fun onResume() {
        if (sharedPreferences.isUseMapsEnabled) {
            mapView.onResume()
        }
    }

    fun onPause() {
        if (sharedPreferences.isUseMapsEnabled) {
            mapView.onPause()
        }
    }

    fun onLowMemory() {
        if (sharedPreferences.isUseMapsEnabled) {
            mapView.onLowMemory()
        }
    }

    fun onDestroy() {
        if (sharedPreferences.isUseMapsEnabled) {
            mapView.onDestroy()
        }
    }

    /**
     * The location permission was granted: the device location is shown on the map.
     */
    fun onPermissionGranted() {
        showMyLocation()
    }

    /**
     * Shows the items on the map and in the carousel.
     *
     * @param viewHolderFactory makes a row of the carousel
     * @param onExpand called when the carousel expands
     * @param onItemClick called with the item of a tapped row
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(
        items: List<T>,
        viewHolderFactory: (Context, ViewGroup) -> MappableViewHolder<T>,
        onExpand: () -> Unit,
        onItemClick: (T) -> Unit
    ) {
        this.items = items
        this.viewHolderFactory = viewHolderFactory
        this.onExpand = onExpand
        this.onItemClick = onItemClick
        carousel.adapter?.notifyDataSetChanged()
        plotMarkers()
    }

    fun collapse() {
        // With maps off nothing could expand the carousel again, so it stays shown.
        if (!sharedPreferences.isUseMapsEnabled) {
            return
        }
        expanded = false
        carousel.visibility = GONE
    }

    private fun expand() {
        if (!expanded) {
            expanded = true
            carousel.visibility = VISIBLE
            onExpand()
        }
    }

    @SuppressLint("MissingPermission")
    private fun showMyLocation() {
        val map = googleMap ?: return
        if (hasLocationPermission(context)) {
            map.isMyLocationEnabled = true
        }
    }

    /**
     * Marks the items that have valid coordinates and want a marker; each marker's tag is the
     * item's position in the carousel. The camera is moved to show all markers.
     */
    private fun plotMarkers() {
        val map = googleMap ?: return
        map.clear()
        val bounds = LatLngBounds.Builder()
        var marked = 0
        items.forEachIndexed { position, item ->
            val location = item.location
            if (item.showMarker() && location != null && location.hasValidCoordinates()) {
                val latLng = LatLng(location.latitude, location.longitude)
                map.addMarker(MarkerOptions().position(latLng).title(item.getMarkerText(context)))?.tag = position
                bounds.include(latLng)
                marked++
            }
        }
        if (marked > 0 && width > 0 && height > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), MAP_PADDING))
        }
    }

    private inner class CarouselAdapter : RecyclerView.Adapter<MappableViewHolder<T>>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MappableViewHolder<T> =
            viewHolderFactory!!.invoke(parent.context, parent)

        override fun onBindViewHolder(holder: MappableViewHolder<T>, position: Int) {
            val item = items[position]
            holder.bind(item)
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount(): Int = if (viewHolderFactory == null) 0 else items.size
    }

    companion object {
        private const val MAP_PADDING = 100
    }
}
