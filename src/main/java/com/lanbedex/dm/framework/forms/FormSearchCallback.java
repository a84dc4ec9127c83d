/*
 * Search hooks for a form: a query check and a handler for JavaRosa captions.
 */
package com.lanbedex.dm.framework.forms;

import org.javarosa.form.api.FormEntryCaption;

public interface FormSearchCallback {

    boolean shouldSearch(String query);

    void onEvent(FormEntryCaption caption);
}
