package org.odk.collect.android.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.core.data.FileValidator;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.javarosa.form.api.FormEntryCaption;
import org.odk.collect.android.R;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.external.ExternalDataManager;
import org.odk.collect.android.listeners.OnHelpClickListener;
import org.odk.collect.android.listeners.ScanCreditCardListener;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.logic.PropertyManager;
import org.odk.collect.android.utilities.HTMLUtil;
import org.odk.collect.android.widgets.AddressWidget;
import org.odk.collect.android.widgets.ImageWidget;
import org.odk.collect.android.widgets.PasswordConfirmWidget;
import org.odk.collect.android.widgets.QuestionWidgetResolver;
import org.odk.collect.android.widgets.resolvers.ImageQuestionWidgetResolver;
import org.odk.collect.android.widgets.resolvers.InputQuestionWidgetResolver;
import org.odk.collect.android.widgets.resolvers.SelectMultiQuestionWidgetResolver;
import org.odk.collect.android.widgets.resolvers.SelectOneQuestionWidgetResolver;

/**
 * Application that holds one process-wide instance, the storage paths and the hooks used by form
 * widgets.
 */
public class Collect extends Application {

    /**
     * These paths stay null until init runs; createODKDirs and anything else using them must come
     * after it.
     */
    public static String ODK_ROOT;
    public static String CACHE_PATH;
    public static String TMPFILE_PATH;
    public static String TMP_CAMERA_FILE_PATH;
    public static String TMPDRAWFILE_PATH;

    private static String PUBLIC_ODK_ROOT;
    private static String PUBLIC_CACHE_PATH;

    private ExternalDataManager externalDataManager;
    private final MutableLiveData<FormEntryCaption> helpClickEvent = new MutableLiveData<>();
    private final List<QuestionWidgetResolver> questionWidgetResolvers = new ArrayList<>();
    private final List<QuestionWidgetResolver> customQuestionWidgetResolvers = new ArrayList<>();

    private OnHelpClickListener onHelpClickListener;
    private ScanCreditCardListener scanCreditCardListener;
    private PasswordConfirmWidget.PasswordConfirmListener passwordConfirmListener;
    private AddressWidget.AddressWidgetViewFactory addressWidgetViewFactory;
    private DrawActivity.DrawActivityDelegate drawActivityDelegate;
    private ImageWidget.ViewImageActivityDelegate viewImageActivityDelegate;

    private FormController formController = null;
    private FileAccessor fileAccessor;

    private static Collect singleton;

    private PhoneNumberUtil phoneNumberUtil;
    private HTMLUtil htmlUtil;

    public static Collect getInstance() {
        return singleton;
    }

    public FormController getFormController() {
        return formController;
    }

    public void setFormController(FormController formController) {
        this.formController = formController;
    }

    public ExternalDataManager getExternalDataManager() {
        return externalDataManager;
    }

    public void setExternalDataManager(ExternalDataManager externalDataManager) {
        this.externalDataManager = externalDataManager;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else so getInstance() is non-null for code reached from the
        // rest of onCreate.
        singleton = this;

        super.onCreate();

        FormController.initializeJavaRosa(new PropertyManager(this));
        initQuestionWidgetResolvers();
    }

    private void initQuestionWidgetResolvers() {
        // onCreate can run again through init, so clearing here keeps the resolvers from being
        // added twice.
        questionWidgetResolvers.clear();
        // getCustomWidgetResolvers keeps this order, so earlier entries are consulted first.
        questionWidgetResolvers.add(new ImageQuestionWidgetResolver());
        questionWidgetResolvers.add(new SelectOneQuestionWidgetResolver());
        questionWidgetResolvers.add(new SelectMultiQuestionWidgetResolver());
        questionWidgetResolvers.add(new InputQuestionWidgetResolver());
    }

