/*
 * Shows and edits one stored form instance, page by page, built on the JavaRosa form engine.
 * loadForm rewrites the form definition into a temporary copy with placeholders filled, then
 * starts a FormLoaderTask with the saved answers and a JSON block of external data.
 * loadingComplete puts the resulting FormController into the global Collect singleton, which
 * nearly every other method reads instead of holding its own copy. showForm then draws the first
 * page, and forward/back buttons or swipes move the controller through its events, building an
 * ODKView, a table-repeat view, a repeat prompt, a callout view or an end view for each stop.
 * Answers go into the controller through saveAnswersForCurrentScreen and are written to the
 * database by SaveFormToDBTask, whose result comes back in savingComplete.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.BundleExtensionsKt;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.data.MimeTypeLookups;
import com.lanbedex.dm.core.data.UriExtensionsKt;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.resources.ContextValidator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment;
import com.lanbedex.dm.documentupload.manage.PDFCoverExtractor;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageFragment;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageParent;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormInstanceProvider;
import com.lanbedex.dm.framework.forms.FormSearchCallback;
import com.lanbedex.dm.framework.forms.FormTriggerChecker;
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider;
import com.lanbedex.dm.framework.forms.OnPageChangeListener;
import com.lanbedex.dm.framework.forms.SaveFormListener;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.SaveFormToDBTask;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.forms.callouts.CalloutView;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.forms.instance.BaseFormInstanceContainerFragment;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFragment;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.util.DeleteFormActionable;
import com.lanbedex.dm.framework.forms.util.FormFileFactory;
import com.lanbedex.dm.framework.forms.util.FormTransformerFactory;
import com.lanbedex.dm.framework.interfaces.OptionsMenuContainer;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.ui.activities.MainActivity;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.FormNavigationBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kotlin.Unit;

import org.apache.commons.io.IOUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.IDataReference;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.core.services.IPropertyManager;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xform.util.XFormUtils;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.data.UploadAnswer;
import org.odk.collect.android.exception.JavaRosaException;
import org.odk.collect.android.external.ExternalDataManager;
import org.odk.collect.android.external.ExternalDataUtil;
import org.odk.collect.android.listeners.AdvanceToNextListener;
import org.odk.collect.android.listeners.FormLoaderListener;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.logic.ChoiceParser;
import org.odk.collect.android.logic.DocumentBuilderHelper;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.logic.FormEventParser;
import org.odk.collect.android.logic.FormMediaLauncher;
import org.odk.collect.android.logic.GuidanceHintParser;
import org.odk.collect.android.logic.PropertyManager;
import org.odk.collect.android.logic.UploadAnswerSerializer;
import org.odk.collect.android.tasks.FormLoaderTask;
import org.odk.collect.android.utilities.CameraContainer;
import org.odk.collect.android.utilities.FileUtils;
import org.odk.collect.android.utilities.MediaUtils;
import org.odk.collect.android.views.ODKView;
import org.odk.collect.android.views.repeats.FormDirection;
import org.odk.collect.android.views.repeats.FormTableRepeatGroupView;
import org.odk.collect.android.views.repeats.ODKRepeatPromptView;
import org.odk.collect.android.views.repeats.TableRepeatData;
import org.odk.collect.android.views.repeats.TableRepeatGroupValidationResult;
import org.odk.collect.android.views.repeats.TableRepeatItem;
import org.odk.collect.android.views.repeats.TableRepeatNavigator;
import org.odk.collect.android.views.uploads.FormUploadItem;
import org.odk.collect.android.views.uploads.UploadActionBottomSheet;
import org.odk.collect.android.views.uploads.UploadFieldParent;
import org.odk.collect.android.views.uploads.UploadOption;
import org.odk.collect.android.widgets.AnswerHolder;
import org.odk.collect.android.widgets.QuestionWidget;
import org.odk.collect.android.widgets.SelectOneAutoAdvanceWidget;
import org.odk.collect.android.widgets.SelectOneWidget;
import org.odk.collect.android.widgets.UploadWidget;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Listens to its own page-swap animations, to the form loader and the save task, and to touch
 * gestures for swiping between pages. As the FormMediaLauncher set on the form controller, it
 * opens the photo picker when a widget asks for one.
 */
