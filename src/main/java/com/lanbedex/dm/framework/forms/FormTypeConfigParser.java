/*
 * Imports form configuration from a streamed JSON document into the local database and the forms
 * directory. The category parsers (parseFormCategory and parseAssessmentCategory) store their
 * category first, then pass each array element to a per-form parser. That parser hands its
 * "formType" object to parseFormTypeAndVersions, which reads each version through
 * parseFormTypeVersion and createFormTypeVersion. Case form categories, case forms, form types and
 * versions are matched by name, or by form type and version number, and updated in place;
 * assessment categories and assessment types are always inserted as new rows. Version definitions
 * are decoded from Base64 and written under the forms path, with media and default images placed
 * beside them, and each definition is then re-serialised into a temp directory, optionally on the
 * form loader thread.
 */
package com.lanbedex.dm.framework.forms;

import android.util.Base64;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.forms.util.FormFileFactory;
import com.lanbedex.dm.framework.forms.util.FormTransformerFactory;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.json.JSONFormTypeBinary;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.odk.collect.android.logic.DocumentBuilderHelper;
import org.odk.collect.android.tasks.FormLoaderTask;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no state; every method works on the JsonReader and file cache helper it is given and
 * fetches the DAO singletons itself.
 */
public class FormTypeConfigParser {

