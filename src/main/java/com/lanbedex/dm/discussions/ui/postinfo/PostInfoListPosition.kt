/*
 * Names two list positions, top and bottom, as enum constants.
 */
package com.lanbedex.dm.discussions.ui.postinfo

enum class PostInfoListPosition {
    TOP,
    BOTTOM
}
