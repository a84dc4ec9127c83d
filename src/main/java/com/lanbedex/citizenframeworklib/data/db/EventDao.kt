/*
 * Base DAO for event types, adding an overridable lookup by the id column that returns one event
 * or null.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

abstract class EventDao<EVENT : Event>(ormLiteDao: Dao<EVENT, Long>)
        : BaseDMDao<EVENT>(ormLiteDao) {
    open fun readEventWithID(id: String): EVENT? {
        return ormLiteDao.queryForEq("id", id).readAtMostOneCheck("id = $id")
    }
}
