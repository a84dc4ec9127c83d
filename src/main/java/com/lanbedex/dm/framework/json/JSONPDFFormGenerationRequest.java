/*
 * Builds the request through setters, each with a matching getter, so the same object can be
 * filled in and read back later; no value is checked or derived here.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to generate the PDF of a form; the files of its form data directory are sent with it.
 */
public class JSONPDFFormGenerationRequest extends JSONBaseRequest {

    /**
     * Defaults to false, so a request whose setComplete is never called is sent as not complete.
     */
    private boolean complete;
    private String formData;
    /**
     * Names the directory whose files travel with the request, not the files themselves.
     */
    private String formDataDir;
    private String formTypeName;
    /**
     * Pairs with formTypeName: the name picks the form type and this number picks its version; it
     * stays 0 until set.
     */
    private int formTypeVersionNumber;
    private String reference;
    private String relatedID;

    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getFormData() {
        return formData;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public String getFormDataDir() {
        return formDataDir;
    }

    public void setFormDataDir(String formDataDir) {
        this.formDataDir = formDataDir;
    }

    public String getFormTypeName() {
        return formTypeName;
    }

    public void setFormTypeName(String formTypeName) {
        this.formTypeName = formTypeName;
    }

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public void setFormTypeVersionNumber(int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }
}
