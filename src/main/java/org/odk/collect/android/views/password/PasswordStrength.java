package org.odk.collect.android.views.password;

/**
 * Levels of password strength, weakest first.
 */
public enum PasswordStrength {
    WEAK,
    MODERATE,
    STRONG
}
