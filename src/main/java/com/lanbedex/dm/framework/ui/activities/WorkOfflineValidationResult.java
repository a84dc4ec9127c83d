package com.lanbedex.dm.framework.ui.activities;

/**
 * Whether the user may go on to work offline after cancelling a sign-in, and if not, the message
 * that says why (null when there is nothing to tell).
 */
public final class WorkOfflineValidationResult {

    private final boolean success;
    private final String error;

    private WorkOfflineValidationResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public static WorkOfflineValidationResult createSuccessResult() {
        return new WorkOfflineValidationResult(true, null);
    }

    public static WorkOfflineValidationResult createFailureResult(String error) {
        return new WorkOfflineValidationResult(false, error);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
