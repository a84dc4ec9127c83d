package com.lanbedex.dm.core.encryption

/**
 * The encryption settings of the app (cipher, secret key algorithm and key size), set once from
 * the bootstrap properties and read by the ciphers.
 */
class EncryptionProperties private constructor() {

    var encryptionAlgorithm: String = "AES"
    var secretKeyAlgorithm: String = "PBKDF2WithHmacSHA512"
    var secretKeySize: Int = 256

    companion object {
        val instance: EncryptionProperties by lazy { EncryptionProperties() }
    }
}
