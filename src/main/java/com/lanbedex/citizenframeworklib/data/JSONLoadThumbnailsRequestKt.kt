/*
 * Maps each PersonInfo to a ThumbnailPerson with the same ID and role, keeping the list order.
 */
@file:JvmName("JSONLoadThumbnailsRequestKt")

package com.lanbedex.citizenframeworklib.data

import com.lanbedex.dm.framework.avatars.PersonInfo

fun List<PersonInfo>.toThumbnailPersonList(): List<ThumbnailPerson> {
    return this.map { ThumbnailPerson(it.id, it.role) }
}
