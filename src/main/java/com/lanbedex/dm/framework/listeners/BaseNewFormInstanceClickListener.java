/*
 * Creates a new form instance when clicked, optionally seeded with an existing instance's data.
 * onClick gets the latest form version and the existing instance's XML from subclass hooks, and
 * createForm inserts the new instance inside one transaction. When an instance exists, fields
 * whose appearance contains "do-not-copy" are overwritten in the copied XML. Media files are then
 * copied, except the old instance file and removed media values. If the form's defaults directory
 * exists, it is copied beside the new instance file before the subclass's createFormInstance
 * finishes the work.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.util.FormFileFactory;
import com.lanbedex.dm.framework.forms.util.FormTransformerFactory;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xform.util.XFormUtils;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.logic.DocumentBuilderHelper;
import org.odk.collect.android.logic.FormController;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class BaseNewFormInstanceClickListener implements View.OnClickListener {

    /**
     * Token looked for in each question's appearance hint; a field that carries it does not keep
     * its old value in the new instance.
     */
    private static final String DO_NOT_COPY = "do-not-copy";

    private final Activity activity;
    private final ProgressBar progressBar;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public BaseNewFormInstanceClickListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        // Runs in the base constructor, so the injected fields are already set when a subclass
        // constructor body runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(View v) {
        FormTypeVersion latestFormTypeVersion = getLatestFormTypeVersion();
        FormInstance existingFormInstance = getExistingFormInstance();
        // With no existing instance, null form data is passed and the new instance starts without
        // copied answers.
        String existingFormData = existingFormInstance == null ? null : existingFormInstance.getFormData();
        createForm(latestFormTypeVersion, existingFormData);
    }

    /**
     * Reads the existing instance's XML and walks the latest form definition, collecting each
     * TreeReference bound to a question with the do-not-copy token together with that prompt's
     * answer text. It rewrites those fields in the XML, stores the result on newFormInstance and
     * updates it in the DAO. It returns the old text of control-type-10 fields so copyMediaFiles
     * can skip those files. getExistingFormInstance must be non-null here; createForm calls this
     * only when instanceExists() is true.
     */
    private List<String> removeDoNotCopyValues(FormInstance newFormInstance) throws IOException, SQLException {
        FormTypeVersion formTypeVersion = getFormType().getLatestFormTypeVersion();
        File formDef = new File(formTypeVersion.getFormTypePath());
        FormInstance latestFormInstance = getExistingFormInstance();
        String instanceXml = latestFormInstance.getFormData();
        File file = new File(FormFileFactory.getInstanceFileName(latestFormInstance));

        //Get form definition from file
        FormDef formDefinition = XFormUtils.getFormFromInputStream(new FileInputStream(formDef));
        FormEntryModel formEntryModel = new FormEntryModel(formDefinition);
        FormEntryController formEntryController = new FormEntryController(formEntryModel);
        FormController formController = new FormController(null, formEntryController, file);

        //Loop through form fields to get all elements with 'do-not-copy' appearance
        List<TreeReference> fieldsToRemove = new ArrayList<>();
        // Fields of control type 10, whose old values are media file names that must not be copied
        List<TreeReference> mediaFieldsToRemove = new ArrayList<>();
        List<String> removedValues = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        // Walks events until the end of the form; only question events are inspected, so other
        // event types are passed over.
        while (formController.stepToNextEvent(true) != FormEntryController.EVENT_END_OF_FORM) {
            if (formController.getEvent() != FormEntryController.EVENT_QUESTION) {
                continue;
            }
            FormEntryPrompt[] questionPrompts = formController.getQuestionPrompts();
            for (FormEntryPrompt questionPrompt : questionPrompts) {
                String appearance = questionPrompt.getAppearanceHint();
                if (AppearanceParser.appearanceContainsElement(appearance, DO_NOT_COPY)) {
                    // Only TreeReference binds are recorded, and answers is appended in the same
                    // branch. This keeps fieldsToRemove and answers index-aligned, which the
                    // answers.get(i) lookup below relies on.
                    Object reference = questionPrompt.getQuestion().getBind().getReference();
                    if (reference instanceof TreeReference) {
                        fieldsToRemove.add((TreeReference) reference);
                        if (questionPrompt.getControlType() == 10) {
                            mediaFieldsToRemove.add((TreeReference) reference);
                        }
                        // This prompt's answer text becomes the value written into the matching
                        // nodes of the copied XML.
                        answers.add(questionPrompt.getAnswerText());
                    }
                }
            }
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderHelper.createDocumentsBuilderFactory();
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            final Document document = builder.parse(new InputSource(new StringReader(instanceXml)));
            XPath xPath = XPathFactory.newInstance().newXPath();
            //Loop through fields to be removed and build xpaths
            for (int i = 0, fieldsToRemoveSize = fieldsToRemove.size(); i < fieldsToRemoveSize; i++) {
                TreeReference reference = fieldsToRemove.get(i);
                StringBuilder xPathStringBuilder = new StringBuilder();
                for (int j = 0, refSize = reference.size(); j < refSize; j++) {
                    if (j == 0) {
                        xPathStringBuilder.append("//");
                    } else {
                        xPathStringBuilder.append("/");
                    }
                    xPathStringBuilder.append(reference.getName(j));
                }
                XPathExpression expression = xPath.compile(xPathStringBuilder.toString());
                NodeList nodes = (NodeList) expression.evaluate(document, XPathConstants.NODESET);
                int numberOfNodes = nodes.getLength();
                //If there are nodes with an xPath that match the one we are looking for
                if (numberOfNodes > 0) {
                    // Every node matching the path, such as repeated copies, gets the same value
                    // from index i.
                    for (int j = 0; j < numberOfNodes; j++) {
                        Element element = (Element) nodes.item(j);
                        String answer = StringUtil.textOrEmpty(answers.get(i));
                        //Get children of this node and remove
                        NodeList nodeList = element.getChildNodes();
                        int nodeListLength = nodeList.getLength();
                        if (nodeListLength > 0) {
                            for (int k = 0; k < nodeListLength; k++) {
                                // Taking the first child on every pass empties the element in
                                // nodeListLength passes, even though the live NodeList shrinks as
                                // children are removed.
                                Node node = element.getFirstChild();
                                if (mediaFieldsToRemove.contains(reference)) {
                                    // For media fields the old child text is kept as a file name
                                    // to leave out of the media copy.
                                    removedValues.add(node.getTextContent());
                                }
                                element.removeChild(node);
                            }
                            // The removed children are replaced by a single text node holding the
                            // answer.
                            element.appendChild(document.createTextNode(answer));
                        } else {
                            // An element with no children has its text set directly; for media
                            // fields its old text is recorded first.
                            if (mediaFieldsToRemove.contains(reference)) {
                                removedValues.add(element.getTextContent());
                            }
                            element.setTextContent(answer);
                        }
                    }
                }
            }
            //Store XML
            Transformer transformer = FormTransformerFactory.createTransformer();
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            DOMSource domSource = new DOMSource(document);
            transformer.transform(domSource, result);
            // Overwrites the form data set on the new instance at insert time with the serialized,
            // edited document.
            newFormInstance.setFormData(writer.toString());
            FormInstanceDao.getInstance().update(newFormInstance);
        } catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException |
                TransformerException e) {
            // Parse, XPath and transform failures become unchecked and propagate out of the
            // transaction work in createForm.
            throw new RuntimeException(e);
        }
        return removedValues;
    }

    /**
     * All steps run in one Transaction.run in this order: insert the new instance, rewrite its
     * do-not-copy fields via update, copy media, copy defaults, then hand it to
     * createFormInstance. IOExceptions from copying are logged and rethrown unchecked.
     */
    private void createForm(final FormTypeVersion formTypeVersion, final String formData) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                final FormInstance newFormInstance = new FormInstance();
                newFormInstance.setFormData(formData, true);
                newFormInstance.setFormTypeVersion(formTypeVersion);

                FormInstanceDao.getInstance().insert(newFormInstance);

                if (instanceExists()) {
                    try {
                        List<String> removedValues = removeDoNotCopyValues(newFormInstance);
                        copyMediaFiles(newFormInstance, removedValues);
                    } catch (IOException e) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to remove existing image picker values.", e);
                        throw new RuntimeException(e);
                    }
                }

                FormType formType = formTypeVersion.getFormType();
                // Defaults come from the latest version of the form type, which can differ from
                // the version passed in.
                FormTypeVersion latestFormTypeVersion = formType.getLatestFormTypeVersion();

                String formTypePath = latestFormTypeVersion.getFormTypePath();
                String formDefaultsPath = FormFileFactory.getFormDefaultsDir(new File(formTypePath)).getPath();
                File defaultsDir = new File(formDefaultsPath);
                // Only this file's parent directory is used: the defaults go into a "defaults"
                // folder beside the new instance file.
                File newDefaultsDir = FormFileFactory.getInstanceFile(newFormInstance, fileCacheUtil, formData);

                if (defaultsDir.exists()) {
                    try {
                        //copy preload directory
                        File parent = newDefaultsDir.getParentFile();
                        File preloadDir = new File(parent, "defaults");
                        preloadDir.mkdirs();
                        // Copies into the folder even if it already exists, so files there with
                        // the same names are overwritten and others stay.
                        FileUtils.copyDirectory(defaultsDir, preloadDir);
                    } catch (IOException e) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to copy defaults directory.", e);
                        throw new RuntimeException(e);
                    }
                }

                createFormInstance(newFormInstance);
            }
        });
    }

    /**
     * Copies each file in the existing instance's data directory into the new one. It skips the
     * old instance file and any file whose name is among removedValues. For example, if the
     * directory holds the old instance file, a.jpg and b.jpg and removedValues is ["a.jpg"], only
     * b.jpg is copied. Nothing is copied when the old directory is missing or the new one cannot
     * be created. A failed file copy is logged and the loop goes on.
     */
    private void copyMediaFiles(FormInstance newFormInstance, List<String> removedValues) throws SQLException {
        FormInstance existingFormInstance = getExistingFormInstance();
        String existingFormDataDir = existingFormInstance.getFormDataDir();
        File existingPhotoDirectory = fileCacheUtil.getInternalFile(existingFormDataDir, false);

        String newFormDataDir = newFormInstance.getFormDataDir();
        File newPhotoDirectory = fileCacheUtil.getInternalFile(newFormDataDir, false);

        File oldInstance = new File(FormFileFactory.getInstanceFileName(existingFormInstance));

        // Short-circuiting means mkdirs runs only when the new directory does not exist yet.
        if (existingPhotoDirectory.exists() && (newPhotoDirectory.exists() || newPhotoDirectory.mkdirs())) {
            File[] files = existingPhotoDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean mediaNotOldInstance = !file.getPath().equals(oldInstance.getPath());
                    if (removedValues.contains(file.getName())) {
                        mediaNotOldInstance = false;
                    }
                    if (mediaNotOldInstance) {
                        try {
                            FileUtils.copyFileToDirectory(file, newPhotoDirectory);
                        } catch (IOException e) {
                            LogUtil.error(getClass().getSimpleName(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * The latest version of this type supplies the definition used to find do-not-copy fields.
     */
    protected abstract FormType getFormType();

    /**
     * Last step of the transaction, called after copying and the defaults copy have finished.
     */
    protected abstract void createFormInstance(FormInstance newFormInstance) throws SQLException;

    protected abstract boolean isPrePopulate();

    protected abstract String getRelatedID();

    protected abstract String getRelatedType();

    /**
     * When this is true, getExistingFormInstance must return non-null, because
     * removeDoNotCopyValues and copyMediaFiles dereference it.
     */
    protected abstract boolean instanceExists();

    /**
     * Also read in onClick, where null is allowed and means no data is copied.
     */
    protected abstract FormInstance getExistingFormInstance();

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Becomes the new instance's form type version.
     */
    protected abstract FormTypeVersion getLatestFormTypeVersion();
}
