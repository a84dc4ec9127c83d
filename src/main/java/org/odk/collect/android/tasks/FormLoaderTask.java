package org.odk.collect.android.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.lanbedex.dm.core.logging.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.util.externalizable.DeserializationException;
import org.javarosa.core.util.externalizable.ExtUtil;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.xform.parse.XFormParser;
import org.javarosa.xform.util.XFormUtils;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.external.ExternalDataManager;
import org.odk.collect.android.listeners.FormLoaderListener;
import org.odk.collect.android.logic.CustomTriggersFormDef;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.utilities.FileUtils;

/**
 * Loads a form definition in the background, fills it with a saved instance when one is given,
 * and hands the resulting FormController to the listener.
 */
public class FormLoaderTask extends AsyncTask<String, String, FormController> {

    private static final String TAG = "FormLoaderTask";

    private FormLoaderListener stateListener;
    private String errorMsg;

    private final String instancePath;
    private final String xpath;
    private final String waitingXPath;
    private final JSONObject externalData;
    private final boolean triggerSupportEnabled;

    private FormController formController;
    private ExternalDataManager externalDataManager;

    private boolean pendingActivityResult = false;
    private int requestCode = 0;
    private int resultCode = 0;
    private Intent intent = null;

    /**
     * @param instancePath          saved instance to fill the form with, or null for a new one
     * @param xpath                 position to open at, as FormController.getXPath wrote it
     * @param waitingXPath          question waiting for an activity result, likewise
     * @param externalData          data the form's search() appearances read
     * @param triggerSupportEnabled answers saved again unchanged do not fire triggers
     */
    public FormLoaderTask(String instancePath, String xpath, String waitingXPath, JSONObject externalData, boolean triggerSupportEnabled) {
        this.instancePath = instancePath;
        this.xpath = xpath;
        this.waitingXPath = waitingXPath;
        this.externalData = externalData;
        this.triggerSupportEnabled = triggerSupportEnabled;
    }

    @Override
    protected FormController doInBackground(String... path) {
        errorMsg = null;

        String formPath = path[0];
        File formXml = new File(formPath);

        FormDef fd;
        try {
            fd = getFormDef(formPath, formXml);
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
            errorMsg = e.getMessage();
            return null;
        }

        if (fd == null) {
            errorMsg = "Error reading XForm file";
            return null;
        }

        if (fd instanceof CustomTriggersFormDef) {
            ((CustomTriggersFormDef) fd).setShouldTrustPreviouslyCommittedAnswer(triggerSupportEnabled);
        }

        externalDataManager = new ExternalDataManager(externalData);

        FormEntryModel fem = new FormEntryModel(fd);
        FormEntryController fec = new FormEntryController(fem);

        File instanceFile = instancePath == null ? null : new File(instancePath);
        try {
            if (instanceFile != null && instanceFile.exists()) {
                // An existing instance: its answers replace the blank ones, and the form is
                // initialised as a saved instance.
                if (!importData(instanceFile, fec)) {
                    errorMsg = "The saved instance does not match the form " + formXml.getName();
                    return null;
                }
                fd.initialize(false, new InstanceInitializationFactory());
            } else {
                fd.initialize(true, new InstanceInitializationFactory());
            }
        } catch (RuntimeException e) {
            LogUtil.error(TAG, e);
            errorMsg = e.getMessage();
            return null;
        }

        FormController fc = new FormController(formXml.getParentFile(), fec, instanceFile);
        if (xpath != null) {
            // restore the position the form was at before the screen was recreated
            FormIndex index = fc.getIndexFromXPath(xpath);
            if (index != null) {
                fc.jumpToIndex(index);
            }
        }
        if (waitingXPath != null) {
            fc.setIndexWaitingForData(fc.getIndexFromXPath(waitingXPath));
        }

        formController = fc;
        return fc;
    }

