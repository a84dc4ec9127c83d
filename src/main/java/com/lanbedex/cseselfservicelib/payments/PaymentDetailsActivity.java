/*
 * Shows one payment on a dynamic screen. launchActivity chooses the screen name from the case
 * role, stores the IDs in intent extras, and passes the payment's map to the base launcher.
 * loadData reads the payment again by payment and case ID, then creates PaymentDetailsViewModel
 * and observes its PDF, error and progress events. The create_pdf menu item is shown only for
 * roles other than "CP" whose payment type has a receipt available; choosing it asks the view
 * model to download the receipt for the payment that was loaded.
 */
package com.lanbedex.cseselfservicelib.payments;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.data.db.PaymentType;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.PaymentData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * An activity used to provide a dynamic screen description of a {@link PaymentData} object.
 */
public class PaymentDetailsActivity extends DynamicScreenActivity {
    private static final String PAYMENT_ID = "paymentID";
    private static final String CASE_ROLE = "caseRole";
    private static final String PAYMENT_TYPE_ID = "paymentTypeID";
    private static final String CASE_ID = "caseID";

    private PaymentData paymentData = null;
    private PaymentDetailsViewModel viewModel;

    /**
     * Launches the activity given a {@link PaymentData} object using a default screen view
     * depending on the case role the {@link PaymentData} has.
     *
     * @param context     - the Android context.
     * @param paymentData - the {@link PaymentData} to generate an activity for.
     */
    public static void launchActivity(final Context context, PaymentData paymentData) {
        // For example, role "CP" opens CP_PAYMENT_DETAILS, and "NCP" or any other role opens
        // NCP_PAYMENT_DETAILS.
        launchActivity(context, paymentData, paymentData.getCaseRole().equals("CP") ?
                "CP_PAYMENT_DETAILS" :
                "NCP_PAYMENT_DETAILS", paymentData.getCaseRole());
    }

    /**
     * Launches the activity given a {@link PaymentData} object using the provided screen name
     * and case role.
     *
     * @param context     - the Android context.
     * @param paymentData - the {@link PaymentData} to generate an activity for.
     * @param screenName  - the screen name to show.
     * @param role        - the case role of the payment.
     */
    public static void launchActivity(final Context context, PaymentData paymentData, String screenName, String role) {
        String title = context.getString(R.string.payment_details_title);
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtra(PAYMENT_ID, paymentData.getPaymentID());
        // The role is passed separately from paymentData, so callers of this overload can choose a
        // role other than the payment's own.
        intent.putExtra(CASE_ROLE, role);
        intent.putExtra(PAYMENT_TYPE_ID, paymentData.getPaymentTypeID());
        intent.putExtra(CASE_ID, paymentData.getCaseID());

        launchActivity(intent, context, screenName, title, paymentData.toMap(), null);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        String paymentID = intent.getStringExtra(PAYMENT_ID);
        String caseID = intent.getStringExtra(CASE_ID);

        CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();
        // This copy is kept for the menu action; onOptionsItemSelected sends its IDs in the
        // receipt request.
        paymentData = dataAccessUtil.readPayment(paymentID, caseID);

        PaymentDetailsViewModel.Factory factory = new PaymentDetailsViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(PaymentDetailsViewModel.class);

        viewModel.getShowPDFEvent().observe(this, path -> {
            fileCacheUtil.shareInternalFile(this, path, ".pdf", path);
        });

        viewModel.getShowErrorEvent().observe(this, errorMessage -> {
            AlertUtil alertUtil = new AlertUtil();
            alertUtil.showNotificationAlert(this, errorMessage, getString(R.string.ok));
        });

        viewModel.getDownloadInProgress().observe(this, downloadInProgress -> {
            ProgressBar progressBar = findViewById(R.id.activity_dynamic_screen_progress);
            // A null value, before any download has started, is treated as not in progress, so the
            // progress bar stays hidden.
            if (downloadInProgress != null && downloadInProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payment_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem pdfItem = menu.findItem(R.id.create_pdf);
        Intent intent = getIntent();
        String roleId = intent.getStringExtra(CASE_ROLE);
        // Comparing from the literal side means a missing role gives false, which counts as not
        // "CP".
        boolean isCP = "CP".equals(roleId);
        final String paymentTypeID = intent.getStringExtra(PAYMENT_TYPE_ID);

        PaymentType paymentType = Transaction.get(new Transaction.Getter<PaymentType>() {
            @Override
            public PaymentType get() throws Exception {
                // A null or empty payment type ID skips the DAO read and yields null, which hides
                // the item.
                return StringUtil.isNullOrEmpty(paymentTypeID) ? null : PaymentTypeDao.getInstance().read(paymentTypeID);
            }
        });
        // For example, role "NCP" with a payment type whose receipt is available shows the item,
        // while role "CP" hides it whatever the payment type.
        pdfItem.setVisible(!isCP && paymentType != null && paymentType.isReceiptAvailable());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.create_pdf) {
            viewModel.downloadReceipt(paymentData);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
