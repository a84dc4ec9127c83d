package com.lanbedex.dm.drawing.data

/**
 * What DrawView.createCapture returns. BITMAP: one element, the drawing merged onto its
 * background as a Bitmap of the canvas size.
 */
enum class DrawingCapture {
    BITMAP
}
