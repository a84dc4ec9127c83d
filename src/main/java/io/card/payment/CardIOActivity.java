package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivityCardPaymentBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

/**
 * Start of the card capture (request 234 of CaptureCardLauncher and SavedCardsActivity), shown
 * with activity_card_payment. Its preview container is where a camera scan would run; card.io's
 * native scanner cannot run here, so, as card.io does without a scanner, the screen goes on to the
 * manual card form (DataEntryActivity) at once; the manual button opens it again. The form's
 * result, the card as JSON under "creditCard", goes back to this screen's caller. Cancelling the
 * form cancels this screen too.
 */
public class CardIOActivity extends BaseSelfServiceActivity {
    private static final int REQUEST_CARD_ENTRY = 1;

    private ActivityCardPaymentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        binding.activityCardPaymentManual.setOnClickListener(v -> openManualEntry());
        // Only on the first start; after a re-creation the form is already open.
        if (savedInstanceState == null) {
            openManualEntry();
        }
    }

    private void openManualEntry() {
        Intent intent = new Intent(this, DataEntryActivity.class);
        startActivityForResult(intent, REQUEST_CARD_ENTRY);
    }

    @Override
    protected void addContentView() {
        binding = ActivityCardPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD_ENTRY) {
            setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_card_payment;
    }

    @Nullable
    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        return null;
    }
}
