package com.lanbedex.dm.framework.forms.instance

import com.lanbedex.dm.framework.ui.fragments.EditableDynamicScreenOverlayFragment

/**
 * Overlay that shows the details of a form instance (a case form or an assessment) through the view
 * and edit screens of its type, and saves the edited details back to the instance. The instance
 * itself is deleted from its form screen, never from this overlay.
 */
abstract class BaseFormDetailsOverlayFragment : EditableDynamicScreenOverlayFragment() {

    override fun canDelete(): Boolean = false
}
