package com.lanbedex.dm.framework.json

/**
 * MapZoomLevel
 * Default - Initial zoom level when displaying map.
 * Min - Smallest zoom level.
 */
data class MapZoomLevel(
    val default: Float,
    val min: Float,
)
