/*
 * Chat DAO singleton whose getInstance throws IllegalStateException until init runs. It lists
 * chats newest-message first, finds one chat by chatID, and totals unread counts over all chats.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ChatDao(ormLiteDao: Dao<Chat, Long>) : BaseDMDao<Chat>(ormLiteDao) {
    
    companion object {
        private var instance: ChatDao? = null
        
        fun init(ormLiteDao: Dao<Chat, Long>) {
            instance = ChatDao(ormLiteDao)
        }
        
        fun getInstance(): ChatDao {
            return instance ?: throw IllegalStateException("ChatDao must be initialized first.")
        }
    }
    
    override fun readAll(): List<Chat> {
        return ormLiteDao.queryBuilder().orderBy("latestMessageDateTime", false).query()
    }
    
    fun readChatWithID(chatID: String): Chat? {
        return ormLiteDao.queryForEq("chatID", chatID).readAtMostOneCheck("chatID = $chatID")
    }
    
    fun sumUnreadChatMessages(): Int {
        val qb = ormLiteDao.queryBuilder()
        qb.selectRaw("SUM(numberUnreadMessages)")
        // Raw results come back as string cells, so the first column of the first row is parsed.
        // SQL SUM over zero rows yields NULL, which ends as 0, and so does non-numeric text.
        val firstRow = ormLiteDao.queryRaw(qb.prepareStatementString()).results.firstOrNull()
        return firstRow?.get(0)?.toIntOrNull() ?: 0
    }
}
