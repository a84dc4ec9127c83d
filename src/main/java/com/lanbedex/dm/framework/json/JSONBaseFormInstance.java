package com.lanbedex.dm.framework.json;

import java.util.Date;
import java.util.List;

/**
 * What the server sends alike for a form of a case (a case form or an assessment): the version of
 * its type's form, the form data and files, and its state. Gson reads these fields of the subclasses.
 */
public abstract class JSONBaseFormInstance {

    private int formTypeVersionNumber;
    private String formData;
    private List<JSONFormBinary> binaries;
    private Date createdDateTime;
    private String username;
    private String createdByFullName;
    private String completedDateTime;
    private String completedBy;
    private String completedByFullName;
    private String status;
    private boolean editable;
    private boolean canDelete;
    private boolean canComplete;

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public String getFormData() {
        return formData;
    }

    public List<JSONFormBinary> getBinaries() {
        return binaries;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getUsername() {
        return username;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public String getCompletedBy() {
        return completedBy;
    }

    public String getCompletedByFullName() {
        return completedByFullName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanComplete() {
        return canComplete;
    }
}
