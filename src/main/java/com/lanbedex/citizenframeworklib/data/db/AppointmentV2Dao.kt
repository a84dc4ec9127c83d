/*
 * Process-wide AppointmentV2 DAO that getInstance hands out only after init has built it. It adds
 * nothing beyond the id lookup inherited from EventDao.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.j256.ormlite.dao.Dao

class AppointmentV2Dao(ormLiteDao: Dao<AppointmentV2, Long>) : EventDao<AppointmentV2>(ormLiteDao) {
    
    companion object {
        private var instance: AppointmentV2Dao? = null
        
        fun init(ormLiteDao: Dao<AppointmentV2, Long>) {
            instance = AppointmentV2Dao(ormLiteDao)
        }
        
        fun getInstance(): AppointmentV2Dao {
            return instance ?: throw IllegalStateException("AppointmentV2Dao must be initialized first.")
        }
    }
}
