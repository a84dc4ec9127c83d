package com.lanbedex.dm.framework.forms.util;

import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * Where the files of forms live: beside a form definition "name.xml" its media ("name-media") and
 * default files ("name-defaults"); the working copies of definitions in the "tmp" folder of the
 * forms folder; and for each form instance its data directory (relative to the app's internal
 * files, "instances/internalID" unless the instance already has one) holding the instance file
 * and the instance's attachments.
 */
public final class FormFileFactory {

    private static final String FORMS_TMP_DIR = "tmp";
    private static final String MEDIA_DIR_SUFFIX = "-media";
    private static final String DEFAULTS_DIR_SUFFIX = "-defaults";
    private static final String INSTANCES_DIR = "instances";
    private static final String INSTANCE_FILE_NAME = "instance.xml";

    private FormFileFactory() {
    }

    /**
     * @param formsPath the folder of the form definitions
     */
    public static File getFormsTmpDir(String formsPath) {
        return new File(formsPath, FORMS_TMP_DIR);
    }

    public static File getFormsTmpDir(BaseFileCacheUtil fileCacheUtil) {
        return getFormsTmpDir(fileCacheUtil.getFormsPath());
    }

    public static File getFormMediaDir(File formFile) {
        return new File(formFile.getParentFile(), getBaseName(formFile) + MEDIA_DIR_SUFFIX);
    }

    public static File getFormDefaultsDir(File formFile) {
        return new File(formFile.getParentFile(), getBaseName(formFile) + DEFAULTS_DIR_SUFFIX);
    }

    /**
     * @return the path of the instance file of formInstance, relative to the app's internal files
     */
    public static String getInstanceFileName(FormInstance formInstance) throws SQLException {
        return getFormDataDir(formInstance) + File.separator + INSTANCE_FILE_NAME;
    }

    /**
     * Writes formData as the instance file of formInstance.
     *
     * @return the instance file
     */
    public static File getInstanceFile(FormInstance formInstance, BaseFileCacheUtil fileCacheUtil, String formData)
            throws SQLException {
        byte[] bytes = formData == null ? null : formData.getBytes(StandardCharsets.UTF_8);
        return fileCacheUtil.saveInternalFile(getFormDataDir(formInstance), INSTANCE_FILE_NAME, bytes, false);
    }

    /**
     * The data directory of the instance. An instance that has none yet gets one from its internal
     * ID, which is stored with it unless the instance only lives in memory.
     */
    private static String getFormDataDir(FormInstance formInstance) throws SQLException {
        if (formInstance.getFormDataDir() == null) {
            formInstance.setFormDataDir(INSTANCES_DIR + File.separator + formInstance.getInternalID());
            if (!formInstance.isInMemory()) {
                FormInstanceDao.getInstance().update(formInstance);
            }
        }
        return formInstance.getFormDataDir();
    }

    private static String getBaseName(File formFile) {
        String name = formFile.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
