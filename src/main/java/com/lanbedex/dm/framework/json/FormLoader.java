package com.lanbedex.dm.framework.json;

import android.util.Base64;

import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.forms.FormTypeConfigParser;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Stores forms the server sends: form scripts as form types, the files of form instances, and the
 * map of which form fields start with which default file.
 */
public final class FormLoader {

    /**
     * The file in a form's defaults directory that maps each field to its default file.
     */
    public static final String DEFAULT_BINARY_MAP_FILE = "defaultBinaryMap.properties";

    private FormLoader() {
    }

    /**
     * Stores a form script (a Base64 XForm) as the form type with this name, creating the type when
     * it does not exist yet. The script is kept as version 1 of the type, replacing any earlier
     * script.
     */
    public static FormType saveFormScript(FormTypeDao formTypeDao, FormTypeVersionDao formTypeVersionDao, String name,
                                          BaseFileCacheUtil fileCacheUtil, String title, String script,
                                          List<JSONFormTypeBinary> binaries) throws SQLException {
        FormType formType = formTypeDao.readAtMostOneByType(name);
        final boolean isInsert = formType == null;
        if (isInsert) {
            formType = new FormType();
        }
        formType.setName(name);
        formType.setLocaleName(title);
        if (isInsert) {
            formTypeDao.insert(formType);
        }
        FormTypeVersion formTypeVersion = new FormTypeConfigParser().createFormTypeVersion(formType, 1, false,
                fileCacheUtil.getFormsPath(), formTypeVersionDao, script, binaries, null, false, false, fileCacheUtil);
        formType.setLatestVersion(formTypeVersion);
        formTypeDao.update(formType);
        return formType;
    }

    /**
     * Stores the assessments of a case, investigation or emergency case with their form data and
     * files. A null list does nothing; an assessment already stored under its server ID, or one of
     * an assessment type that is not stored, is skipped.
     */
    public static void insertAssessments(BaseFileCacheUtil fileCacheUtil, List<JSONAssessment> assessments,
                                         AssessmentRelatable relatable) throws SQLException {
        if (assessments == null) {
            return;
        }
        AssessmentInstanceDao instanceDao = AssessmentInstanceDao.getInstance();
        for (JSONAssessment assessment : assessments) {
            if (!instanceDao.readWhere(AssessmentInstance.COLUMN_NAME_SOR_ASSESSMENT_INSTANCE_ID,
                    assessment.getAssessmentInstanceID()).isEmpty()) {
                continue;
            }
            List<AssessmentType> types = AssessmentTypeDao.getInstance().readWhere("name", assessment.getAssessmentType());
            if (types.isEmpty()) {
                continue;
            }
            AssessmentType assessmentType = types.get(0);
            FormInstance formInstance = insertFormInstance(fileCacheUtil, assessmentType.getFormType(),
                    assessment.getFormTypeVersionNumber(), assessment.getFormData(), assessment.getBinaries());

            AssessmentInstance instance = new AssessmentInstance();
            instance.setSORID(assessment.getAssessmentInstanceID());
            instance.setAssessmentType(assessmentType);
            instance.setAssessmentRelatable(relatable);
            instance.setFormInstance(formInstance);
            instance.setCreatedDateTime(assessment.getCreatedDateTime());
            instance.setUsername(assessment.getUsername());
            instance.setCreatedByFullName(assessment.getCreatedByFullName());
            instance.setCompletedDateTime(assessment.getCompletedDateTime());
            instance.setCompletedBy(assessment.getCompletedBy());
            instance.setCompletedByFullName(assessment.getCompletedByFullName());
            instance.setStatus(assessment.getStatus());
            instance.setLocalisedStatus(localisedStatus(assessment.getStatus()));
            instance.setEditable(assessment.isEditable());
            instance.setCanDelete(assessment.isCanDelete());
            instance.setCanComplete(assessment.isCanComplete());
            instanceDao.insert(instance);
        }
    }

