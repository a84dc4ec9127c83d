/*
 * Groups four integer padding values, one per side, each defaulting to zero.
 */
package com.lanbedex.dm.framework.utils

data class PaddingValue(
    val topPadding: Int = 0,
    val leftPadding: Int = 0,
    val rightPadding: Int = 0,
    val bottomPadding: Int = 0
)
