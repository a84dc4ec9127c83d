/*
 * Contract for reacting to text changes in the field that fieldID names.
 */
package com.lanbedex.dm.framework.dynamic

abstract class DynamicTextFieldWatcher {
    abstract fun fieldID(): String?
    abstract fun onTextChanged(value: String?)
}
