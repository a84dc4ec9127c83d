package org.odk.collect.android.exception;

/**
 * Wraps a RuntimeException thrown by JavaRosa while the form is navigated or answered, so
 * callers must handle it.
 */
public class JavaRosaException extends Exception {

    public JavaRosaException(Throwable cause) {
        super(cause.getMessage() == null ? cause.getClass().getName() : cause.getMessage(), cause);
    }
}
