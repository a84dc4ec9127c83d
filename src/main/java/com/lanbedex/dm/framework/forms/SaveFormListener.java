package com.lanbedex.dm.framework.forms;

/**
 * Told when a form save has finished, with what the save produced.
 */
public interface SaveFormListener {

    void savingComplete(SaveFormResult saveFormResult);
}
