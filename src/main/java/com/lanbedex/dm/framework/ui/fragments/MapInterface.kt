package com.lanbedex.dm.framework.ui.fragments

/**
 * An activity that holds the items a [MapFragment] marks on its map.
 */
interface MapInterface {
    fun setDataForMap(items: List<MapFragment.Mappable>)

    fun getDataForMap(): List<MapFragment.Mappable>

    /**
     * Asks the map to mark the items stored with [setDataForMap].
     */
    fun plotMarkers()
}
