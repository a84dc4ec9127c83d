/*
 * Carries one storyboard's creation and completion details, a shared flag, its frames and optional
 * custom data as one immutable value.
 */
package com.lanbedex.dm.framework.storyboards

import com.lanbedex.dm.framework.db.DynamicData

/**
 * The completer's name and username and customData may be null, but completedDateTime is a
 * non-null String.
 */
data class JSONStoryboardDetails(val createdByUsername: String,
                                 val createdByFullName: String,
                                 val createdDateTime: String,
                                 val completedByFullName: String?,
                                 val completedByUsername: String?,
                                 val completedDateTime: String,
                                 val shared: Boolean,
                                 val frames: List<JSONFrame>,
                                 val customData: List<DynamicData>?)
