package org.odk.collect.android.views.password;

/**
 * The strength of a password with the text that describes it.
 */
public class PasswordValidation {

    private final String text;
    private final PasswordStrength passwordStrength;

    public PasswordValidation(String text, PasswordStrength passwordStrength) {
        this.text = text;
        this.passwordStrength = passwordStrength;
    }

    public String getText() {
        return text;
    }

    public PasswordStrength getPasswordStrength() {
        return passwordStrength;
    }
}
