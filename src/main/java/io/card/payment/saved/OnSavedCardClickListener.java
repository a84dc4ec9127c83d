package io.card.payment.saved;

import com.lanbedex.dm.framework.db.SavedCreditCard;

/**
 * Actions on a row of the saved card list.
 */
public interface OnSavedCardClickListener {
    /** The row was tapped: the card is chosen. */
    void onClick(SavedCreditCard creditCard);

    void onEditClick(SavedCreditCard creditCard);

    void onDeleteClick(SavedCreditCard creditCard);
}
