/*
 * Pairs an action id with its label; Parcelize makes it Parcelable.
 */
package com.lanbedex.citizenframeworklib.forms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FormAction(val id: String, val label: String) : Parcelable
