/*
 * Finds the ProfileV2ItemType whose profileItemType column equals a given type string, using
 * ORMLite behind one shared instance that init creates and getInstance returns.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

/**
 * Dao for Profile Item Types
 */
class ProfileV2ItemTypeDao(ormLiteDao: Dao<ProfileV2ItemType, Long>?) : BaseDMDao<ProfileV2ItemType>(ormLiteDao) {

  /**
   * Returns profileItemType with type = [type]
   */
  fun readProfileItemType(type: String): ProfileV2ItemType? =
    readAtMostOneCheck(getORMLiteDao().queryForEq("profileItemType", type),
      "profileItemType = $type")

  /**
   * getInstance throws IllegalStateException while instance is null, that is, before init.
   */
  companion object {
    private var instance: ProfileV2ItemTypeDao? = null

    /**
     * Initialize [ProfileV2ItemTypeDao].
     */
    fun init(ormLiteDao: Dao<ProfileV2ItemType, Long>?) {
      // Replaces any earlier instance, so the most recent init call decides which Dao is used.
      instance = ProfileV2ItemTypeDao(ormLiteDao)
    }

    /**
     * The [ProfileV2ItemTypeDao] instance.
     */
    fun getInstance(): ProfileV2ItemTypeDao = instance ?: throw IllegalStateException(
      "ProfileItemTypeDao must be initialized first.")
  }
}
