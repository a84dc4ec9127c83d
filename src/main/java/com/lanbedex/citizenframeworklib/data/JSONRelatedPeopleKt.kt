/*
 * Maps each related person to a PersonInfo in input order, presizing the result; an empty list
 * gives an empty list.
 */
@file:JvmName("JSONRelatedPeopleKt")

package com.lanbedex.citizenframeworklib.data

import com.lanbedex.dm.framework.avatars.PersonInfo

fun List<JSONRelatedPeople>.toPersonInfoList(): List<PersonInfo> {
    val result = ArrayList<PersonInfo>(size)
    for (person in this) result.add(person.toPersonInfo())
    return result
}
