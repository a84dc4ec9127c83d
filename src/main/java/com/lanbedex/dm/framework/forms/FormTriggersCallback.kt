/*
 * Receives exceptions raised while FormTriggerChecker cascades re-applied triggerables.
 */
package com.lanbedex.dm.framework.forms

interface FormTriggersCallback {
    fun onFireTriggerFailed(exception: Exception)
}
