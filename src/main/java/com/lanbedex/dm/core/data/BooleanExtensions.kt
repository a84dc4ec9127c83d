/*
 * Converts a Boolean to 1 or 0, either as an Int or as its string.
 */
package com.lanbedex.dm.core.data

fun Boolean.toIntString() = this.toInt().toString()

fun Boolean.toInt(): Int = if (this) 1 else 0
