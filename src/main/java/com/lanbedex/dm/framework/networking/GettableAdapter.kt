/*
 * Lets callers read items by position, count them and mark one changed.
 */
package com.lanbedex.dm.framework.networking

interface GettableAdapter {
    fun getItemAt(position: Int): Any
    fun getItemCount(): Int
    fun notifyItemChanged(position: Int)
}
