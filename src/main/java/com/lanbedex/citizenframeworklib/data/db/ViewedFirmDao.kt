package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ViewedFirmDao(ormLiteDao: Dao<ViewedFirm, Long>) : BaseDMDao<ViewedFirm>(ormLiteDao) {

  /**
   * Most recently viewed first: false sorts lastViewedDateTime descending.
   */
  override fun readAll(): List<ViewedFirm> =
    getORMLiteDao().queryBuilder().orderBy("lastViewedDateTime", false).query()

  /**
   * Reads a [ViewedFirm] with the specified [firmID].
   *
   * @param firmID The firmID property.
   * @return [ViewedFirm], or null if none matches.
   */
  fun readByFirmID(firmID: String): ViewedFirm? {
    // Null when no row matches; with duplicate firmIDs the row returned is unspecified, since no
    // order is set.
    return getORMLiteDao().queryBuilder().where().eq("firmID", firmID).queryForFirst()
  }

  companion object {
    private var instance: ViewedFirmDao? = null

    /**
     * Initialize [ViewedFirmDao].
     */
    fun init(ormLiteDao: Dao<ViewedFirm, Long>) {
      instance = ViewedFirmDao(ormLiteDao)
    }

    /**
     * The [ViewedFirmDao] instance.
     */
    fun getInstance(): ViewedFirmDao = instance ?: throw IllegalStateException(
      ViewedFirmDao::class.java.simpleName + " must be initialized first.")
  }
}
