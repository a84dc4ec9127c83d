package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.views.RotatingImageView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Full-screen progress of a data refresh: pending uploads are sent, then the configuration and the
 * user's data are downloaded again. The user can cancel until the data has loaded; when the refresh
 * completes the main screen opens afresh.
 */
public class RefreshDataActivity extends BaseActivity {

    private static final String TAG = "RefreshDataActivity";

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    @Named("mainScreenClassName")
    String mainScreenClass;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_refresh_data;
    }

    @Override
    protected boolean shouldAddToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);

        TextView status = findViewById(R.id.status);
        Button cancelButton = findViewById(R.id.refresh_data_cancel_button);
        RotatingImageView progressImage = findViewById(R.id.progress_image);
        progressImage.startRotation();

        RefreshDataViewModel viewModel = new ViewModelProvider(this,
                new RefreshDataViewModel.Factory(getApplication())).get(RefreshDataViewModel.class);

        viewModel.statusText.observe(this, status::setText);
        viewModel.cancelText.observe(this, cancelButton::setText);
        viewModel.cancelEnabled.observe(this, enabled -> cancelButton.setEnabled(enabled != null && enabled));
        cancelButton.setOnClickListener(v -> viewModel.cancelOperation());
        viewModel.closeScreenEvent.observe(this, aVoid -> finish());
        viewModel.errorEvent.observe(this, error ->
                new AlertUtil().showNotificationAlert(this, error, getString(R.string.ok),
                        (dialog, which) -> finish(), false));
        viewModel.refreshCompleteEvent.observe(this, aVoid -> openMainScreen());
    }

    /**
     * Opens the main screen afresh, so that it shows the refreshed data.
     */
    private void openMainScreen() {
        try {
            Intent intent = new Intent(this, Class.forName(mainScreenClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        finish();
    }

    /**
     * Back cancels the refresh rather than leaving the screen with it running.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.refresh_data_cancel_button).performClick();
    }
}
