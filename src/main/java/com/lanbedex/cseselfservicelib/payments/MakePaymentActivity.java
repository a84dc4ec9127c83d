/*
 * Shows the payment form for one payment type and submits it. handlePaymentAction is the entry
 * point: a payment type with a URL opens that URL, and otherwise this activity starts for a
 * result. onCreate reads the payment type from the database and creates an in-memory form instance
 * shown in a FormInstanceFragment. The fragment calls back here for the form (getFormInstance),
 * extra form data (getFormsExternalData), page turns and form events. A custom-constraint page
 * turn adds a submit button, which saves the form and then either opens a submission URL or asks
 * the view model to pay. The view model's events set the result, send analytics and open the
 * completion screen.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.PayableCase;
import com.lanbedex.citizenframeworklib.data.models.PayableType;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormInstanceProvider;
import com.lanbedex.dm.framework.forms.FormSearchCallback;
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider;
import com.lanbedex.dm.framework.forms.OnPageChangeListener;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.FormNavigationBar;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.form.api.FormEntryCaption;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.logic.ChoiceParser;
import org.odk.collect.android.logic.FormController;

public class MakePaymentActivity extends BaseSelfServiceActivity implements OnPageChangeListener,
        FormsExternalDataProvider, FormInstanceProvider, CallOutErrorHandler, FormSearchCallback {

    /**
     * Request code passed to startActivityForResult in launch; the calling fragment matches its
     * result on this value.
     */
    public static final int REQUEST_MAKE_PAYMENT = 32;
    /**
     * Intent extra keys. PAYMENT_TYPE carries the payment type's internal database ID as an int,
     * and onCreate reads it with -1 as the missing value.
     */
    private static final String PAYMENT_TYPE = "paymentType";
    private static final String PAYABLE_TYPE = "payableType";
    private static final String CASE_ID = "caseID";
    /**
     * Name of the form element holding the submit configuration; shouldSearch and onEvent both
     * match against it.
     */
    private static final String PAYMENT_SUBMISSION_CONFIG = "paymentSubmissionConfig";
    private static final String PREVIOUS_IMAGE_ID = "previousImageID";

    /**
     * Final and fixed at -1; its only use is being written to the saved state.
     */
    private final int previousImageID = -1;

    private ProgressBar progressBar;
    private Toolbar toolbar;
    private FormInstance formInstance;
    private MakePaymentViewModel viewModel;
    private PaymentType paymentType;
    /**
     * Filled by saveSubmitConfig from the form; when it is still empty, onPageTurn falls back to
     * the button text in shared preferences.
     */
    private String submitButtonLabel;

    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    /**
     * Any exception from startActivity, such as no installed app being able to view the URI, is
     * caught and shown as a long toast that contains the URI.
     */
    public static void launchURL(Fragment sourceFragment, Uri paymentURI) {
        Context sourceContext = sourceFragment.requireContext();

        Intent launchIntent = new Intent(Intent.ACTION_VIEW, paymentURI);
        try {
            sourceContext.startActivity(launchIntent);
        } catch (Exception ex) {
            Toast.makeText(sourceContext, sourceContext.getString(R.string.invalid_url, paymentURI), Toast.LENGTH_LONG)
                 .show();
        }
    }

    /**
     * Only the payment type's internal ID goes into the intent, so onCreate must read the type
     * back from the database. The payable type is read back with getParcelableExtra.
     */
    private static void launch(Fragment sourceFragment, PaymentType paymentType, PayableType payableType , String caseID) {
        Context sourceContext = sourceFragment.requireContext();

        Intent intent = new Intent(sourceContext, MakePaymentActivity.class);
        intent.putExtra(PAYMENT_TYPE, paymentType.getInternalID());
        intent.putExtra(PAYABLE_TYPE, payableType);
        intent.putExtra(CASE_ID, caseID);
        ActivityNavigator.INSTANCE.startActivityForResult(sourceFragment, intent, REQUEST_MAKE_PAYMENT, true);
    }

    /**
     * A non-empty payment URL takes precedence over the form. For example, a type with a URL and
     * the default-browser flag false opens a custom tab in the fragment's activity, and this
     * activity never starts, so no result comes back.
     */
    public static void handlePaymentAction(Fragment fragment, PaymentType paymentType, PayableType payableType, String caseID) {
        if (paymentType.getPaymentURL() != null && !paymentType.getPaymentURL().isEmpty()) {
            if (paymentType.getUseDefaultBrowserForPaymentURL()) {
                MakePaymentActivity.launchURL(fragment, Uri.parse(paymentType.getPaymentURL()));
            } else {
                FragmentActivity activity = fragment.getActivity();
                DeviceUtil.launchCustomTab(activity, paymentType.getPaymentURL());
            }
        } else {
            MakePaymentActivity.launch(fragment, paymentType, payableType, caseID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base class creates the activity.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
        super.onCreate(savedInstanceState);

        // Visible from the start; hideProgress or a false in-progress event from the view model
        // hides it.
        progressBar = findViewById(R.id.activity_make_payment_progress);
        progressBar.setVisibility(View.VISIBLE);

        MakePaymentViewModel.Factory factory = new MakePaymentViewModel.Factory(this.getApplication());
        viewModel = new ViewModelProvider(this, factory).get(MakePaymentViewModel.class);

        // A non-null event means the payment went through. The result is set before finish so the
        // caller receives RESULT_OK. Two analytics events are sent: a generic one and one named
        // after the payment type ID.
        viewModel.getPaymentMadeEvent().observe(this, data -> {
            if (data != null) {
                setResult(Activity.RESULT_OK);
                analyticsTracker.trackEvent("Payment", new Bundle());
                analyticsTracker.trackEvent("Payment_" + paymentType.getPaymentTypeID(), new Bundle());
                finish();
                // finish only schedules the close, so the completion screen is still launched from
                // this activity.
                PaymentCompleteActivity.launch(MakePaymentActivity.this,
                                               paymentType.isReceiptAvailable(),
                                               data.getSuccessText(),
                                               data.getPaymentID(),
                                               paymentType.getPaymentTypeID());
            }
        });

        // A null value counts as not in progress and hides the bar.
        viewModel.getPaymentInProgress().observe(this, isPaymentInProgress -> {
            ProgressBar paymentProgress = findViewById(R.id.activity_make_payment_progress);
            if (isPaymentInProgress != null && isPaymentInProgress) {
                paymentProgress.setVisibility(View.VISIBLE);
            } else {
                paymentProgress.setVisibility(View.GONE);
            }
        });

        viewModel.getOnErrorEvent()
                 .observe(this, errorMessage -> new AlertUtil().showNotificationAlert(MakePaymentActivity.this, errorMessage, this.getString(R.string.ok)));

        Intent intent = getIntent();

        // Read inside a Transaction. A missing extra gives -1 and so null, and the activity then
        // finishes without setting a result, which the caller receives as RESULT_CANCELED.
        paymentType = Transaction.get(new Transaction.Getter<PaymentType>() {
            @Override
            public PaymentType get() throws Exception {
                int paymentTypeID = intent.getIntExtra(PAYMENT_TYPE, -1);
                if (paymentTypeID == -1) {
                    return null;
                }
                return PaymentTypeDao.getInstance()
                                     .read(paymentTypeID);
            }
        });

        if (paymentType == null) {
            finish();
            return;
        }

        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarActionBack();
        setTitle(paymentType.getNewPaymentScreenTitle());

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it; the restored fragment asks again for the in-memory form, which the
        // view model keeps, or, once the process has ended, a new one of the payment type.
        if (savedInstanceState == null) {
            addFragment(intent);
        } else {
            formInstance = viewModel.formInstance;
            if (formInstance == null) {
                formInstance = Transaction.get(this::newFormInstance);
            }
        }
        viewModel.formInstance = formInstance;
    }

    /**
     * The form lives only in memory and starts with no data.
     */
    private FormInstance newFormInstance() throws SQLException {
        FormInstance form = new FormInstance();
        form.setFormData(null);
        form.setInMemory(true);
        form.setFormTypeVersion(paymentType.getFormType()
                                           .getLatestFormTypeVersion());
        return form;
    }

    /**
     * Add the form instance fragment to the activity.
     */
    private void addFragment(Intent intent) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                // The fragment obtains the form through getFormInstance, which returns this field
                // whatever ID is asked.
                formInstance = newFormInstance();

                long instanceID = formInstance.getInternalID();

                FormInstanceFragment editForm = FormInstanceFragment.newInstance(instanceID, false, false);

                // The payable type extra is read on every path below, because the fallback case ID
                // and the case lookup both come from it.
                PayableType payableType = intent.getParcelableExtra(PAYABLE_TYPE);
                String caseID = intent.getStringExtra(CASE_ID);
                if (StringUtil.isNullOrEmpty(caseID)) {
                    caseID = payableType.getSingleCaseID();
                }

                // When neither the intent nor the payable type gives a case ID, no form properties
                // are set.
                if (caseID != null) {
                    String caseReference = "";
                    PayableCase selectedPayableCase = null;
                    // The first payable case with a matching ID supplies the reference, and
                    // further down the other party name and the default amount.
                    for (PayableCase payableCase : payableType.getCases()) {
                        if (payableCase.getCaseID().equals(caseID)) {
                            selectedPayableCase = payableCase;
                            caseReference = payableCase.getReference();
                            break;
                        }
                    }
                    CaseData aCase = CSEDataAccessUtil.getInstance().readCase(caseID);
                    HashMap<String, String> formProperties = new HashMap<String, String>();
                    formProperties.put("caseID", caseID);
                    // A case stored locally supplies the reference; otherwise the payable case's
                    // reference is used. For example, case "C1" that is neither stored locally nor
                    // among the payable cases gets the empty reference "".
                    formProperties.put("caseReference", aCase != null ? aCase.getReference() : caseReference);
                    if (selectedPayableCase != null) {
                        formProperties.put("otherPartyName", selectedPayableCase.getOtherPartyName());
                        // Passed as text, so an amount of 25 becomes "25.0".
                        formProperties.put("defaultPaymentAmount", String.valueOf(selectedPayableCase.getDefaultPaymentAmount()));
                    }
                    editForm.setFormProperties(formProperties);
                }

                // replace rather than add, so the container holds a single form fragment.
                getSupportFragmentManager().beginTransaction()
                                           .replace(R.id.activity_form_instance_content, editForm)
                                           .commit();
            }
        });
    }

    /**
     * Casts whatever fragment sits in the form container; it is null until addFragment's
     * transaction has been applied.
     */
    protected FormInstanceFragment getFormFragment() {
        return (FormInstanceFragment) getCurrentFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getFormFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The form fragment sees every touch first, and the normal dispatch runs only when the
        // fragment does not handle it. The event is reported as consumed either way.
        boolean handled = getFormFragment().handleTouchEvent(ev);
        if (!handled)
            super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PREVIOUS_IMAGE_ID, previousImageID);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_make_payment;
    }

    @Override
    public Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(R.id.activity_form_instance_content);
    }

    @Override
    public View handleFormEnd() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The fragment is told the screen is closing before the normal back handling runs, then
        // the slide-out transition is applied.
        FormInstanceFragment fragment = getFormFragment();
        if (fragment != null)
            fragment.onScreenClose();
        super.onBackPressed();

        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public void onPageTurn(boolean wasTurnedBecauseOfCustomConstraint) {
        FormNavigationBar navBar = getFormFragment().getFormNavigationBar();
        // The submit button replaces Next only when the page turn came from a custom constraint;
        // any other turn removes it and shows Next again.
        if (wasTurnedBecauseOfCustomConstraint) {
            // Make payment.
            navBar.hidePreviousButtonIfDisabled();
            navBar.setNextButtonVisible(false);

            // A label taken from the form is kept, so the preferences text is read only while the
            // form has supplied none.
            if (StringUtil.isNullOrEmpty(submitButtonLabel)) {
                submitButtonLabel = CSESharedPreferences.getInstance().getPaymentButtonText();
            }

            navBar.setExtraButton(submitButtonLabel, view -> {
                // When offline, a tap only shows an alert, and the form is not saved. Online, the
                // form is saved as complete, so its answers are checked first: a refused one shows
                // the form's message and nothing is paid.
                if (ConnectionUtil.getInstance().isConnected()) {
                    getFormFragment().saveDataToDB(false, true, true,result -> {
                        // The saved form data supplies the submission URL and its browser flag.
                        // When a URL is present, no payment is made here; onNewIntent makes it
                        // when an intent carrying data reaches the activity.
                        String formData = result.getData();

                        String submissionURL = FormController.getElementTextContent(formData, "submissionURL");
                        boolean submissionURLUseDefaultBrowser = FormController.getElementBooleanContent(formData, "submissionURLUseDefaultBrowser");
                        if (StringUtil.isNullOrEmpty(submissionURL)) {
                            makePayment();
                        } else {
                            if (submissionURLUseDefaultBrowser) {
                                DeviceUtil.launchURLInBrowser(MakePaymentActivity.this,
                                                              Uri.parse(submissionURL),
                                                              analyticsTracker,
                                                              lanbedexSharedPreferences.getUserLinkId());
                            } else {
                                DeviceUtil.launchCustomTab(MakePaymentActivity.this, submissionURL);
                            }
                        }
                    });
                } else {
                    AlertUtil alertUtil = new AlertUtil();
                    alertUtil.showNotificationAlert(this,
                                                    getString(R.string.make_payment_offline),
                                                    getString(R.string.make_payment_offline_confirm));
                }
            });
        } else {
            navBar.setExtraButton(null, null);
            navBar.setNextButtonVisible(true);
        }
    }

    @Override
    public JSONObject getFormsExternalData() {
        JSONObject externalData;

        // Starts from the external data kept in shared preferences, and the payable cases are
        // added to that object.
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(this);

        externalData = citizenSharedPreferences.getFormsExternalData();

        // If no case ID was passed in the intent then add all the payable cases
        // to the payableCases external data.
        if (StringUtil.isNullOrEmpty(getIntent().getStringExtra(CASE_ID))) {
            try {
                PayableType payableType = getIntent().getParcelableExtra(PAYABLE_TYPE);
                PayableCase[] allCases = payableType.getCases();
                JSONArray payableCases = new JSONArray();

                for (PayableCase aCase : allCases) {
                    JSONObject payableCase = new JSONObject();
                    String caseID = aCase.getCaseID();
                    String caseReference = aCase.getReference();
                    String otherPartyName = aCase.getOtherPartyName();
                    double defaultPaymentAmount = aCase.getDefaultPaymentAmount();
                    String displayName;
                    // With no other party, the display name is built from the reference alone,
                    // e.g. reference "R1" formatted into payable_case_display_name_unknown.
                    if (otherPartyName == null) {
                        displayName = this.getString(R.string.payable_case_display_name_unknown, caseReference);
                    } else {
                        displayName = this.getString(R.string.payable_case_display_name,
                                                     otherPartyName,
                                                     caseReference);
                    }
                    payableCase.put("caseID", caseID);
                    payableCase.put("caseReference", caseReference);
                    // org.json's put removes the key when the value is null, so a case without
                    // another party has no otherPartyName key.
                    payableCase.put("otherPartyName", otherPartyName);
                    // Passed as text, as in addFragment, so an amount of 25 becomes "25.0".
                    payableCase.put("defaultPaymentAmount", String.valueOf(defaultPaymentAmount));
                    payableCase.put("displayName", displayName);
                    payableCases.put(payableCase);
                }

                externalData.put("payableCases", payableCases);
                return externalData;
            } catch (JSONException e) {
                // A JSON error is rethrown unchecked, since the overridden method declares no
                // checked exception.
                throw new RuntimeException("Failed to create payable cases external data.", e);
            }
        }

        return externalData;
    }

    @Override
    public JSONObject getPrepopulatedFormsExternalData() {
        return null;
    }

    /**
     * The activity has a single form, so it is returned whatever ID the fragment asks for.
     */
    @Override
    public FormInstance getFormInstance(long instanceID) {
        return formInstance;
    }

    @Override
    public String getRelatedID() {
        return null;
    }

    @Override
    public String getRelatedType() {
        return "USER";
    }

    @Override
    public boolean passedCustomConstraints(boolean hasNativeRequiredFields) {
        return false;
    }

    @Override
    public String getEarlySubmitButtonLabel() {
        return "";
    }

    @Override
    public void showProgress(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFormLoadComplete(String formName) {
        getFormFragment().showForm();
    }

    @Override
    public void onCallOutError(String errorMessage) {
        showServerError(errorMessage, "formCallOut");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent carrying data makes the payment with the current form data; an intent
        // without data is ignored.
        if (intent.getData() != null) {
            makePayment();
        }
    }

    private void makePayment() {
        // formInstance is set in addFragment, or in onCreate when the activity is recreated.
        viewModel.makePayment(paymentType, formInstance.getFormData());
    }

    @Override
    public boolean shouldSearch(String className) {
        // Substring match, so any class name that contains paymentSubmissionConfig is searched.
        return className.contains(PAYMENT_SUBMISSION_CONFIG);
    }

    @Override
    public void onEvent(FormEntryCaption caption) {
        IFormElement formElement = caption.getFormElement();
        // Only a TreeReference whose last name is paymentSubmissionConfig updates the submit
        // label; any other bind reference is ignored.
        Object treeReference = formElement.getBind()
                                          .getReference();
        if (treeReference instanceof TreeReference) {
            TreeReference tr = (TreeReference) treeReference;
            String currentElementName = tr.getNameLast();
            if (PAYMENT_SUBMISSION_CONFIG.equals(currentElementName)) {
                saveSubmitConfig(formElement);
            }
        }
    }

    /**
     * Takes the label of the choice named submitButtonTitle. onPageTurn reads the field when it
     * builds the submit button, so a label that arrives later does not change a button already
     * shown.
     */
    private void saveSubmitConfig(IFormElement formElement) {
        submitButtonLabel = ChoiceParser.getChoiceLabel(formElement, "submitButtonTitle");
    }
}
