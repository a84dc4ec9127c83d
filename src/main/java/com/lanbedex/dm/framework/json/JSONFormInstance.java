package com.lanbedex.dm.framework.json;

/**
 * A case form as the server sends it: its case form type by name, the version of that type's form, the form data and files, and its state.
 */
public class JSONFormInstance extends JSONBaseFormInstance {

    private String caseFormInstanceID;
    private String caseFormType;

    public String getCaseFormInstanceID() {
        return caseFormInstanceID;
    }

    public String getCaseFormType() {
        return caseFormType;
    }
}
