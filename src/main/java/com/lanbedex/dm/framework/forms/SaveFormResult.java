package com.lanbedex.dm.framework.forms;

/**
 * The outcome of a form save: the result code (SaveFormToDBTask.SAVED, SAVE_ERROR or a failed
 * constraint), the saved form data, and whether the save completed and/or exits the form.
 */
public class SaveFormResult {

    private int result;
    private String errorMessage;
    private boolean complete;
    private boolean exit;
    private String data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
