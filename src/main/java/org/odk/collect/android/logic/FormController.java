package org.odk.collect.android.logic;

import android.content.Context;
import android.util.Base64;

import com.lanbedex.dm.core.logging.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.javarosa.core.model.CoreModelModule;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.GroupDef;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.ValidateOutcome;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.instance.FormInstance;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.core.services.IPropertyManager;
import org.javarosa.core.services.PrototypeManager;
import org.javarosa.core.services.transport.payload.ByteArrayPayload;
import org.javarosa.core.util.JavaRosaCoreModule;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.model.xform.XFormSerializingVisitor;
import org.javarosa.model.xform.XFormsModule;
import org.javarosa.xform.parse.XFormParser;
import org.javarosa.xpath.XPathParseTool;
import org.javarosa.xpath.expr.XPathExpression;
import org.odk.collect.android.exception.JavaRosaException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wraps the JavaRosa FormEntryController of one open form: navigation by event and by screen
 * (a "field-list" group and everything in it is one screen), answering questions, repeats, and
 * the filled-in instance.
 */
public class FormController {

    private static final String TAG = "FormController";

    private static final String FIELD_LIST = "field-list";

    private static boolean isJavaRosaInitialized = false;

    /**
     * The folder of the form's media files; kept with the controller, widgets resolve media
     * through the instance folder.
     */
    private final File mediaFolder;
    private final FormEntryController formEntryController;
    private File instancePath;
    private FormIndex indexWaitingForData = null;
    private FormMediaLauncher formMediaLauncher;

    public FormController(File mediaFolder, FormEntryController fec, File instancePath) {
        this.mediaFolder = mediaFolder;
        this.formEntryController = fec;
        this.instancePath = instancePath;
    }

    /**
     * Registers the JavaRosa prototypes once per process, and installs the property manager that
     * property() and the property preloaders of forms read from. The property manager is replaced
     * on every call, so each form load starts with fresh properties.
     */
    public static synchronized void initializeJavaRosa(IPropertyManager propertyManager) {
        if (!isJavaRosaInitialized) {
            PrototypeManager.registerPrototypes(JavaRosaCoreModule.classNames);
            PrototypeManager.registerPrototypes(CoreModelModule.classNames);
            new XFormsModule().registerModule();
            isJavaRosaInitialized = true;
        }

        org.javarosa.core.services.PropertyManager.setPropertyManager(propertyManager);
    }

    public FormDef getFormDef() {
        return formEntryController.getModel().getForm();
    }

    public File getInstancePath() {
        return instancePath;
    }

    public void setInstancePath(File instancePath) {
        this.instancePath = instancePath;
    }

    /**
     * The question that launched an activity (camera, scanner, picker) and waits for its result.
     */
    public FormIndex getIndexWaitingForData() {
        return indexWaitingForData;
    }

    public void setIndexWaitingForData(FormIndex index) {
        indexWaitingForData = index;
    }

    public FormMediaLauncher getFormMediaLauncher() {
        return formMediaLauncher;
    }

    public void setFormMediaLauncher(FormMediaLauncher formMediaLauncher) {
        this.formMediaLauncher = formMediaLauncher;
    }

    /**
     * Text that names the index by its event and reference, e.g. "question./data/name[1]"; it is
     * stored across activity restarts and turned back into an index by getIndexFromXPath.
     */
    public String getXPath(FormIndex index) {
        switch (getEvent(index)) {
            case FormEntryController.EVENT_BEGINNING_OF_FORM:
                return "beginningOfForm";
            case FormEntryController.EVENT_END_OF_FORM:
                return "endOfForm";
            case FormEntryController.EVENT_GROUP:
                return "group." + index.getReference().toString();
            case FormEntryController.EVENT_QUESTION:
                return "question." + index.getReference().toString();
            case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                return "promptNewRepeat." + index.getReference().toString();
            case FormEntryController.EVENT_REPEAT:
                return "repeat." + index.getReference().toString();
            case FormEntryController.EVENT_REPEAT_JUNCTURE:
                return "repeatJuncture." + index.getReference().toString();
            default:
                return "unexpected";
        }
    }

