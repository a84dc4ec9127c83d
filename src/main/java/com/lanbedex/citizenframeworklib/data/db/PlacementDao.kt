/*
 * Reads Placement rows for a client, or one row by placementID, through ORMLite, and keeps a
 * single shared instance that init creates and getInstance returns or refuses with
 * IllegalStateException.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

/**
 * The nullable Dao goes to BaseDMDao unchanged; the read methods obtain it back through
 * getORMLiteDao.
 */
class PlacementDao(ormLiteDao: Dao<Placement, Long>?) : BaseDMDao<Placement>(ormLiteDao) {
  /**
   * Read Placements for a client.
   */
  fun readPlacementsWithClientID(clientID: String): List<Placement> =
    getORMLiteDao().queryForEq("clientID", clientID)

  /**
   * Read placement by ID
   */
  fun readPlacementWithID(placementID: String): Placement? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("placementID", placementID), "placementID = $placementID")

  companion object {
    private var instance: PlacementDao? = null

    /**
     * Initialize [PlacementDao].
     */
    fun init(ormLiteDao: Dao<Placement, Long>?) {
      // Overwrites any earlier instance, so repeated init calls leave only the newest Dao
      // reachable through getInstance.
      instance = PlacementDao(ormLiteDao)
    }

    /**
     * The [PlacementDao] instance.
     */
    fun getInstance(): PlacementDao = instance ?: throw IllegalStateException(
      PlacementDao::class.java.simpleName + " must be initialized first.")
  }
}
