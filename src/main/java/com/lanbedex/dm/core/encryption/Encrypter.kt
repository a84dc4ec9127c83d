/*
 * Encrypts byte arrays and decrypts an input stream into an output stream.
 */
package com.lanbedex.dm.core.encryption

import android.content.Context
import java.io.InputStream
import java.io.OutputStream

interface Encrypter {

    fun encryptBytes(bytes: ByteArray?, context: Context?): ByteArray

    fun decryptStream(
        fis: InputStream,
        fos: OutputStream,
    )
}