    /**
     * The index whose getXPath text equals the given text, or null. The form is walked from the
     * beginning, and the current index is restored afterwards.
     */
    public FormIndex getIndexFromXPath(String xpath) {
        switch (xpath) {
            case "beginningOfForm":
                return FormIndex.createBeginningOfFormIndex();
            case "endOfForm":
                return FormIndex.createEndOfFormIndex();
            case "unexpected":
                LogUtil.error(TAG, "Unexpected string from XPath");
                return null;
            default:
                FormIndex returned = null;
                FormIndex saved = getFormIndex();
                try {
                    jumpToIndex(FormIndex.createBeginningOfFormIndex());
                    int event = stepToNextEvent(true);
                    while (event != FormEntryController.EVENT_END_OF_FORM) {
                        if (getXPath(getFormIndex()).equals(xpath)) {
                            returned = getFormIndex();
                            break;
                        }
                        event = stepToNextEvent(true);
                    }
                } finally {
                    jumpToIndex(saved);
                }
                return returned;
        }
    }

    public int getEvent() {
        return formEntryController.getModel().getEvent();
    }

    public int getEvent(FormIndex index) {
        return formEntryController.getModel().getEvent(index);
    }

    public FormIndex getFormIndex() {
        return formEntryController.getModel().getFormIndex();
    }

    public int jumpToIndex(FormIndex index) {
        return formEntryController.jumpToIndex(index);
    }

    /**
     * Moves to the next event. A field-list group is stepped over as a whole unless stepIntoGroup
     * is set.
     */
    public int stepToNextEvent(boolean stepIntoGroup) {
        return stepToNextEvent(stepIntoGroup, true);
    }

    /**
     * Moves to the next event. With update set, JavaRosa moves to the next relevant event as it
     * normally does; without it, the next index is taken as it stands in the form, relevant or
     * not.
     */
    public int stepToNextEvent(boolean stepIntoGroup, boolean update) {
        int event = getEvent();
        if ((event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT)
                && indexIsInFieldList() && !stepIntoGroup) {
            return stepOverGroup(update);
        }

        if (update) {
            return formEntryController.stepToNextEvent();
        }

        FormEntryModel model = formEntryController.getModel();
        FormIndex next = model.incrementIndex(getFormIndex(), true);
        return formEntryController.jumpToIndex(next);
    }

    /**
     * Jumps to the last child of the current group, then steps on from there, so the next event is
     * the first one after the group.
     */
    private int stepOverGroup(boolean update) {
        FormEntryModel model = formEntryController.getModel();
        GroupDef gd = (GroupDef) getFormDef().getChild(getFormIndex());
        FormIndex idxChild = model.incrementIndex(getFormIndex(), true);
        FormIndex lastChild = idxChild;
        for (int i = 0; i < gd.getChildren().size(); i++) {
            lastChild = idxChild;
            idxChild = model.incrementIndex(idxChild, false);
        }

        formEntryController.jumpToIndex(lastChild);
        return stepToNextEvent(false, update);
    }

    /**
     * Moves to the previous event. Landing inside a field-list moves on to the group that shows
     * the whole list; a field-list with nothing relevant in it is passed over.
     */
    public int stepToPreviousEvent() {
        formEntryController.stepToPreviousEvent();

        FormIndex host = getFieldListHost(getFormIndex());
        if (host != null) {
            FormEntryModel model = formEntryController.getModel();
            int event = formEntryController.jumpToIndex(host);

            if (!model.isIndexRelevant(host)) {
                return stepToPreviousEvent();
            }

            FormIndex idx = model.incrementIndex(host, true);
            while (FormIndex.isSubElement(host, idx)) {
                if (model.isIndexRelevant(idx)) {
                    return event;
                }
                idx = model.incrementIndex(idx, true);
            }
            return stepToPreviousEvent();
        }

        return getEvent();
    }

