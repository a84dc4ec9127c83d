package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.R;

import io.card.payment.CardType;

/**
 * Recognises the brand of a credit card number.
 */
public final class CreditCardValidator {

    private CreditCardValidator() {
    }

    /**
     * The icon of the card's brand (card.io's brand icons), or 0 when the number belongs to no
     * brand with an icon.
     */
    public static int getIconForCard(String cardNumber) {
        switch (CardType.fromCardNumber(cardNumber)) {
            case AMEX:
                return R.drawable.cio_ic_amex;
            case DISCOVER:
                return R.drawable.cio_ic_discover;
            case JCB:
                return R.drawable.cio_ic_jcb;
            case MASTERCARD:
                return R.drawable.cio_ic_mastercard;
            case VISA:
                return R.drawable.cio_ic_visa;
            default:
                return 0;
        }
    }
}
