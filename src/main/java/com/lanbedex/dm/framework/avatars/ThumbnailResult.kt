/*
 * Pairs a person id and role with an optional cache name.
 */
package com.lanbedex.dm.framework.avatars

data class ThumbnailResult(val personID: String, val role: String, val cacheName: String?)
