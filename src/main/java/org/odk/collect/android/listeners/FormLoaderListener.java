package org.odk.collect.android.listeners;

import org.odk.collect.android.tasks.FormLoaderTask;

/**
 * Told by FormLoaderTask when a form has been loaded or could not be loaded.
 */
public interface FormLoaderListener {
    void loadingComplete(FormLoaderTask task);

    void loadingError(String errorMsg);
}