public class FormInstanceFragment extends Fragment
	implements
		Animation.AnimationListener,
		FormLoaderListener,
		SaveFormListener,
		GestureDetector.OnGestureListener,
		FormMediaLauncher {
	
	private static final String TAG = "FormInstanceFragment";

	/**
	 * Keys that onSaveInstanceState writes and onViewCreated reads back so a recreated fragment
	 * can reload the form at the same question; KEY_INSTANCE_MODE is also one of the argument keys
	 * set by initArguments.
	 */
	public static final String KEY_FORMPATH = "formpath";
	public static final String KEY_INSTANCEPATH = "instancepath";
	public static final String KEY_XPATH = "xpath";
	public static final String KEY_XPATH_WAITING_FOR_DATA = "xpathwaiting";
	public static final String KEY_INSTANCE_MODE = "instanceMode";
	private static final String KEY_IN_REPEAT_GROUP = "inRepeatGroup";
	private static final String KEY_HEADING_PREFIX = "headingPrefix";
	private static final String KEY_USE_EXISTING_FORM_CONTROLLER_INDEX = "useExistingFormControllerIndex";
	private static final String KEY_PAGE_CHANGED = "pageChanged";
	private static final String KEY_REPEAT_ITEM = "repeatItem";

	/**
	 * More saved-state keys; each is written in onSaveInstanceState and checked with containsKey
	 * or a default on restore.
	 */
	private static final String DISABLE_NAVIGATION = "disableNavigation";
	private static final String FORM_LOADED = "formLoaded";
	private static final String FORM_READ_ONLY = "formReadOnly";
	public static final String KEY_ERROR = "error";
	/**
	 * KEY_PEOPLE names the intent extra whose text becomes the answer when a SELECT_PEOPLE result
	 * arrives.
	 */
	public static final String KEY_PEOPLE = "people";
	public static final String KEY_AUTO_SAVED = "autosaved";
	/**
	 * Appearance token marking a repeat group that is shown as one table of rows instead of one
	 * page per repeat; refreshCurrentView, createView and onNewRepeatEvent all branch on it.
	 */
	public static final String TABLE_REPEAT = "table-repeat";
	private static final String KEY_FORM_PROGRESS_ENABLED = "formProgressEnabled";

	private static final String KEY_DELETE_INSTANCE_ON_EXIT = "deleteInstanceOnExit";
	private static final String KEY_DELAY_FORM_LOAD = "delayFormLoad";
	public static final String INTERNAL_FORM_INSTANCE_ID_PARAM = "internalFormInstanceID";
	public static final String FORM_INSTANCE_READ_ONLY_PARAM = "isReadOnly";
	private static final String HIDE_NAVIGATION = "hideNavigation";
	private static final String NEW_FORM = "new_form";
	private static final String QUESTION_ERROR = "question_error";
	/**
	 * Request codes that tag AlertDialogFragment dialogs. The delete-row code comes back through
	 * AlertDialogFragment.getResultLiveData in onViewCreated; the submit and question-error codes
	 * come back as a local broadcast handled by alertReceiver.
	 */
	private static final String REQUEST_CODE_DELETE_TABLE_REPEAT = "deleteTableRepeat";
	private static final String REQUEST_CODE_SUBMIT_ALERT = "SUBMIT_FORM_ALERT_REQUEST";
	/**
	 * Subfolder of the cache directory that deletePDFDocument removes after a PDF has been viewed
	 * and when the fragment is destroyed.
	 */
	private static final String PDF_FOLDER_NAME = ".pdfs";
	/**
	 * Only {today} and {userFullName} get built-in values in updatePlaceholders; the other tokens
	 * are replaced only when the map given to setPlaceHolders contains them.
	 */
	private static final String PLACE_HOLDER_TODAY = "{today}";
	private static final String PLACE_HOLDER_USER_FULL_NAME = "{userFullName}";
	public static final String PLACE_HOLDER_ADDRESS = "{address}";
	public static final String PLACE_HOLDER_REFERENCE = "{reference}";
	/**
	 * Name of the JavaRosa property that forms can read to tell whether submit mode is on;
	 * loadForm sets it to SUBMIT_MODE_OFF and enableSubmitFlow toggles it.
	 */
	public static final String SUBMIT_MODE = "submitMode";
	/**
	 * Key in the external-data JSON whose object members are copied into the JavaRosa property
	 * manager during loadForm, after every other property, so they win over the same names set
	 * earlier.
	 */
	public static final String PROPERTIES = "properties";
	public static final String SUBMIT_MODE_OFF = "no";
	private static final String SUBMIT_MODE_ON = "yes";
	private static final String LAST_PAGE_BUTTON_TITLE = "lastPageButtonTitle";

	/**
	 * Named values for the boolean arguments of createErrorDialog and saveDataToDB, so call sites
	 * read as intent rather than bare true/false.
	 */
	private static final boolean EXIT = true;
	private static final boolean DO_NOT_EXIT = false;
	private static final boolean EVALUATE_CONSTRAINTS = true;
	private static final boolean DO_NOT_EVALUATE_CONSTRAINTS = false;

	// Request code for the barcode scanner
	private static final int BARCODE_CAPTURE = 2;
	/**
	 * Request code answered in onActivityResult by copying the KEY_PEOPLE extra into the current
	 * view as its answer.
	 */
	public static final int SELECT_PEOPLE = 24;

	// Request code for returning from the form questions activity
	private static final int HIERARCHY_ACTIVITY = 6;

	/**
	 * Database record of the instance being edited; set from the FormInstanceProvider in
	 * onViewCreated or replaced through loadForm(FormInstance). Most loading steps read it through
	 * getFormInstance.
	 */
	private FormInstance formInstance;
	private FormType formType;
	private FormTypeVersion formTypeVersion;
	/**
	 * Navigation bar holding the buttons; disableNavigation collapses it and setNavigationEnabled
	 * toggles its buttons, so both need onViewCreated to have run.
	 */
	private FormNavigationBar formNavigationBar;
	private ProgressBar formProgress;
	/**
	 * Read once in onViewCreated; decides the arrow flip, the slide directions and which button a
	 * swipe maps to.
	 */
	private boolean rtlEnabled;

	/**
	 * Non-null from the moment a load starts until loadingComplete or onResume/onDestroy releases
	 * it; isFormLoading and onActivityResult rely on that to know whether a form is still loading.
	 */
	private FormLoaderTask formLoaderTask;
	/**
	 * Most recent database save; onPause skips saving answers while it is still running, and
	 * onStart/onDestroy attach and detach this fragment as its listener.
	 */
	private SaveFormToDBTask saveFormToDBTask;
	/**
	 * Outside listener told about a save only in the successful-save branch of savingComplete; set
	 * through setSaveFormListener.
	 */
	private SaveFormListener saveFormListener;

	// Request code for image capture
	private static final int IMAGE_CAPTURE = 1;
	// Request code for normal image selection
	private static final int IMAGE_CHOOSER = 7;
	// Request code for drawing an image
	private static final int DRAW_IMAGE = 13;
	// Request code for signature capture
	private static final int SIGNATURE_CAPTURE = 14;

	/**
	 * Request code for viewing a generated PDF; any non-cancelled return deletes the cached PDF
	 * files.
	 */
	private static final int VIEW_PDF = 19;

	/**
	 * Single dialog reference shared by createErrorDialog and createDeleteRepeatConfirmDialog;
	 * createErrorDialog appends to it instead of opening a second dialog while it is showing.
	 */
	private AlertDialog alertDialog;
	/**
	 * Text of the error currently shown or pending. It is saved with the state, so onViewCreated
	 * and onResume show the exit dialog again after recreation; it is cleared only when the user
	 * confirms an exiting error dialog.
	 */
	private String errorMessage;

	// used to limit forward/backward swipes to one per question
	private boolean beenSwiped = false;
	/**
	 * Cleared by disableNavigation and by setNavigationEnabled(false), for example while a
	 * table-repeat view or a callout is on screen; allowSwipe refuses flings while it is false.
	 */
	private boolean canSwipe = true;
	/**
	 * Taken from the arguments; hides both buttons in showNavigationButtons and blocks swipes in
	 * allowSwipe.
	 */
	private boolean hideNavigation;
	/**
	 * When set, onViewCreated does not call loadForm, so the host must call loadForm itself, and
	 * onResume does not finish the activity just because no controller exists yet.
	 */
	private boolean delayFormLoad;
	/**
	 * Saved with the state so that a recreated fragment calls disableNavigation again in
	 * onViewCreated.
	 */
	private boolean navigationDisabled = false;

	/**
	 * Scoped to this fragment; holds form progress per group, the remembered repeat-prompt
	 * choices, callout loading and PDF download, and reports back through the events observed in
	 * onCreate and onViewCreated.
	 */
	private FormInstanceViewModel viewModel;

	/**
	 * Loaded fresh in showView for every page change; onAnimationEnd compares the finished
	 * animation by identity against these two to know which half of the swap is done.
	 */
	private Animation inAnimation;
	private Animation outAnimation;

	private GestureDetector gestureDetector;

	/**
	 * The page being animated out during a swap; afterAllAnimations clears it once both animations
	 * have ended.
	 */
	private View staleView = null;

	/**
	 * Injected at the end of onCreate; nothing may read this or the other injected fields before
	 * that call.
	 */
	@Inject
	LanbedexSharedPreferences sharedPreferences;

	@Inject
	BaseServerRequestUtil serverRequestUtil;

	@Inject
	AnalyticsTracker analyticsTracker;

	@Inject
	FileUploadMimeTypesPreference fileUploadMimeTypesPreference;

	/**
	 * Container that showView adds each new page view to and removes the old one from.
	 */
	private LinearLayout questionHolder;

	// The max and min distances traveled before we start tracking a swipe
	private int xPixelLimit;
	/**
	 * Both limits are a quarter inch in pixels, set by initDisplayMetrics in onViewCreated;
	 * isForwardSwipe and isBackwardSwipe compare fling distances against them.
	 */
	private int yPixelLimit;

	/**
	 * The page now on screen. Activity results, upload events, callout results and constraint
	 * focusing check its type to decide whether to route data into it.
	 */
	private View currentView;
	private View nextButton;
	private View backButton;

	/**
	 * Spinner shown while files are copied or the view model reports an operation in progress.
	 */
	private ProgressBar progressBar;

	@Inject
	BaseFileCacheUtil fileCacheUtil;

	// File path for the current form
	private String formPath;
	/**
	 * Form definition text after placeholder substitution; loadingComplete scans it for tokens
	 * that switch on index fields, progress, submit groups and search.
	 */
	private String formStr;
	/**
	 * Source definition file, replaced by an override file when one exists; loadingComplete parses
	 * it again in the background.
	 */
	private File formTypeFile;

	/**
	 * Becomes true on the first forward move and is saved with the state; read by callers through
	 * isPageChanged.
	 */
	private boolean pageChanged;

	/**
	 * Read from the filled-in instance in showForm; turns on screen tracking of field-list groups
	 * in showView.
	 */
	private boolean recordPageTurnEvents;
	/**
	 * Name of the last group tracked as a screen, so the same group is not tracked twice in a row
	 * when its page is redrawn.
	 */
	private String lastLoggedGroupName = null;
	/**
	 * Also read in showForm; when true, moving forward checks constraints even if the user
	 * preference does not ask for it.
	 */
	private boolean forcePageLevelValidation;

	/**
	 * With an interval of 1, ++viewCount % 1 is always 0, so every move onto a question or group
	 * page starts a background save; a value of 3 would save on every third move.
	 */
	private static final int SAVEPOINT_INTERVAL = 1;

	/**
	 * Counts page moves for the savepoint check in moveToNextScreenEvent and showPreviousView.
	 */
	private int viewCount = 0;

	// True means the form is readonly
	private boolean isFormReadOnly = false;

	/**
	 * First group marked firstSubmitModeGroup, found by performFormSearch; while it is null,
	 * enterSubmitFlow shows a confirm dialog instead of jumping to submit pages.
	 */
	private FormIndex initialSubmitFormIndex = null;
	/**
	 * Last group marked lastSubmitScreenFormIndex in document order, since each match overwrites
	 * it; showView puts the submit button on that page.
	 */
	private FormIndex lastSubmitScreenFormIndex = null;
	/**
	 * Position stored by enterSubmitFlow so exitSubmitFlow can return the user to where they were.
	 */
	private FormIndex currentNormalModeFormIndex = null;

	// Texts configured by the form for the save, close and submit alerts
	private String saveAlertSaveActionLabel = null;
	/**
	 * Like saveAlertSaveActionLabel, these stay null unless the form has a configuration group;
	 * hosts read them through the public getters.
	 */
	private String saveAlertSubmitActionLabel = null;
	private String saveAlertCancelActionLabel = null;
	private String saveAlertMessage = null;
	private String saveAlertTitle = null;

	private String closeAlertCancelActionLabel = null;
	private String closeAlertCloseActionLabel = null;
	private String closeAlertSubmitActionLabel = null;
	private String closeAlertTitle = null;
	private String closeAlertMessage = null;

	private String submitAlertTitle = null;
	private String submitAlertMessage = null;
	private String submitAlertYesActionLabel = null;
	private String submitAlertNoActionLabel = null;

	/**
	 * Saved with the state and restored in onCreate; defaults to the last-page save string once
	 * saveFormPlayerTextConfig has run.
	 */
	private String lastPageButtonTitle = null;
	private String cannotSaveCloseAlertMessage = null;

	/**
	 * True while the user is on the form's submit pages; showView then adjusts the back button and
	 * the extra submit button.
	 */
	private boolean submitFlowActive = false;
	/**
	 * Set at the end of showForm and saved with the state; on recreation it decides whether
	 * onViewCreated loads the form again or only reattaches the media launcher.
	 */
	private boolean formLoaded = false;

	/**
	 * Widget that failed a constraint; alertReceiver focuses it again after the user dismisses the
	 * constraint message, then clears it.
	 */
	private QuestionWidget focusWidget = null;

	/**
	 * Packs the fragment arguments. The read-only flag is later read with a default of true, so a
	 * bundle built without this method opens the form read-only.
	 */
	public static Bundle initArguments(long internalFormInstanceId, boolean readOnly, boolean hideNavigation, FormInstanceMode instanceMode, boolean formProgressEnabled, boolean delayFormLoad, boolean useExistingFormControllerIndex) {
		Bundle bundle = new Bundle();
		bundle.putLong(INTERNAL_FORM_INSTANCE_ID_PARAM, internalFormInstanceId);
		bundle.putBoolean(FORM_INSTANCE_READ_ONLY_PARAM, readOnly);
		bundle.putBoolean(HIDE_NAVIGATION, hideNavigation);
		bundle.putSerializable(KEY_INSTANCE_MODE, instanceMode);
		bundle.putBoolean(KEY_FORM_PROGRESS_ENABLED, formProgressEnabled);
		bundle.putBoolean(KEY_DELAY_FORM_LOAD, delayFormLoad);
		bundle.putBoolean(KEY_USE_EXISTING_FORM_CONTROLLER_INDEX, useExistingFormControllerIndex);
		return bundle;
	}

	/**
	 * Shortcut with progress display off, the existing controller position ignored, mode EXISTING
	 * and loading not delayed.
	 */
	public static FormInstanceFragment newInstance(long internalFormInstanceId, boolean readOnly, boolean hideNavigation) {
		return FormInstanceFragment.newInstance(internalFormInstanceId, readOnly, hideNavigation, false, false);
	}

	/**
	 * Same as the full factory with mode EXISTING and loading not delayed.
	 */
	public static FormInstanceFragment newInstance(long internalFormInstanceId, boolean readOnly, boolean hideNavigation, boolean formProgressEnabled, boolean useExistingFormControllerIndex) {
		return FormInstanceFragment.newInstance(internalFormInstanceId, readOnly, hideNavigation, FormInstanceMode.EXISTING, formProgressEnabled, false, useExistingFormControllerIndex);
	}

	/**
	 * Full factory; every option ends up in the arguments bundle read by onCreate and
	 * onViewCreated.
	 */
	public static FormInstanceFragment newInstance(long internalFormInstanceId, boolean readOnly, boolean hideNavigation, FormInstanceMode instanceMode, boolean formProgressEnabled, boolean delayFormLoad, boolean useExistingFormControllerIndex) {
		Bundle bundle = initArguments(internalFormInstanceId, readOnly, hideNavigation, instanceMode, formProgressEnabled, delayFormLoad, useExistingFormControllerIndex);
		FormInstanceFragment fragment = new FormInstanceFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Prefers the version's definition reference over the type name when naming the form in
	 * analytics: name "Visit" with an empty reference gives "Visit", with reference "visit_v2"
	 * gives "visit_v2". Both arguments must be non-null.
	 */
	public static String getAnalyticsFormType(FormType formType, FormTypeVersion formTypeVersion) {
		String type = formType.getName();
		String definitionReference = formTypeVersion.getDefinitionReference();
		return TextValidator.isNullOrEmpty(definitionReference) ? type : definitionReference;
	}

	/**
	 * Converts the managed upload items into answers in the same order, keeping id, extension,
	 * label and preview id; an empty list gives an empty list.
	 */
	private static List<UploadAnswer> parseUploadAnswers(List<FormUploadItem> items) {
		List<UploadAnswer> answers = new ArrayList<>();
		for (int i = 0, j = items.size(); i < j; i++) {
			FormUploadItem item = items.get(i);
			answers.add(new UploadAnswer(item.getId(), item.getExtension(), item.getLabel(), item.getPreviewID()));
		}
		return answers;
	}

	/**
	 * Restores the last-page title and table-repeat state before the view exists, fills in default
	 * submit alert texts, creates the view model and registers observers tied to the fragment's
	 * own lifecycle rather than the view's, so they survive view recreation. Injection runs last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			lastPageButtonTitle = savedInstanceState.getString(LAST_PAGE_BUTTON_TITLE);
			headingPrefix = savedInstanceState.getString(KEY_HEADING_PREFIX);
			inRepeatGroup = savedInstanceState.getBoolean(KEY_IN_REPEAT_GROUP, false);
		}

		// set the messages
		submitAlertMessage = getString(getDefaultFormSubmitAlertMessage());
		submitAlertTitle = getString(getDefaultFormSubmitAlertTitle());
		submitAlertYesActionLabel = getString(getDefaultFormSubmitAlertYes());
		submitAlertNoActionLabel = getString(getDefaultFormSubmitAlertNo());

		Application application = this.requireActivity().getApplication();
		FormInstanceViewModel.Factory formInstanceViewModelFactory = new FormInstanceViewModel.Factory(application);
		viewModel = new ViewModelProvider(this, formInstanceViewModelFactory).get(FormInstanceViewModel.class);

		final Bundle arguments = requireArguments();
		hideNavigation = arguments.getBoolean(HIDE_NAVIGATION, false);
		delayFormLoad = arguments.getBoolean(KEY_DELAY_FORM_LOAD);
		formInstanceMode = (FormInstanceMode) arguments.getSerializable(KEY_INSTANCE_MODE);

		// Keeps the container's index icon in step with whether the form definition contains index
		// fields.
		viewModel.getHasIndexFieldsEvent().observe(this, hasIndexFields -> {
			Fragment parentFragment = getParentFragment();
			if (ViewUtil.isValidFragment(parentFragment) && parentFragment instanceof BaseFormInstanceContainerFragment) {
				BaseFormInstanceContainerFragment parent = (BaseFormInstanceContainerFragment) parentFragment;
				parent.updateIndexIcon(hasIndexFields);
			}
		});

		// Only acts when a callout view is on screen. If the controller still sits on the group
		// event it first steps into the group so the answer lands on the question, stores the
		// result type as text, saves with constraints, re-enables navigation and moves forward
		// through next, which is ignored while a swipe is already in progress.
		viewModel.getCallOutResultEvent().observe(this, calloutResult -> {
			if (currentView instanceof CalloutView) {
				CalloutView calloutView = (CalloutView) currentView;
				FormController formController = Collect.getInstance().getFormController();
				if (formController.getEvent() == FormEntryController.EVENT_GROUP) {
					formController.stepToNextEvent(true);
				}
				calloutView.setAnswer(formController.getFormIndex(), new StringData(calloutResult.getType()));
				saveAnswersForCurrentScreen(true);
				setNavigationEnabled(true);
				setMenuItemsEnabled(true);
				next();
			}
		});

		// Navigation and menu were disabled when the callout view was created; they are re-enabled
		// whether or not the activity can show the error.
		viewModel.getCalloutErrorEvent().observe(this, errorMessage -> {
			setNavigationEnabled(true);
			setMenuItemsEnabled(true);

			Activity activity = requireActivity();
			if (!TextValidator.isNullOrEmpty(errorMessage) && activity instanceof CallOutErrorHandler) {
				CallOutErrorHandler handler = (CallOutErrorHandler) activity;
				handler.onCallOutError(errorMessage);
			}
		});

		// An empty or null trigger list is ignored; failures are logged and shown as a form
		// message.
		viewModel.getUpdateTriggersEvent().observe(this, triggers -> {
			if (triggers != null && !triggers.isEmpty()) {
				FormTriggerChecker.forceTriggerEvents(triggers, formTypeVersion, error -> {
					LogUtil.error(TAG, error);
					showFormMessage(getString(R.string.form_fire_triggers_error));
				});
			}
		});

		// Fills the @Inject fields; any use of sharedPreferences, fileCacheUtil or the other
		// injected members above this line would see null.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	/**
	 * Does nothing unless the host activity implements OptionsMenuContainer.
	 */
	private void setMenuItemsEnabled(boolean enabled) {
		Activity activity = this.getActivity();
		if (activity instanceof OptionsMenuContainer) {
			OptionsMenuContainer container = (OptionsMenuContainer) activity;
			container.setMenuItemsEnabled(enabled);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_instance, container, false);
	}

	/**
	 * Set by the host before loadForm; loadForm turns them into the "clients" and "participants"
	 * arrays of the external data and into count properties.
	 */
	private List<Client> clients;
	private List<Participant> participants;
	private String reference;
	private Map<String, String> placeHolders;
	private Map<String, String> formProperties;

	public void setClients(List<Client> clients) {
		this.clients = clients;
	}

	public void setParticipants(List<Participant> participants) {
		this.participants = participants;
	}

	/**
	 * Never returns null; an unset reference reads as an empty string.
	 */
	public String getReference() {
		return reference != null ? reference : "";
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Returns a new empty map when unset; that map is not stored, so changes to it are lost.
	 */
	public Map<String, String> getPlaceHolders() {
		return placeHolders != null ? placeHolders : new HashMap<>();
	}

	public void setPlaceHolders(Map<String, String> placeHolders) {
		this.placeHolders = placeHolders;
	}

	/**
	 * Returns a fresh unstored map when none was set; enableSubmitFlow stores the map back with
	 * setFormProperties so its change persists.
	 */
	private Map<String, String> getFormProperties() {
		return formProperties != null ? formProperties : new HashMap<>();
	}

	public void setFormProperties(Map<String, String> value) {
		this.formProperties = value;
	}

	public void updateFormProperties(Map<String, String> value) {
		this.formProperties = value;
	}

	/**
	 * Passes the current read-only flag along; success and failure arrive through the download
	 * events observed in onViewCreated, which share or report the file.
	 */
	public void createPDF(FormInstance formInstance, FormController formController, String title, String label, boolean internalProtect, String externalId) {
		viewModel.downloadPDF(formInstance, formController, title, label, isFormReadOnly(), internalProtect, externalId);
	}

	/**
	 * Wires every view-scoped observer, resolves the instance and its type, restores saved state
	 * and then decides between showing a pending error, adopting a retained task, reloading after
	 * a process restart, reusing a live controller or starting a fresh load.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rtlEnabled = DeviceUtil.isRTL();

		// An ODKView asking to delete a repeat group triggers the confirmation dialog.
		ODKView.getDeleteGroupLiveData().observe(getViewLifecycleOwner(), (ignore) -> createDeleteRepeatConfirmDialog());

		// The form questions screen returns a selected page through this result; the table-repeat
		// flag and heading are restored before redrawing so createView does not skip a table row.
		FragmentNavigator.Companion.getInstance().listenForResult("pageSelected", this, (requestKey, bundle) -> {
			if (requestKey.equals("pageSelected") && bundle.containsKey("inTableRepeat")) {
				inRepeatGroup = bundle.getBoolean("inTableRepeat", false);
				if (inRepeatGroup) {
					headingPrefix = bundle.getString("groupHeading");
				}
				refreshCurrentView();
			}

		});

		FragmentActivity activity = requireActivity();
		// Swipe thresholds must exist before any fling can reach onFling.
		initDisplayMetrics(activity);

		UploadActionBottomSheet.Companion.getUploadActionSelectedEvent().observe(getViewLifecycleOwner(), uploadOptionObserver);

		// The managed upload list is serialized into the current ODKView's answer; the save and
		// redraw run even when no ODKView is showing.
		UploadFieldManageFragment.Companion.getOnFinishManagementEvent().observe(getViewLifecycleOwner(), managedItems -> {
			if (currentView instanceof ODKView) {

				List<UploadAnswer> answer = parseUploadAnswers(managedItems);
				String serializedValue = UploadAnswerSerializer.INSTANCE.serializeAnswer(answer);

				ODKView odkView = (ODKView) currentView;
				odkView.setBinaryData(serializedValue);
			}

			saveAnswersForCurrentScreen(false);
			refreshCurrentView();
		});

		DocumentScannerFragment.Companion.getOnDocumentScannedEvent().observe(getViewLifecycleOwner(), documentScannedObserver);

		formProgress = view.findViewById(R.id.fragment_form_instance_form_progress);

		// Without arguments nothing below is set up: no buttons are wired and no form is loaded.
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}


		if (bundle.getBoolean(KEY_FORM_PROGRESS_ENABLED, false)) {
			formProgress.setVisibility(View.VISIBLE);
		} else {
			formProgress.setVisibility(View.GONE);
		}

		long internalFormInstanceID = bundle.getLong(INTERNAL_FORM_INSTANCE_ID_PARAM);
		// Defaults to read-only when the flag is absent.
		isFormReadOnly = bundle.getBoolean(FORM_INSTANCE_READ_ONLY_PARAM, true);

		FormInstanceProvider formInstanceProvider = getFormInstanceProvider();
		if (formInstanceProvider != null) {
			formInstance = formInstanceProvider.getFormInstance(internalFormInstanceID);
		}

		// Each lookup only runs when the step before it gave a record, so a missing version leaves
		// both formTypeVersion and formType null.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				if (formInstance != null) {
					formTypeVersion = formInstance.getFormTypeVersion();
					if (formTypeVersion != null) {
						formType = formTypeVersion.getFormType();
					}
				}
			}
		});

		// Localized type name for the end-of-form text; any missing link in instance, version or
		// type gives an empty string.
		formName = Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws Exception {
				FormInstance formInstance = getFormInstance();
				if (formInstance == null) {
					return "";
				}

				FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
				if (formTypeVersion == null) {
					return "";
				}

				FormType formType = formTypeVersion.getFormType();
				if (formType == null) {
					return "";
				}
				return formType.getLocaleName();
			}
		});

		// Read again from the arguments; a saved-state value further down takes precedence.
		formInstanceMode = (FormInstanceMode) bundle.getSerializable(KEY_INSTANCE_MODE);

		errorMessage = null;
		beenSwiped = false;

		alertDialog = null;

		currentView = null;
		inAnimation = null;
		outAnimation = null;

		// Touch events reach this detector only through handleTouchEvent, which the host must
		// forward.
		gestureDetector = new GestureDetector(activity, this);
		questionHolder = view.findViewById(R.id.fragment_form_instance_question_holder);
		progressBar = view.findViewById(R.id.fragment_form_instance_progress);

		// A null value is ignored, leaving the spinner as it is.
		viewModel.getOperationInProgressEvent().observe(getViewLifecycleOwner(), inProgress -> {
			if (inProgress != null) {
				if (inProgress) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		nextButton = view.findViewById(R.id.fragment_form_instance_form_forward_button);
		// Setting beenSwiped blocks flings and next() until afterAllAnimations clears it when the
		// new page has finished animating in.
		nextButton.setOnClickListener(v -> {
			beenSwiped = true;
			showNextView();
		});

		backButton = view.findViewById(R.id.fragment_form_instance_form_back_button);
		backButton.setOnClickListener(v -> {
			beenSwiped = true;
			showPreviousView();
		});

		// Mirrors the arrows so forward still points in the reading direction.
		if (rtlEnabled) {
			ViewUtil.flipViewHorizontal(nextButton);
			ViewUtil.flipViewHorizontal(backButton);
		}

		formNavigationBar = view.findViewById(R.id.fragment_form_instance_button_holder);

		// Falls back to a generic message when the view model gives none.
		viewModel.getDownloadPDFErrorEvent().observe(getViewLifecycleOwner(), message ->
			showFormMessage(TextValidator.isNullOrEmpty(message) ? getString(R.string.error_pdf_generate) : message));

		// Either mails the generated file to the returned address or opens a share for it.
		viewModel.getDownloadPDFSuccessEvent().observe(getViewLifecycleOwner(), response -> {
			String fileName = response.getFileName();
			if (response.getAttachToEmail()) {
				fileCacheUtil.shareToEmail(requireActivity(), response.getEmailAddress(), null, null, Collections.singletonList(fileName));
			} else {
				fileCacheUtil.shareInternalFile(requireActivity(), fileName, ".pdf", fileName);
			}
		});

		autoSaved = false;

		// Defaults for a brand-new fragment; because onSaveInstanceState always stores NEW_FORM as
		// false, every recreated fragment takes the restore branch below.
		String instancePath = null;
		String startingXPath = null;
		String waitingXPath = null;
		boolean newForm = true;

		if (savedInstanceState == null) {
			// when the Fragment is new
			pageChanged = false;
		} else {
			// when the fragment is recycled
			pageChanged = savedInstanceState.getBoolean(KEY_PAGE_CHANGED, false);
			if (savedInstanceState.containsKey(KEY_FORMPATH)) {
				formPath = savedInstanceState.getString(KEY_FORMPATH);
			}
			if (savedInstanceState.containsKey(KEY_INSTANCEPATH)) {
				instancePath = savedInstanceState.getString(KEY_INSTANCEPATH);
			}
			if (savedInstanceState.containsKey(KEY_XPATH)) {
				startingXPath = savedInstanceState.getString(KEY_XPATH);
				LogUtil.info(TAG, "startingXPath is: " + startingXPath);
			}
			if (savedInstanceState.containsKey(KEY_XPATH_WAITING_FOR_DATA)) {
				waitingXPath = savedInstanceState
					.getString(KEY_XPATH_WAITING_FOR_DATA);
				LogUtil.info(TAG, "waitingXPath is: " + waitingXPath);
			}
			if ((savedInstanceState.containsKey(NEW_FORM))) {
				newForm = savedInstanceState.getBoolean(NEW_FORM, true);
			}
			if (savedInstanceState.containsKey(KEY_ERROR)) {
				errorMessage = savedInstanceState.getString(KEY_ERROR);
			}
			if (savedInstanceState.containsKey(KEY_AUTO_SAVED)) {
				autoSaved = savedInstanceState.getBoolean(KEY_AUTO_SAVED);
			}
			if (savedInstanceState.containsKey(FORM_READ_ONLY)) {
				isFormReadOnly = savedInstanceState.getBoolean(FORM_READ_ONLY);
			}
			if (savedInstanceState.containsKey(KEY_DELETE_INSTANCE_ON_EXIT)) {
				deleteInstanceOnExit = savedInstanceState.getBoolean(KEY_DELETE_INSTANCE_ON_EXIT);
			}
			if (savedInstanceState.containsKey(KEY_INSTANCE_MODE)) {
				formInstanceMode = (FormInstanceMode) savedInstanceState.getSerializable(KEY_INSTANCE_MODE);
			}
			if (savedInstanceState.containsKey(FORM_LOADED)) {
				formLoaded = savedInstanceState.getBoolean(FORM_LOADED, false);
			}
			// Reapplies a navigation lock that was active before recreation.
			if (savedInstanceState.getBoolean(DISABLE_NAVIGATION, false)) {
				disableNavigation();
			}
		}
		// A pending error always ends in the exiting dialog, and no form is loaded.
		if (errorMessage != null) {
			createErrorDialog(errorMessage, EXIT);
			return;
		}

		// Check to see if this is a screen flip or a new form load.
		Object data = activity.getLastNonConfigurationInstance();
		// The activity's retained object is adopted only when it is one of the two task types;
		// anything else is treated like no data.
		if (data instanceof FormLoaderTask) {
			formLoaderTask = (FormLoaderTask) data;
		} else if (data instanceof SaveFormToDBTask) {
			saveFormToDBTask = (SaveFormToDBTask) data;
		} else if (data == null) {
			// After recreation, a controller still held by Collect is simply redrawn; without one
			// the form is loaded again from the saved definition and instance paths, starting at
			// the saved XPath. onResume attaches the listener to this loader.
			if (!newForm) {
				if (Collect.getInstance().getFormController() != null) {
					refreshCurrentView();
					return;
				} else {
					LogUtil.warn(TAG, "Reloading form and restoring state.");

					JSONObject formsExternalData = getFormsExternalData();
					formLoaderTask = new FormLoaderTask(instancePath, startingXPath,
							waitingXPath, formsExternalData, formTypeVersion.isTriggerSupportEnabled());
					formLoaderTask.execute(formPath);
				}
				return;
			}

			// Tracks help-text taps per form type; registered only on a fresh load.
			Collect.getInstance().getHelpClickEvent().observe(getViewLifecycleOwner(), helpText -> {
				String analyticsFormType = getAnalyticsFormType(this.formType, formTypeVersion);
				Bundle params = new Bundle();
				params.putString("lanbedex_form_help_item", helpText.getLongText());
				analyticsTracker.trackEvent("Help_" + analyticsFormType, params);
			});

			// The current position of the live controller is captured here, before it is cleared
			// below, so loadingComplete can jump back to it.
			if (requireArguments().getBoolean(KEY_USE_EXISTING_FORM_CONTROLLER_INDEX, false)) {
				FormController formController = Collect.getInstance().getFormController();
				if (formController != null) {
					existingFormIndex = formController.getFormIndex();
				}
			}

			// Clearing the global controller first means isFormLoading and onActivityResult treat
			// the form as loading instead of using a controller left by another form.
			if (!formLoaded) {
				// first time, so load the form.
				Collect.getInstance().setFormController(null);
				if (!delayFormLoad) {
					loadForm(null);
				}
			} else {
				// form already loaded, so re-attach the media launcher
				FormController formController = Collect.getInstance().getFormController();
				if (formController != null) {
					formController.setFormMediaLauncher(this);
				}
			}
		}

		// After the user confirms deleting a table row, the controller jumps to that row, deletes
		// it, returns to the index it was on, fires triggers again and rebuilds the table from the
		// updated model.
		AlertDialogFragment.getResultLiveData().observe(getViewLifecycleOwner(), (result) -> {
			if (REQUEST_CODE_DELETE_TABLE_REPEAT.equals(result.getRequestCode()) && result.getPositiveButtonPressed()) {
				Bundle requestBundle = result.getExtras();
				if (requestBundle != null && requestBundle.containsKey(KEY_REPEAT_ITEM)) {
					TableRepeatItem repeatItem = BundleExtensionsKt.getSerializableCompat(requestBundle, KEY_REPEAT_ITEM, TableRepeatItem.class);
					if (repeatItem != null) {
						if (currentView instanceof FormTableRepeatGroupView) {
							FormTableRepeatGroupView tableRepeatView = (FormTableRepeatGroupView) currentView;
							FormController formController = Collect.getInstance().getFormController();
							FormIndex currentIndex = formController.getFormIndex();
							formController.jumpToIndex(repeatItem.getFormIndex());
							formController.deleteRepeat();
							formController.jumpToIndex(currentIndex);
							forceTriggerEvents(null);
							setupTableRepeatView(formController, formController.getCaptionPrompt(), tableRepeatView);
						}
					}
				}
			}
		});
	}

	private String formName;

	/**
	 * The parent fragment is preferred over the activity; returns null when neither implements
	 * FormInstanceProvider.
	 */
	private FormInstanceProvider getFormInstanceProvider() {
		Fragment parentFragment = getParentFragment();
		Activity activity = getActivity();

		FormInstanceProvider formInstanceProvider = null;
		if (parentFragment instanceof FormInstanceProvider) {
			formInstanceProvider = (FormInstanceProvider) parentFragment;
		} else if (activity instanceof FormInstanceProvider) {
			formInstanceProvider = (FormInstanceProvider) activity;
		}

		return formInstanceProvider;
	}

	/**
	 * Looks up the "deletion" label of the nearest repeat-prompt element for the delete-repeat
	 * dialog.
	 */
	private String getDeletionText(List<IFormElement> formElements) {
		return getChoiceText(formElements, "deletion");
	}

	/**
	 * The key depends on how many repeats exist: multiplicity 0 reads "initialRequiredMsg", 1 or
	 * more reads "subsequentRequiredMsg".
	 */
	private String getMandatoryText(List<IFormElement> formElements) {
		FormController formController = Collect.getInstance().getFormController();
		String textKey = formController.getCaptionPrompt().getMultiplicity() == 0 ? "initialRequiredMsg" : "subsequentRequiredMsg";
		return getChoiceText(formElements, textKey);
	}

	/**
	 * Depth-first search in document order: the first element whose appearance contains
	 * "repeat-prompt" and has a non-empty label for the key wins; otherwise its children are
	 * searched before the next sibling. Null or empty input, or no match, gives null.
	 */
	private String getChoiceText(List<IFormElement> formElements, String key) {
		if (formElements != null && !formElements.isEmpty()) {
			for (IFormElement element : formElements) {
				if (AppearanceParser.appearanceContainsElement(element.getAppearanceAttr(), "repeat-prompt")) {
					String choiceText = ChoiceParser.getChoiceLabel(element, key);
					if (TextValidator.isNotNullOrEmpty(choiceText)) {
						return choiceText;
					}
				}

				String choiceText = getChoiceText(element.getChildren(), key);
				if (choiceText != null) {
					return choiceText;
				}
			}
		}
		return null;
	}

	/**
	 * Loads using the instance already set on the fragment.
	 */
	public void loadForm() {
		this.loadForm(null);
	}

	/**
	 * Full load: prepares JavaRosa, copies the definition (or its override) with placeholders
	 * filled into the temporary forms directory, copies its media, writes the saved answers to an
	 * instance file, sets the properties forms can read, builds the external data and starts the
	 * loader on the rewritten copy. It needs a view, and I/O or XML errors become
	 * RuntimeException.
	 */
	public void loadForm(FormInstance instance) {
		if (instance != null) {
			formInstance = instance;
		}

		FormController.initializeJavaRosa(new PropertyManager(requireActivity().getApplicationContext()));
		FormTypeVersion formTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
			@Override
			public FormTypeVersion get() throws SQLException {
				return getFormInstance().getFormTypeVersion();
			}
		});

		String formPath = formTypeVersion.getFormTypePath();
		this.formTypeFile = new File(formPath);

		// Check for override
		if ((BootstrapProperties.getInstance()).isFormDefinitionOverrideEnabled()) {
			File overrideFormDefinitionPath = requireContext() //
				.getExternalFilesDir(null);
			overrideFormDefinitionPath = new File(overrideFormDefinitionPath, "externalFormDefinitions");
			if (overrideFormDefinitionPath.exists()) {
				File formDefinitionPath = new File(overrideFormDefinitionPath, formTypeFile.getName());
				if (formDefinitionPath.exists()) {
					this.formTypeFile = formDefinitionPath;
				}
			}
		}

		File formsDir = FormFileFactory.getFormsTmpDir(fileCacheUtil);

		if (!formsDir.exists()) {
			formsDir.mkdir();
		}

		// The rewritten copy keeps the source file name: forms directory "/x/forms" and name
		// "visit.xml" give "/x/forms/visit.xml".
		this.formPath = formsDir + File.separator + this.formTypeFile.getName();
		byte[] formFileBytes = FileUtils.getFileAsBytes(this.formTypeFile);
		// Decoded with the platform default charset before placeholder substitution.
		String formFile = new String(formFileBytes);

		this.formStr = updatePlaceholders(formFile);

		try {
			// The copy's media folder is emptied when it exists, so media from an earlier form
			// cannot mix in, then filled from the source media folder when that exists.
			File formMediaDir = FormFileFactory.getFormMediaDir(formTypeFile);

			File formTestMediaDir = FormFileFactory.getFormMediaDir(new File(this.formPath));
			if (!formTestMediaDir.exists()) {
				formTestMediaDir.mkdir();
			} else {
				org.apache.commons.io.FileUtils.cleanDirectory(formTestMediaDir);
			}

			if (formMediaDir.exists()) {
				org.apache.commons.io.FileUtils.copyDirectory(formMediaDir, formTestMediaDir);
			}

			// The substituted text is parsed into a DOM and written back out through the project's
			// transformer to formPath; text that no longer parses fails here and aborts the load.
			InputSource inputSource = new InputSource(new StringReader(formStr));

			Document document = DocumentBuilderHelper.createDocumentsBuilderFactory().newDocumentBuilder().parse(inputSource);

			Transformer transformer = FormTransformerFactory.createTransformer();
			try (FileOutputStream outputStream = new FileOutputStream(this.formPath)) {
				StreamResult result = new StreamResult(outputStream);
				transformer.transform(new DOMSource(document), result);
			}

		} catch (IOException | TransformerException | SAXException | ParserConfigurationException e) {
			throw new RuntimeException(e);
		}

		// Only saved answers produce an instance file; with none, instanceFile stays null and
		// loadingComplete creates the instance path itself.
		String xmlInstance = getFormInstance().getFormData();
		String instanceFile = null;
		if (xmlInstance != null && !xmlInstance.isEmpty()) {
			String updatedXmlInstance = updatePlaceholders(xmlInstance);
			File file = Transaction.get(new Transaction.Getter<File>() {

				@Override
				public File get() throws Exception {
					return FormFileFactory.getInstanceFile(formInstance, fileCacheUtil, updatedXmlInstance);
				}
			});
			instanceFile = file.getAbsolutePath();
		}

		// Later setProperty calls win: form properties can override the user names set above,
		// SUBMIT_MODE is then forced to "no", and the external "properties" object below overrides
		// everything, submitMode included.
		IPropertyManager propertyManager = org.javarosa.core.services.PropertyManager.__();
		propertyManager.setProperty("readOnly", String.valueOf(this.isFormReadOnly()));
		propertyManager.setProperty("userFullName", sharedPreferences.getUserFullName());
		propertyManager.setProperty("username", sharedPreferences.getCurrentAuthName());
		propertyManager.setProperty("userFirstName", sharedPreferences.getUserFirstName());
		propertyManager.setProperty("userLastName", sharedPreferences.getUserLastName());

		for (Map.Entry<String, String> entry : getFormProperties().entrySet()) {
			propertyManager.setProperty(entry.getKey(), entry.getValue());
		}

		propertyManager.setProperty(SUBMIT_MODE, SUBMIT_MODE_OFF);

		JSONObject formsExternalData = getFormsExternalData();
		if (formsExternalData.has(PROPERTIES)) {
			try {
				JSONObject properties = formsExternalData.getJSONObject(PROPERTIES);
				@SuppressWarnings("unchecked") Iterator<String> keys = properties.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					propertyManager.setProperty(key, properties.getString(key));
				}
			} catch (JSONException e) {
				LogUtil.error(TAG, e);
			}
		}

		// Each client becomes a JSON object of its data plus "clientID_key" and a 1-based "index".
		// A client with no SOR id gets "ICID{" + internal id + "}", so internal id 42 gives
		// "ICID{42}". Adults and children are counted separately; a client that is neither counts
		// only toward the total.
		int totalClients = 0;
		int adultClients = 0;
		int childClients = 0;
		int clientIndex = 0;
		if (this.clients != null && !this.clients.isEmpty()) {
			totalClients = this.clients.size();
			JSONObject jsonObject = null;
			JSONArray jsonArray = new JSONArray();

			for (Client client : this.clients) {
				clientIndex++;

				try {
					if (client.isAdultClient()) {
						adultClients++;
					} else if (client.isChildClient()) {
						childClients++;
					}

					jsonObject = new JSONObject();
					String clientId = client.getSORID();
					if (TextValidator.isNullOrEmpty(clientId)) {
						clientId = "ICID" + "{" + client.getInternalID() + "}";
					}
					jsonObject.put("clientID_key", clientId);
					for (Map.Entry<String, String> entry : client.getClientData().entrySet()) {
						jsonObject.put(entry.getKey(), entry.getValue());
					}
					jsonObject.put("index", String.valueOf(clientIndex));

					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					LogUtil.error(TAG, "Exception adding a client to external data set.", e);
				}
			}

			if (jsonArray.length() > 0) {
				try {
					formsExternalData.put("clients", jsonArray);
				} catch (JSONException e) {
					LogUtil.error(TAG, "Exception adding clients to external data set.", e);
				}
			}
		}

		propertyManager.setProperty("numberOfClients", String.valueOf(totalClients));
		propertyManager.setProperty("numberOfAdultClients", String.valueOf(adultClients));
		propertyManager.setProperty("numberOfChildClients", String.valueOf(childClients));

		int totalParticipants = 0;
		int participantIndex = 0;
		if (this.participants != null && !this.participants.isEmpty()) {
			totalParticipants = this.participants.size();
			JSONObject jsonObject = null;
			JSONArray jsonArray = new JSONArray();
			// Sorts the caller's own list by name before numbering, so "index" follows
			// alphabetical order and the host's list is reordered.
			Collections.sort(this.participants, (participant1, participant2) -> {
				String name1 = participant1.getName();
				String name2 = participant2.getName();
				return name1.compareTo(name2);
			});
			for (Participant participant : this.participants) {
				participantIndex++;

				try {
					jsonObject = new JSONObject();
					jsonObject.put("participantID_key", participant.getSORID());
					for (Map.Entry<String, String> entry : participant.getParticipantData().entrySet()) {
						jsonObject.put(entry.getKey(), entry.getValue());
					}
					jsonObject.put("index", String.valueOf(participantIndex));

					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					LogUtil.error(TAG, "Exception adding a participant to external data set.", e);
				}
			}

			if (jsonArray.length() > 0) {
				try {
					formsExternalData.put("participants", jsonArray);
				} catch (JSONException e) {
					LogUtil.error(TAG, "Exception adding participants to external data set.", e);
				}
			}
		}

		propertyManager.setProperty("numberOfParticipants", String.valueOf(totalParticipants));

		// No starting XPath is given, so the loader opens at the beginning; the question holder
		// stays hidden until showForm makes it visible.
		formLoaderTask = new FormLoaderTask(instanceFile, null, null, formsExternalData, formTypeVersion.isTriggerSupportEnabled());
		View view = requireView();
		LinearLayout questionLayout = view.findViewById(R.id.fragment_form_instance_question_holder);
		questionLayout.setVisibility(View.GONE);
		formLoaderTask.setFormLoaderListener(this);
		formLoaderTask.execute(this.formPath);
	}

	/**
	 * Merges the provider's prepopulated data into its external data. Object values are merged
	 * member by member with the prepopulated side winning; other values replace. Example: external
	 * {"a":{"x":1,"y":2}} and prepopulated {"a":{"y":3},"b":5} give {"a":{"x":1,"y":3},"b":5}. A
	 * JSON error stops the merge for the remaining keys. Without a provider, an empty object is
	 * returned.
	 */
	private JSONObject getFormsExternalData() {
		JSONObject externalData = null;

		Fragment parentFragment = getParentFragment();
		Activity activity = getActivity();

		FormsExternalDataProvider provider = null;
		if (parentFragment instanceof FormsExternalDataProvider) {
			provider = (FormsExternalDataProvider) parentFragment;
		} else if (activity instanceof FormsExternalDataProvider) {
			provider = (FormsExternalDataProvider) activity;
		}

		if (provider != null) {
			externalData = provider.getFormsExternalData();
			if (externalData == null) {
				externalData = new JSONObject();
			}

			JSONObject prepopulateData = provider.getPrepopulatedFormsExternalData();
			if (prepopulateData != null) {
				try {
					@SuppressWarnings("unchecked") Iterator<String> keys = prepopulateData.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Object requiredEntry = prepopulateData.get(key);

						if (requiredEntry instanceof JSONObject) {
							JSONObject joRequiredEntry = (JSONObject) requiredEntry;
							if (externalData.has(key)) {
								JSONObject joActualEntry = externalData.getJSONObject(key);
								@SuppressWarnings("unchecked") Iterator<String> requiredKeys = joRequiredEntry.keys();
								while (requiredKeys.hasNext()) {
									String requiredKey = requiredKeys.next();
									Object requireValue = joRequiredEntry.get(requiredKey);
									joActualEntry.put(requiredKey, requireValue);
								}

								externalData.put(key, joActualEntry);
							} else {
								externalData.put(key, requiredEntry);
							}
						} else {
							externalData.put(key, requiredEntry);
						}
					}
				} catch (JSONException e) {
					LogUtil.error(TAG, e);
				}
			}
		}

		if (externalData == null) {
			externalData = new JSONObject();
		}

		return externalData;
	}

	/**
	 * With the map {"{address}": "1 A & B St"}, "{address}" becomes "1 A &amp; B St"; {today}
	 * becomes today's ISO date string from DateUtil.
	 */
	private String updatePlaceholders(String content) {
		// Caller placeholders are replaced first, with a null value becoming an empty string. Values
		// are escaped for XML.
		// Because of that order, a caller entry for "{userFullName}" or "{today}" takes precedence
		// over the built-in values below.
		for (Map.Entry<String, String> entry : this.getPlaceHolders().entrySet()) {
			String key = entry.getKey();
			if (content.contains(key)) {
				String value = entry.getValue();
				content = content.replace(key, value == null ? "" : TextUtils.htmlEncode(value));
			}
		}
		if (content.contains(PLACE_HOLDER_USER_FULL_NAME)) {
			content = content.replace(PLACE_HOLDER_USER_FULL_NAME, TextUtils.htmlEncode(sharedPreferences.getUserFullName()));
		}
		if (content.contains(PLACE_HOLDER_TODAY)) {
			content = content.replace(PLACE_HOLDER_TODAY, DateUtil.getISODateString(new Date()));
		}
		return content;
	}

	/**
	 * Reads the instance file name inside a transaction because it comes from the database record.
	 */
	private String getInstanceFileName() {
		return Transaction.get(new Transaction.Getter<String>() {
			@Override
			public String get() throws SQLException {
				FormInstance formInstance = getFormInstance();
				return FormFileFactory.getInstanceFileName(formInstance);
			}
		});
	}

	public boolean isPageChanged() {
		return pageChanged;
	}

	/**
	 * Stores the controller's instance path and current and waiting positions as XPath strings so
	 * a reload can find them; NEW_FORM is always false so recreation takes the restore path in
	 * onViewCreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(KEY_FORMPATH, formPath);
		outState.putBoolean(KEY_PAGE_CHANGED, pageChanged);

		FormController formController = Collect.getInstance().getFormController();

		if (formController != null) {
			outState.putString(KEY_INSTANCEPATH, formController.getInstancePath().getAbsolutePath());
			outState.putString(KEY_XPATH, formController.getXPath(formController.getFormIndex()));
			FormIndex waiting = formController.getIndexWaitingForData();
			if (waiting != null) {
				outState.putString(KEY_XPATH_WAITING_FOR_DATA, formController.getXPath(waiting));
			}
		}

		outState.putBoolean(NEW_FORM, false);
		outState.putString(KEY_ERROR, errorMessage);
		outState.putBoolean(KEY_AUTO_SAVED, autoSaved);
		outState.putBoolean(FORM_READ_ONLY, isFormReadOnly);
		outState.putBoolean(KEY_DELETE_INSTANCE_ON_EXIT, deleteInstanceOnExit);
		outState.putSerializable(KEY_INSTANCE_MODE, formInstanceMode);
		outState.putBoolean(FORM_LOADED, formLoaded);
		outState.putBoolean(DISABLE_NAVIGATION, navigationDisabled);
		outState.putBoolean(KEY_IN_REPEAT_GROUP, inRepeatGroup);
		outState.putString(KEY_HEADING_PREFIX, headingPrefix);
		if (lastPageButtonTitle != null) {
			outState.putString(LAST_PAGE_BUTTON_TITLE, lastPageButtonTitle);
		}
	}

	/**
	 * While the form is still loading, the result is handed to the loader and replayed by
	 * loadingComplete. A cancelled result clears any waiting state on the current ODKView.
	 * Otherwise the request code picks which answer to set, and the page is redrawn if the
	 * fragment is resumed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		FormController formController = Collect.getInstance().getFormController();

		if (formController == null) {
			// With no controller and no running loader the result is only logged and dropped.
			if (isFormLoading()) {
				// the form is still loading, so hand the result to the loader
				formLoaderTask.setActivityResult(requestCode, resultCode, intent);
			} else {
				LogUtil.error(TAG, "Got an activityResult without any pending form loader");
			}
			return;
		}

		Activity activity = getActivity();

		if (resultCode == Activity.RESULT_CANCELED) {

			// request was canceled -- mark it as such...
			if (requestCode != HIERARCHY_ACTIVITY) {
				// The questions screen has nothing waiting, so its cancellation leaves the widgets
				// alone.
				if (currentView instanceof ODKView) {
					((ODKView) currentView)
						.cancelWaitingForBinaryData();
					((ODKView) currentView)
						.cancelWaitingForPermission();
				}
			}

			// Tells a CameraContainer activity that the capture ended without a picture.
			if (requestCode == IMAGE_CAPTURE && activity instanceof CameraContainer) {
				((CameraContainer) activity).onPostCameraCapture(false);
			}

			return;
		}

		switch (requestCode) {
			case IMAGE_CAPTURE:
			case DRAW_IMAGE:
			// IMAGE_CAPTURE reads the camera output path; drawing and signature read Collect's
			// temporary file path. The IMAGE_CLEARED extra makes the answer empty instead of
			// pointing at a file.
			case SIGNATURE_CAPTURE: {
				// the image was removed rather than replaced
				boolean imageCleared = intent != null && intent.getBooleanExtra("IMAGE_CLEARED", false);
				processCameraResult(requestCode == IMAGE_CAPTURE ? cameraFilePath() : Collect.TMPFILE_PATH, imageCleared);
				break;
			}
			case BARCODE_CAPTURE: {
				// The scanned text becomes the answer as it is; the intent must not be null here.
				String sb = intent.getStringExtra("SCAN_RESULT");

				if (currentView instanceof ODKView) {
					((ODKView) currentView).setBinaryData(sb);
				}

				saveAnswersForCurrentScreen(false);
				break;
			}
			// The questions screen may report that the chosen page is a table row, so the row
			// state is restored before the fade redraw.
			case HIERARCHY_ACTIVITY:
				if (intent != null && intent.hasExtra("inTableRepeat")) {
					inRepeatGroup = intent.getBooleanExtra("inTableRepeat", false);
					if (inRepeatGroup) {
						headingPrefix = intent.getStringExtra("groupHeading");
					}
				}

				refreshCurrentView(FormPageAnimationType.FADE);
				break;
			case IMAGE_CHOOSER:
				processImagePickerResult(intent.getData());
				break;
			case VIEW_PDF:
				deletePDFDocument();
				break;
			// The result map is read only for RESULT_OK; any other non-cancelled code passes null
			// to the view.
			case 20: {
				// permission request result
				HashMap permissionResults = resultCode == Activity.RESULT_OK ? (HashMap) intent.getSerializableExtra("success") : null;
				int permissionRequestCode = intent.getIntExtra("requestCode", 0);
				if (currentView instanceof ODKView) {
					((ODKView) currentView).onPermissionsResult(permissionRequestCode, permissionResults);
				}
				break;
			}
			// Result carrying a list of file names, handled by saveMultipleImages.
			case 21:
				saveMultipleImages(formController, activity, intent);
				break;
			// The "password" extra becomes the answer of the waiting widget.
			case 23: {
				String password = intent.getStringExtra("password");

				if (currentView instanceof ODKView) {
					((ODKView) currentView).setBinaryData(password);
				}

				saveAnswersForCurrentScreen(false);
				break;
			}
			case SELECT_PEOPLE: {
				String people = intent.getStringExtra(KEY_PEOPLE);

				if (currentView instanceof ODKView) {
					((ODKView) currentView).setBinaryData(people);
				}

				saveAnswersForCurrentScreen(false);
				break;
			}
			// The "creditCard" extra must hold a JSON object; malformed JSON throws a
			// RuntimeException.
			case 234: {
				String creditCard = intent.getStringExtra("creditCard");
				JSONObject creditCardJson;

				try {
					creditCardJson = new JSONObject(creditCard);

					if (currentView instanceof ODKView) {
						((ODKView) currentView).setBinaryData(creditCardJson);
					}

					saveAnswersForCurrentScreen(false);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				break;
			}
			default:
				break;
		}

		// Redraws only while resumed, so the answer set above shows on screen.
		if (isResumed()) {
			LogUtil.debug(TAG, "Not resumed: refreshing.");
			refreshCurrentView();
		}
	}

	/**
	 * Moves the captured file into the instance folder under a name made of the current time in
	 * milliseconds, adds a .nomedia file there, fixes its orientation on an I/O thread, then on
	 * the main thread sets or clears the answer, saves, redraws and notifies a CameraContainer.
	 * Nothing happens without an activity.
	 */
	private void processCameraResult(String filePath, boolean imageCleared) {
		Activity activity = getActivity();

		if (activity == null) {
			return;
		}

		FormController formController = Collect.getInstance().getFormController();

		File original = new File(filePath);
		String parentPath = formController.getInstancePath().getParent();
		// An instance path with no parent gives an empty folder string.
		if (parentPath == null) {
			parentPath = "";
		}

		long timestamp = System.currentTimeMillis();
		String fileName = String.valueOf(timestamp);
		String result = parentPath + File.separator + fileName;

		File parent = new File(parentPath);
		progressBar.setVisibility(View.VISIBLE);

		try {
			fileCacheUtil.createNoMediaFile(parent);
		} catch (IOException e) {
			throw new RuntimeException("Failed to create .nomedia file", e);
		}

		File carImage = new File(result);
		try {
			// The existing target is removed first because commons-io moveFile refuses to
			// overwrite; a failed move is only logged and the later steps run on whatever file
			// exists.
			org.apache.commons.io.FileUtils.deleteQuietly(carImage);
			org.apache.commons.io.FileUtils.moveFile(original, carImage);
			LogUtil.info(TAG, "renamed " + original.getAbsolutePath() + " to " + carImage.getAbsolutePath());
		} catch (IOException e) {
			LogUtil.error(TAG, "Failed to rename " + original.getAbsolutePath(), e);
		}

		// Orientation fixing reads and rewrites the image, so it runs off the main thread; the
		// answer is set on the main looper afterwards.
		DMExecutors.ioThread(new Runnable() {
			@Override
			public void run() {
				CameraUtil.getInstance().normaliseImageOrientation(carImage, true, sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());

				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (currentView instanceof ODKView) {
							if (imageCleared) {
								// the image was removed, so clear the answer
								((ODKView) currentView).setBinaryData(null);
							} else {
								((ODKView) currentView).setBinaryData(carImage);
							}
						}

						saveAnswersForCurrentScreen(false);
						refreshCurrentView();
						progressBar.setVisibility(View.GONE);

						if (activity instanceof CameraContainer) {
							((CameraContainer) activity).onPostCameraCapture(true);
						}
					}
				});
			}
		});
	}

	/**
	 * A null uri, as when the picker is dismissed, is ignored; otherwise display name, MIME type
	 * and extension are read and the file goes to the preview without decryption.
	 */
	private void processFilePickerResult(Uri uri) {
		FragmentActivity activity = getActivity();

		if (activity != null && uri != null) {
			String name = UriExtensionsKt.displayName(uri, requireContext());
			String mimeType = UriExtensionsKt.mimeType(uri, activity);
			showPreviewScreen(uri, UriExtensionsKt.fileExtension(uri, activity), mimeType, false, name);
		}
	}

	/**
	 * Delay in milliseconds before the callout data is loaded.
	 */
	private static final int CALL_OUT_DELAY_MILLIS = 500;

	/**
	 * Registered while the fragment is constructed, as the Activity Result API requires; a chosen
	 * image goes to processImagePickerResult.
	 */
	private final ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher =
		registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::processImagePickerResult);

	/**
	 * Sends the picked image to the crop screen of the parent fragment or, failing that, the
	 * activity; no answer is set here.
	 */
	private void processImagePickerResult(Uri source) {
		FragmentActivity activity = getActivity();

		if (activity != null && source != null) {
			Fragment parent = getParentFragment();
			UploadFieldParent uploadFieldParent = null;
			if (parent instanceof UploadFieldParent) {
				uploadFieldParent = (UploadFieldParent) parent;
			} else if (activity instanceof UploadFieldParent) {
				uploadFieldParent = (UploadFieldParent) activity;
			}

			if (uploadFieldParent != null) {
				uploadFieldParent.showCropPhoto(source);
			}
		}
	}

	/**
	 * On an I/O thread, copies or decrypts the source into the instance folder under a millisecond
	 * name and, for a PDF, saves a cover image as "<millis>_preview". On the main thread it fixes
	 * orientation, then either hands the item to the upload preview when an UploadWidget is
	 * waiting or sets the file as the answer, and finally saves and redraws.
	 */
	private void showPreviewScreen(Uri source, String extension, String type, boolean decrypt, String name) {
		progressBar.setVisibility(View.VISIBLE);
		Activity activity = this.requireActivity();
		Handler handler = new Handler(Looper.getMainLooper());

		FormController formController = Collect.getInstance().getFormController();
		// Read on the calling thread, before the background work starts.
		String parentPath = formController.getInstancePath().getParent();

		DMExecutors.ioThread(() -> {
			String result = parentPath + File.separator + System.currentTimeMillis();

			File carImage = FileValidator.INSTANCE.validateInternalFilePath(result, requireContext());
			String previewFileName = null;

			if (MimeTypeLookups.INSTANCE.isPDF(type)) {
				Bitmap image = PDFCoverExtractor.INSTANCE.extractImage(requireContext(), source);
				if (image != null) {
					String path = parentPath + File.separator + System.currentTimeMillis() + "_preview";

					File previewFile = FileValidator.INSTANCE.validateInternalFilePath(path, requireContext());
					previewFileName = previewFile.getName();

					ImageConverter converter = ImageConverter.INSTANCE;
					byte[] bytes = converter.getByteArrayFromBitmap(image);

					try {
						FileOutputStream outputStream = new FileOutputStream(previewFile);
						outputStream.write(bytes);
						outputStream.close();
					} catch (IOException e) {
						throw new RuntimeException("Failed to create image preview file", e);
					}
				}
			}

			try {
				// Decryption runs only for sources that need it, such as scanned documents; other
				// sources are copied as they are.
				if (decrypt) {
					InputStream inputStream = activity.getContentResolver().openInputStream(source);
					FileOutputStream outputStream = new FileOutputStream(carImage);

					CipherUtil cipherUtil = CipherUtil.getInstance();
					cipherUtil.decryptStream(inputStream, outputStream, null);
				} else {
					MediaUtils.saveURIContentToFile(activity, source, carImage);
				}
			} catch (IOException e) {
				throw new RuntimeException("Failed to load image from picker: " + source.getEncodedPath() + ".", e);
			}

			// Copy into an effectively final variable so the main-thread lambda can use it.
			String finalPreviewFileName = previewFileName;

			handler.post(() -> {
				if (carImage != null) {
					ImageConverter.INSTANCE.normaliseImageOrientation(
						carImage,
						true,
						sharedPreferences.getMaxImageWidth(),
						sharedPreferences.getMaxImageHeight(),
						fileCacheUtil);
				}

				if (currentView instanceof ODKView) {
					ODKView odkView = (ODKView) currentView;
					QuestionWidget waitingWidget = odkView.findWaitingBinaryData();
					if (waitingWidget instanceof UploadWidget) {
						Fragment fragment = getParentFragment();

						UploadFieldParent uploadFieldParent = null;
						if (fragment instanceof UploadFieldParent) {
							uploadFieldParent = (UploadFieldParent) fragment;
						} else if (activity instanceof UploadFieldParent) {
							uploadFieldParent = (UploadFieldParent) activity;
						}

						if (uploadFieldParent != null && carImage != null && type != null) {
							List<FormUploadItem> items = Collections.singletonList(new FormUploadItem(carImage.getName(), type, name, extension, finalPreviewFileName));
							FormEntryPrompt formEntryPrompt = waitingWidget.getPrompt();
							String appearanceHint = formEntryPrompt.getAppearanceHint();
							FormIndex formIndex = formEntryPrompt.getIndex();

							// An editable question records its index as waiting so the preview's
							// result later lands on that question.
							if (!formEntryPrompt.isReadOnly()) {
								Collect.getInstance().getFormController().setIndexWaitingForData(formIndex);
							}

							uploadFieldParent.showUploadPreview(
								formEntryPrompt.getQuestionText(),
								GuidanceHintParser.parseHelpText(formEntryPrompt),
								items,
								((UploadWidget) waitingWidget).getUploadOptions(),
								formEntryPrompt.isReadOnly(),
								UploadWidget.Companion.parseMaxItems(appearanceHint),
								formIndex
							);
						}
					} else {
						odkView.setBinaryData(carImage);
					}
				}

				saveAnswersForCurrentScreen(false);
				refreshCurrentView();
				progressBar.setVisibility(View.GONE);
			});
		});
	}

	/**
	 * Moves each named file from the temporary camera folder into the instance folder, fixing
	 * orientation on the main thread, and stores the names joined by single spaces: ["a.jpg",
	 * "b.jpg"] gives "a.jpg b.jpg", and no names give "". If the temporary camera path fails
	 * validation nothing happens and no CameraContainer is notified.
	 */
	private void saveMultipleImages(FormController formController, Activity activity, Intent intent) {
		String[] tmpFileNames = intent.getStringArrayExtra("fileNames");
		if (tmpFileNames == null) {
			tmpFileNames = new String[]{};
		}

		String[] fileNames = tmpFileNames;
		File tmpCameraImage = FileValidator.INSTANCE.validateInternalFilePath(Collect.TMP_CAMERA_FILE_PATH, requireContext());

		if (tmpCameraImage != null) {
			File tmpDir = tmpCameraImage.getParentFile().getAbsoluteFile();
			File formDrawPath = formController.getInstancePath().getParentFile();

			progressBar.setVisibility(View.VISIBLE);

			try {
				fileCacheUtil.createNoMediaFile(formDrawPath);
			} catch (IOException e) {
				throw new RuntimeException("Failed to create .nomedia file", e);
			}

			for (String fileName : fileNames) {
				File from = FileValidator.INSTANCE.validateInternalFile(tmpDir, fileName, requireContext());
				File to = FileValidator.INSTANCE.validateInternalFile(formDrawPath, fileName, requireContext());
				copyFile(from, to);

				CameraUtil.getInstance().normaliseImageOrientation(to, true, sharedPreferences.getMaxImageWidth(), sharedPreferences.getMaxImageHeight());
			}

			if (currentView instanceof ODKView) {
				StringBuilder images = new StringBuilder();
				for (int i = 0; i < fileNames.length; i++) {
					images.append(fileNames[i]);
					if (i < fileNames.length - 1) {
						images.append(" ");
					}
				}

				((ODKView) currentView).setBinaryData(images.toString());
			}

			saveAnswersForCurrentScreen(false);
			progressBar.setVisibility(View.GONE);

			if (activity instanceof CameraContainer) {
				((CameraContainer) activity).onPostCameraCapture(true);
			}
		}
	}

	/**
	 * Moves rather than copies: the source is gone afterwards. A failed move is only logged.
	 */
	private void copyFile(File from, File to) {
		try {
			org.apache.commons.io.FileUtils.deleteQuietly(to);
			org.apache.commons.io.FileUtils.moveFile(from, to);
		} catch (IOException e) {
			LogUtil.error(TAG, "Failed to rename " + from.getAbsolutePath(), e);
		}
	}

	/**
	 * True from the loader's creation until it finishes; loadingComplete then clears the
	 * reference.
	 */
	private boolean isFormLoading() {
		return (formLoaderTask != null && formLoaderTask.getStatus() != AsyncTask.Status.FINISHED);
	}

	/**
	 * Removes the cached PDF folder and the temporary PDF file.
	 */
	private void deletePDFDocument() {
		String cacheDir = fileCacheUtil.getCacheDir() + File.separator + PDF_FOLDER_NAME;
		org.apache.commons.io.FileUtils.deleteQuietly(new File(cacheDir));
		fileCacheUtil.deleteTempPdfFile();
	}

	/**
	 * Calls refreshCurrentView with a fade animation.
	 */
	public void refreshCurrentView() {
		// A fade is neither forward nor backward, so createView treats it as a backward move when
		// deciding how to skip table groups.
		refreshCurrentView(FormPageAnimationType.FADE);
	}

	/**
	 * Create a new view of the appropriate type depending on state and links
	 * it into the question holder.
	 *
	 * @param animationType specifies how we should transition to the new view.
	 */
	public void refreshCurrentView(FormPageAnimationType animationType) {

		// Redraws the page at the controller's current position. A new-repeat event becomes a
		// table view for table repeats, the add-repeat prompt when editable, or is skipped forward
		// when read-only; any other event goes through createView, advancing only when the
		// animation is the forward one.
		FormController formController = Collect.getInstance().getFormController();

		if (formController == null) {
			return;
		}

		int event = formController.getEvent();
		if (event == FormEntryController.EVENT_PROMPT_NEW_REPEAT) {
			FormEntryCaption groups = formController.getCaptionPrompt();
			String appearance = groups.getAppearanceHint();

			if (AppearanceParser.appearanceContainsElement(appearance, TABLE_REPEAT)) {
				showTableRepeatGroup(formController, groups, animationType);
			} else {
				boolean groupIsReadOnly = formController.isCurrentRepeatGroupReadOnly();
				boolean isReadOnly = isFormReadOnly() || groupIsReadOnly;

				if (!isReadOnly) {
					createNewRepeatPrompt();
				} else {
					// read only, so no new repeats can be added; skip the prompt
					showNextView();
				}
			}
		} else {
			View view = createView(event, animationType == getForwardAnimationType());
			showView(view, animationType, false);
		}
	}

	/**
	 * Builds the table view and shows it with the given animation.
	 */
	private void showTableRepeatGroup(FormController formController, FormEntryCaption groups, FormPageAnimationType animationType) {
		View view = createTableRepeatGroup(formController, groups);
		showView(view, animationType);
	}

	/**
	 * Showing a table means no row is open, so the heading prefix and row flag are cleared;
	 * progress is updated before and after setup.
	 */
	private FormTableRepeatGroupView createTableRepeatGroup(FormController formController, FormEntryCaption groups) {
		headingPrefix = null;
		updateFormProgress(false, formController);
		inRepeatGroup = false;
		FormTableRepeatGroupView view = new FormTableRepeatGroupView(requireContext());
		setupTableRepeatView(formController, groups, view);
		updateFormProgress(false, formController);
		return view;
	}

	/**
	 * Navigation stays disabled until the table view reports through its last callback, which also
	 * decides the back button from isFirstPage.
	 */
	private void setupTableRepeatView(FormController formController, FormEntryCaption groups, FormTableRepeatGroupView view) {
		setNavigationEnabled(false);
		view.setup(
			groups,
			formController,
			isFormReadOnly(),
			() -> {
				addNewTableRepeatItem(formController, view);
				return Unit.INSTANCE;
			},
			(index, name) -> {
				onTableRepeatItemClick(formController, view, index, name);
				return Unit.INSTANCE;
			},
			(item, name) -> {
				onDeleteTableRepeatItem(item, name);
				return Unit.INSTANCE;
			},
			(enable) -> {
				setNavigationEnabled(enable);
				backButton.setEnabled(!isFirstPage(formController));
				return Unit.INSTANCE;
			}
		);
	}

	/**
	 * The row travels in the dialog's bundle; a confirmed deletion is carried out by the result
	 * observer set up in onViewCreated.
	 */
	private void onDeleteTableRepeatItem(TableRepeatItem item, String itemName) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_REPEAT_ITEM, item);
		AlertDialogFragment fragment = AlertDialogFragment.newInstance(
			REQUEST_CODE_DELETE_TABLE_REPEAT,
			null,
			itemName,
			getString(R.string.table_repeat_delete_alert_yes),
			getString(R.string.table_repeat_delete_alert_no),
			true,
			bundle
		);

		fragment.show(getChildFragmentManager(), null);
	}

	/**
	 * Opens a row for editing: the heading is the table's row screen title, or the row name when
	 * that is empty. A field-list row is drawn at its own index; otherwise the controller steps to
	 * the row's first screen.
	 */
	private void onTableRepeatItemClick(FormController formController, FormTableRepeatGroupView view, FormIndex index, String name) {
		TableRepeatData data = view.getTableRepeatData();
		if (data == null) {
			headingPrefix = null;
		} else {
			headingPrefix = data.getRepeatItemScreenTitle();
		}

		if (TextValidator.isNullOrEmpty(headingPrefix)) {
			headingPrefix = name;
		}

		inRepeatGroup = true;
		formController.jumpToIndex(index);
		if (formController.indexIsInFieldList()) {
			refreshCurrentView(getForwardAnimationType());
		} else {
			try {
				moveToNextScreenEvent(formController, getForwardAnimationType());
			} catch (Exception e) {
				LogUtil.error(TAG, "Failed to create new repeat.", e);
				showFormMessage(e.getMessage());
			}
		}
	}

	/**
	 * Adds a row and opens it the same way as a click; any failure is logged and shown as a
	 * message instead of moving.
	 */
	private void addNewTableRepeatItem(FormController formController, FormTableRepeatGroupView view) {
		// Create new repeat instance of table repeat event...
		try {
			TableRepeatData data = view.getTableRepeatData();
			if (data == null) {
				headingPrefix = null;
			} else {
				headingPrefix = data.getNewRepeatItemScreenTitle();
			}

			formController.newRepeat();
			inRepeatGroup = true;

			if (formController.indexIsInFieldList()) {
				refreshCurrentView(getForwardAnimationType());
			} else {
				moveToNextScreenEvent(formController, getForwardAnimationType());
			}
		} catch (Exception e) {
			LogUtil.error(TAG, "Failed to create new repeat.", e);
			showFormMessage(e.getMessage());
		}
	}

	/**
	 * Save user answer for the screen and check constraints.
	 *
	 * @return true if form has been saved successfully; false otherwise
	 */
	private boolean saveAnswersForCurrentScreen(boolean evaluateConstraints) {
		// Read-only forms save nothing and report success; no controller reports failure;
		// non-question positions and views that hold no answers report success without saving. On
		// a failed constraint the failing widget is focused and remembered for refocusing after
		// the message.
		if (isFormReadOnly) {
			return true;
		}

		FormController formController = Collect.getInstance().getFormController();
		if (formController == null) {
			return false;
		}

		if (formController.currentPromptIsQuestion()) {
			View current = currentView;
			if (current instanceof AnswerHolder) {
				AnswerHolder answerHolder = (AnswerHolder) current;
				LinkedHashMap<FormIndex, IAnswerData> answers = answerHolder.getAnswers();
				try {
					FormController.FailedConstraint constraint = formController.saveAllScreenAnswers(answers, evaluateConstraints);
					if (constraint != null && answerHolder instanceof ODKView) {
						ODKView odkView = (ODKView) answerHolder;
						for (QuestionWidget widget : odkView.getWidgets()) {
							if (widget.getPrompt().getIndex().equals(constraint.index)) {
								widget.setFocus(requireContext());
								focusWidget = widget;
							}
						}

						createConstraintToast(constraint.index, constraint.status);

						return false;
					}
				} catch (JavaRosaException e) {
					// A JavaRosaException without a cause shows no dialog but still reports
					// failure.
					LogUtil.error(TAG, e.getMessage(), e);
					Throwable cause = e.getCause();
					if (cause != null) {
						createErrorDialog(cause.getMessage(), DO_NOT_EXIT);
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Creates and returns a new View based on the state of the current Form.
	 */
	private View createView(int event, boolean advancingPage) {
		// May move the controller and call itself again before returning a view. It returns null
		// when a table-repeat group is being skipped; the skip callback later shows the page it
		// lands on, and showView ignores the null.
		FormController formController = Collect.getInstance().getFormController();
		FragmentActivity parent = getActivity();
		Fragment fragment = getParentFragment();

		switch (event) {
			case FormEntryController.EVENT_BEGINNING_OF_FORM:
				// nothing to show at the beginning of the form, so move to the first screen
				try {
					event = formController.stepToNextScreenEvent();
				} catch (JavaRosaException e) {
					LogUtil.error(TAG, e);
					event = formController.stepToNextEvent(true);
				}

				// The first page has nothing before it.
				if (backButton != null) {
					backButton.setEnabled(false);
				}
				return createView(event, true);

			// Reaching the end marks the last page and sets progress to 100.
			case FormEntryController.EVENT_END_OF_FORM:
				setProgressPercent(100);
				lastPage = true;
				return createEndOfFormView(parent, fragment);

			case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
				return createTableRepeatGroup(formController, formController.getCaptionPrompt());

			case FormEntryController.EVENT_QUESTION:
			case FormEntryController.EVENT_GROUP:
			case FormEntryController.EVENT_REPEAT: {
				lastPage = false;

				ODKView result;
				try {
					FormEntryPrompt[] prompts;
					// A failure to build prompts leaves an empty array so the group checks below
					// still run.
					try {
						prompts = formController.getQuestionPrompts();
					} catch (Exception e) {
						prompts = new FormEntryPrompt[0];
					}

					// checks if form is on screen with Table Repeat...
					boolean containsTableRepeat = false;
					FormEntryCaption[] groups = formController.getGroupsForCurrentIndex();
					for (FormEntryCaption group : groups) {
						if (AppearanceParser.appearanceContainsElement(group.getAppearanceHint(), TABLE_REPEAT)) {
							containsTableRepeat = true;
						}
					}

					// Unless a row is open, pages inside a table-repeat group are never shown
					// directly; the navigator moves past the group in the current direction and
					// its callback shows the page where it stops.
					if (containsTableRepeat && !inRepeatGroup) {
						// skip this group - table-repeat event
						TableRepeatNavigator.skipRepeat(
							requireContext(),
							formController,
							advancingPage ? FormDirection.Forward : FormDirection.Backward,
							(ignore) -> {
								FormPageAnimationType animationType = advancingPage ? getForwardAnimationType() : getBackwardAnimationType();
								showView(createView(formController.getEvent(), advancingPage), animationType);
								return Unit.INSTANCE;
							}
						);

						return null;
					}

					// Prompts marked table-repeat-start or table-repeat-end are markers around a
					// table, not real questions, and are never shown as pages.
					for (FormEntryPrompt prompt : prompts) {
						if (null != prompt) {
							String appearanceAttr = prompt.getAppearanceHint();
							boolean tableRepeatStart = AppearanceParser.appearanceContainsElement(appearanceAttr, "table-repeat-start");
							boolean tableRepeatEnd = AppearanceParser.appearanceContainsElement(appearanceAttr, "table-repeat-end");

							// Moving forward onto either marker steps one event further: the start
							// marker leads to the table view, the end marker to whatever follows
							// the table.
							if ((tableRepeatStart && advancingPage) || (tableRepeatEnd && advancingPage)) {
								// Skip repeat event
								event = formController.stepToNextEvent(true);

								if (tableRepeatStart) {
									return createTableRepeatGroup(formController, formController.getCaptionPrompt());
								} else {
									return createView(event, true);
								}
							} else if (tableRepeatEnd && !advancingPage) {
								// No prompt for table-repeats
								// Jump back to start of group
								TableRepeatNavigator.navigateToStartOfRepeat(formController, requireContext());
								return createTableRepeatGroup(formController, formController.getCaptionPrompt());
							} else if (tableRepeatStart) {
								event = formController.stepToPreviousEvent();
								String curAppearance = formController.getCurrentAppearance();
								if (AppearanceParser.appearanceContainsElement(curAppearance, "table-repeat-end")) {
									// If previous form index is the end of a repeat jump to the start.
									TableRepeatNavigator.navigateToStartOfRepeat(formController, requireContext());
									formController.stepToPreviousScreenEvent();
									int screenEvent = formController.getEvent();
									return createView(screenEvent, true);
								} else {
									// step back until an element with children is reached
									IFormElement formElement;
									do {
										FormEntryCaption group = formController.getCaptionPrompt();
										formElement = group.getFormElement();

										List<IFormElement> children = formElement.getChildren();
										if (children == null || children.isEmpty()) {
											formController.stepToPreviousEvent();
										}
									} while (formElement.getChildren() == null || formElement.getChildren().isEmpty());

									return createView(event, false);
								}
							}
						}

						// A prompt whose appearance holds a callout expression is shown as a
						// callout only when moving forward on an editable form; read-only forms
						// step past it, and moving back always skips to the previous screen so the
						// callout never runs on the way back. Errors here are logged and the loop
						// goes on.
						try {
							XPathFuncExpr pf = ExternalDataUtil.getCalloutXPathExpression(prompt == null ? "" : prompt.getAppearanceHint());
							if (pf != null) {
								if (advancingPage) {
									boolean currentRepeatGroupReadOnly = formController.isCurrentRepeatGroupReadOnly();
									boolean isReadOnly = isFormReadOnly() || currentRepeatGroupReadOnly;
									if (!isReadOnly && prompt != null) {
										return createCalloutView(prompt, fragment, pf);
									} else {
										event = formController.stepToNextEvent(true);
										return createView(event, true);
									}
								} else {
									event = formController.stepToPreviousScreenEvent();
									return createView(event, false);
								}
							}
						} catch (Exception e) {
							LogUtil.error(TAG, e);
						}
					}

					// see if this form has a last page...
					for (FormEntryCaption group : groups) {
						String hint = group.getAppearanceHint();
						if (AppearanceParser.appearanceContainsElement(hint, "last-page") || AppearanceParser.appearanceContainsElement(hint, "last_page")) {
							lastPage = true;
						}
					}

					boolean firstPage = isFirstPage(formController);
					nextButton.setEnabled(!lastPage);
					backButton.setEnabled(!firstPage);
					// In a read-only form every prompt not already read-only is disabled in the
					// model before the view is built.
					disableQuestionsWhenReadOnly(formController, prompts);

					// the activity takes precedence over the parent fragment
					AdvanceToNextListener advanceToNextListener = (fragment instanceof AdvanceToNextListener) ? (AdvanceToNextListener) fragment : null;
					if (parent instanceof AdvanceToNextListener) {
						advanceToNextListener = (AdvanceToNextListener) parent;
					}

					// For uploads the parent fragment is preferred over the activity, the reverse
					// of the advance listener above.
					UploadFieldParent uploadFieldParent = (fragment instanceof UploadFieldParent) ? ((UploadFieldParent) fragment) : (parent instanceof UploadFieldParent ? (UploadFieldParent) parent : null);

					result = new ODKView(
						parent,
						prompts,
						groups,
						isFormReadOnly(),
						advanceToNextListener,
						uploadFieldParent,
						headingPrefix
					);
				} catch (RuntimeException e) {
					LogUtil.error(TAG, e);
					try {
						event = formController.stepToNextScreenEvent();
						String errorMessage = e.getMessage();
						createErrorDialog(errorMessage, DO_NOT_EXIT);
					} catch (JavaRosaException e1) {
						LogUtil.error(TAG, e1);
						Throwable cause = e1.getCause();
						String errorMessage = cause != null ? cause.getMessage() : "";

						errorMessage = e1.getMessage() + "\n\n" + errorMessage;
						createErrorDialog(errorMessage, DO_NOT_EXIT);
					}

					return createView(event, advancingPage);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				// Adds the spoken descriptions for selection widgets before the page is shown.
				setContentDescriptions(result);

				// allow the parent to subscribe to page updates
				if (parent instanceof OnPageChangeListener) {
					((OnPageChangeListener) parent).onPageTurn(lastPage);
				} else if (fragment instanceof OnPageChangeListener) {
					((OnPageChangeListener) fragment).onPageTurn(lastPage);
				}

				return result;
			}
			default:
				// An unknown event moves the controller on, shows an exiting error and builds the
				// next view anyway.
				LogUtil.error(TAG, "Attempted to create a view that does not exist.");
				try {
					event = formController.stepToNextScreenEvent();
					createErrorDialog(getString(R.string.survey_internal_error), EXIT);
				} catch (JavaRosaException e) {
					LogUtil.error(TAG, e.getMessage(), e);
					createErrorDialog(getCauseMessage(e), EXIT);
				}
				return createView(event, advancingPage);
		}
	}

	/**
	 * Empty text when there is no cause; a cause with no message gives null.
	 */
	private String getCauseMessage(Exception e) {
		Throwable cause = e.getCause();
		if (cause == null) {
			return "";
		}
		return cause.getMessage();
	}

	/**
	 * Title prefix passed to ODKView while a table row is open; saved with the state.
	 */
	private String headingPrefix = null;
	/**
	 * Position of the live controller captured in onViewCreated; loadingComplete jumps there after
	 * loading.
	 */
	private FormIndex existingFormIndex = null;
	/**
	 * Decides in loadingError and prePopulationError whether the instance is deleted when the user
	 * leaves after a load error.
	 */
	private FormInstanceMode formInstanceMode = FormInstanceMode.EXISTING;
	/**
	 * True while a table row is open for editing. createView then shows the row's pages instead of
	 * skipping them, and moving past the row's first or last page returns to the table view. Saved
	 * with the state.
	 */
	private boolean inRepeatGroup = false;
	/**
	 * Limits the "saveIncomplete" autosave to once per page; slide animations reset it, fades do
	 * not.
	 */
	private boolean autoSaved;
	/**
	 * Set by createView; when true, the next button is disabled and showNextView does nothing.
	 */
	private boolean lastPage;
	/**
	 * Set by load errors for new or copied instances; the exiting error dialog then deletes the
	 * instance.
	 */
	private boolean deleteInstanceOnExit = false;

	/**
	 * Never the first page while a row is open. Otherwise true when the index is at level 0 or
	 * below. Inside a table group it checks whether the screen before the table is the table's
	 * start marker at the form's start, and jumps back to the original index in each branch that
	 * returns normally.
	 */
	private boolean isFirstPage(FormController formController) {
		if (inRepeatGroup) {
			return false;
		} else if (isFirstIndex(formController)) {
			return true;
		} else if (AppearanceParser.appearanceContainsElement(formController.getCurrentAppearance(), TABLE_REPEAT)) {
			try {
				FormIndex currentIndex = formController.getFormIndex();
				TableRepeatNavigator.navigateToStartOfRepeat(formController, requireContext());
				formController.stepToPreviousScreenEvent();
				boolean isTableRepeatStart = AppearanceParser.appearanceContainsElement(formController.getCurrentAppearance(), "table-repeat-start");
				if (isTableRepeatStart) {
					if (isFirstIndex(formController)) {
						formController.jumpToIndex(currentIndex);
						return true;
					} else {
						int event = formController.stepToPreviousEvent();
						formController.jumpToIndex(currentIndex);
						return event == FormEntryController.EVENT_BEGINNING_OF_FORM;
					}
				} else {
					formController.jumpToIndex(currentIndex);
				}
			} catch (Exception e) {
				// an invalid form definition can fail here; treat it as not the first page
				LogUtil.error(TAG, "Failed to work out first screen check.", e);
			}

		}

		return false;
	}

	/**
	 * Uses the number before the first "," or "_" of the index text: "0, 1" becomes "0_ 1", then
	 * "0", so true; "2_0" gives 2, so false. Text that does not start with a number gives false.
	 */
	private boolean isFirstIndex(FormController formController) {
		try {
			String currentIndex = formController.getFormIndex().toString();
			String[] parts = currentIndex.replaceAll(",", "_").trim().split("_");
			String level = parts[0];
			int levelValue = Integer.parseInt(level);
			return levelValue <= 0;
		} catch (NumberFormatException e) {
			LogUtil.error(TAG, e);
			return false;
		}
	}

	/**
	 * True when any prompt on the current screen carries the table-repeat-end marker.
	 */
	private boolean isEndOfRepeat(FormController formController) {
		for (FormEntryPrompt prompt : formController.getQuestionPrompts()) {
			String appearance = prompt.getAppearanceHint();
			if (AppearanceParser.appearanceContainsElement(appearance, "table-repeat-end")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Allows going back but not forward, tells the page listener, then uses the activity's own end
	 * view when handleFormEnd returns one; only the activity is asked for that view. The default
	 * view names the form in its description.
	 */
	private View createEndOfFormView(FragmentActivity fa, Fragment f) {
		if (backButton != null) {
			backButton.setEnabled(true);
		}

		if (nextButton != null) {
			nextButton.setEnabled(false);
		}

		// allow the parent to subscribe to page updates
		if (fa instanceof OnPageChangeListener) {
			((OnPageChangeListener) fa).onPageTurn(lastPage);
		} else if (f instanceof OnPageChangeListener) {
			((OnPageChangeListener) f).onPageTurn(lastPage);
		}

		// give the activity a chance to provide its own end view
		if (fa instanceof OnPageChangeListener) {
			OnPageChangeListener listener = (OnPageChangeListener) fa;
			View v = listener.handleFormEnd();

			if (v != null) {
				return v;
			}
		}

		// default behaviour:
		View result = View.inflate(fa, R.layout.fragment_form_instance_entry_end, null);

		TextView formEntryDescription = result.findViewById(R.id.fragment_form_instance_form_entry_description);
		formEntryDescription.setText(getString(R.string.save_enter_data_description, formName));

		return result;
	}

	/**
	 * Disable relevant question widgets when this form is in read-only mode.
	 *
	 * @param formController the current form controller
	 * @param prompts        all questions prompts on the current screen
	 */
	private void disableQuestionsWhenReadOnly(FormController formController, FormEntryPrompt[] prompts) {
		if (isFormReadOnly) {
			// Disabling the instance's TreeElement changes the model held by this controller, not
			// only the widget.
			org.javarosa.core.model.instance.FormInstance instance = formController.getFormDef().getInstance();
			for (FormEntryPrompt prompt : prompts) {
				if (!prompt.isReadOnly()) {     //only disable node if not explicitly defined readonly in form
					TreeElement element = instance.resolveReference(prompt.getIndex().getReference());
					element.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Builds the callout page and schedules the load after CALL_OUT_DELAY_MILLIS. The provider is
	 * looked up on the activity first, then the parent fragment, the reverse of
	 * getFormInstanceProvider; without one it throws. Navigation and menus stay off until the
	 * result, error or cancel handler turns them back on. The instance data is read when the
	 * delayed load runs, not when the view is built.
	 */
	private CalloutView createCalloutView(FormEntryPrompt prompt, Fragment parentFragment, XPathFuncExpr pf) throws SQLException {
		LayoutInflater inflater = LayoutInflater.from(requireContext());
		CalloutView calloutView = (CalloutView) inflater.inflate(R.layout.form_callout, questionHolder, false);
		calloutView.setTitleText(prompt.getQuestionText());
		calloutView.setStatusText(prompt.getHelpText());
		// Cancelling stops the load, restores navigation and goes back one page.
		calloutView.setCancelListener(v -> {
			viewModel.cancelLoadCallout();
			setNavigationEnabled(true);
			setMenuItemsEnabled(true);
			showPreviousView();
		});
		FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
		FormInstanceProvider formInstanceProvider = null;

		Activity activity = requireActivity();
		if (activity instanceof FormInstanceProvider) {
			formInstanceProvider = (FormInstanceProvider) activity;
		} else if (parentFragment instanceof FormInstanceProvider) {
			formInstanceProvider = (FormInstanceProvider) parentFragment;
		} else {
			throw new RuntimeException("Cannot access form instance provider.");
		}

		String relatedID = formInstanceProvider.getRelatedID();
		String relatedType = formInstanceProvider.getRelatedType();
		FormType formType = formTypeVersion.getFormType();

		setNavigationEnabled(false);
		setMenuItemsEnabled(false);
		// Guidance text comes from the prompt's "guidance" form text when the question has a help
		// text id.
		String helpAppeanceAttribute = prompt.getQuestion().getHelpTextID();
		String guideComment = null;
		if (!TextValidator.isNullOrEmpty(helpAppeanceAttribute)) {
			guideComment = prompt.getSpecialFormQuestionText(helpAppeanceAttribute, "guidance");
		}
		final String finalGuideComment = guideComment;
		new Handler(Looper.getMainLooper()).postDelayed(() -> viewModel.loadCalloutData(pf, formType.getName(), formTypeVersion.getFormTypeVersionNumber(), formInstance.getFormData(), relatedID, relatedType, finalGuideComment, prompt), CALL_OUT_DELAY_MILLIS);
		return calloutView;
	}

	/**
	 * Passes touch events to the gesture detector, which listens for flings such as swipes left or right to switch between questions
	 *
	 * @param event The event to handle i.e. left or right swipe
	 * @return true if the gesture detector consumed the event
	 */
	public boolean handleTouchEvent(MotionEvent event) {
		// False until onViewCreated has created the detector.
		return this.gestureDetector != null && this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * Sets TalkBack descriptions on selection widgets. A RadioGroup gets each button's text joined
	 * by spaces, so "Yes" and "No" give "Yes No ". Select-one widgets collect every TextView under
	 * them joined by ". ". Each CheckBox appends to its parent's description: with boxes "A" and
	 * "B" the parent reads ". A" and then ". A. B". Other groups are searched recursively.
	 */
	private void setContentDescriptions(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof RadioGroup) {
				// Talkback will auto-read the "checked" string. We just need to
				// make talkback read the question label before each item
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < ((RadioGroup) v).getChildCount(); j++) {
					RadioButton button = (RadioButton) ((RadioGroup) v)
						.getChildAt(j);
					button.setContentDescription(button.getText());
					sb.append(button.getText()).append(" ");
				}
				v.setContentDescription(sb);
			} else if (v instanceof SelectOneWidget) {
				// Talkback will auto-read the "checked" string. We just need to
				// make talkback read the question label before each item
				StringBuilder sb = new StringBuilder();
				addRadioGroupContentDescription(sb, (ViewGroup) v);

				v.setContentDescription(sb);
			} else if (v instanceof SelectOneAutoAdvanceWidget) {
				StringBuilder sb = new StringBuilder();
				addRadioGroupContentDescription(sb, (ViewGroup) v);
				v.setContentDescription(sb);
			} else if (v instanceof CheckBox) {
				CheckBox cb = (CheckBox) v;
				String originalCheckBoxDescription = cb.getText().toString();
				vg.setContentDescription(
					getOriginalContentDescription(vg) + ". "
						+ originalCheckBoxDescription);
			} else if (v instanceof ViewGroup) {
				setContentDescriptions((ViewGroup) v);
			}
		}
	}

	/**
	 * Empty string when the view has no description.
	 */
	private String getOriginalContentDescription(View v) {
		CharSequence old = v.getContentDescription();
		if (old == null) {
			return "";
		} else {
			return old.toString();
		}
	}

	/**
	 * Depth-first, so labels follow screen order.
	 */
	private void addRadioGroupContentDescription(StringBuilder sb, ViewGroup vg) {
		for (int j = 0; j < vg.getChildCount(); j++) {
			View child = vg.getChildAt(j);
			if (child instanceof ViewGroup) {
				addRadioGroupContentDescription(sb, (ViewGroup) child);
			} else if (child instanceof TextView) {
				sb.append(((TextView) child).getText()).append(". ");
			}
		}
	}

	/**
	 * Determines what should be displayed on the screen. Possible options are: a
	 * question, an ask repeat dialog, or the submit screen. Also saves answers
	 * to the data model.
	 */
	private void showNextView() {
		// Validation follows the preference, since nothing asks to skip it.
		showNextView(false);
	}

	/**
	 * Determines what should be displayed on the screen. Possible options are: a
	 * question, an ask repeat dialog, or the submit screen. Also saves answers
	 * to the data model, checking constraints when page validation is enabled
	 * and not skipped.
	 */
	private void showNextView(boolean skipValidation) {

		pageChanged = true;
		// Constraints are checked when the preference or the form asks for page-level validation,
		// unless the caller skips it as showPreviousView does when closing a row.
		boolean nextPrompt = (sharedPreferences.isValidateFormAfterPage() || forcePageLevelValidation) && !skipValidation;

		FormController formController = Collect.getInstance().getFormController();

		// An add-repeat prompt left without a choice blocks the move and shows the form's required
		// text for that repeat or the default message; clearing beenSwiped lets the user try
		// again.
		if (((currentView instanceof ODKRepeatPromptView)) && !((ODKRepeatPromptView) currentView).isValid()) {
			FormEntryCaption[] groups = formController.getGroupsForCurrentIndex();
			List<IFormElement> formElements = new ArrayList<>();
			if (groups != null) {
				for (FormEntryCaption group : groups) {
					formElements.add(group.getFormElement());
				}
			}

			String mandatoryText = getMandatoryText(formElements);
			if (mandatoryText == null) {
				mandatoryText = getString(R.string.required_answer_error);
			}
			showFormMessage(mandatoryText);
			beenSwiped = false;
			return;
		} else if (currentView instanceof FormTableRepeatGroupView) {
			FormTableRepeatGroupView view = (FormTableRepeatGroupView) currentView;
			TableRepeatGroupValidationResult result = view.validate(nextPrompt);
			if (result instanceof TableRepeatGroupValidationResult.TableRepeatGroupValidationFailed) {
				TableRepeatGroupValidationResult.TableRepeatGroupValidationFailed failed = (TableRepeatGroupValidationResult.TableRepeatGroupValidationFailed) result;
				showFormMessage(failed.getError());
				beenSwiped = false;
				return;
			}
		}

		try {
			if (formController == null) {
				return;
			}

			// With validation on, a failed constraint stops the move; without it answers are saved
			// unchecked.
			if (formController.currentPromptIsQuestion()) {
				if (nextPrompt) {
					boolean isQuestionComplete = saveAnswersForCurrentScreen(true);

					if (!isQuestionComplete) {
						return;
					}
				} else {
					saveAnswersForCurrentScreen(false);
				}
			}

			// Inside an open row the controller looks one event ahead. If the row's last page has
			// been passed (a repeat event, a new-repeat event or the table's end marker), the row
			// is closed, the controller returns to the table's start and steps back two screens,
			// and showNextView runs again so the forward logic lands on the table view. The index
			// is restored before deciding.
			if (inRepeatGroup) {
				FormIndex original = formController.getFormIndex();
				formController.stepToNextEvent(false);
				int currentEvent = formController.getEvent();
				boolean jumpBackToStartOfRepeat = currentEvent == FormEntryController.EVENT_REPEAT || currentEvent == FormEntryController.EVENT_PROMPT_NEW_REPEAT;
				FormEntryCaption captionPrompt = formController.getCaptionPrompt();
				if (captionPrompt != null) {
					if (!(captionPrompt.getFormElement() instanceof FormDef) && AppearanceParser.appearanceContainsElement(captionPrompt.getAppearanceHint(), "table-repeat-end")) {
						jumpBackToStartOfRepeat = true;
					}
				}

				formController.jumpToIndex(original);
				if (jumpBackToStartOfRepeat) {
					inRepeatGroup = false;
					TableRepeatNavigator.navigateToStartOfRepeat(formController, requireContext());
					formController.stepToPreviousScreenEvent();
					formController.stepToPreviousScreenEvent();
					showNextView();
					return;
				}
			}

			// Nothing lies beyond the end or a page marked last-page.
			if (formController.getEvent() == FormEntryController.EVENT_END_OF_FORM || lastPage) {
				beenSwiped = false;
				return;
			}

			FormPageAnimationType animation = getForwardAnimationType();
			// A yes on the add-repeat prompt creates the repeat; a field-list repeat is drawn
			// where it is, otherwise the screen step below enters it.
			if ((currentView instanceof ODKRepeatPromptView) && ((ODKRepeatPromptView) currentView).shouldCreateRepeat()) {
				// the user wants to create a new repeat
				try {
					formController.newRepeat();
				} catch (Exception exception) {
					createErrorDialog(exception.getMessage(), DO_NOT_EXIT);
					return;
				}
				if (formController.indexIsInFieldList()) {
					refreshCurrentView(animation);
					return;
				}
			} else {
				// Leaving a table view forward jumps screen by screen to its end marker, and the
				// next showNextView steps over that marker through createView. An appearance that
				// cannot be read keeps the previous value.
				if (shouldSkipToRepeatEnd(formController)) {
					String appearance = "";

					do {
						formController.stepToNextScreenEvent();
						try {
							FormEntryCaption captionPrompt = formController.getCaptionPrompt();
							appearance = captionPrompt.getAppearanceHint();
						} catch (Exception exception) {
							LogUtil.error(TAG, "Failed to get the appearance for this caption. It may not be a question field.", exception);
						}
					} while (!AppearanceParser.appearanceContainsElement(appearance, "table-repeat-end"));

					showNextView();
					return;
				}
			}

			moveToNextScreenEvent(formController, animation);
		} catch (JavaRosaException e) {
			LogUtil.error(TAG, e.getMessage(), e);
			createErrorDialog(getCauseMessage(e), DO_NOT_EXIT);
		}
	}

	/**
	 * Steps to the next screen and shows the view for it; a new-repeat event goes through
	 * onNewRepeatEvent, and a repeat juncture is only logged, leaving the page unchanged.
	 */
	private void moveToNextScreenEvent(FormController formController, FormPageAnimationType animation) throws JavaRosaException {
		int event = formController.stepToNextScreenEvent();

		switch (event) {
			case FormEntryController.EVENT_END_OF_FORM:
			case FormEntryController.EVENT_REPEAT:
				showView(createView(event, true), animation);
				break;
			case FormEntryController.EVENT_PROMPT_NEW_REPEAT:
				onNewRepeatEvent(formController);
				break;
			case FormEntryController.EVENT_QUESTION:
			case FormEntryController.EVENT_GROUP:
				// Question and group pages also start a background save when the savepoint
				// interval is reached.
				if (++viewCount % SAVEPOINT_INTERVAL == 0) {
					saveDataToDB(DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS, false);
				}
				showView(createView(event, true), animation);
				break;
			case FormEntryController.EVENT_REPEAT_JUNCTURE:
				LogUtil.info(TAG, "repeat juncture: " + formController.getFormIndex().getReference());
				break;
			default:
				LogUtil.warn(TAG, "JavaRosa added a new EVENT type and didn't tell us... shame on them.");
				break;
		}
	}

	/**
	 * True only while a table view is shown and the controller is not already on its end marker.
	 */
	private boolean shouldSkipToRepeatEnd(FormController formController) {
		return currentView instanceof FormTableRepeatGroupView && !AppearanceParser.appearanceContainsElement(formController.getCaptionPrompt().getAppearanceHint(), "table-repeat-end");
	}

	/**
	 * Table repeats show the table. For other editable repeats, "no-initial-prompt" with no
	 * repeats yet creates the first one and moves on; otherwise the add prompt is shown. Read-only
	 * repeats go through refreshCurrentView, which skips forward.
	 */
	private void onNewRepeatEvent(FormController formController) {
		FormEntryCaption captionPrompt = formController.getCaptionPrompt();
		String appearance = captionPrompt.getAppearanceHint();

		if (AppearanceParser.appearanceContainsElement(appearance, TABLE_REPEAT)) {
			showTableRepeatGroup(formController, captionPrompt, getForwardAnimationType());
		} else {
			boolean groupIsReadOnly = formController.isCurrentRepeatGroupReadOnly();
			boolean isReadOnly = isFormReadOnly() || groupIsReadOnly;

			if (!isReadOnly) {
				int count = captionPrompt.getMultiplicity();
				boolean noInitialPrompt = AppearanceParser.appearanceContainsElement(appearance, "no-initial-prompt");

				if (count == 0 && noInitialPrompt) {
					formController.newRepeat();
					showNextView();
				} else {
					createNewRepeatPrompt();
				}
			} else {
				refreshCurrentView();
			}
		}
	}

	/**
	 * New pages come from the reading direction's far side: RIGHT in left-to-right layouts, LEFT
	 * in right-to-left ones.
	 */
	private FormPageAnimationType getForwardAnimationType() {
		if (rtlEnabled) {
			return FormPageAnimationType.LEFT;
		} else {
			return FormPageAnimationType.RIGHT;
		}
	}

	private FormPageAnimationType getBackwardAnimationType() {
		if (rtlEnabled) {
			return FormPageAnimationType.RIGHT;
		} else {
			return FormPageAnimationType.LEFT;
		}
	}

	/**
	 * Determines what should be displayed between a question, or the beginning
	 * screen and displays the appropriate view. Also saves answers to the data
	 * model without checking constraints.
	 */
	public void showPreviousView() {
		// Nothing happens without a controller.
		FormController formController = Collect.getInstance().getFormController();

		if (formController == null) {
			return;
		}

		try {
			// Regardless of what follows, if we're on a question
			// save the answer and continue
			if (formController.currentPromptIsQuestion()) {
				saveAnswersForCurrentScreen(false);
			}

			// Inside an open row the controller looks one event back; at the row's start the row
			// is closed, the controller goes to the table's start and back two screens, and
			// showNextView(true) moves forward without validation so the table view appears again.
			if (inRepeatGroup) {
				FormIndex original = formController.getFormIndex();
				formController.stepToPreviousEvent();
				int event = formController.getEvent();
				boolean jumpBackToStartOfRepeat = event == FormEntryController.EVENT_REPEAT || event == FormEntryController.EVENT_PROMPT_NEW_REPEAT;
				formController.jumpToIndex(original);
				if (jumpBackToStartOfRepeat) {
					inRepeatGroup = false;
					TableRepeatNavigator.navigateToStartOfRepeat(formController, requireContext());
					formController.stepToPreviousScreenEvent();
					formController.stepToPreviousScreenEvent();
					showNextView(true);
					return;
				}
			}

			// At the beginning of the form, or when the current index has local index 0, the move
			// is ignored and swiping is allowed again.
			int event = formController.getEvent();
			int index = formController.getFormIndex().getLocalIndex();
			if (event == FormEntryController.EVENT_BEGINNING_OF_FORM || index == 0) {
				// We're at the beginning of the form
				beenSwiped = false;
				return;
			}

			// Question, group and beginning-of-form screens also start a background save when the
			// savepoint interval is reached.
			int previousEvent = formController.stepToPreviousScreenEvent();

			if (previousEvent == FormEntryController.EVENT_BEGINNING_OF_FORM || previousEvent == FormEntryController.EVENT_GROUP || previousEvent == FormEntryController.EVENT_QUESTION) {
				if (++viewCount % SAVEPOINT_INTERVAL == 0) {
					saveDataToDB(DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS, false);
				}
			}

			View next = createView(previousEvent, false);
			showView(next, getBackwardAnimationType());
		} catch (JavaRosaException e) {
			LogUtil.error(TAG, e.getMessage(), e);
			Throwable cause = e.getCause();
			String message = cause == null ? "" : cause.getMessage();

			createErrorDialog(message, DO_NOT_EXIT);
		}
	}

	/**
	 * Analytics name of the loaded form; needs the type and version resolved in onViewCreated.
	 */
	private String getAnalyticsFormType() {
		return getAnalyticsFormType(formType, formTypeVersion);
	}

	/**
	 * Displays the View specified by the parameter 'next', animating both the
	 * current view and next appropriately. Also updates the progress bar.
	 */
	public void showView(View next, FormPageAnimationType animation) {
		// Shows the view without forcing progress to 100.
		showView(next, animation, false);
	}

	/**
	 * Displays the View specified by the parameter 'next', animating both the
	 * current view and next appropriately. Also updates the progress bar.
	 */
	public void showView(View next, FormPageAnimationType animation, boolean progressComplete) {

		// A null view is ignored, as createView returns null while a table group is being skipped.
		if (next != null) {

			FormController formController = Collect.getInstance().getFormController();

			// Screen tracking covers only field-list groups with a bind, named by the form's
			// analytics name and the group's last reference name, and only when the name differs
			// from the last one tracked.
			if (recordPageTurnEvents && formTypeVersion != null && formType != null) {
				try {
					FormEntryCaption caption = formController.getCaptionPrompt();
					IFormElement formElement = caption.getFormElement();
					if (formElement != null && !(formElement instanceof FormDef)) {
						String appearance = formElement.getAppearanceAttr();
						if (AppearanceParser.appearanceContainsElement(appearance, "field-list")) {
							IDataReference iDataReference = formElement.getBind();
							if (iDataReference != null) {
								Object reference = iDataReference.getReference();
								if (reference instanceof TreeReference) {
									TreeReference treeReference = (TreeReference) reference;
									String refName = treeReference.getNameLast();

									if (!refName.equals(lastLoggedGroupName)) {
										lastLoggedGroupName = refName;
										String formTypeAndGroupName = getAnalyticsFormType(formType, formTypeVersion) + "_" + refName;
										analyticsTracker.trackScreen(formTypeAndGroupName, getClass().getSimpleName());
									}
								}
							}
						}
					}
				} catch (Exception fie) {
					LogUtil.error("Failed to log form page event", fie);
				}
			}

			// Progress is updated before the swap, forced to 100 when the caller says so.
			updateFormProgress(progressComplete, formController);

			// The remembered add-repeat choice is kept only while an add-repeat prompt is on
			// screen.
			if (!(next instanceof ODKRepeatPromptView)) {
				viewModel.clearRepeatValue();
			}

			// Detaching the old animations keeps a superseded animation's end from counting toward
			// the new swap.
			if (inAnimation != null) {
				inAnimation.setAnimationListener(null);
			}

			if (outAnimation != null) {
				outAnimation.setAnimationListener(null);
			}

			Activity act = getActivity();

			// What direction will we slide the view for this animation?
			switch (animation) {
				// Slides start a new page, so the once-per-page autosave may run again; fades keep
				// the flag.
				case RIGHT:
					inAnimation = AnimationUtils.loadAnimation(act,
						R.anim.push_left_in);
					outAnimation = AnimationUtils.loadAnimation(act,
						R.anim.push_left_out);
					autoSaved = false;
					break;
				case LEFT:
					inAnimation = AnimationUtils.loadAnimation(act,
						R.anim.push_right_in);
					outAnimation = AnimationUtils.loadAnimation(act,
						R.anim.push_right_out);
					autoSaved = false;
					break;
				case FADE:
					inAnimation = AnimationUtils.loadAnimation(act,
						R.anim.fade_in);
					outAnimation = AnimationUtils.loadAnimation(act,
						R.anim.fade_out);
					break;
				default:
					break;
			}

			inAnimation.setAnimationListener(this);
			outAnimation.setAnimationListener(this);

			// Hides the keyboard of the page being replaced.
			if (currentView != null && act != null) {
				InputMethodManager inputManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
					currentView.getWindowToken(), 0);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			staleView = currentView;
			currentView = next;

			questionHolder.addView(next, lp);

			// Bit 1 marks the in animation as done and bit 2 the out animation; with no old page
			// the out bit is preset to 2, so the in animation alone completes the swap.
			mAnimationCompletionSet = 0;

			if (staleView != null) {
				// An outgoing ODKView is told it is destroyed, and the view is removed from the
				// holder right after its animation starts.
				if (staleView instanceof ODKView) {
					((ODKView) staleView).onDestroy();
				}

				staleView.startAnimation(outAnimation);
				questionHolder.removeView(staleView);
			} else {
				mAnimationCompletionSet = 2;
			}
			currentView.startAnimation(inAnimation);

			// Any prompt on the page with a "saveIncomplete" bind attribute starts one unchecked
			// background save per page.
			int event = formController.getEvent();

			if (event == FormEntryController.EVENT_QUESTION || event == FormEntryController.EVENT_GROUP || event == FormEntryController.EVENT_REPEAT) {
				FormEntryPrompt[] prompts;

				try {
					prompts = formController.getQuestionPrompts();
				} catch (Exception e) {
					LogUtil.error(e);
					prompts = new FormEntryPrompt[0];
				}

				for (FormEntryPrompt prompt : prompts) {
					if (null != prompt) {
						List<TreeElement> bindAttributes = prompt.getBindAttributes();
						for (int i = 0; i < bindAttributes.size(); i++) {
							TreeElement attribute = bindAttributes.get(i);
							if (!autoSaved && "saveIncomplete".equals(attribute.getName())) {
								saveDataToDB(DO_NOT_EXIT, DO_NOT_EVALUATE_CONSTRAINTS, false);
								autoSaved = true;
							}
						}
					}
				}
			}

			// In submit mode the first submit page cannot go back, and the last submit page shows
			// the activity's submit button in place of next; that path needs the activity to be a
			// FormInstanceProvider.
			if (submitFlowActive) {
				FormIndex formIndex = formController.getFormIndex();
				if (formIndex.equals(initialSubmitFormIndex)) {
					backButton.setEnabled(false);
				}
				if (formIndex.equals(lastSubmitScreenFormIndex)) {
					FormInstanceProvider formInstanceProvider = (FormInstanceProvider) requireActivity();
					String extraButtonText = formInstanceProvider.getEarlySubmitButtonLabel();
					formNavigationBar.setExtraButton(extraButtonText, view -> onSubmitSelected());
					formNavigationBar.setNextButtonVisible(false);
				}
			}
		}
	}

	/**
	 * The view model knows percentages only for groups seen by performFormSearch; for other
	 * positions the bar is left as it is.
	 */
	private void updateFormProgress(boolean progressComplete, FormController formController) {
		Integer formProgressPercent = viewModel.getPercentForGroup(formController.getFormIndex());
		if (formProgressPercent != null) {
			if (progressComplete) {
				setProgressPercent(100);
			} else {
				setProgressPercent(formProgressPercent);
			}
		}
	}

	/**
	 * A confirming press comes back as a broadcast that alertReceiver turns into a submit.
	 */
	private void showSubmitAlertDialog() {
	 AlertDialogFragment.newInstance(
	 		REQUEST_CODE_SUBMIT_ALERT,
		    submitAlertTitle,
			submitAlertMessage,
			submitAlertYesActionLabel,
			submitAlertNoActionLabel,
		     true,
		     new Bundle()).show(getChildFragmentManager(), "");
	}


	/**
	 * Turns submit mode on, then saves with constraints and exits.
	 */
	private void onSubmitSelected() {
		enableSubmitFlow(true);
		saveDataToDB(EXIT, EVALUATE_CONSTRAINTS, true);
	}

	/**
	 * Animates the bar from its present value to the target and updates its spoken description.
	 */
	private void setProgressPercent(int progressPercent) {
		ObjectAnimator animation = ObjectAnimator.ofInt(formProgress, "progress", formProgress.getProgress(), progressPercent);
		animation.start();

		String accessibilityDescription = getString(R.string.form_progress_bar, progressPercent);
		formProgress.setContentDescription(accessibilityDescription);
	}

	/**
	 * Shows the message for a missing required answer or a violated constraint.
	 */
	private void createConstraintToast(FormIndex index, int saveStatus) {
		// The message is the controller's required or constraint text, then the prompt's
		// "requiredMsg" or "constraintMsg" form text, then the default string. Any other status
		// returns with no message and no analytics.
		FormController formController = Collect.getInstance().getFormController();
		FormEntryPrompt prompt = null;
		if (formController.currentPromptIsQuestion()) {
			prompt = formController.getQuestionPrompt(index);
		}

		// get constraint text
		String constraintText;
		switch (saveStatus) {
			case FormEntryController.ANSWER_REQUIRED_BUT_EMPTY:
				constraintText = formController.getQuestionPromptRequiredText(
					index);
				if (constraintText == null) {
					if (prompt != null) {
						constraintText = prompt.getSpecialFormQuestionText(
							"requiredMsg");
					}
					if (constraintText == null) {
						constraintText = getString(R.string.required_answer_error);
					}
				}
				break;

			case FormEntryController.ANSWER_CONSTRAINT_VIOLATED:
				constraintText = formController.getQuestionPromptConstraintText(
					index);
				if (constraintText == null) {
					if (prompt != null) {
						constraintText = prompt
							.getSpecialFormQuestionText("constraintMsg");
					}
					if (constraintText == null) {
						constraintText = getString(R.string.invalid_answer_error);

					}
				}
				break;
			default:
				return;
		}

		sendConstraintAnalytics(prompt);

		showFormMessage(constraintText);
	}

	/**
	 * Sends "Validation_" plus the form's analytics name, with the failing question's last
	 * reference name when it can be resolved.
	 */
	private void sendConstraintAnalytics(FormEntryPrompt prompt) {
		String formTypeAndGroupName = getAnalyticsFormType();

		Bundle params = new Bundle();
		if (prompt != null) {
			IFormElement element = prompt.getFormElement();
			if (element != null) {
				IDataReference iDataReference = element.getBind();
				if (iDataReference != null) {
					Object reference = iDataReference.getReference();
					if (reference instanceof TreeReference) {
						TreeReference treeReference = (TreeReference) reference;
						String refName = treeReference.getNameLast();
						params.putString("lanbedex_validation_question", refName);
					}
				}
			}
		}

		analyticsTracker.trackEvent("Validation_" + formTypeAndGroupName, params);
	}

	/**
	 * Uses the QUESTION_ERROR code so that pressing OK lets alertReceiver refocus a failed widget.
	 */
	public void showFormMessage(String message) {
		AlertDialogFragment fragment = AlertDialogFragment.newInstance(
			QUESTION_ERROR,
			null,
			message,
			getString(R.string.ok),
			null,
			true,
			null
		);

		fragment.show(getChildFragmentManager(), null);
	}

	/**
	 * The prompt's choice is remembered per repeat under the bind reference plus the last repeat
	 * count, so reference "/data/member" with count 2 gives "/data/member2", and a redraw shows
	 * the same choice again.
	 */
	private void createNewRepeatPrompt() {
		FormController formController = Collect.getInstance().getFormController();
		Context context = requireContext();
		FormEntryCaption captionPrompt = formController.getCaptionPrompt();
		String repeatKey = captionPrompt.getFormElement().getBind().getReference().toString() + formController.getLastRepeatCount();
		Boolean selected = viewModel.isSelected(repeatKey);

		View repeatPromptView = new ODKRepeatPromptView(context, formController, selected, (value) -> viewModel.setCreateRepeatGroupValue(repeatKey, value));

		showView(repeatPromptView, FormPageAnimationType.RIGHT);
	}

	/**
	 * Uses the generic error title.
	 */
	private void createErrorDialog(String errorMessage, boolean shouldExit) {
		createErrorDialog(getString(R.string.error_occured), errorMessage, shouldExit);
	}

	/**
	 * While a dialog is showing, the new message is appended to the old one instead of opening
	 * another. The dialog cannot be cancelled; when it is an exiting dialog, OK deletes the
	 * instance if flagged, clears the pending error and finishes the activity. Without a valid
	 * activity no dialog is created.
	 */
	private void createErrorDialog(String title, String errorMessage, boolean shouldExit) {
		FragmentActivity activity = getActivity();

		if (this.alertDialog != null && this.alertDialog.isShowing()) {
			// if we are already showing an error, append the new error
			// to the current message
			errorMessage = this.errorMessage + "\n\n" + errorMessage;
		} else {
			if (!ContextValidator.isValidActivity(activity)) {
				return;
			}

			AlertDialog.Builder builder = activity.getResources().getBoolean(R.bool.useMaterial3) ? new MaterialAlertDialogBuilder(activity) : new AlertDialog.Builder(activity);
			this.alertDialog = builder.create();
		}

		this.errorMessage = errorMessage;

		if (TextValidator.isNotNullOrEmpty(title)) {
			this.alertDialog.setTitle(title);
		}

		this.alertDialog.setMessage(errorMessage);
		LogUtil.debug("FORM_LOADING", "Showing error dialog.");

		DialogInterface.OnClickListener errorListener = (dialog, i) -> {
			if (i == DialogInterface.BUTTON_POSITIVE && shouldExit) {
				LogUtil.debug("FORM_LOADING", "Form should exit.");
				if (deleteInstanceOnExit) {
					LogUtil.debug("FORM_LOADING", "Form should be deleted locally.");
					deleteInstanceOnExit = false;
					deleteFormInstance();
				}
				this.errorMessage = null;
				if (activity != null) {
					LogUtil.debug("FORM_LOADING", "Finishing Activity.");
					activity.finish();
				}
			}
		};
		this.alertDialog.setCancelable(false);
		this.alertDialog.setButton(
			DialogInterface.BUTTON_POSITIVE,
			getString(R.string.ok),
			errorListener
		);
		beenSwiped = false;
		this.alertDialog.show();
	}

	/**
	 * The message is the form's "deletion" label for the repeat or the default question;
	 * confirming deletes the current repeat and goes back one page.
	 */
	private void createDeleteRepeatConfirmDialog() {
		FormController formController = Collect.getInstance().getFormController();
		FormEntryCaption[] groups = formController.getGroupsForCurrentIndex();
		List<IFormElement> formElements = new ArrayList<>();
		if (groups != null) {
			for (FormEntryCaption group : groups) {
				formElements.add(group.getFormElement());
			}
		}

		String deletionText = getDeletionText(formElements);

		FragmentActivity thisActivity = requireActivity();
		AlertDialog.Builder builder = thisActivity.getResources().getBoolean(R.bool.useMaterial3) ?
			new MaterialAlertDialogBuilder(thisActivity) :
			new AlertDialog.Builder(thisActivity);

		alertDialog = builder.create();
		if (TextValidator.isNullOrEmpty(deletionText)) {
			alertDialog.setMessage(getString(R.string.delete_repeat_ask));
		} else {
			alertDialog.setMessage(deletionText);
		}

		DialogInterface.OnClickListener repeatListener = (dialog, i) -> {
			FormController formController1 = Collect.getInstance().getFormController();
			switch (i) {
				case DialogInterface.BUTTON_POSITIVE:
					formController1.deleteRepeat();
					showPreviousView();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
			}
		};
		alertDialog.setCancelable(false);
		alertDialog.setButton(
			DialogInterface.BUTTON_POSITIVE,
			getString(R.string.discard_group),
			repeatListener
		);

		alertDialog.setButton(
			DialogInterface.BUTTON_NEGATIVE,
			getString(R.string.delete_repeat_no),
			repeatListener
		);
		alertDialog.show();
	}


	/**
	 * Saves form data, reporting the result to this fragment.
	 */
	public boolean saveDataToDB(boolean exit, boolean complete, boolean saveCurrentAnswers) {
		// This fragment receives the result in savingComplete.
		return saveDataToDB(exit, complete, saveCurrentAnswers, this);
	}

	/**
	 * Saves form data to the database.
	 *
	 * @param exit               If set, will exit after save.
	 * @param complete           Has the user marked the instance as complete? Also decides whether constraints are checked.
	 * @param saveCurrentAnswers Save the answers on the current screen first?
	 * @return false if the answers on the current screen could not be saved, else true.
	 */
	public boolean saveDataToDB(boolean exit, boolean complete, boolean saveCurrentAnswers, SaveFormListener formSaveListener) {
		// Read-only forms are never saved, though an exit still closes the screen. While loading,
		// a message is shown and true is returned without saving. The current page's answers are
		// saved first, checked only when marking complete, and a failed check stops the save.
		if (isFormReadOnly) {
			if (exit) {
				finishActivity();
			}

			return true;
		}

		boolean loading = formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress);
		if (loading) {
			return true;
		}

		if (saveCurrentAnswers && !saveAnswersForCurrentScreen(complete)) {
			return false;
		}

		saveFormToDBTask = new SaveFormToDBTask(getFormInstance(), exit, complete);
		saveFormToDBTask.setListener(formSaveListener);
		saveFormToDBTask.execute();

		return true;
	}

	/**
	 * Keeps the page's answers in the controller when the fragment pauses, unless a database save
	 * is still running.
	 */
	@Override
	public void onPause() {
		FormController formController = Collect.getInstance().getFormController();

		boolean saveOnPause = saveFormToDBTask == null || saveFormToDBTask.getStatus() == AsyncTask.Status.FINISHED;
		if (saveOnPause && currentView != null && formController != null && formController.currentPromptIsQuestion()) {
			saveAnswersForCurrentScreen(false);
		}

		super.onPause();
	}

	/**
	 * Reopens a pending error only when its dialog exists but is no longer showing. A loader gets
	 * this fragment as listener again; if it finished while detached, its result is used, or the
	 * activity finishes when it produced no controller. With a controller but no loader, the
	 * indexed event redraws the page, with old observers removed first so it fires once.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (errorMessage != null) {
			if (alertDialog == null || alertDialog.isShowing()) {
				return;
			}
			createErrorDialog(errorMessage, EXIT);
		}

		FormController formController = Collect.getInstance().getFormController();
		if (formLoaderTask != null) {
			formLoaderTask.setFormLoaderListener(this);

			if (formController == null && formLoaderTask.getStatus() == AsyncTask.Status.FINISHED) {
				if (formLoaderTask.getFormController() != null) {
					loadingComplete(formLoaderTask);
				} else {
					FormLoaderTask t = formLoaderTask;
					formLoaderTask = null;
					t.cancel(true);
					t.destroy();
					finishActivity();
				}
			}
		} else {
			if (formController != null) {
				viewModel.getFormIndexedEvent().removeObservers(this);
				viewModel.getFormIndexedEvent().observe(this, (unused) -> {
					showNavigationButtons();
					refreshCurrentView();
				});
			} else if (!delayFormLoad) {
				// loadForm task was destroyed and we do not have a formController...
				finishActivity();
			}
		}
	}

	/**
	 * Buttons show for preference values "0" and "2" unless the arguments hide navigation.
	 */
	private void showNavigationButtons() {
		String navigation = sharedPreferences.getPreferredFormNavigation();
		boolean showButtons = navigation.equals("0") || navigation.equals("2");

		if (!showButtons || hideNavigation) {
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches this fragment from both tasks, releases them when they have finished and deletes
	 * the cached PDFs.
	 */
	@Override
	public void onDestroy() {
		if (formLoaderTask != null) {
			// detach the listener so the task does not keep a reference to this fragment
			formLoaderTask.setFormLoaderListener(null);

			if (formLoaderTask.getStatus() == AsyncTask.Status.FINISHED) {
				FormLoaderTask t = formLoaderTask;
				formLoaderTask = null;
				t.cancel(true);
				t.destroy();
			}
		}

		if (saveFormToDBTask != null) {
			// same explanation as above
			saveFormToDBTask.setListener(null);
			if (saveFormToDBTask.getStatus() == AsyncTask.Status.FINISHED) {
				saveFormToDBTask.cancel(true);
				saveFormToDBTask = null;
			}
		}

		deletePDFDocument();

		super.onDestroy();
	}

	/**
	 * With an old page present the set goes 0, then 1 when the in animation ends, then 3 when the
	 * out animation ends, at which point the swap is finished.
	 */
	@Override
	public void onAnimationEnd(Animation a) {
		final int GESTURE_STATE_START = 1;
		final int GESTURE_STATE_END = 2;

		if (inAnimation == a) {
			mAnimationCompletionSet |= GESTURE_STATE_START;
		} else if (outAnimation == a) {
			mAnimationCompletionSet |= GESTURE_STATE_END;

		} else {
			LogUtil.error(TAG, "Unexpected animation");
		}

		if (mAnimationCompletionSet == (GESTURE_STATE_START | GESTURE_STATE_END)) {
			// both animations have finished
			afterAllAnimations();
		}
	}

	/**
	 * Runs once per swap; focuses the new page (through ODKView when auto-focus is on) and allows
	 * the next swipe or next call.
	 */
	private void afterAllAnimations() {
		/*
		 * We are switching between two views, staleView and currentView.
		 * This runs once both the in and the out animation have ended.
		 */
		if (staleView != null) {
			staleView = null;
		}

		boolean formAutoFocus = sharedPreferences.isFormAutoFocus();

		if (currentView instanceof ODKView && formAutoFocus) {
			((ODKView) currentView)
				.setFocus(getActivity());
		} else {
			currentView.requestFocus();
		}

		// The user should be able to swipe again in either direction
		beenSwiped = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// not used
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// not used
	}

	// Bit set of the finished animations: 1 for the in animation, 2 for the out animation
	private int mAnimationCompletionSet = 0;

	/**
	 * Releases the loader, installs its controller globally, restores the saved position, external
	 * data and language, and replays any activity result caught during loading, which ends the
	 * method early. Otherwise it prepares the instance file, copies default files, removes the
	 * temporary media copy and scans the definition before calling onFormReady.
	 */
	@Override
	public void loadingComplete(FormLoaderTask task) {
		FragmentActivity activity = requireActivity();

		FormController formController = task.getFormController();
		boolean pendingActivityResult = task.hasPendingActivityResult();
		int requestCode = task.getRequestCode(); // these are bogus if
		// pendingActivityResult is
		// false
		int resultCode = task.getResultCode();
		final Intent intent = task.getIntent();

		formLoaderTask.setFormLoaderListener(null);
		FormLoaderTask t = formLoaderTask;
		formLoaderTask = null;
		t.cancel(true);
		t.destroy();

		Collect.getInstance().setFormController(formController);
		formController.setFormMediaLauncher(this);

		if (existingFormIndex != null) {
			formController.jumpToIndex(existingFormIndex);
		}

		// set external data manager...
		ExternalDataManager externalDataManager = task.getExternalDataManager();
		Collect.getInstance().setExternalDataManager(externalDataManager);

		// Set the language if one has already been set in the past
		formController.usePreferredLanguage(activity, formPath);

		// The pending result is replayed on the drawn page; the instance-file setup and
		// onFormReady below are skipped on this path.
		if (pendingActivityResult) {
			refreshCurrentView();

			onActivityResult(requestCode, resultCode, intent);
			return;
		}

		final File instanceFile;
		// A controller without an instance path gets one from the instance file name; the path is
		// set only when its folder can be created.
		if (formController.getInstancePath() == null) {
			/*
			 * This means we need to open or create a new instance
			 */
			String instanceFileName = getInstanceFileName();
			File form = this.fileCacheUtil.getInternalFile(instanceFileName, false);

			// new instance -- save its path...
			if (FileUtils.createFolder(form.getParent())) {
				formController.setInstancePath(form);
			}

			instanceFile = form;

		} else {
			instanceFile = formController.getInstancePath();

			// When the controller already has an instance path, the file there is deleted.
			if (instanceFile.exists()) {
				instanceFile.delete();
			}
		}

		// A "defaults" folder next to the definition is copied into a "defaults" folder beside the
		// instance file.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				File defaults = FormFileFactory.getFormDefaultsDir(new File(getFormInstance().getFormTypeVersion().getFormTypePath()));
				String defaultsFilesPath = defaults.getPath();
				File defaultsFolder = new File(defaultsFilesPath);
				if (defaultsFolder.exists()) {
					File defaultInstanceTest = instanceFile.getParentFile();
					File defaultTempFolder = new File(defaultInstanceTest, "defaults");
					defaultTempFolder.mkdirs();
					org.apache.commons.io.FileUtils.copyDirectory(defaultsFolder, defaultTempFolder);
				}
			}
		});

		// Removes the media folder that loadForm copied next to the temporary definition.
		try {
			File mediaDir = FormFileFactory.getFormMediaDir(new File(formPath));
			if (mediaDir.exists()) {
				org.apache.commons.io.FileUtils.deleteDirectory(mediaDir);
			}
		} catch (IOException e) {
			LogUtil.error(TAG, e);
		}

		// "index-id-" anywhere in the definition turns on index fields.
		viewModel.setHasIndexFields(formStr.contains("index-id-"));

		// Any of these names means performFormSearch must read the submit groups or text
		// configuration.
		boolean validationGroups = StringUtil.contains(formStr,
			new String[]{
				"submitConfig",
				"formPlayerTextConfig",
				"firstSubmitModeGroup",
				"lastSubmitModeGroup"
			});

		// "progress-" appearances drive the progress bar; without them the bar is hidden.
		boolean showProgress = formStr.contains("progress-");
		if (!showProgress) {
			formProgress.setVisibility(View.GONE);
		}

		Activity formEntryActivity = getActivity();
		boolean searchForm = false;
		if (formEntryActivity instanceof FormSearchCallback) {
			FormSearchCallback searchCallback = (FormSearchCallback) formEntryActivity;
			searchForm = searchCallback.shouldSearch(formStr);
		}

		// When any of these features is in use, the source definition is parsed again on an I/O
		// thread and walked by performFormSearch before onFormReady runs on the main thread. An
		// I/O error is logged and onFormReady is never called.
		if (validationGroups || showProgress || searchForm) {
			// parse the form definition in the background before the form is ready
			DMExecutors.ioThread(() -> {
				try {
					FileInputStream fileInputStream = new FileInputStream(formTypeFile);
					FormDef formDefinition = XFormUtils.getFormFromInputStream(fileInputStream);

					FormEntryModel model = new FormEntryModel(formDefinition);
					FormEntryController controller = new FormEntryController(model);
					FormController parseController = new FormController(null, controller, null);
					performFormSearch(parseController);
					new Handler(Looper.getMainLooper()).post(this::onFormReady);
				} catch (IOException e) {
					LogUtil.error(TAG, e);
				}
			});
		} else {
			onFormReady();
		}
	}

	/**
	 * Walks every event of the parsed form, recording group progress in the view model, the first
	 * and last submit groups and the text configuration, and passes each caption to a
	 * FormSearchCallback context. Nothing happens without a valid context.
	 */
	private void performFormSearch(FormController formController) {
		Context context = this.getContext();
		FormSearchCallback searchCallback = (context instanceof FormSearchCallback) ? (FormSearchCallback) context : null;

		if (!ContextValidator.isValidContext(context)) {
			return;
		}

		FormEventParser.EventParserCallback eventParserCallback = new FormEventParser.EventParserCallback() {
			// Carries the last percentage forward: after a group marked "progress-40", later
			// events without a marker also record 40.
			private int lastGroupPercent = 0;

			@Override
			public boolean onQuestion(FormController controller) {
				updateGroupProgress(controller);
				FormEntryCaption caption = controller.getCaptionPrompt();
				if (!(caption.getFormElement() instanceof FormDef)) {
					if (searchCallback != null) {
						searchCallback.onEvent(caption);
					}

					IDataReference dataReference = caption.getFormElement().getBind();
					Object reference = dataReference.getReference();

					if (reference instanceof TreeReference) {
						TreeReference treeReference = (TreeReference) reference;
						String name = treeReference.getNameLast();
						if ("submitConfig".equals(name) || "formPlayerTextConfig".equals(name)) {
							IFormElement element = caption.getFormElement();
							saveFormPlayerTextConfig(element);
						}
					}
				}
				return false;
			}

			@Override
			public boolean onGroup(FormController controller) {
				updateGroupProgress(controller);
				FormEntryCaption caption = controller.getCaptionPrompt();
				if (!(caption.getFormElement() instanceof FormDef)) {
					String appearanceHint = caption.getAppearanceHint();
					if (AppearanceParser.appearanceContainsElement(appearanceHint, "firstSubmitModeGroup")) {
						FormIndex formIndex = controller.getFormIndex();
						if (initialSubmitFormIndex == null) {
							initialSubmitFormIndex = formIndex;
						}
					}

					if (AppearanceParser.appearanceContainsElement(appearanceHint, "lastSubmitModeGroup")) {
						lastSubmitScreenFormIndex = controller.getFormIndex();
					}
				}
				return false;
			}

			@Override
			public boolean onEventRepeat(FormController controller) {
				updateGroupProgress(controller);
				return false;
			}

			@Override
			public boolean onCreateRepeat(FormController controller) {
				updateGroupProgress(controller);
				return false;
			}

			private void updateGroupProgress(FormController controller) {
				FormEntryCaption caption = controller.getCaptionPrompt();
				if (!(caption.getFormElement() instanceof FormDef)) {
					// "progress-40" splits on "-" to "40" and records 40; a non-numeric part would
					// throw NumberFormatException.
					AppearanceParser.appearanceElementStartsWith(caption.getAppearanceHint(), "progress-", (progress) -> {
						if (progress != null) {
							lastGroupPercent = Integer.parseInt(progress.split("-")[1]);
						}
					});
				}
				viewModel.updateGroupProgress(controller.getFormIndex(), lastGroupPercent);
			}
		};

		boolean useThread = true;
		FormEventParser.parseEvents(formController, context, eventParserCallback, useThread);
	}

	/**
	 * Hands the filled-in instance XML to the provider so it can decide when to show the form.
	 */
	private void onFormReady() {
		String xmlInstance = getFormData();

		FormInstanceProvider formInstanceProvider = getFormInstanceProvider();
		if (formInstanceProvider != null) {
			formInstanceProvider.onFormLoadComplete(xmlInstance);
		}
	}

	/**
	 * Serializes the controller's current instance; any failure becomes a RuntimeException.
	 */
	private String getFormData() {
		FormController formController = Collect.getInstance().getFormController();
		try {
			InputStream is = formController.getFilledInFormXml().getPayloadStream();
			return IOUtils.toString(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Needs a loaded controller. Shows the buttons, marks the form as indexed, updates the index
	 * icon, reads the tracking and validation flags from the instance, draws the first page, hides
	 * the provider's progress and shows the questions. A form with index fields opens the index
	 * screen at once.
	 */
	public void showForm() {
		showNavigationButtons();
		viewModel.setFormIndexed();

		FragmentActivity activity = getActivity();
		if (!ContextValidator.isValidActivity(activity)) {
			return;
		}

		Boolean hasIndexFields = viewModel.getHasIndexFieldsEvent().getValue();
		if (hasIndexFields == null) {
			hasIndexFields = false;
		}

		Fragment fragment = getParentFragment();
		if (fragment instanceof BaseFormInstanceContainerFragment) {
			BaseFormInstanceContainerFragment parent = (BaseFormInstanceContainerFragment) fragment;
			parent.updateIndexIcon(hasIndexFields);
		}

		try {
			String xmlInstance = getFormData();
			// Both flags come from element text in the filled-in instance; a read failure leaves
			// them as they were.
			recordPageTurnEvents = FormController.getElementBooleanContent(xmlInstance, "recordScreenViewEvents");
			forcePageLevelValidation = FormController.getElementBooleanContent(xmlInstance, "forcePageLevelValidation");
		} catch (Exception e) {
			LogUtil.error(e);
		}

		refreshCurrentView(getForwardAnimationType());

		FormInstanceProvider parent = null;
		if (fragment instanceof FormInstanceProvider) {
			parent = (FormInstanceProvider) fragment;
		} else if (activity instanceof FormInstanceProvider) {
			parent = (FormInstanceProvider) activity;
		}

		if (parent != null) {
			parent.hideProgress();
		}

		View view = this.requireView();
		LinearLayout questionLayout = view.findViewById(R.id.fragment_form_instance_question_holder);
		questionLayout.setVisibility(View.VISIBLE);

		if (hasIndexFields) {
			onIndexClick();
		}

		// Set last, so a recreation before this point loads the form again.
		formLoaded = true;
	}

	/**
	 * Reads the alert texts from the configuration element. Save, close and cannot-save texts stay
	 * null when absent; submit texts and the last-page title fall back to default strings.
	 */
	public void saveFormPlayerTextConfig(IFormElement element) {
		saveAlertSaveActionLabel = getChoiceLabel(element, "saveAlertSaveActionLabel", null);
		saveAlertSubmitActionLabel = getChoiceLabel(element, "saveAlertSubmitActionLabel", null);
		saveAlertCancelActionLabel = getChoiceLabel(element, "saveAlertCancelActionLabel", null);
		saveAlertMessage = getChoiceLabel(element, "saveAlertMessage", null);
		saveAlertTitle = getChoiceLabel(element, "saveAlertTitle", null);

		closeAlertCancelActionLabel = getChoiceLabel(element, "closeAlertCancelActionLabel", null);
		closeAlertCloseActionLabel = getChoiceLabel(element, "closeAlertCloseActionLabel", null);
		closeAlertSubmitActionLabel = getChoiceLabel(element, "closeAlertSubmitActionLabel", null);
		closeAlertTitle = getChoiceLabel(element, "closeAlertTitle", null);
		closeAlertMessage = getChoiceLabel(element, "closeAlertMessage", null);

		submitAlertTitle = getChoiceLabel(element, "submitAlertTitle", getDefaultFormSubmitAlertTitle());
		submitAlertMessage = getChoiceLabel(element, "submitAlertMessage", getDefaultFormSubmitAlertMessage());
		submitAlertYesActionLabel = getChoiceLabel(element, "submitAlertYesActionLabel", getDefaultFormSubmitAlertYes());
		submitAlertNoActionLabel = getChoiceLabel(element, "submitAlertNoActionLabel", getDefaultFormSubmitAlertNo());

		lastPageButtonTitle = getChoiceLabel(element, "lastPageButtonTitle", R.string.form_last_page_save);

		cannotSaveCloseAlertMessage = getChoiceLabel(element, "cannotSaveCloseAlertMessage", null);
	}

	private int getDefaultFormSubmitAlertNo() {
		return R.string.form_submit_alert_no;
	}

	private int getDefaultFormSubmitAlertYes() {
		return R.string.form_submit_alert_yes;
	}

	private int getDefaultFormSubmitAlertTitle() {
		return R.string.form_submit_alert_title;
	}

	private int getDefaultFormSubmitAlertMessage() {
		return R.string.form_submit_alert_message;
	}

	/**
	 * The default resource is used only when the form gives no label and a default was passed.
	 */
	private String getChoiceLabel(IFormElement element, String key, Integer defaultLabelResourceId) {
		String label = ChoiceParser.getChoiceLabel(element, key);
		if (defaultLabelResourceId != null && TextValidator.isNullOrEmpty(label)) {
			label = getString(defaultLabelResourceId);
		}

		return label;
	}

	/**
	 * Inside a container fragment the message is replaced by the container's text for the mode,
	 * and new or copied instances are marked for deletion on exit. Outside a container the
	 * loader's message is kept and the deletion flag is left unchanged.
	 */
	@Override
	public void loadingError(String errorMsg) {
		getProgressBar().setVisibility(View.GONE);

		Fragment fragment = getParentFragment();
		if (fragment instanceof BaseFormInstanceContainerFragment) {
			BaseFormInstanceContainerFragment parent = (BaseFormInstanceContainerFragment) fragment;
			switch (formInstanceMode) {
				case NEW:
					errorMsg = parent.getCreateErrorMessage();
					deleteInstanceOnExit = true;
					break;
				case COPIED:
					errorMsg = parent.getCopyErrorMessage();
					deleteInstanceOnExit = true;
					break;
				default:
					errorMsg = parent.getLoadErrorMessage();
					deleteInstanceOnExit = false;
					break;
			}
		}

		createErrorDialog(errorMsg, EXIT);
	}

	/**
	 * New and copied instances are marked for deletion when the user confirms the exiting dialog.
	 */
	public void prePopulationError(String title, String message) {
		getProgressBar().setVisibility(View.GONE);

		switch (formInstanceMode) {
			case NEW:
			case COPIED:
				deleteInstanceOnExit = true;
				break;
			default:
				deleteInstanceOnExit = false;
				break;
		}

		createErrorDialog(title, message, EXIT);
	}

	/**
	 * The container fragment discards the instance; otherwise a DeleteFormActionable activity
	 * deletes it.
	 */
	private void deleteFormInstance() {
		FragmentActivity activity = requireActivity();
		Fragment fragment = getParentFragment();

		if (fragment instanceof BaseFormInstanceContainerFragment) {
			BaseFormInstanceContainerFragment container = (BaseFormInstanceContainerFragment) fragment;
			container.discardInstance();
		} else if (activity instanceof DeleteFormActionable) {
			LogUtil.debug("FORM_LOADING", "Calling delete actionable.");
			DeleteFormActionable actionable = (DeleteFormActionable) activity;
			actionable.deleteForm();
		}
	}

	/**
	 * Result codes 1 and 2 step back one screen on field-list pages, redraw and then either move
	 * forward with validation or check the page's constraints. Result 600 asks the activity and
	 * fragment for their own completion checks, tells the outside listener and, for an exit,
	 * deletes the temporary definition and closes. Result 601 shows the save error as a toast;
	 * other codes are ignored.
	 */
	@Override
	public void savingComplete(SaveFormResult saveFormResult) {
		FragmentActivity activity = getActivity();
		Fragment fragment = getParentFragment();
		int save = saveFormResult.getResult();
		switch (save) {
			case 1:
			case 2:
				FormController formController = Collect.getInstance().getFormController();
				if (formController.indexIsInFieldList()) {
					try {
						formController.stepToPreviousScreenEvent();
					} catch (JavaRosaException e) {
						LogUtil.error(e);
						return;
					}
				}

				refreshCurrentView();

				if (sharedPreferences.isValidateFormAfterPage() || forcePageLevelValidation) {
					next();
				} else {
					saveAnswersForCurrentScreen(true);
				}
				break;

			case 600:

				if (!(activity instanceof OnPageChangeListener)
					|| ((OnPageChangeListener) activity).passedCustomConstraints(saveFormResult.isComplete())) {

					if (!(fragment instanceof OnPageChangeListener)
						|| ((OnPageChangeListener) fragment).passedCustomConstraints(saveFormResult.isComplete())) {

						if (saveFormListener != null) {
							saveFormListener.savingComplete(saveFormResult);
						}

						if (saveFormResult.isExit()) {
							if (TextValidator.isNotNullOrEmpty(formPath)) {
								org.apache.commons.io.FileUtils.deleteQuietly(new File(formPath));
							}
							finishActivity();
						}
					}
				}

				break;

			case 601:
				Toast.makeText(activity, saveFormResult.getErrorMessage() != null ?
						getString(R.string.data_saved_error) + ": " + saveFormResult.getErrorMessage() :
						getString(R.string.data_saved_error),
					Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * Ignored while a swipe or button move is still animating.
	 */
	public void next() {
		if (!beenSwiped) {
			beenSwiped = true;
			showNextView();
		}
	}

	/**
	 * Saves the current page's answers, then opens the questions screen when there are screens, or
	 * the overview fragment otherwise. Does nothing while loading.
	 */
	public void onQuestionsClick(boolean hasScreens, String eventView) {
		boolean loading = formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress);
		if (loading) {
			return;
		}

		FormController formController = Collect.getInstance().getFormController();
		if (formController.currentPromptIsQuestion()) {
			saveAnswersForCurrentScreen(false);
		}

		if (hasScreens) {
			Intent i = new Intent(getActivity(), FormQuestionsActivity.class);
			i.putExtra(INTERNAL_FORM_INSTANCE_ID_PARAM, getFormInstance().getInternalID());
			i.putExtra("analyticsScreenView", eventView);
			ActivityNavigator.INSTANCE.startActivityForResult(requireActivity(), i, HIERARCHY_ACTIVITY, true);
		} else {
			FormOverviewFragment overview = FormOverviewFragment.Companion.newInstance();
			NavigationEvent event = new NavigationEvent(overview, NavigationAnimation.Companion.createHorizontalSlideIn(), true);
			FragmentNavigator.Companion.getInstance().navigateMainContent(event);
		}
	}

	/**
	 * Shows the message and returns true when the condition holds.
	 */
	private boolean formLoadingCheck(boolean checked, int messageResource) {
		if (checked) {
			showFormMessage(getString(messageResource));
			return true;
		}

		return false;
	}

	/**
	 * Saves the page's answers and opens the index screen; does nothing while loading.
	 */
	public void onIndexClick() {
		boolean loading = formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress);
		if (loading) {
			return;
		}

		FormController formController = Collect.getInstance().getFormController();
		if (formController.currentPromptIsQuestion()) {
			saveAnswersForCurrentScreen(false);
		}

		Context context = requireContext();
		FormInstance formInstance = getFormInstance();
		FormIndexActivity.launch(context, formInstance);
	}

	/**
	 * Checks in order that the device is online, the version has a PDF template, local-data mode
	 * is off and the form is not loading; each failure shows its message and returns false. It
	 * then saves the page's answers and asks for the PDF, whose result arrives through the
	 * download events.
	 */
	public boolean onPDFClick(String ref, String name, boolean protect, String clientState) {
		if (formLoadingCheck(!ConnectionUtil.getInstance().isOnline(), R.string.form_pdf_offline)) {
			return false;
		}

		boolean pdfAvailable = Transaction.get(new Transaction.Getter<Boolean>() {
			@Override
			public Boolean get() throws Exception {
				FormInstance formInstance = getFormInstance();
				FormTypeVersion formTypeVersion = formInstance.getFormTypeVersion();
				return formTypeVersion.isPdfFormAvailable();
			}
		});

		if (formLoadingCheck(!pdfAvailable, R.string.form_pdf_no_template)) {
			return false;
		}

		if (formLoadingCheck(BootstrapProperties.getInstance().useLocalData(), R.string.form_pdf_no_server)) {
			return false;
		}

		if (formLoadingCheck(isFormLoading(), R.string.form_loading_in_progress)) {
			return false;
		}

		FormController formController = Collect.getInstance().getFormController();
		if (formController.currentPromptIsQuestion()) {
			saveAnswersForCurrentScreen(false);
		}

		new Intent(Intent.ACTION_VIEW).setType("application/pdf");

		try {
			createPDF(getFormInstance(), formController, ref, name, protect, clientState);
			return true;
		} catch (Exception e) {
			showFormMessage(getString(R.string.form_pdf_no_application));
			return false;
		}
	}

	/**
	 * Inside MainActivity leaving means a back press; any other activity is finished.
	 */
	private void finishActivity() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			activity.onBackPressed();
		} else {
			requireActivity().finish();
		}
	}

	/**
	 * Preference values "0" and "1" allow swipes, so "0" enables both buttons and swipes.
	 */
	private boolean allowSwipe() {
		String navigation = sharedPreferences.getPreferredFormNavigation();

		boolean swipeAvailable = navigation.equals("0") || navigation.equals("1");
		return swipeAvailable && canSwipe && !hideNavigation;
	}

	/**
	 * A null start event is consumed without moving. ODKView may claim the fling, and beenSwiped
	 * blocks a second swipe. The move itself is posted to the main looper and only happens when
	 * the matching button is enabled; otherwise beenSwiped is cleared. Rightward finger movement
	 * means back in left-to-right layouts and forward in right-to-left ones, with the positions
	 * used when they disagree with the velocity sign.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		/*
		 * Looks for user swipes. If the user has swiped, move to the appropriate
		 * screen.
		 */

		// for all screens a swipe is left/right of at least
		// .25" and up/down of less than .25"
		// OR left/right of > .5"

		if (e1 == null) {
			return true;
		}

		if (!allowSwipe()) {
			return false;
		}

		if (this.currentView instanceof ODKView) {
			if (((ODKView) this.currentView).suppressFlingGesture(
				e1, e2, velocityX, velocityY)) {
				return false;
			}
		}

		if (beenSwiped) {
			return false;
		}

		if (isForwardSwipe(e1, e2) || isBackwardSwipe(e1, e2)) {
			// don't let swipes get caught by multiple views
			beenSwiped = true;

			if (velocityX > 0) {
				if (e1.getX() > e2.getX()) {
					LogUtil.error(TAG, "showNextView VelocityX is bogus! " + e1.getX() + " > " + e2.getX());
					new Handler(Looper.getMainLooper()).post(() -> {
						if (rtlEnabled) {
							if (backButton.isEnabled()) {
								showPreviousView();
							} else {
								beenSwiped = false;
							}
						} else {
							if (nextButton.isEnabled()) {
								showNextView();
							} else {
								beenSwiped = false;
							}
						}
					});
				} else {
					new Handler(Looper.getMainLooper()).post(() -> {
						if (rtlEnabled) {
							if (nextButton.isEnabled()) {
								showNextView();
							} else {
								beenSwiped = false;
							}
						} else {
							if (backButton.isEnabled()) {
								showPreviousView();
							} else {
								beenSwiped = false;
							}
						}
					});
				}
			} else {
				new Handler(Looper.getMainLooper()).post(() -> {
					if (e1.getX() < e2.getX()) {
						LogUtil.error(TAG, "showPreviousView VelocityX is bogus! "
							+ e1.getX() + " < " + e2.getX());

						// This branch checks the layout direction live, unlike the
						// velocity-positive branch which uses the value read in onViewCreated.
						if (DeviceUtil.isRTL()) {
							if (nextButton.isEnabled()) {
								showNextView();
							} else {
								beenSwiped = false;
							}
						} else {
							if (backButton.isEnabled()) {
								showPreviousView();
							} else {
								beenSwiped = false;
							}
						}
					} else {
						if (DeviceUtil.isRTL()) {
							if (backButton.isEnabled()) {
								showPreviousView();
							} else {
								beenSwiped = false;
							}
						} else {
							if (nextButton.isEnabled()) {
								showNextView();
							} else {
								beenSwiped = false;
							}
						}
					}
				});
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Neither test looks at direction; onFling decides that. This one accepts horizontal travel
	 * over half an inch whatever the vertical travel.
	 */
	private boolean isBackwardSwipe(MotionEvent e1, MotionEvent e2) {
		return Math.abs(e1.getX() - e2.getX()) > xPixelLimit * 2;
	}

	/**
	 * With xdpi and ydpi of 320, both limits are 80 pixels: 100 pixels across and 30 down passes,
	 * 100 across and 90 down does not.
	 */
	private boolean isForwardSwipe(MotionEvent e1, MotionEvent e2) {
		return Math.abs(e1.getX() - e2.getX()) > xPixelLimit
			&& Math.abs(e1.getY() - e2.getY()) < yPixelLimit;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	private void initDisplayMetrics(FragmentActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// a quarter of an inch in each direction
		xPixelLimit = (int) ((dm.xdpi) * 0.25);
		// A 320 dpi screen gives 80 pixels in each direction.
		yPixelLimit = (int) ((dm.ydpi) * 0.25);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		// The onFling() captures the 'up' event so our view
		// thinks it gets long-presses. We don't want that,
		// so cancel any pending long press if we see movement.
		if (currentView != null) {
			currentView.cancelLongPress();
		}

		return false;
	}

	/**
	 * The alert receiver listens only while the fragment is started; a save that outlived a stop
	 * reports back to this fragment again.
	 */
	@Override
	public void onStart() {
		super.onStart();

		LocalBroadcastManager
			.getInstance(requireContext())
			.registerReceiver(
				alertReceiver, new IntentFilter("broadcastAlertChoice"));

		if (saveFormToDBTask != null) {
			saveFormToDBTask.setListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager
			.getInstance(requireContext())
			.unregisterReceiver(alertReceiver);
	}

	/**
	 * A confirmed submit alert turns submit mode on and saves with constraints and exit. A
	 * dismissed question-error message refocuses the failed widget after half a second, then
	 * forgets it.
	 */
	private final BroadcastReceiver alertReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getBooleanExtra("positiveButton", false)) {
				String alertRequestCode = intent.getStringExtra("alertRequestCode");
				if (REQUEST_CODE_SUBMIT_ALERT.equals(alertRequestCode)) {
					enableSubmitFlow(true);
					saveDataToDB(true, true, true);
				} else if (QUESTION_ERROR.equals(alertRequestCode)) {
					if (focusWidget != null) {
						new Handler(Looper.getMainLooper()).postDelayed(() -> {
							focusWidget.setFocus(requireContext());
							focusWidget = null;
						}, 500);
					}
				}
			}
		}
	};

	/**
	 * Synchronized on this fragment while the field is replaced.
	 */
	public void setSaveFormListener(SaveFormListener saveFormListener) {
		synchronized (this) {
			this.saveFormListener = saveFormListener;
		}
	}

	/**
	 * Collapses and hides the bar and stops swipes; the flag is saved so recreation reapplies it.
	 * setNavigationEnabled later allows swipes again but does not show the bar.
	 */
	public void disableNavigation() {
		navigationDisabled = true;
		canSwipe = false;
		if (formNavigationBar != null) {
			ViewUtil.collapseView(formNavigationBar, 100L, null);
			formNavigationBar.setVisibility(View.GONE);

		}
	}

	/**
	 * Needs the bar found in onViewCreated.
	 */
	public void setNavigationEnabled(boolean enable) {
		formNavigationBar.setButtonsEnabled(enable);
		canSwipe = enable;
	}

	public boolean isFormReadOnly() {
		return this.isFormReadOnly;
	}

	public void setFormReadOnly(boolean value) {
		this.isFormReadOnly = value;
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}

	public FormInstance getFormInstance() {
		return this.formInstance;
	}

	/**
	 * Collects the answers of questions whose appearance contains "firebase-param" and tracks the
	 * event once the walk finishes. The parameter name is the last reference name plus its
	 * multiplicity when above 0: "age" in the first repeat stays "age", in the second it becomes
	 * "age1". Empty names or answers are left out.
	 */
	public void sendAnalyticsEvent(String event) {
		Bundle params = new Bundle();
		FormController formController = Collect.getInstance().getFormController();
		FragmentActivity fragmentActivity = requireActivity();
		Context context = fragmentActivity.getApplicationContext();
		FormEventParser.EventParserCallback eventParserCallback = new FormEventParser.EventParserCallback() {
			@Override
			protected void onComplete() {
				analyticsTracker.trackEvent(event, params);
			}
			@Override
			public boolean onQuestion(FormController controller) {
				FormEntryPrompt prompt = controller.getQuestionPrompt();
				String appearance = prompt.getAppearanceHint();
				if (AppearanceParser.appearanceContainsElement(appearance, "firebase-param")) {
					IFormElement question = prompt.getFormElement();
					IDataReference bind = question.getBind();
					TreeReference ref = (TreeReference) bind.getReference();
					if (ref != null) {
						String firebaseParamName = ref.getNameLast();
						int mult = ref.getMultLast();
						if (mult > 0) {
							firebaseParamName = firebaseParamName + mult;
						}

						String firebaseParamValue = prompt.getAnswerText();
						if (!TextValidator.isNullOrEmpty(firebaseParamName) && !TextValidator.isNullOrEmpty(firebaseParamValue)) {
							params.putString(firebaseParamName, firebaseParamValue);
						}
					}
				}
				return false;
			}
		};

		boolean useThread = true;
		FormEventParser.parseEventsInThread(formController, context, eventParserCallback, useThread);
	}

	/**
	 * Stops a callout load still in progress.
	 */
	public void onScreenClose() {
		if (viewModel != null) {
			viewModel.cancelLoadCallout();
		}
	}
	public String getSaveAlertSaveActionLabel() {
		return saveAlertSaveActionLabel;
	}

	public String getSaveAlertSubmitActionLabel() {
		return saveAlertSubmitActionLabel;
	}

	public String getSaveAlertCancelActionLabel() {
		return saveAlertCancelActionLabel;
	}

	public String getSaveAlertMessage() {
		return saveAlertMessage;
	}

	public String getSaveAlertTitle() {
		return saveAlertTitle;
	}

	public String getCloseAlertCancelActionLabel() {
		return closeAlertCancelActionLabel;
	}

	public String getCloseAlertCloseActionLabel() {
		return closeAlertCloseActionLabel;
	}

	public String getCloseAlertSubmitActionLabel() {
		return closeAlertSubmitActionLabel;
	}

	public String getCloseAlertTitle() {
		return closeAlertTitle;
	}

	public String getCloseAlertMessage() {
		return closeAlertMessage;
	}

	public String getCannotSaveCloseAlertMessage() {
		return cannotSaveCloseAlertMessage;
	}

	/**
	 * Remembers the current position; a form with submit groups jumps to the first one, otherwise
	 * the user is asked to confirm submitting.
	 */
	public void enterSubmitFlow() {
		FormController formController = Collect.getInstance().getFormController();
		currentNormalModeFormIndex = formController.getFormIndex();
		if (initialSubmitFormIndex != null) {
			setSubmitFlow(true);
		} else {
			showSubmitAlertDialog();
		}
	}

	public void exitSubmitFlow() {
		setSubmitFlow(false);
	}

	/**
	 * Entering jumps to the first submit page, or the end of the form when none is known. Leaving
	 * returns to the remembered position, or the beginning when none, and re-enables navigation.
	 * The property and triggers change before the jump so the redrawn page sees the new mode.
	 */
	private void setSubmitFlow(boolean value) {
		submitFlowActive = value;

		FormIndex formIndex;
		if (value) {
			formIndex = Objects.requireNonNullElseGet(initialSubmitFormIndex, () -> FormIndex.createEndOfFormIndex());
		} else {
			formIndex = Objects.requireNonNullElseGet(currentNormalModeFormIndex, () -> FormIndex.createBeginningOfFormIndex());
			setNavigationEnabled(true);
		}

		enableSubmitFlow(value);

		FormController formController = Collect.getInstance().getFormController();
		formController.jumpToIndex(formIndex);
		refreshCurrentView(FormPageAnimationType.FADE);
	}

	/**
	 * Stores "yes" or "no" both in the form properties, which survive a later loadForm, and in the
	 * live property manager, then fires triggers so expressions using the mode are evaluated
	 * again.
	 */
	private void enableSubmitFlow(boolean value) {
		String submitModeValue = value ? SUBMIT_MODE_ON : SUBMIT_MODE_OFF;

		Map<String, String> formProperties = this.getFormProperties();
		formProperties.put(SUBMIT_MODE, submitModeValue);
		this.setFormProperties(formProperties);

		IPropertyManager propertyManager = org.javarosa.core.services.PropertyManager.__();
		propertyManager.setProperty(SUBMIT_MODE, submitModeValue);

		FormTriggerChecker.forceTriggerEvents(null, this.formTypeVersion, (error) -> {
			LogUtil.error(TAG, error);
			showFormMessage(getString(R.string.form_fire_triggers_error));
		});
	}

	/**
	 * Called by the form controller as FormMediaLauncher; opens the image-only picker, whose
	 * result reaches processImagePickerResult.
	 */
	@Override
	public void pickPhoto() {
		PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
			.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
			.build();
		imagePickerLauncher.launch(request);
	}

	public boolean isFormLoaded() {
		return formLoaded;
	}

	public View getCurrentView() {
		return currentView;
	}

	public String getLastPageButtonTitle() {
		return lastPageButtonTitle;
	}

	public boolean isSubmitFlowActive() {
		return submitFlowActive;
	}

	/**
	 * Path of the camera output file used for IMAGE_CAPTURE results.
	 */
	@Override
	public String cameraFilePath() {
		return fileCacheUtil.getOutputMediaFile().getPath();
	}


	public FormNavigationBar getFormNavigationBar() {
		return formNavigationBar;
	}

	/**
	 * Handles the upload action sheet only while an ODKView is on screen. A null option cancels
	 * the waiting widget. The activity may take any option first; otherwise "camera" opens capture
	 * through the upload parent, "image" opens the photo picker and "file" opens the document
	 * picker.
	 */
	private final Observer<UploadOption> uploadOptionObserver = new Observer<UploadOption>() {
		@Override
		public void onChanged(UploadOption uploadOption) {
			if (currentView instanceof ODKView) {
				ODKView odkView = (ODKView) currentView;

				if (uploadOption == null) {
					odkView.cancelWaitingForBinaryData();
					return;
				}

				Activity activity = requireActivity();
				if (activity instanceof UploadFieldManageParent) {
					UploadFieldManageParent uploadFieldManageParent = (UploadFieldManageParent) activity;
					if (uploadFieldManageParent.handleUploadOption(uploadOption)) {
						return;
					}
				}

				switch (uploadOption.getKey()) {
					case "camera":
						Fragment parent = getParentFragment();
						UploadFieldParent uploadFieldParent = null;
						if (parent instanceof UploadFieldParent) {
							uploadFieldParent = (UploadFieldParent) parent;
						} else if (activity instanceof UploadFieldParent) {
							uploadFieldParent = (UploadFieldParent) activity;
						}

						if (uploadFieldParent != null) {
							uploadFieldParent.showCapturePhoto();
						}
						break;
					case "image":
						pickPhoto();
						break;
					case "file":
						// The document picker is limited to the MIME types allowed by the
						// preference.
						Set<String> mimeTypes = fileUploadMimeTypesPreference.get();
						String[] validMimeTypes = MimeTypeLookups.INSTANCE.parseValidMimeTypes(mimeTypes);
						filePickerLauncher.launch(validMimeTypes);
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Registered while the fragment is constructed; a chosen document goes to
	 * processFilePickerResult.
	 */
	private final ActivityResultLauncher<String[]> filePickerLauncher =
		registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::processFilePickerResult);

	/**
	 * Needs a controller with an instance path. The activity may handle the scan itself; otherwise
	 * an existing scan file that passes internal-path validation goes to the preview as an
	 * encrypted JPEG.
	 */
	private final Observer<String> documentScannedObserver = new Observer<String>() {
		@Override
		public void onChanged(String path) {
			FormController formController = Collect.getInstance().getFormController();
			if (formController == null) {
				return;
			}

			boolean instanceEnabled = formController.getInstancePath() != null;
			if (!instanceEnabled) {
				return;
			}

			FragmentActivity activity = FormInstanceFragment.this.requireActivity();
			if (activity instanceof UploadFieldManageParent) {
				UploadFieldManageParent uploadFieldManageParent = (UploadFieldManageParent) activity;
				if (uploadFieldManageParent != null && uploadFieldManageParent.handleScannedImage(path)) {
					return;
				}
			}

			File carImage = FileValidator.INSTANCE.validateInternalFilePath(path, requireContext());
			if (carImage != null && carImage.exists()) {
				Uri source = Uri.fromFile(carImage);
				showPreviewScreen(source, "jpg", "IMAGE/JPG", true, null);
			}
		}
	};

	/**
	 * Fires the form's triggers for the given names through the loaded version and shows a message
	 * when that fails.
	 */
	public void forceTriggerEvents(List<String> triggers) {
		FormTriggerChecker.forceTriggerEvents(triggers, this.formTypeVersion, error -> {
			LogUtil.error(TAG, error);
			showFormMessage(getString(R.string.form_fire_triggers_error));
		});
	}

}