    /**
     * Stores the case forms of a case, investigation or emergency case with their form data and
     * files. A null list does nothing; a form already stored under its server ID, or one of a case
     * form type that is not stored, is skipped.
     */
    public static void insertForms(BaseFileCacheUtil fileCacheUtil, List<JSONFormInstance> forms,
                                   FormRelatable relatable) throws SQLException {
        if (forms == null) {
            return;
        }
        CaseFormInstanceDao instanceDao = CaseFormInstanceDao.getInstance();
        for (JSONFormInstance form : forms) {
            if (!instanceDao.readWhere("sorCaseFormInstanceID", form.getCaseFormInstanceID()).isEmpty()) {
                continue;
            }
            CaseFormType caseFormType = CaseFormTypeDao.getInstance().readAtMostOneByName(form.getCaseFormType());
            if (caseFormType == null) {
                continue;
            }
            FormInstance formInstance = insertFormInstance(fileCacheUtil, caseFormType.getFormType(),
                    form.getFormTypeVersionNumber(), form.getFormData(), form.getBinaries());

            CaseFormInstance instance = new CaseFormInstance();
            instance.setSORID(form.getCaseFormInstanceID());
            instance.setCaseFormType(caseFormType);
            instance.setType(caseFormType.getType());
            instance.setFormRelatable(relatable);
            instance.setFormInstance(formInstance);
            instance.setCreatedDateTime(form.getCreatedDateTime());
            instance.setUsername(form.getUsername());
            instance.setCreatedByFullName(form.getCreatedByFullName());
            instance.setCompletedDateTime(form.getCompletedDateTime());
            instance.setCompletedBy(form.getCompletedBy());
            instance.setCompletedByFullName(form.getCompletedByFullName());
            instance.setStatus(form.getStatus());
            instance.setLocalisedStatus(localisedStatus(form.getStatus()));
            instance.setEditable(form.isEditable());
            instance.setCanDelete(form.isCanDelete());
            instance.setCanComplete(form.isCanComplete());
            instanceDao.insert(instance);
        }
    }

    /**
     * Stores the form data of an instance against the form type's version it was made with (the
     * latest one when that version is not stored), and writes its files.
     */
    private static FormInstance insertFormInstance(BaseFileCacheUtil fileCacheUtil, FormType formType, int versionNumber,
                                                   String formData, List<JSONFormBinary> binaries) throws SQLException {
        FormTypeVersion version = FormTypeVersionDao.getInstance().readAtMostOneByFormTypeAndVersionNumber(formType, versionNumber);
        FormInstance formInstance = new FormInstance();
        formInstance.setFormTypeVersion(version == null ? formType.getLatestFormTypeVersion() : version);
        formInstance.setFormData(formData);
        FormInstanceDao.getInstance().insert(formInstance);
        saveFormBinaries(fileCacheUtil, binaries, formInstance);
        return formInstance;
    }

    /**
     * The text of a form status code from the DMFormStatus code table, or the code itself when
     * the table has no entry for it.
     */
    private static String localisedStatus(String status) {
        CodeLookupEntry entry = status == null ? null : CodeLookupCollection.getInstance().get("DMFormStatus", status, true);
        return entry == null ? status : entry.getValue();
    }

    /**
     * Writes the files of a form instance into its form data directory.
     */
    public static void saveFormBinaries(BaseFileCacheUtil fileCacheUtil, List<JSONFormBinary> binaries, FormInstance formInstance) {
        if (binaries == null) {
            return;
        }
        for (JSONFormBinary binary : binaries) {
            saveFormBinary(fileCacheUtil, formInstance, binary.getFileName(), binary.getData());
        }
    }

    /**
     * Writes the files of a form instance, given as JSON objects with "fileName" and Base64 "data",
     * into its form data directory.
     */
    public static void saveFormBinaries(BaseFileCacheUtil fileCacheUtil, JSONArray binaries, FormInstance formInstance) throws JSONException {
        for (int i = 0; i < binaries.length(); i++) {
            JSONObject binary = binaries.getJSONObject(i);
            saveFormBinary(fileCacheUtil, formInstance, binary.getString("fileName"), binary.getString("data"));
        }
    }

    private static void saveFormBinary(BaseFileCacheUtil fileCacheUtil, FormInstance formInstance, String fileName, String base64Data) {
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        fileCacheUtil.saveInternalFile(formInstance.getFormDataDir(), fileName, data, false);
    }

    /**
     * Writes the map of default files for a form: for each field of the form's instance whose
     * initial value names a file of the defaults directory, the field's path and that file name.
     */
    public static void saveDefaultBinaryMap(String defaultsPath, String base64FormData)
            throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
        File defaultsDir = new File(defaultsPath);
        if (base64FormData == null || !defaultsDir.isDirectory()) {
            return;
        }
        byte[] formData = Base64.decode(base64FormData, Base64.DEFAULT);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(formData));
        NodeList leaves = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//instance//*[not(*)]", document, XPathConstants.NODESET);

        Properties map = new Properties();
        for (int i = 0; i < leaves.getLength(); i++) {
            Node leaf = leaves.item(i);
            String value = leaf.getTextContent() == null ? "" : leaf.getTextContent().trim();
            if (!value.isEmpty() && new File(defaultsDir, value).isFile()) {
                map.setProperty(pathOf(leaf), value);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(defaultsDir, DEFAULT_BINARY_MAP_FILE))) {
            map.store(out, null);
        }
    }

    private static String pathOf(Node node) {
        StringBuilder path = new StringBuilder();
        for (Node current = node; current != null && current.getNodeType() == Node.ELEMENT_NODE; current = current.getParentNode()) {
            path.insert(0, "/" + current.getNodeName());
        }
        return path.toString();
    }
}
