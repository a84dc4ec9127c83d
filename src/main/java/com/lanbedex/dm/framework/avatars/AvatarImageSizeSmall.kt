/*
 * Small avatar size of 30 dp, used in the horizontal avatar strip.
 */
package com.lanbedex.dm.framework.avatars

data object AvatarImageSizeSmall : AvatarImageSize {
    override val dimension: Int = 30
}
