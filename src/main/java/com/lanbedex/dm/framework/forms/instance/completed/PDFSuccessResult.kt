package com.lanbedex.dm.framework.forms.instance.completed

import android.content.Context
import android.util.Base64
import com.lanbedex.dm.framework.utils.CipherUtil
import java.io.File
import org.json.JSONObject

/**
 * A PDF of a completed form that the server generated and the app stored under [fileName] in its
 * encrypted file cache; [emailConfig] tells whether it is to be emailed or opened.
 */
data class PDFSuccessResult(val emailConfig: EmailConfig, val fileName: String)

/**
 * Decodes the base64 "pdf" of a createPDFForm answer, encrypts it and stores it under [fileName] in
 * the internal temp directory of the view model's file cache, where shareInternalFile and
 * shareToEmail read it. Does blocking file work, so it is called off the main thread.
 */
fun parsePDFContentsInBackground(
    response: JSONObject,
    context: Context,
    viewModel: CompletedFormViewModel,
    fileName: String,
): File {
    val pdfBytes = Base64.decode(response.optString("pdf"), Base64.DEFAULT)
    val encryptedBytes = CipherUtil.getInstance().encryptBytes(pdfBytes, context)
    return viewModel.fileCacheUtil.saveInternalFile(null, fileName, encryptedBytes, true)
}
