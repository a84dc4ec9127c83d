package com.lanbedex.dm.framework.json;

/**
 * Asks the server for the data to fill a form with before it is shown, or for the saved data of a
 * form that is resumed.
 */
public class JSONPrePopulateFormRequest extends JSONBaseRequest {

    private String relatedType;
    private String formDefinitionName;
    private int formDefinitionVersionNumber;
    private boolean resumeForm;
    private String formID;
    private String formType;

    public JSONPrePopulateFormRequest() {
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public void setFormDefinitionName(String formDefinitionName) {
        this.formDefinitionName = formDefinitionName;
    }

    public void setFormDefinitionVersionNumber(int formDefinitionVersionNumber) {
        this.formDefinitionVersionNumber = formDefinitionVersionNumber;
    }

    public void setResumeForm(boolean resumeForm) {
        this.resumeForm = resumeForm;
    }

    public void setFormID(String formID) {
        this.formID = formID;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }
}