    /**
     * Order matters: paths first, then the base context, then onCreate, then the directories. For
     * a files dir ending in "/files", ODK_ROOT is ".../files/.dmodk", CACHE_PATH
     * ".../files/.dmodk/.cache" and TMPFILE_PATH ".../files/.dmodk/.cache/tmp.jpg".
     */
    public void init(Context context) {
        ODK_ROOT = context.getFilesDir() + File.separator + ".dmodk";
        PUBLIC_ODK_ROOT = context.getExternalFilesDir(null) + File.separator + "dmodk";
        CACHE_PATH = ODK_ROOT + File.separator + ".cache";
        TMPFILE_PATH = CACHE_PATH + File.separator + "tmp.jpg";

        PUBLIC_CACHE_PATH = PUBLIC_ODK_ROOT + File.separator + ".cache";
        TMP_CAMERA_FILE_PATH = PUBLIC_CACHE_PATH + File.separator + "cmra_tmp.jpg";
        TMPDRAWFILE_PATH = CACHE_PATH + File.separator + "tmpDraw.jpg";

        singleton = this;
        phoneNumberUtil = PhoneNumberUtil.getInstance();

        // ContextWrapper accepts a base context only once, so init can run at most once per
        // instance, and only on one whose base is not already set.
        attachBaseContext(context);

        File f = FileValidator.INSTANCE.validateInternalFilePath(TMP_CAMERA_FILE_PATH, this);
        // A null result from the validator skips directory creation here.
        if (f != null) {
            f.getParentFile().mkdirs();
        }
        // Runs after attachBaseContext because onCreate builds a PropertyManager from this
        // instance.
        onCreate();
        // Needs the paths above and a non-null getInstance() for its error message.
        createODKDirs();
    }


    /**
     * Gets the global DrawActivity delegate to configure each view component.
     */
    public DrawActivity.DrawActivityDelegate getDrawActivityDelegate() {
        return drawActivityDelegate;
    }

    /**
     * Sets the global DrawActivity delegate to configure each view component.
     */
    public void setDrawActivityDelegate(DrawActivity.DrawActivityDelegate drawActivityDelegate) {
        this.drawActivityDelegate = drawActivityDelegate;
    }

    /**
     * Gets the global ViewImageActivity delegate to configure each view component.
     */
    public ImageWidget.ViewImageActivityDelegate getViewImageActivityDelagate() {
        return viewImageActivityDelegate;
    }

    /**
     * Sets the global ViewImageActivity delegate to configure each view component.
     */
    public void setViewImageActivityDelegate(ImageWidget.ViewImageActivityDelegate viewImageActivityDelegate) {
        this.viewImageActivityDelegate = viewImageActivityDelegate;
    }

    /**
     * Gets the global Scan Credit Card Listener to configure each view component.
     */
    public ScanCreditCardListener getScanCreditCardListener() {
        return scanCreditCardListener;
    }

    /**
     * Sets the global Scan Credit Card Listener to configure each view component.
     */
    public void setScanCreditCardListener(ScanCreditCardListener creditCardListener) {
        this.scanCreditCardListener = creditCardListener;
    }

    /**
     * Gets the global OnHelpClickListener to configure the onclick of the Help Button.
     */
    public OnHelpClickListener getOnHelpClickListener() {
        return onHelpClickListener;
    }

    /**
     * Sets the global OnHelpClickListener to configure the onclick of the Help Button.
     */
    public void setOnHelpClickListener(OnHelpClickListener clickListener) {
        this.onHelpClickListener = clickListener;
    }

    public PasswordConfirmWidget.PasswordConfirmListener getPasswordConfirmListener() {
        return passwordConfirmListener;
    }

    public void setPasswordConfirmListener(PasswordConfirmWidget.PasswordConfirmListener listener) {
        this.passwordConfirmListener = listener;
    }

    public AddressWidget.AddressWidgetViewFactory getAddressWidgetViewFactory() {
        return addressWidgetViewFactory;
    }

