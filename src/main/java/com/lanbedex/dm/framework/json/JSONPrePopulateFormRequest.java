package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;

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

    /**
     * The request for a case form or assessment instance: its form definition and version, the
     * type of the row it belongs to, and, once the instance has a server ID, that ID and its type.
     * Reads the database, so it runs inside a transaction.
     */
    public JSONPrePopulateFormRequest(boolean isNewForm, XFormInstance xFormInstance) throws SQLException {
        formDefinitionName = xFormInstance.getXFormType().getFormType().getName();
        formDefinitionVersionNumber = xFormInstance.getFormInstance().getFormTypeVersion().getFormTypeVersionNumber();
        resumeForm = !isNewForm;

        XFormRelatable relatable = xFormInstance.getXFormRelatable();
        if (relatable instanceof FormRelatable) {
            relatedType = ((FormRelatable) relatable).getFormRelatableType().name();
        } else if (relatable instanceof AssessmentRelatable) {
            relatedType = ((AssessmentRelatable) relatable).getAssessmentRelatableType().name();
        }

        String sorID = xFormInstance instanceof Uploadable ? ((Uploadable) xFormInstance).getSORID() : null;
        if (StringUtil.isNotNullOrEmpty(sorID)) {
            formID = sorID;
            formType = xFormInstance.getType();
        }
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
