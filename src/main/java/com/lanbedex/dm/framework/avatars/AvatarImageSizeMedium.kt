/*
 * Medium avatar size of 50 dp, used for vertical list rows.
 */
package com.lanbedex.dm.framework.avatars

data object AvatarImageSizeMedium : AvatarImageSize {
    override val dimension: Int = 50
}
