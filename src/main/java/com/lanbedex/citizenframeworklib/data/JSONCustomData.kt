/*
 * Holds one custom field value, keyed by its field ID.
 */
package com.lanbedex.citizenframeworklib.data

data class JSONCustomData(val fieldID: String, val value: String)
