package com.lanbedex.dm.framework.forms.util;

/**
 * An activity that hosts a form directly (not inside a form instance container) and deletes the
 * form instance when the user discards it.
 */
public interface DeleteFormActionable {

    void deleteForm();
}
