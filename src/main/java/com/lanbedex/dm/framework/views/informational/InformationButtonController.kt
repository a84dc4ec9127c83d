/*
 * Callbacks for an informational panel being hidden or displayed.
 */
package com.lanbedex.dm.framework.views.informational

interface InformationButtonController {
    fun inInformationalHidden()
    fun onInformationalDisplayed()
}
