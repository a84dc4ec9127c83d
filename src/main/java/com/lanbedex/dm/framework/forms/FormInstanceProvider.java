/*
 * Callbacks a form screen needs from its host: related-record identifiers, instance lookup,
 * progress display, load completion and the early-submit label.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.db.FormInstance;

public interface FormInstanceProvider {

    String getRelatedType();
    String getRelatedID();

    FormInstance getFormInstance(long instanceId);

    void showProgress(String progress);
    void hideProgress();

    void onFormLoadComplete(String formInstance);

    String getEarlySubmitButtonLabel();

}
