/*
 * Supplies an overridable default algorithm name; subclasses can return a different value than the
 * fixed PBKDF2 string.
 */
package com.lanbedex.dm.core.config

open class BootstrapPropertiesOverrides {
   open fun getDefaultEncryptionAlgorithm(): String {
        return "PBKDF2WithHmacSHA512"
    }
}
