/*
 * Holds a generated PDF's file name and optional email delivery details.
 */
package com.lanbedex.dm.framework.models

data class PDFResponse(
    val fileName: String,
    val attachToEmail: Boolean,
    val emailAddress: String?
)
