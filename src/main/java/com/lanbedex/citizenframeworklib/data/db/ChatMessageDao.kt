/*
 * Singleton DAO for chat messages, usable only after init has run. It lists one chat's messages
 * newest first and looks up a single message by its own ID.
 */
package com.lanbedex.citizenframeworklib.data.db

import com.lanbedex.dm.framework.db.BaseDMDao
import com.j256.ormlite.dao.Dao

class ChatMessageDao(ormLiteDao: Dao<ChatMessage, Long>) : BaseDMDao<ChatMessage>(ormLiteDao) {
    
    companion object {
        private var instance: ChatMessageDao? = null
        
        fun init(ormLiteDao: Dao<ChatMessage, Long>) {
            instance = ChatMessageDao(ormLiteDao)
        }
        
        fun getInstance(): ChatMessageDao {
            return instance ?: throw IllegalStateException("ChatMessageDao must be initialized first.")
        }
    }
    
    fun readAll(chatID: String): List<ChatMessage> {
        // A descending sort on submittedDateTime puts the newest message first, and
        // filterIsInstance keeps only ChatMessage elements of the query result.
        return ormLiteDao.queryBuilder().orderBy("submittedDateTime", false).
        where().eq("chatID", chatID).query().filterIsInstance<ChatMessage>()
    }
    
    fun readChatMessageWithID(chatMessageID: String): ChatMessage? {
        return ormLiteDao.queryForEq("chatMessageID", chatMessageID).readAtMostOneCheck("chatMessageID = $chatMessageID")
    }
}