    /**
     * Copies the answers of the saved instance into the form's main instance. False when the
     * saved instance is not one of this form.
     */
    private static boolean importData(File instanceFile, FormEntryController fec) {
        byte[] fileBytes = FileUtils.getFileAsBytes(instanceFile);
        if (fileBytes == null) {
            return false;
        }

        TreeElement savedRoot = XFormParser.restoreDataModel(fileBytes, null).getRoot();
        FormDef form = fec.getModel().getForm();
        TreeElement templateRoot = form.getInstance().getRoot().deepCopy(true);

        // a weak check that the instance belongs to this form
        if (!savedRoot.getName().equals(templateRoot.getName()) || savedRoot.getMult() != 0) {
            LogUtil.error(TAG, "Saved form instance does not match template form definition");
            return false;
        }

        templateRoot.populate(savedRoot, form);
        form.getInstance().setRoot(templateRoot);

        // the localized texts follow the language of the model
        if (fec.getModel().getLanguages() != null) {
            form.localeChanged(fec.getModel().getLanguage(), form.getLocalizer());
        }
        return true;
    }

    /**
     * The form definition at formPath, as a CustomTriggersFormDef. A parsed definition is kept in
     * the cache folder under the MD5 of formFile, so a form is parsed once and later loads only
     * read the cache.
     */
    public static FormDef getFormDef(String formPath, File formFile) {
        File cacheFile = getCacheFile(formFile);

        if (cacheFile != null && cacheFile.exists()) {
            FormDef cached = readCache(cacheFile);
            if (cached != null) {
                return cached;
            }
            // an unreadable cache is parsed again below
            cacheFile.delete();
        }

        FormDef parsed;
        try (InputStream is = new FileInputStream(formPath)) {
            parsed = XFormUtils.getFormFromInputStream(is);
        } catch (IOException e) {
            LogUtil.error(TAG, "Could not read form " + formPath, e);
            return null;
        }

        if (parsed == null || cacheFile == null) {
            return parsed;
        }

        // The parser builds a plain FormDef. Written to the cache and read back, it becomes a
        // CustomTriggersFormDef.
        if (writeCache(parsed, cacheFile)) {
            FormDef cached = readCache(cacheFile);
            if (cached != null) {
                return cached;
            }
        }
        return parsed;
    }

    private static File getCacheFile(File formFile) {
        if (Collect.CACHE_PATH == null || !formFile.exists()) {
            return null;
        }

        byte[] bytes = FileUtils.getFileAsBytes(formFile);
        if (bytes == null) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hash = String.format("%032x", new BigInteger(1, md.digest(bytes)));
            return new File(Collect.CACHE_PATH, hash + ".formdef");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    private static FormDef readCache(File cacheFile) {
        try (DataInputStream dis = new DataInputStream(new FileInputStream(cacheFile))) {
            FormDef fd = new CustomTriggersFormDef();
            fd.readExternal(dis, ExtUtil.defaultPrototypes());
            return fd;
        } catch (IOException | DeserializationException | RuntimeException e) {
            LogUtil.error(TAG, "Could not read cached form " + cacheFile.getName(), e);
            return null;
        }
    }

    private static boolean writeCache(FormDef fd, File cacheFile) {
        File parent = cacheFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }

        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(cacheFile))) {
            fd.writeExternal(dos);
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.error(TAG, "Could not cache form " + cacheFile.getName(), e);
            cacheFile.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(FormController result) {
        synchronized (this) {
            if (stateListener != null) {
                if (result == null) {
                    stateListener.loadingError(errorMsg);
                } else {
                    stateListener.loadingComplete(this);
                }
            }
        }
    }

    public void setFormLoaderListener(FormLoaderListener sl) {
        synchronized (this) {
            stateListener = sl;
        }
    }

    public FormController getFormController() {
        return formController;
    }

    public ExternalDataManager getExternalDataManager() {
        return externalDataManager;
    }

    /**
     * Drops the loaded controller once the listener has taken it over.
     */
    public void destroy() {
        formController = null;
        externalDataManager = null;
    }

    /**
     * Keeps an activity result that arrived while the form was loading, so it can be replayed
     * once the form is there.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent intent) {
        this.pendingActivityResult = true;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public boolean hasPendingActivityResult() {
        return pendingActivityResult;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
