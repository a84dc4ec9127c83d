/*
 * Holds a form's original editable, deletable, completable and status values.
 */
package com.lanbedex.dm.framework.forms

data class FormOriginalData (val originalEditable: Boolean, val originalCanDelete: Boolean, val originalCanComplete: Boolean, val originalStatus: String)
