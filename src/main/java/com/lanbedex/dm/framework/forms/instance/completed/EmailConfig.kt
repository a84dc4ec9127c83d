/*
 * Carries whether to email the PDF and an optional address.
 */
package com.lanbedex.dm.framework.forms.instance.completed

data class EmailConfig(val useEmail: Boolean, val emailAddress: String? = null)