    /**
     * Moves to the next screen: the next question outside any field-list, the next field-list
     * group with something to show, a prompt for a new repeat, or the end of the form.
     */
    public int stepToNextScreenEvent() throws JavaRosaException {
        try {
            if (getEvent() != FormEntryController.EVENT_END_OF_FORM) {
                int event;
                group_skip:
                do {
                    event = stepToNextEvent(false);
                    switch (event) {
                        case FormEntryController.EVENT_QUESTION:
                        case FormEntryController.EVENT_END_OF_FORM:
                        case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
                            break group_skip;
                        case FormEntryController.EVENT_GROUP:
                        case FormEntryController.EVENT_REPEAT:
                            if (indexIsInFieldList() && getQuestionPrompts().length != 0) {
                                break group_skip;
                            }
                            // a group that is not a field-list is no screen of its own
                            break;
                        case FormEntryController.EVENT_REPEAT_JUNCTURE:
                            LogUtil.info(TAG, "repeat juncture: " + getFormIndex().getReference());
                            break;
                        default:
                            LogUtil.warn(TAG, "Unknown JavaRosa event " + event);
                            break;
                    }
                } while (event != FormEntryController.EVENT_END_OF_FORM);
            }
            return getEvent();
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    /**
     * Moves to the previous screen, the counterpart of stepToNextScreenEvent; from the first
     * screen it stops at the beginning of the form.
     */
    public int stepToPreviousScreenEvent() throws JavaRosaException {
        try {
            if (getEvent() != FormEntryController.EVENT_BEGINNING_OF_FORM) {
                int event = stepToPreviousEvent();

                while (event == FormEntryController.EVENT_REPEAT_JUNCTURE
                        || event == FormEntryController.EVENT_PROMPT_NEW_REPEAT
                        || (event == FormEntryController.EVENT_QUESTION && indexIsInFieldList())
                        || ((event == FormEntryController.EVENT_GROUP
                        || event == FormEntryController.EVENT_REPEAT) && !indexIsInFieldList())) {
                    event = stepToPreviousEvent();
                }
            }
            return getEvent();
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    /**
     * True when the current screen holds questions: a question, or a field-list group.
     */
    public boolean currentPromptIsQuestion() {
        int event = getEvent();
        return event == FormEntryController.EVENT_QUESTION
                || ((event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT)
                && indexIsInFieldList());
    }

    public boolean indexIsInFieldList() {
        return indexIsInFieldList(getFormIndex());
    }

    /**
     * True when the index is a field-list group, or lies inside one.
     */
    public boolean indexIsInFieldList(FormIndex index) {
        return getFieldListHost(index) != null;
    }

    /**
     * The outermost group with a "field-list" appearance that is, or contains, the index; null
     * when there is none. That group is the screen the index is shown on.
     */
    private FormIndex getFieldListHost(FormIndex index) {
        int event = getEvent(index);
        if (event != FormEntryController.EVENT_QUESTION
                && event != FormEntryController.EVENT_GROUP
                && event != FormEntryController.EVENT_REPEAT) {
            return null;
        }

        FormEntryCaption[] captions = formEntryController.getModel().getCaptionHierarchy(index);
        for (FormEntryCaption caption : captions) {
            IFormElement element = caption.getFormElement();
            if (element instanceof GroupDef
                    && AppearanceParser.appearanceContainsElement(element.getAppearanceAttr(), FIELD_LIST)) {
                return caption.getIndex();
            }
        }
        return null;
    }

    /**
     * True when the index lies inside a repeat.
     */
    public boolean indexContainsRepeatableGroup() {
        FormEntryCaption[] groups = getCaptionHierarchy();
        for (FormEntryCaption group : groups) {
            if (group.repeats()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the repeat at the current index cannot be edited: its parent, its instance or
     * (for a repeat not created yet) its template is read-only.
     */
    public boolean isCurrentRepeatGroupReadOnly() {
        TreeReference reference = getFormIndex().getReference();
        if (reference == null) {
            return false;
        }

        FormInstance mainInstance = getFormDef().getMainInstance();
        TreeElement parent = mainInstance.resolveReference(reference.getParentRef());
        if (parent != null && !parent.isEnabled()) {
            return true;
        }

        TreeElement node = mainInstance.resolveReference(reference);
        if (node != null) {
            return !node.isEnabled();
        }

        TreeElement template = mainInstance.getTemplate(reference);
        return template != null && !template.isEnabled();
    }

    /**
     * The appearance of the current question or group; null at the beginning and end of the form.
     */
    public String getCurrentAppearance() {
        int event = getEvent();
        if (event == FormEntryController.EVENT_BEGINNING_OF_FORM || event == FormEntryController.EVENT_END_OF_FORM) {
            return null;
        }
        return getCaptionPrompt().getAppearanceHint();
    }

    private FormEntryCaption[] getCaptionHierarchy() {
        return formEntryController.getModel().getCaptionHierarchy();
    }

    private FormEntryCaption getLastGroup() {
        FormEntryCaption[] groups = getCaptionHierarchy();
        if (groups == null || groups.length == 0) {
            return null;
        }
        return groups[groups.length - 1];
    }

    /**
     * The label of the innermost group (or question) of the current index.
     */
    public String getLastGroupText() {
        FormEntryCaption lastGroup = getLastGroup();
        return lastGroup == null ? null : lastGroup.getLongText();
    }

    /**
     * The multiplicity of the innermost element of the current index: for a new repeat prompt,
     * the number of repeats already created. -1 when there is none.
     */
    public int getLastRepeatCount() {
        FormEntryCaption lastGroup = getLastGroup();
        return lastGroup == null ? -1 : lastGroup.getMultiplicity();
    }

    /**
     * The groups that contain the current index, outermost first. For a group or repeat event the
     * group itself is included.
     */
    public FormEntryCaption[] getGroupsForCurrentIndex() {
        int event = getEvent();
        if (!(event == FormEntryController.EVENT_QUESTION
                || event == FormEntryController.EVENT_PROMPT_NEW_REPEAT
                || event == FormEntryController.EVENT_GROUP
                || event == FormEntryController.EVENT_REPEAT)) {
            return new FormEntryCaption[0];
        }

        // For a question the last caption is the question itself.
        int lastQuestion = event == FormEntryController.EVENT_QUESTION ? 1 : 0;
        FormEntryCaption[] captions = getCaptionHierarchy();
        FormEntryCaption[] groups = new FormEntryCaption[captions.length - lastQuestion];
        System.arraycopy(captions, 0, groups, 0, groups.length);
        return groups;
    }

    /**
     * The prompts of the current screen: the relevant questions of a group (nested groups
     * included), or the current question.
     */
    public FormEntryPrompt[] getQuestionPrompts() throws RuntimeException {
        int event = getEvent();
        if (event == FormEntryController.EVENT_QUESTION) {
            return new FormEntryPrompt[]{getQuestionPrompt()};
        }
        if (event != FormEntryController.EVENT_GROUP && event != FormEntryController.EVENT_REPEAT) {
            return new FormEntryPrompt[0];
        }

        FormEntryModel model = formEntryController.getModel();
        FormIndex groupIndex = getFormIndex();
        List<FormEntryPrompt> questionList = new ArrayList<>();
        FormIndex idx = model.incrementIndex(groupIndex, true);
        while (FormIndex.isSubElement(groupIndex, idx)) {
            if (model.getEvent(idx) == FormEntryController.EVENT_QUESTION && model.isIndexRelevant(idx)) {
                questionList.add(model.getQuestionPrompt(idx));
            }
            idx = model.incrementIndex(idx, true);
        }
        return questionList.toArray(new FormEntryPrompt[0]);
    }

    public FormEntryPrompt getQuestionPrompt() {
        return formEntryController.getModel().getQuestionPrompt();
    }

    public FormEntryPrompt getQuestionPrompt(FormIndex index) {
        return formEntryController.getModel().getQuestionPrompt(index);
    }

    public FormEntryCaption getCaptionPrompt() {
        return formEntryController.getModel().getCaptionPrompt();
    }

    /**
     * The constraint message of the question, evaluated against the current answer.
     */
    public String getQuestionPromptConstraintText(FormIndex index) {
        return getQuestionPrompt(index).getConstraintText();
    }

    /**
     * The jr:requiredMsg of the question. It may be an XPath expression; when it is not, the text
     * is returned as it stands. Null when the question has none.
     */
    public String getQuestionPromptRequiredText(FormIndex index) {
        FormDef form = getFormDef();
        TreeElement element = form.getMainInstance().resolveReference(index.getReference());
        if (element == null) {
            return null;
        }

        String requiredText = element.getBindAttributeValue(XFormParser.NAMESPACE_JAVAROSA, "requiredMsg");
        if (requiredText == null) {
            return null;
        }

        try {
            XPathExpression expression = XPathParseTool.parseXPath("string(" + requiredText + ")");
            EvaluationContext context = new EvaluationContext(form.getEvaluationContext(), element.getRef());
            Object value = expression.eval(form.getMainInstance(), context);
            return "".equals(value) ? null : String.valueOf(value);
        } catch (Exception e) {
            // most messages are plain text, not XPath
            return requiredText;
        }
    }

    /**
     * Saves the answers of the current screen. With evaluateConstraints, each answer is checked
     * against its required flag and constraint and the first one that fails is returned (nothing
     * after it is saved); otherwise every answer is saved as it is. Null when nothing failed.
     */
    public FailedConstraint saveAllScreenAnswers(Map<FormIndex, IAnswerData> answers, boolean evaluateConstraints) throws JavaRosaException {
        if (currentPromptIsQuestion()) {
            for (Map.Entry<FormIndex, IAnswerData> entry : answers.entrySet()) {
                FormIndex index = entry.getKey();
                // Within a group, only questions can be answered.
                if (getEvent(index) == FormEntryController.EVENT_QUESTION) {
                    if (evaluateConstraints) {
                        int saveStatus = answerQuestion(index, entry.getValue());
                        if (saveStatus != FormEntryController.ANSWER_OK) {
                            return new FailedConstraint(index, saveStatus);
                        }
                    } else {
                        saveAnswer(index, entry.getValue());
                    }
                } else {
                    LogUtil.warn(TAG, "Attempted to save an index referencing something other than a question: "
                            + index.getReference());
                }
            }
        }
        return null;
    }

    private int answerQuestion(FormIndex index, IAnswerData data) throws JavaRosaException {
        try {
            return formEntryController.answerQuestion(index, data, true);
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    private boolean saveAnswer(FormIndex index, IAnswerData data) throws JavaRosaException {
        try {
            return formEntryController.saveAnswer(index, data, true);
        } catch (RuntimeException e) {
            throw new JavaRosaException(e);
        }
    }

    /**
     * Checks every answer of the form. On the first failure the form is left at the failing
     * question and its status (ANSWER_REQUIRED_BUT_EMPTY or ANSWER_CONSTRAINT_VIOLATED) is
     * returned; otherwise ANSWER_OK.
     */
    public int validateAnswers(boolean markCompleted) {
        ValidateOutcome outcome = getFormDef().validate(markCompleted);
        if (outcome != null) {
            jumpToIndex(outcome.failedPrompt);
            return outcome.outcome;
        }
        return FormEntryController.ANSWER_OK;
    }

    /**
     * Runs the end-of-form preloaders (such as the end time) on the instance.
     */
    public boolean postProcessInstance() {
        return getFormDef().postProcessInstance();
    }

    /**
     * Adds a repeat at the current new-repeat prompt.
     */
    public void newRepeat() {
        formEntryController.newRepeat();
    }

    /**
     * Deletes the repeat at the current index and moves to the index JavaRosa reports after it.
     */
    public void deleteRepeat() {
        FormIndex fi = formEntryController.deleteRepeat();
        formEntryController.jumpToIndex(fi);
    }

    /**
     * Switches to the language of the device when the form offers it, matched by ISO code or by
     * name (e.g. "fr" or "French"); otherwise the form's default language stays.
     */
    public void usePreferredLanguage(Context context, String formPath) {
        String[] languages = formEntryController.getModel().getLanguages();
        if (languages == null || languages.length == 0) {
            return;
        }

        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        for (String language : languages) {
            if (language.equalsIgnoreCase(locale.getLanguage())
                    || language.equalsIgnoreCase(locale.getDisplayLanguage(Locale.ENGLISH))
                    || language.equalsIgnoreCase(locale.getDisplayLanguage(locale))) {
                try {
                    formEntryController.setLanguage(language);
                } catch (RuntimeException e) {
                    LogUtil.error(TAG, "Could not set language " + language + " for " + formPath, e);
                }
                return;
            }
        }
    }

    /**
     * The current instance serialized as XForm data.
     */
    public ByteArrayPayload getFilledInFormXml() throws IOException {
        FormInstance dataModel = getFormDef().getInstance();
        XFormSerializingVisitor serializer = new XFormSerializingVisitor();
        return (ByteArrayPayload) serializer.createSerializedPayload(dataModel);
    }

    /**
     * Parses instance XML into a DOM document.
     */
    public static Document buildFormDocument(String xml) throws ParserConfigurationException, IOException, SAXException {
        return DocumentBuilderHelper.createDocumentsBuilderFactory()
                .newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The elements the XPath selects in the document, in document order; null when the path is
     * not a valid expression.
     */
    public static List<Element> listElementsFromData(String path, XPathFactory xPathFactory, Document document) {
        try {
            NodeList nodes = (NodeList) xPathFactory.newXPath().evaluate(path, document, XPathConstants.NODESET);
            List<Element> elements = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node instanceof Element) {
                    elements.add((Element) node);
                }
            }
            return elements;
        } catch (XPathExpressionException e) {
            LogUtil.error(TAG, "Invalid path " + path, e);
            return null;
        }
    }

    /**
     * The text of the first element with the given name in the instance XML; null when there is
     * no such element or the XML cannot be read.
     */
    public static String getElementTextContent(String xml, String elementName) {
        if (xml == null) {
            return null;
        }

        try {
            NodeList nodes = buildFormDocument(xml).getElementsByTagName(elementName);
            if (nodes.getLength() == 0) {
                return null;
            }
            return nodes.item(0).getTextContent();
        } catch (ParserConfigurationException | IOException | SAXException e) {
            LogUtil.error(TAG, "Could not read " + elementName + " from the form data", e);
            return null;
        }
    }

    /**
     * True when the first element with the given name holds "yes" or "true".
     */
    public static boolean getElementBooleanContent(String xml, String elementName) {
        String text = getElementTextContent(xml, elementName);
        return text != null && ODKBooleanParser.toBoolean(text.trim());
    }

    /**
     * The index as Base64 text, so a position in the form can be stored with the instance.
     */
    public static String serializeFormIndex(FormIndex formIndex) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(formIndex);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.error(TAG, "Could not serialize form index " + formIndex, e);
            return null;
        }
    }

    /**
     * The first answer of a screen that failed its required flag or constraint.
     */
    public static class FailedConstraint {
        public final FormIndex index;
        public final int status;

        FailedConstraint(FormIndex index, int status) {
            this.index = index;
            this.status = status;
        }
    }
}
