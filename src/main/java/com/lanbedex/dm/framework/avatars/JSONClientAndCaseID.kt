/*
 * Holds one client record and turns it into a PersonInfo with role CHILD.
 */
package com.lanbedex.dm.framework.avatars

data class JSONClientAndCaseID(
        val clientID: String,
        val firstName: String,
        val lastName: String,
        val caseID: String?
) {

    fun toPersonInfo(): PersonInfo {
        val personInfo = PersonInfo(clientID, firstName, lastName, "CHILD", "")
        // caseID is not a constructor parameter, so it is set after construction.
        personInfo.caseID = caseID
        return personInfo
    }
}
