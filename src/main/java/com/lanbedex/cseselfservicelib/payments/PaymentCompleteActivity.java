/*
 * Shows the result of a finished payment and lets the user fetch a PDF receipt for it. launch
 * packs the success text, receipt flag, payment ID and payment type ID into intent extras, and
 * onCreate reads them back and passes them to PaymentCompleteViewModel.load. Before that, onCreate
 * wires observers that render the body as HTML, show the receipt button only when a receipt
 * exists, and show a progress bar while a download runs. binding and viewModel are assigned only
 * in addContentView, and onCreate uses them only after super.onCreate. A receipt tap calls
 * downloadReceipt; the saved PDF path is then shared, and a failure shows an alert.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.databinding.ActivityPaymentCompleteBinding;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * The activity that is shown after a payment is made in the citizen application.  The activity
 * allows the user to go back to the previous screen but also allows them to generate and view
 * a receipt for the payment that was made.
 */
public class PaymentCompleteActivity extends BaseSelfServiceActivity {
    /**
     * Intent extra keys shared by launch and onCreate; both sides must use the same key for each
     * value.
     */
    private static final String SUCCESS_TEXT = "successText";
    private static final String RECEIPT_AVAILABLE = "receiptAvailable";
    private static final String PAYMENT_ID = "paymentID";
    private static final String PAYMENT_TYPE_ID = "paymentTypeID";

    private PaymentCompleteViewModel viewModel;
    private ActivityPaymentCompleteBinding binding;

    /**
     * Launches the activity with the following parameters.
     *
     * @param context         - The Android context.
     * @param receiptAvaiable - True if a receipt is available for this payment type.
     * @param successText     - The text to display to the user.
     */
    public static void launch(final Context context, final boolean receiptAvaiable, final String successText, final String paymentID, final String paymentTypeID) {
        Intent intent = new Intent(context, PaymentCompleteActivity.class);
        intent.putExtra(RECEIPT_AVAILABLE, receiptAvaiable);
        intent.putExtra(SUCCESS_TEXT, successText);
        intent.putExtra(PAYMENT_ID, paymentID);
        intent.putExtra(PAYMENT_TYPE_ID, paymentTypeID);

        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are set before any base-class
        // setup.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
        super.onCreate(savedInstanceState);

        setToolbarActionBack();

        Intent intent = getIntent();
        String successText = intent.getStringExtra(SUCCESS_TEXT);
        // A missing extra defaults to false, which keeps the receipt button hidden.
        boolean receiptAvailable = intent.getBooleanExtra(RECEIPT_AVAILABLE, false);
        final String paymentID = intent.getStringExtra(PAYMENT_ID);
        final String paymentTypeID = intent.getStringExtra(PAYMENT_TYPE_ID);

        // The success text is rendered as HTML rather than plain text.
        viewModel.successTextData.observe(this, text ->
                StringUtil.setHTML(text, binding.activityPaymentCompleteBody));

        // the receipt button is only shown when a receipt is available
        viewModel.receiptAvailableData.observe(this, available ->
                binding.activityPaymentCompleteReceipt.setVisibility(available ? View.VISIBLE : View.GONE));

        // The receipt button is disabled while a download runs, which stops repeat taps; the view
        // model also ignores requests made while one is in flight.
        viewModel.downloadInProgress.observe(this, downloadInProgress -> {
            binding.activityPaymentCompleteReceipt.setEnabled(!downloadInProgress);
            binding.progress.setVisibility(downloadInProgress ? View.VISIBLE : View.GONE);
        });

        // If the activity is recreated, the provider returns the same view model and load runs
        // again with the same extras, so the screen state is rebuilt.
        viewModel.load(successText, receiptAvailable, paymentID, paymentTypeID);

        viewModel.getShowPDFEvent().observe(this, pdfPath -> {
            // The path of the saved receipt is handed to the file cache utility to share it as a
            // PDF.
            fileCacheUtil.shareInternalFile(this, pdfPath, ".pdf", pdfPath);
        });

        viewModel.getShowErrorEvent().observe(this, errorMessage -> {
            AlertUtil alertUtil = new AlertUtil();
            alertUtil.showNotificationAlert(this, errorMessage, getString(R.string.ok));
        });

        binding.activityPaymentCompleteReceipt.setOnClickListener(v -> {
            viewModel.downloadReceipt();
        });
    }

    @Override
    protected void addContentView() {
        binding = ActivityPaymentCompleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A factory is needed because the view model's constructor is private and takes the
        // Application.
        PaymentCompleteViewModel.Factory factory = new PaymentCompleteViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(PaymentCompleteViewModel.class);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_payment_complete;
    }

    @Override
    public String getScreenName() {
        return "payment_complete";
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.getRoot().findViewById(R.id.toolbar);
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out transition is applied after the default back handling finishes the
        // activity.
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
