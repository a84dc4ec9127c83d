/*
 * Looks up a ProfileV2Item by its profileDataID through ORMLite, behind a single shared instance
 * that init must set before getInstance is used.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

/**
 * Dao for Profile Items
 */
class ProfileV2ItemDao(ormLiteDao: Dao<ProfileV2Item, Long>?) : BaseDMDao<ProfileV2Item>(ormLiteDao) {

  /**
   * Read Profile Item With ID
   */
  fun readProfileItemWithID(profileDataID: String) =
    readAtMostOneCheck(getORMLiteDao().queryForEq("profileDataID", profileDataID),
      "profileDataID = $profileDataID")

  /**
   * readProfileItemWithID declares no return type, so its type is whatever readAtMostOneCheck
   * returns.
   */
  companion object {
    private var instance: ProfileV2ItemDao? = null

    /**
     * Initialize [ProfileV2ItemDao].
     */
    fun init(ormLiteDao: Dao<ProfileV2Item, Long>?) {
      // Each call replaces the shared instance with one built around the given Dao.
      instance = ProfileV2ItemDao(ormLiteDao)
    }

    /**
     * The [ProfileV2ItemDao] instance.
     */
    fun getInstance(): ProfileV2ItemDao = instance ?: throw IllegalStateException(
      "ProfileItemDao must be initialized first.")
  }
}
