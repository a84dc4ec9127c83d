package com.lanbedex.dm.framework.masterdetail

import com.lanbedex.dm.framework.InjectionWrapper

/**
 * The [MasterDetailsFragment] of the app's top level: it shows the navigation menu, and going back
 * from it signs the user out.
 */
open class TopLevelMasterDetailsFragment : MasterDetailsFragment() {

    override val hasMenu = true

    override val logOutOnBack = true

    init {
        // Injection runs at construction, so the injected fields are set before any lifecycle
        // callback reads them.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }
}