    public void setAddressWidgetViewFactory(AddressWidget.AddressWidgetViewFactory factory) {
        this.addressWidgetViewFactory = factory;
    }

    public PhoneNumberUtil getPhoneNumberUtil() {
        return phoneNumberUtil;
    }

    public LiveData<FormEntryCaption> getHelpClickEvent() {
        return helpClickEvent;
    }

    public void onHelpClick(FormEntryCaption prompt) {
        // postValue can be called from any thread. Several posts before the main thread runs may
        // collapse, so observers see only the latest prompt.
        helpClickEvent.postValue(prompt);
    }

    public HTMLUtil getHtmlUtil() {
        return htmlUtil;
    }

    public void setHtmlUtil(HTMLUtil htmlUtil) {
        this.htmlUtil = htmlUtil;
    }

    /**
     * Gets the widget factory to create custom views for questions, providing a consumer with an
     * API for a list of custom questions. If this factory is set, it is given first shot at
     * creating the question view for all questions prior to the system's question view creation.
     */
    public List<QuestionWidgetResolver> getCustomWidgetResolvers() {
        // Returns a new list on every call, custom resolvers first and built-in ones after.
        // Changing it does not affect the stored lists.
        List<QuestionWidgetResolver> items = new ArrayList<>();
        items.addAll(customQuestionWidgetResolvers);
        items.addAll(questionWidgetResolvers);
        return items;
    }

    /**
     * Sets the widget factory to create custom views for questions, providing a consumer with an
     * API for a list of custom questions. If this factory is set, it is given first shot at
     * creating the question view for all questions prior to the system's question view creation.
     */
    public void setCustomWidgetResolvers(List<QuestionWidgetResolver> resolvers) {
        // The contents are copied, so later changes to the caller's list have no effect. A null
        // list clears the old resolvers, then throws.
        this.customQuestionWidgetResolvers.clear();
        customQuestionWidgetResolvers.addAll(resolvers);
    }

    public FileAccessor getFileAccessor() {
        return fileAccessor;
    }

    public void setFileAccessor(FileAccessor fileAccessor) {
        this.fileAccessor = fileAccessor;
    }

    /**
    * Creates required directories on the SDCard (or other external storage)
    *
    * @throws RuntimeException if external storage is not mounted, a directory cannot be created
    * or the directory exists as a non directory
    */
    public static void createODKDirs() throws RuntimeException {
        String cardstatus = Environment.getExternalStorageState();
        // Every directory below depends on external storage, so nothing is created when it is not
        // mounted.
        if (!cardstatus.equals(Environment.MEDIA_MOUNTED)) {
            String err = Collect.getInstance().getString(R.string.sdcard_unmounted, cardstatus);
            throw new RuntimeException(err);
        }

        // The public directories sit under getExternalFilesDir and the others under getFilesDir;
        // mkdirs also creates any missing parents.
        String[] dirPaths = {PUBLIC_ODK_ROOT, PUBLIC_CACHE_PATH, ODK_ROOT, CACHE_PATH};

        for (String dirPath : dirPaths) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new RuntimeException("ODK reports :: Cannot create directory: "
                            + dirPath);
                }
            } else {
                if (!dir.isDirectory()) {
                    throw new RuntimeException("ODK reports :: " + dirPath
                            + " exists, but is not a directory");
                }
            }
            try {
                // This also runs for directories that already exist. createNewFile just returns
                // false when the marker is present, so repeated calls are harmless.
                createNoMediaFile(dir);
            } catch (IOException e) {
                throw new RuntimeException("Could not create .nomedia file in ODK directory "
                        + dirPath, e);
            }

        }
    }

    private static void createNoMediaFile(File dir) throws IOException {
        // A .nomedia file tells Android media scanners to skip the directory; the boolean result
        // is ignored.
        new File(dir, ".nomedia").createNewFile();
    }

}
