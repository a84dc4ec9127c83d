package com.lanbedex.citizenframeworklib.data.models

/**
 * Where an appointment takes place: its address, its coordinates when known and the ID of an image
 * of the place.
 */
class LocationData(
    longitude: Double,
    latitude: Double,
    val imageBinaryID: String?,
    val address: String?
) {
    val coordinates: Coordinates = Coordinates(latitude, longitude)

    class Coordinates(val latitude: Double, val longitude: Double)
}
