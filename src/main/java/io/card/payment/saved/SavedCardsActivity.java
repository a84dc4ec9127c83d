/*
 * Shows the saved cards in a list and returns a chosen card to its caller. onCreate injects
 * dependencies, gets a SavedCardsViewModel, wires the adapter's delete, edit and select callbacks,
 * and observes the view model's progress flag and card list. Picking a row ends the screen with
 * that card as JSON; a card added through the scanner under request code 234 is passed back
 * unchanged, and a result for 235 reloads the list. An empty list closes the screen.
 */
package io.card.payment.saved;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivitySavedCardsBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.SavedCreditCard;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.card.payment.DataEntryActivity;

import java.util.ArrayList;

import javax.inject.Inject;

public class SavedCardsActivity extends BaseSelfServiceActivity {
    private SavedCardsViewModel viewModel;
    private ActivitySavedCardsBinding binding;

    @Inject
    SupportedCardsPreference supportedCardsPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        SavedCardsViewModel.Factory factory = new SavedCardsViewModel.Factory(this.getApplication());
        // ViewModelProvider returns the same view model across configuration changes, so the list
        // and progress state survive a rotation.
        viewModel = new ViewModelProvider(this, factory).get(SavedCardsViewModel.class);

        setSupportActionBar(binding.appBarLayout.toolbar);
        setToolbarActionClose();

        // The adapter starts empty; rows arrive through updateAll from the list observer below.
        SavedCardsAdapter adapter = new SavedCardsAdapter(new ArrayList<>(),
            new OnSavedCardClickListener() {
                @Override
                public void onDeleteClick(SavedCreditCard creditCard) {
                    viewModel.deleteCard(creditCard);
                }

                @Override
                public void onEditClick(SavedCreditCard creditCard) {
                    // Edit copies each stored field into a fresh CreditCard, with the stored
                    // secret as cvv and the saved ID as persistedID, and opens the entry screen in
                    // edit mode.
                    CreditCard card = new CreditCard();
                    card.cardholderName = creditCard.getCardHolderName();
                    card.cardNumber = creditCard.getCardNumber();
                    card.cvv = creditCard.getSecret();
                    card.expiryMonth = creditCard.getExpiryMonth();
                    card.expiryYear = creditCard.getExpiryYear();
                    card.persistedID = creditCard.getCreditCardID();
                    DataEntryActivity.launchForEdit(SavedCardsActivity.this, card, true);
                }

                @Override
                public void onClick(SavedCreditCard creditCard) {
                    Intent returnIntent = new Intent();
                    // Selection returns the card as a JSON string under the creditCard extra with
                    // RESULT_OK, then closes this screen.
                    returnIntent.putExtra("creditCard", creditCard.toJSONObject().toString());
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });

        binding.savedCardsList.setLayoutManager(new LinearLayoutManager(this));
        binding.savedCardsList.setAdapter(adapter);
        binding.savedCardsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The spinner shows from the start until the view model's first progress value; a null
        // value is treated as hidden.
        binding.savedCardsProgress.setVisibility(View.VISIBLE);
        viewModel.getProgressData().observe(this, visible -> {
            if (visible != null && visible) {
                binding.savedCardsProgress.setVisibility(View.VISIBLE);
            } else {
                binding.savedCardsProgress.setVisibility(View.GONE);
            }
        });
        viewModel.getSavedCreditCardsData().observe(this, list -> {
            // An empty list, whether on first load or after the last card is deleted, leaves the
            // screen through onBackPressed instead of showing an empty list.
            if (list.isEmpty()) {
                onBackPressed();
            } else {
                adapter.updateAll(list);
            }
        });
    }

    @Override
    protected void addContentView() {
        binding = ActivitySavedCardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_saved_cards;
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

    @Override
    protected Toolbar getToolbar() {
        return binding.appBarLayout.toolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; cancelled results leave the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 234) {
                // A card from the scanner is passed on to this screen's caller unchanged;
                // super.finish is called directly, so the slide-out in this class's finish does
                // not run.
                this.setResult(resultCode, data);
                super.finish();
            } else if (requestCode == 235) {
                viewModel.updateList();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.saved_cards, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_card) {
            Intent intent = new Intent(this, CardIOActivity.class);
            // Uses the same request code 234 as a scanner launch from the card field, so the
            // result is forwarded by onActivityResult.
            ActivityNavigator.INSTANCE.startActivityForResult(this, intent, 234, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out runs after every finish that goes through this override, including after a
        // row is picked.
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
