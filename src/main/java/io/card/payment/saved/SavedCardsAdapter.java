/*
 * Feeds saved cards into a RecyclerView through a SortedList kept in date-added order. Each row
 * shows a short form of the card number and an icon for the card type, and routes taps to the
 * listener: a row tap selects the card, and the overflow button opens a popup with delete and
 * edit. Listener calls get the card at the row's current binding position.
 */
package io.card.payment.saved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.SortedDetailAdapter;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.utils.CreditCardValidator;

import java.util.List;

import org.odk.collect.android.views.CreditCardView;

public class SavedCardsAdapter extends SortedDetailAdapter<SavedCreditCard> {
    private final OnSavedCardClickListener onSavedCardClickListener;

    /**
     * The listener must not be null: ViewHolder calls it with no null check.
     */
    SavedCardsAdapter(List<SavedCreditCard> creditCards, OnSavedCardClickListener listener) {
        super(creditCards);
        onSavedCardClickListener = listener;
    }

    @Override
    protected SortedList<SavedCreditCard> createSortedList() {
        return new SortedList<>(SavedCreditCard.class, new DMSortListCallback<SavedCreditCard>(this) {
            @Override
            public int compare(SavedCreditCard o1, SavedCreditCard o2) {
                // Oldest card first; the order rests on getDateAdded alone, so cards with equal
                // dates compare as 0.
                return o1.getDateAdded().compareTo(o2.getDateAdded());
            }

            @Override
            public boolean areItemsTheSame(SavedCreditCard item1, SavedCreditCard item2) {
                // Identity is the card ID, so an updated card with the same ID replaces its old
                // row instead of adding one.
                return item1.getCreditCardID() == item2.getCreditCardID();
            }

            @Override
            public boolean areContentsTheSame(SavedCreditCard oldItem, SavedCreditCard newItem) {
                // always treat contents as changed so the row is rebound
                return false;
            }
        });
    }

    @NonNull
    @Override
    public DetailItemViewHolder<SavedCreditCard> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_saved_credit_card, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends DetailItemViewHolder<SavedCreditCard> {
        private final TextView displayTextView;
        private final ImageView iconView;
        private final Context context;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            displayTextView = itemView.findViewById(R.id.card_display_text);
            iconView = itemView.findViewById(R.id.card_icon);

            ImageView buttonView = itemView.findViewById(R.id.card_overflow_button);
            buttonView.setOnClickListener(button -> {
                // NO_POSITION means the row is being removed or not yet laid out, so the tap is
                // dropped.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The card is looked up when its menu opens, not at bind time, so it reflects the
                // current position, and not when a menu item is clicked, when the list may have
                // changed.
                SavedCreditCard creditCard = getItem(getBindingAdapterPosition());
                PopupMenu menu = new PopupMenu(itemView.getContext(), button);
                menu.inflate(R.menu.credit_card_row);
                menu.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    if (id == R.id.credit_card_delete) {
                        onSavedCardClickListener.onDeleteClick(creditCard);
                        return true;
                    } else if (id == R.id.credit_card_edit) {
                        onSavedCardClickListener.onEditClick(creditCard);
                        return true;
                    }
                    // Any other menu id is left unhandled by returning false.
                    return false;
                });
                menu.show();
            });
            itemView.setOnClickListener(row -> {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    onSavedCardClickListener.onClick(getItem(getBindingAdapterPosition()));
                }
            });
        }


        @Override
        public void bindData(SavedCreditCard creditCard, int position) {
            displayTextView.setText(CreditCardView.getShortDisplay(context, creditCard.getCardNumber(),
                creditCard.getCardType()));
            int icon = CreditCardValidator.getIconForCard(creditCard.getCardNumber());
            // Zero from getIconForCard means no icon, and the view is hidden; both branches set
            // visibility because a recycled row keeps the previous card's state.
            if (icon == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(icon);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
