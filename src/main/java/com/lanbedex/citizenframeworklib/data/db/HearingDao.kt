/*
 * Keeps one process-wide HearingDao built by init from an ORMLite Dao keyed by Long; it adds no
 * queries of its own beyond EventDao.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.j256.ormlite.dao.Dao

class HearingDao(ormLiteDao: Dao<Hearing, Long>) : EventDao<Hearing>(ormLiteDao) {
  companion object {
    private var instance: HearingDao? = null

    fun init(ormLiteDao: Dao<Hearing, Long>) {
      instance = HearingDao(ormLiteDao)
    }

    /**
     * Throws IllegalStateException until init has run at least once.
     */
    fun getInstance(): HearingDao = instance ?: throw IllegalStateException(HearingDao::class.java.simpleName + " must be initialized first.")
  }
}
