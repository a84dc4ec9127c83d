/*
 * Flags that decide which attachment actions the message field's menu offers.
 */
package com.lanbedex.dm.discussions.data

data class MessageFieldAttachmentConfig(
    val canTakePhoto: Boolean,
    val canSelectImage: Boolean,
    val canSelectFile: Boolean
)
