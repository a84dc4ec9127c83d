/*
 * Listener notified, with no arguments, whenever the crop polygon changes.
 */
package com.lanbedex.dm.documentupload.crop

interface PolygonCallback {
    fun onPolygonChange()
}
