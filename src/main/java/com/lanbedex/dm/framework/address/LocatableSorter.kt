/*
 * Orders locatables by distance from the device's current location. Items with valid coordinates
 * come first, nearest first. Items without coordinates follow only when requested, ordered by
 * their secondary sort key and then by internal ID.
 */
package com.lanbedex.dm.framework.address

import android.content.Context
import com.lanbedex.dm.framework.utils.LocationUtil

class LocatableSorter<T : Locatable> {

    fun sort(context: Context, locatables: List<T>, includeNoLocations: Boolean): List<T> {
        // The current location is fetched once and reused by every comparison below.
        val myLocation = LocationUtil.getInstance(context).getLocation(context)

        val partitions = locatables.partition {
            it.location.hasValidCoordinates()
        }

        val sortedWithLocation = partitions.first.sortedWith { ws1, ws2 ->
            val w1Coords = ws1.location
            val w2Coords = ws2.location

            val locUtil = LocationUtil.getInstance(context)

            val d1 = locUtil.getDistanceFromCurrentLocation(context, w1Coords, myLocation)
            val d2 = locUtil.getDistanceFromCurrentLocation(context, w2Coords, myLocation)

            // Equal distances compare as 0, and sortedWith is stable, so ties keep their input
            // order.
            when {
                d2 < d1 -> 1
                d1 < d2 -> -1
                else -> 0
            }
        }

        val sortedWithoutLocation = if (includeNoLocations) {
            partitions.second.sortedWith(compareBy(
                { it.locationSecondarySort },
                { it.internalID }
            ))
        } else {
            // Items without valid coordinates are dropped entirely here.
            emptyList()
        }
        return sortedWithLocation + sortedWithoutLocation
    }

}
