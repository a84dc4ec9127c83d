package com.lanbedex.dm.framework.contacts;

import android.os.Parcelable;
import android.view.View;

/**
 * A way to contact someone, e.g. a phone number or an email address, as a list shows it. A tap
 * on it starts the contact.
 */
public interface Contact extends Parcelable, View.OnClickListener {

    String getLabel();

    /**
     * @return the second line of the entry, or null for none
     */
    String getSubtitle();
}
