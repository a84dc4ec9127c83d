package com.lanbedex.dm.framework.models;

/**
 * A validation rule of a form or field: the expression that detects an invalid value and the
 * message shown when it does.
 */
public class Validation {

    private String validation;
    private String validationMessage;

    public Validation(String validation, String validationMessage) {
        this.validation = validation;
        this.validationMessage = validationMessage;
    }

    public String getValidation() {
        return validation;
    }

    public String getValidationMessage() {
        return validationMessage;
    }
}
