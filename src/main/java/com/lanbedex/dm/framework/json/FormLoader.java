package com.lanbedex.dm.framework.json;

import android.util.Base64;

import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.forms.FormTypeConfigParser;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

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
