package com.lanbedex.dm.documentupload.crop

import android.graphics.PointF

/**
 * The four corners of the crop polygon at one moment, e.g. after a drag ends.
 */
data class PolygonPoints(
    val topLeft: PointF,
    val topRight: PointF,
    val bottomLeft: PointF,
    val bottomRight: PointF
)
