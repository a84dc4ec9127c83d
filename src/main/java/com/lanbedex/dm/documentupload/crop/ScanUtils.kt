package com.lanbedex.dm.documentupload.crop

import android.graphics.PointF

/**
 * Checks on the corner map used by the crop screen: index 0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right.
 */
object ScanUtils {

    /**
     * True when all four corners are present and keep their places: each left corner lies left of
     * its right corner and each top corner above its bottom corner.
     */
    fun isScanPointsValid(points: Map<Int, PointF>): Boolean {
        if (points.size != 4) return false
        val tl = points[0] ?: return false
        val tr = points[1] ?: return false
        val bl = points[2] ?: return false
        val br = points[3] ?: return false
        return tl.x < tr.x && bl.x < br.x && tl.y < bl.y && tr.y < br.y
    }
}
