package com.lanbedex.dm.core.config

/**
 * Returns a standard JCA key-derivation algorithm name, usable with SecretKeyFactory.
 */
class BootstrapPropertiesOverrides {
   fun getDefaultEncryptionAlgorithm(): String {
        return "PBKDF2WithHmacSHA512"
    }
}
