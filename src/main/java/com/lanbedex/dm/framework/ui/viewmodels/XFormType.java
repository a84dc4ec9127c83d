package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.db.FormType;

import java.sql.SQLException;

/**
 * A type of form that can be filled in: a case form type or an assessment type.
 */
public interface XFormType {

    FormType getFormType() throws SQLException;

    /**
     * @return the name of the dynamic screen that shows a filled-in form's details
     */
    String getViewFormName();

    boolean isEmailPDFEnabled();
}
