/*
 * Describes one fragment transition with an optional animation and back-stack flag. Shared views
 * for transitions default to none.
 */
package com.lanbedex.dm.framework.navigation

import android.view.View

import androidx.fragment.app.Fragment

import com.lanbedex.dm.framework.ui.NavigationAnimation

data class NavigationEvent(
    val fragment: Fragment,
    val navigationAnimation: NavigationAnimation? = null,
    val addToBackStack: Boolean = true,
    val sharedElements: List<View> = emptyList()
) {
    /**
     * Offers a signature without sharedElements, which passes an empty list.
     */
    constructor(
        fragment: Fragment,
        navigationAnimation: NavigationAnimation? = null,
        addToBackStack: Boolean = true
    ) : this(fragment, navigationAnimation, addToBackStack, emptyList())
}
