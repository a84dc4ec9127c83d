/*
 * Saves the current ODK Collect form's filled-in XML into a FormInstance off the main thread and
 * reports the outcome to a listener. doInBackground can post-process and validate the answers
 * first. It then copies the XML into the instance and updates the instance's database row, unless
 * the instance lives only in memory. onPostExecute passes the SaveFormResult to the listener set
 * through setListener.
 */
package com.lanbedex.dm.framework.forms;

import android.os.AsyncTask;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;

public class SaveFormToDBTask extends AsyncTask<Void, Void, SaveFormResult> {

    /**
     * Result codes; a failed validation returns the non-zero code from validateAnswers instead, so
     * listeners can receive values other than these two.
     */
    public static final int SAVED = 600;
    public static final int SAVE_ERROR = 601;

    private static final String TAG = "SaveFormToDBTask";

    private final boolean exit;
    private final FormInstance formInstance;
    private final boolean markCompleted;

    /**
     * Guarded by this object's monitor, because setListener and onPostExecute may run on different
     * threads.
     */
    private SaveFormListener saveFormListener;

    public SaveFormToDBTask(FormInstance formInstance, boolean saveAndExit, boolean markCompleted) {
        exit = saveAndExit;
        this.markCompleted = markCompleted;

        this.formInstance = formInstance;
    }

    @Override
    protected SaveFormResult doInBackground(Void... nothing) {

        FormController formController = Collect.getInstance().getFormController();
        SaveFormResult result = new SaveFormResult();
        String xmlDataString = null;
        // Only a completed save runs post-processing and answer validation; a plain save stores
        // the answers as they are.
        if (markCompleted) {
            formController.postProcessInstance(); // to form auxiliary elements

            try {
                int answercheck = formController.validateAnswers(true);
                // a non-zero result means a constraint failed
                if (answercheck != 0) {
                    result.setResult(answercheck);
                    return result;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Exception thrown while validating data on save", e);
                result.setErrorMessage(e.getMessage());
                result.setResult(SaveFormToDBTask.SAVE_ERROR);
                return result;
            }
        }

        try {
            InputStream formDataStream = formController.getFilledInFormXml().getPayloadStream();
            xmlDataString = IOUtils.toString(formDataStream);
            
        } catch (IOException e) {
            LogUtil.error(TAG, "Exception while getting form data during save", e);
            result.setErrorMessage(e.getMessage());
            result.setResult(SaveFormToDBTask.SAVE_ERROR);
            return result;
        }

        // The instance data is set before the database write so the update stores the new XML.
        formInstance.setFormData(xmlDataString, true);
        
        if (!formInstance.isInMemory()) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    FormInstanceDao.getInstance().update(formInstance);
                }
            });
        }

        result.setComplete(markCompleted);
        result.setExit(exit);
        result.setResult(SAVED);
        result.setData(formInstance.getFormData());
        return result;
    }

    @Override
    protected void onPostExecute(SaveFormResult result) {
        synchronized (this) {
            // With no listener set, the result is dropped.
            if (saveFormListener != null && result != null) {
                saveFormListener.savingComplete(result);
            }
        }
    }

    public void setListener(SaveFormListener sl) {
        synchronized (this) {
            saveFormListener = sl;
        }
    }
}
