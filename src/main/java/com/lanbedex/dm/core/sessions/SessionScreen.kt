/*
 * Declares a single read-only flag reporting whether the implementing screen is visible.
 */
package com.lanbedex.dm.core.sessions

interface SessionScreen {
    val isVisible: Boolean
}