    /**
     * Reads one case form object into local values, then upserts a CaseFormType under the given
     * category: an existing row with the same non-empty name is updated, otherwise a new one is
     * inserted. Unlisted keys are skipped, and booleans that are absent default to false.
     */
    private void parseCaseFormTypeConfiguration(final JsonReader reader,
            final CaseFormTypeCategory category, final BaseFileCacheUtil fileCacheUtil)
                throws SQLException, IOException {
        reader.beginObject();
        final CaseFormTypeDao formDao = CaseFormTypeDao.getInstance();
        FormType formType = null;
        String loadingText = null;
        String screenId = null;
        boolean getDataOnResume = false;
        boolean prePopulate = false;
        boolean active = false;
        boolean onlineCompletion = false;
        boolean resumeFromLastSaved = false;
        boolean emailPDFEnabled = false;
        String name = null;
        String localeName = null;
        String completedText = null;
        String submittedText = null;
        String type = null;
        String helpText = null;
        boolean canCopy = false;
        String[] tags = null;
        boolean displayUploadButton = false;
        boolean showRequiredDocumentsButton = false;
        String requiredDocumentsText = null;
        while (reader.hasNext()) {
            // If the next token opens an object, that object is entered so its members are read as
            // fields of this form.
            if (reader.peek().name().equals("BEGIN_OBJECT")) {
                reader.beginObject();
            }
            switch (reader.nextName()) {
                case "name" :
                    name = reader.nextString();
                    break;
                case "localeName" :
                    localeName = reader.nextString();
                    break;
                case "active" :
                    active = reader.nextBoolean();
                    break;
                case "copyEnabled" :
                    canCopy = reader.nextBoolean();
                    break;
                case "displayUploadButton" :
                    displayUploadButton = reader.nextBoolean();
                    break;
                case "submittedText" :
                    submittedText = reader.nextString();
                    break;
                case "completedText" :
                    completedText = reader.nextString();
                    break;
                case "tags" :
                    // The tags value is a JSON array, so Gson consumes it directly from the reader
                    // and leaves the reader positioned at the next name.
                    Gson gson = new Gson();
                    tags = gson.fromJson(reader, String[].class);
                    break;
                case "helpText" :
                    helpText = reader.nextString();
                    break;
                case "prePopulate" :
                    prePopulate = reader.nextBoolean();
                    break;
                case "getDataOnResume" :
                    getDataOnResume = reader.nextBoolean();
                    break;
                case "formType" :
                    // The nested form type and all its versions are stored before this case form
                    // is saved, so the case form can point to a stored FormType.
                    formType = parseFormTypeAndVersions(reader, fileCacheUtil);
                    break;
                case "type" :
                    type = reader.nextString();
                    break;
                case "documentUploadScreen" :
                    screenId = reader.nextString();
                    break;
                case "loadingText" :
                    loadingText = reader.nextString();
                    break;
                case "onlineCompletion" :
                    onlineCompletion = reader.nextBoolean();
                    break;
                case "resumeFromLastSaved" :
                    resumeFromLastSaved = reader.nextBoolean();
                    break;
                case "completeScreenRequiredDocumentsInd":
                    showRequiredDocumentsButton = reader.nextBoolean();
                    break;
                case "completeScreenRequiredDocumentsText" :
                    requiredDocumentsText = reader.nextString();
                    break;
                case "emailActionEnabled":
                    emailPDFEnabled = reader.nextBoolean();
                    break;
                case "latestVersionNumber" :
                    reader.nextInt(); //skip because not used
                    break;
                default :
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        /*Import will only update the form if the name is unique, so keep the
          existing form if it has the same name as the new form that is
          importing */
        CaseFormType newForm =
                StringUtil.isNullOrEmpty(name) ? null : formDao.readAtMostOneByName(name);
        // A null or empty name skips the lookup, so a new row is always created in that case.
        final boolean isInsert = newForm == null;
        if (isInsert) {
            newForm = new CaseFormType();
        }
        newForm.setName(name);
        newForm.setLocaleName(localeName);
        newForm.setActive(active);
        newForm.setCopyEnabled(canCopy);
        newForm.setShowUploadDocumentsButton(displayUploadButton);
        newForm.setSubmittedText(submittedText);
        newForm.setCompletedText(completedText);
        newForm.setTags(tags);
        newForm.setFormDescription(helpText);
        newForm.setFormType(formType);
        newForm.setPrePopulate(prePopulate);
        newForm.setGetDataOnResume(getDataOnResume);
        newForm.setCaseFormTypeCategory(category);
        // A missing type is stored as "FORM"; other absent keys keep their null or false defaults,
        // and on update these defaults replace the existing row's values.
        newForm.setType(type == null ? "FORM" : type);
        newForm.setDocumentUploadsScreenID(screenId);
        newForm.setLoadingMessage(loadingText);
        newForm.setOnlineCompletion(onlineCompletion);
        newForm.setResumeFromLastSaved(resumeFromLastSaved);
        newForm.setRequiredDocumentsText(requiredDocumentsText);
        newForm.setShowRequiredDocumentsButton(showRequiredDocumentsButton);
        newForm.setEmailPDFEnabled(emailPDFEnabled);

        if (isInsert) {
            formDao.insert(newForm);
        } else {
            formDao.update(newForm);
        }
    }

    /**
     * Reads a form type object and upserts the FormType by name when the "versions" array is
     * reached. It then stores each version and records as latest the version whose number equals
     * "latestVersionNumber". Because the lookup and the latest check use values already read,
     * "name", "localeName" and "latestVersionNumber" must come before "versions" in the JSON.
     * Otherwise the name is null and a new FormType is inserted, or latestVersionNum stays 0.
     */
    public FormType parseFormTypeAndVersions(final JsonReader reader, BaseFileCacheUtil fileCacheUtil)
        throws SQLException, IOException {
        reader.beginObject();
        FormTypeDao formTypeDao = FormTypeDao.getInstance();
        FormType formType = null;
        String localeName = null;
        String formName = null;
        int latestVersionNum = 0;
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name" :
                    formName = reader.nextString();
                    break;
                case "localeName" :
                    localeName = reader.nextString();
                    break;
                case "latestVersionNumber" :
                    latestVersionNum = reader.nextInt();
                    break;
                case "versions" :
                    FormTypeVersion latestVersion = null;
                    /*Import will only update the form if the name is unique, so keep the
                        existing form if it has the same name as the new form that is
                        importing */
                    formType = StringUtil.isNullOrEmpty(formName) ? null
                            : formTypeDao.readAtMostOneByType(formName);
                    final boolean isInsert = formType == null;
                    if (isInsert) {
                        formType = new FormType();
                    }
                    formType.setName(formName);
                    formType.setLocaleName(localeName);
                    if (isInsert) {
                        // A new FormType is inserted here, before its versions, so each
                        // FormTypeVersion can refer to a stored row.
                        formTypeDao.insert(formType);
                    }
                    String formPath = fileCacheUtil.getFormsPath();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each call returns either the version it just stored or the previous
                        // value, so after the loop latestVersion holds the last element whose
                        // number matched. With latestVersionNumber 3 and versions 1, 2, 3, it
                        // stays null until the third element and then becomes version 3.
                        latestVersion = parseFormTypeVersion(latestVersionNum, formType,
                                latestVersion, formPath, reader, fileCacheUtil);
                    }
                    reader.endArray();
                    formType.setLatestVersion(latestVersion);
                    break;
                default :
                    reader.skipValue();
            }

        }
        // Saves the latest version and any name changes made while reading, for both new and
        // existing form types.
        formTypeDao.update(formType);
        reader.endObject();
        return formType;
    }

    /**
     * Reads one version object and stores it through createFormTypeVersion with runInBackground
     * set. It returns the stored version when its number equals latestVersionNumber and
     * inputLatestVersion otherwise. A version without "formTypeVersionNumber" is stored under -1.
     */
    private FormTypeVersion parseFormTypeVersion(final int latestVersionNumber,
            final FormType formType, final FormTypeVersion inputLatestVersion, final String formPath,
            final JsonReader reader, final BaseFileCacheUtil fileCacheUtil)
                throws SQLException, IOException {
        reader.beginObject();
        FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
        String base64FormData = null;
        List<JSONFormTypeBinary> binaries = null;
        String formDefRef = null;
        int formVersionNumber = -1;
        boolean pdfFormAvailable = false;
        boolean triggerSupportEnabled = false;
        FormTypeVersion returnVersion;
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "formTypeData" :
                    base64FormData = reader.nextString();
                    break;
                case "formTypeVersionNumber" :
                    formVersionNumber = reader.nextInt();
                    break;
                case "pdfFormAvailable" :
                    pdfFormAvailable = reader.nextBoolean();
                    break;
                case "formDefinitionReference" :
                    formDefRef = reader.nextString();
                    break;
                case "formBinaries" :
                    // The anonymous TypeToken subclass keeps the generic List<JSONFormTypeBinary>
                    // type, so Gson builds typed binaries rather than raw maps.
                    Type listType = new TypeToken<List<JSONFormTypeBinary>>() {
                    }.getType();
                    Gson gson = new Gson();
                    binaries = gson.fromJson(reader, listType);
                    break;
                case "triggerSupportModeEnabled" :
                    triggerSupportEnabled = reader.nextBoolean();
                    break;
                default :
                    reader.skipValue();
            }
        }
        FormTypeVersion newVersion = createFormTypeVersion(formType, formVersionNumber,
                pdfFormAvailable, formPath, formTypeVersionDao, base64FormData, binaries, formDefRef,
                triggerSupportEnabled, true, fileCacheUtil);
        returnVersion = newVersion.getFormTypeVersionNumber() != latestVersionNumber ?
                inputLatestVersion :
                newVersion;
        reader.endObject();
        return returnVersion;
    }

    /**
     * Upserts the version identified by form type and number, writes its definition and binaries
     * to disk, and stores the row with its file path. It finally re-serialises the definition into
     * the temp forms directory. Null or empty base64FormData writes no file, but the row still
     * records the path where the file would be. Path-check and write failures are thrown as
     * RuntimeException, while a failure building the default binary map is only logged.
     */
    public FormTypeVersion createFormTypeVersion(final FormType formType, final int formVersionNumber,
            final boolean pdfFormAvailable, final String formPath, FormTypeVersionDao formTypeVersionDao, 
            final String base64FormData, final List<JSONFormTypeBinary> binaries, final String formDefRef, 
            final boolean triggerSupportEnabled, final boolean runInBackground, BaseFileCacheUtil fileCacheUtil)
                throws SQLException {
        FormTypeVersion formVersion = formTypeVersionDao
                .readAtMostOneByFormTypeAndVersionNumber(formType, formVersionNumber);
        final boolean isInsert = formVersion == null;
        if (isInsert) {
            formVersion = new FormTypeVersion();
        }
        formVersion.setFormTypeVersionNumber(formVersionNumber);
        formVersion.setPdfFormAvailable(pdfFormAvailable);
        formVersion.setDefinitionReference(formDefRef);
        formVersion.setTriggerSupportEnabled(triggerSupportEnabled);
        formVersion.setFormType(formType);

        // The file name joins the form name and version number; for example, form "Intake" version
        // 2 gives "Intake_2.xml" both in formPath and in the temp directory.
        String versionedFormName = formType.getName() + "_" + formVersion.getFormTypeVersionNumber();
        String versionedFormPath = formPath + File.separator + versionedFormName + ".xml";
        File formFile = new File(versionedFormPath);
        File mFormTmp = FormFileFactory.getFormsTmpDir(formPath);
        mFormTmp.mkdirs();
        File mFormFileTmp = new File(mFormTmp, versionedFormName + ".xml");
        try {
            // A form name containing separators or ".." could resolve outside either folder, so
            // both target files are checked before anything is written.
            if (!isWithinDirectory(new File(formPath), formFile)
                    || !isWithinDirectory(mFormTmp, mFormFileTmp)) {
                throw new RuntimeException("Form file name is outside its folder: " + versionedFormName);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        byte[] formData = null;

        if (base64FormData != null && !base64FormData.isEmpty()) {
            formData = Base64.decode(base64FormData.getBytes(), Base64.DEFAULT);
            // Any older file for this version is removed before the new bytes are written.
            if (formFile.exists()) {
                formFile.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(formFile)) {
                // Write the bytes to the file
                fileOutputStream.write(formData);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Each binary is decoded and routed by its type: default images go to the defaults folder
        // and media to the media folder, both derived from the form file. Binaries of any other
        // type are not written.
        if (binaries != null && binaries.size() > 0) {
            String defaultsPath = FormFileFactory.getFormDefaultsDir(formFile).getPath();
            String mediaPath = FormFileFactory.getFormMediaDir(formFile).getPath();
            for (JSONFormTypeBinary binary : binaries) {
                byte[] binaryData = Base64.decode(binary.getData().getBytes(), Base64.DEFAULT);
                String fileName = binary.getFileName();
                JSONFormTypeBinary.JSONFormTypeBinaryType type = binary.getType();

                if (type.equals(JSONFormTypeBinary.JSONFormTypeBinaryType.DEFAULT_IMAGE)) {
                    saveFormBinary(defaultsPath, binaryData, fileName, fileCacheUtil);
                } else if (type.equals(JSONFormTypeBinary.JSONFormTypeBinaryType.MEDIA)) {
                    saveFormBinary(mediaPath, binaryData, fileName, fileCacheUtil);
                }
            }

            try {
                // FormLoader derives the defaults map from the version's Base64 form data; parse
                // or XPath errors are logged and the import continues with the files already
                // written.
                FormLoader.saveDefaultBinaryMap(defaultsPath, base64FormData);
            } catch (ParserConfigurationException
                    | SAXException
                    | IOException
                    | XPathExpressionException ex) {
                LogUtil.error(this.getClass().getSimpleName(),
                        "Failed to load default form binary list.", ex);
            }
        }

        // The path is set whether or not a file was written in this call.
        formVersion.setFormTypePath(versionedFormPath);

        if (isInsert) {
            formTypeVersionDao.insert(formVersion);
        } else {
            formTypeVersionDao.update(formVersion);
        }

        // The definition is processed only after the row is stored, and only when form data was
        // decoded in this call; the bytes become a String in the platform default charset.
        if (formData != null) {
            String formDefinition = new String(formData);
            saveFormDefinition(formDefinition, mFormFileTmp, runInBackground);
        }

        return formVersion;
    }

    /**
     * Parses the definition as XML, writes it back through the form transformer to the temp file,
     * and then asks FormLoaderTask to load the form from that file. With runInBackground the work
     * goes to the form loader executor and this method returns before the file exists; otherwise
     * it runs on the calling thread.
     */
    public void saveFormDefinition(String formDefinition, final File mFormFileTmp,
                                   final boolean runInBackground) {

        Runnable saveFormRunnable = () -> {
            mFormFileTmp.getParentFile().mkdirs();
            final String formPath = mFormFileTmp.getPath();
            // A null definition becomes an empty string, which the parser rejects; that error is
            // logged like any other.
            String formDef = formDefinition == null ? "" : formDefinition;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderHelper.createDocumentsBuilderFactory();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document document = db.parse(new InputSource(new StringReader(formDef)));

                Transformer finalFormTransformer = FormTransformerFactory.createTransformer();
                try (FileOutputStream outputStream = new FileOutputStream(formPath)) {
                    StreamResult consolidated = new StreamResult(outputStream);
                    finalFormTransformer.transform(new DOMSource(document), consolidated);
                }
            } catch (IOException | TransformerException | SAXException
                    | ParserConfigurationException e) {
                // Parse and transform errors are logged rather than thrown, so a bad definition
                // does not stop the import.
                LogUtil.error(this.getClass().getSimpleName(), e);
            }
            // This runs after the try block whether or not the transform succeeded.
            FormLoaderTask.getFormDef(formPath, mFormFileTmp);
        };

        if (runInBackground) {
            DMExecutors.formLoaderThread(saveFormRunnable);
        } else {
            saveFormRunnable.run();
        }
    }

    /**
     * Writes one decoded binary into path, creating the folder and its .nomedia marker only when
     * the folder does not yet exist. The file name is checked against the folder before writing,
     * and any existing file with that name is replaced. Directory, marker and write failures are
     * thrown as RuntimeException.
     */
    private void saveFormBinary(String path, byte[] data, String fileName,
        BaseFileCacheUtil fileCacheUtil) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
            try {
                fileCacheUtil.createNoMediaFile(f);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create .nomedia file", e);
            }
        }
        String path2 = path + File.separator + fileName;
        File fi = new File(path2);
        try {
            if (!isWithinDirectory(f, fi)) {
                throw new RuntimeException("Form binary file name is outside its folder: " + fileName);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (fi.exists()) {
            fi.delete();
        }
        // Create a FileOutputStream to write to the file
        try (FileOutputStream fileOutputStream = new FileOutputStream(fi)) {
            // Write the bytes to the file
            fileOutputStream.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator stops a sibling folder that shares the prefix from passing: with dir
     * "/data/forms", "/data/forms/a.xml" matches but "/data/forms2/a.xml" does not.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Stores a new AssessmentTypeCategory on every call, with no lookup by name, then fills it
     * from the JSON and updates it. The row is inserted before the loop so each assessment type
     * parsed from "assessmentTypes" can reference a stored category. Fields read after that array
     * still reach the row through the final update.
     */
    public void parseAssessmentCategory(final JsonReader reader, BaseFileCacheUtil fileCacheUtil)
            throws SQLException, IOException {
        reader.beginObject();
        AssessmentTypeCategory type = new AssessmentTypeCategory();
        type.setLocaleName(""); // this is a hack so we can insert object and later update localname.
        type.setName("");
        type.setActive(false);
        AssessmentTypeCategoryDao dao = AssessmentTypeCategoryDao.getInstance();
        dao.insert(type);
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name" :
                    type.setName(reader.nextString());
                    break;
                case "localeName" :
                    type.setLocaleName(reader.nextString());
                    break;
                case "active" :
                    type.setActive(reader.nextBoolean());
                    break;
                case "assessmentTypes" :
                    reader.beginArray();
                    while (reader.hasNext()) {
                        parseAssessmentTypeConfiguration(reader, type, fileCacheUtil);
                    }
                    reader.endArray();
                    break;
                default :
                    reader.skipValue();
            }
        }

        dao.update(type);
        reader.endObject();
    }

    /**
     * Builds an AssessmentType directly from the object's fields and always inserts it as a new
     * row once the object ends. The type is inactive unless "active" says otherwise. Its form type
     * goes through parseFormTypeAndVersions, which reuses any stored FormType with the same name.
     */
    protected void parseAssessmentTypeConfiguration(
            final JsonReader reader,
            final AssessmentTypeCategory category,
            final BaseFileCacheUtil fileCacheUtil)
                throws SQLException, IOException {
        reader.beginObject();
        AssessmentType type = new AssessmentType();
        type.setActive(false);
        type.setAssessmentTypeCategory(category);
        AssessmentTypeDao atdao = AssessmentTypeDao.getInstance();
        while (reader.hasNext()) {
            // As in the case form parser, an object opening at this point is entered and its
            // members are read as this type's fields.
            if (reader.peek().name().equals("BEGIN_OBJECT")) {
                reader.beginObject();
            }
            switch (reader.nextName()) {
                case "prePopulate" :
                    type.setPrePopulate(reader.nextBoolean());
                    break;
                case "emailActionEnabled" :
                    type.setEmailPDFEnabled(reader.nextBoolean());
                    break;
                case "active" :
                    type.setActive(reader.nextBoolean());
                    break;
                case "getDataOnResume" :
                    type.setGetDataOnResume(reader.nextBoolean());
                    break;
                case "onlineCompletion" :
                    type.setOnlineCompletion(reader.nextBoolean());
                    break;
                case "name" :
                    type.setName(reader.nextString());
                    break;
                case "localeName" :
                    type.setLocaleName(reader.nextString());
                    break;
                case "copyEnabled" :
                    type.setCopyEnabled(reader.nextBoolean());
                    break;
                case "tags" :
                    Gson gson = new Gson();
                    type.setTags((String[]) gson.fromJson(reader, String[].class));
                    break;
                case "formType" :
                    type.setFormType(parseFormTypeAndVersions(reader, fileCacheUtil));
                    break;
                case "latestVersionNumber":
                    reader.nextInt(); // skip because not used
                    break;
                default :
                    reader.skipValue();
            }
        }
        reader.endObject();
        atdao.insert(type); 
    }

    /**
     * Reads a case form category, upserts it by name when the "caseFormTypes" array begins, and
     * then parses every case form in that array under it. Only the "name", "localeName" and
     * "active" values seen before that array are applied to the category; the same keys after the
     * array change only the local variables.
     */
    public void parseFormCategory(final JsonReader reader, BaseFileCacheUtil fileCacheUtil)
            throws IOException, SQLException {
        reader.beginObject();
        CaseFormTypeCategoryDao catDao = CaseFormTypeCategoryDao.getInstance();
        CaseFormTypeCategory formCat = null;
        String name = null;
        String localeName = null;
        boolean active = false;
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "name" :
                    name = reader.nextString();
                    break;
                case "localeName" :
                    localeName = reader.nextString();
                    break;
                case "active" :
                    active = reader.nextBoolean();
                    break;
                case "caseFormTypes" :
                    reader.beginArray();
                    /*Import will only update the form if the name of the category is unique, so
                      keep the existing category if it has the same name as the new category
                      that is importing */
                    formCat = catDao.readAtMostOneByName(name);
                    // A new category is inserted before its forms so each CaseFormType can link to
                    // a stored row.
                    final boolean isInsert = formCat == null;
                    if (isInsert) {
                        formCat = new CaseFormTypeCategory();
                    }
                    formCat.setName(name);
                    formCat.setLocaleName(localeName);
                    formCat.setActive(active);
                    if (isInsert) {
                        catDao.insert(formCat);
                    }
                    while (reader.hasNext()) {
                        parseCaseFormTypeConfiguration(reader, formCat, fileCacheUtil);
                    }
                    reader.endArray();
                    break;
                default :
                    reader.skipValue();
                    break;
            }
        }
        // This closing update saves the category after all of its forms have been stored.
        catDao.update(formCat);
        reader.endObject();
    }
}
