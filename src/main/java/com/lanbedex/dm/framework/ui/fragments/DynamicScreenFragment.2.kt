package com.lanbedex.dm.framework.ui.fragments

/**
 * Marks that no position is chosen yet; -1 is never a valid list index.
 */
private const val POSITION_UNSET = -1
