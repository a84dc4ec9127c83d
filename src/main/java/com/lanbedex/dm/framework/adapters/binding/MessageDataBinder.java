/*
 * Fills one message card from a MessageItem: the read-state icon, the header, the subtitle, the
 * HTML notes, a call action for a phone number, and then the spacing around the actions area. bind
 * first hides the card's buttons. It then lets an optional CustomMessageDataBinder and, for a
 * GenericMessageBinder, its custom links add content, and only after that reads which buttons
 * ended up visible to choose margins. The drawables, strings and padding are resolved once in the
 * constructor and reused for every item bound.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;

import java.util.Date;

import org.json.JSONObject;

public class MessageDataBinder {
    private static final String CASE_REFERENCE = "caseReference";
    private static final String ADDITIONAL_NOTES = "additionalNotes";
    private static final String PHONE_NUMBER = "phoneNumber";

    private final Context context;
    private final Drawable readMessage;
    private final Drawable unreadMessage;
    private final String newMessageText;
    private final String oldMessageText;
    private final int cardPadding;
    private final String callText;
    private final Handler mainHandler;


    /**
     * Resolves both drawable resource ids through ContextCompat, then delegates to the
     * three-argument constructor.
     */
    public MessageDataBinder(Context context, int read_message, int unread_message) {
        this(context, ContextCompat.getDrawable(context, read_message),
                ContextCompat.getDrawable(context, unread_message));
    }

    /**
     * Single-icon form: passing null as the unread drawable makes new items use the same icon and
     * description as read ones.
     */
    public MessageDataBinder(Context context, Drawable read_message) {
        this(context, read_message, null);
    }

    public MessageDataBinder(Context context, Drawable read_message, Drawable unread_message) {
        this.context = context;
        this.readMessage = read_message;
        // Without an unread drawable, new items reuse both the read drawable and the read-message
        // string, so newMessageText and oldMessageText end up equal.
        if (unread_message == null) {
            this.unreadMessage = read_message;
            this.newMessageText = context.getString(R.string.read_message);
        } else {
            this.unreadMessage = unread_message;
            this.newMessageText = context.getString(R.string.new_message);
        }
        this.oldMessageText = context.getString(R.string.read_message);
        // Pixel size used later as the bottom margin under the image and map when the card has no
        // visible action or progress button.
        this.cardPadding = context.getResources().getDimensionPixelSize(R.dimen.card_padding);
        this.callText = context.getString(R.string.call_default);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void bind(MessageItem item, BaseMessageViewHolder viewHolder, CustomMessageDataBinder customMessageBinder, int position) {
        Button btnAction = viewHolder.getFirstActionButton();
        Button btnAction2 = viewHolder.getSecondActionButton();
        CircleProgressButton progressButton = viewHolder.getProgressButton();
        OverflowButton overflowButton = viewHolder.getOverflowButton();

        // Both action buttons, the progress button and the overflow button start hidden on every
        // bind, so state left from an earlier item does not decide this item's layout; the layout
        // step near the end reads only what this call made visible.
        if(btnAction!=null) {
            btnAction.setVisibility(View.GONE);
        }
        if(btnAction2!=null) {
            btnAction2.setVisibility(View.GONE);
        }

        progressButton.setVisibility(View.GONE);
        overflowButton.setVisibility(View.GONE);

        JSONObject details = item.getDetails();
        Date sentDateTime = item.getSentDateTime();
        boolean isNewItem = item.isNew();
        // optString yields an empty string for a missing key, so a message without a case
        // reference takes the plain subtitle built from the sent date alone instead of the case
        // variant that also shows the reference.
        String caseReference = details.optString(CASE_REFERENCE);

        String sentDate = DateUtil.relativeDateInShortFormat(context, sentDateTime);
        String header = item.getTitle();
        String sentDateText = (StringUtil.isNullOrEmpty(caseReference)) ? context.getString(R.string.messages_subtitle, sentDate) :
                context.getString(R.string.messages_subtitle_case, caseReference, sentDate);

        ImageView itemIcon = viewHolder.getItemIcon();
        // The holder may have no icon view; a null view skips the read-state icon entirely.
        if (itemIcon != null) {
            if (isNewItem) {
                setReadIcon(itemIcon, unreadMessage, newMessageText);
            } else {
                setReadIcon(itemIcon, readMessage, oldMessageText);
            }
        }
        viewHolder.getHeader().setText(header);
        viewHolder.getSentDate().setText(sentDateText);

        // The custom binder runs after the shared header and subtitle are set, so it can overwrite
        // them, and before the notes, call action and layout step.
        if (customMessageBinder != null) {
            customMessageBinder.bind(context, item, viewHolder, position);
        }

        String additionalNotes = details.optString(ADDITIONAL_NOTES);
        String phoneNumber = details.optString(PHONE_NUMBER);

        // Missing or empty notes hide the view; otherwise the notes are rendered from HTML markup
        // and made selectable so the text can be copied.
        if (StringUtil.isNullOrEmpty(additionalNotes)) {
            viewHolder.getAdditionalInformation().setVisibility(View.GONE);
        } else {
            viewHolder.getAdditionalInformation().setText(Html.fromHtml(additionalNotes));
            viewHolder.getAdditionalInformation().setVisibility(View.VISIBLE);
            viewHolder.getAdditionalInformation().setTextIsSelectable(true);
        }

        // A non-empty phone number adds a call action labelled with callText through
        // ActionsDataBinder, with a PhoneNumberClickListener for that number.
        if(TextValidator.isNotNullOrEmpty(phoneNumber)) {
            PhoneNumberClickListener phoneNumberClickListener = new PhoneNumberClickListener(phoneNumber);
            ActionsDataBinder.addAction(viewHolder, callText, phoneNumberClickListener);
        }

        // Only a GenericMessageBinder adds custom links; other binders and a null binder skip
        // this, since instanceof is false for null.
        if (customMessageBinder instanceof GenericMessageBinder) {
            GenericMessageBinder messageAdapter = (GenericMessageBinder)customMessageBinder;
            messageAdapter.addCustomLinks(item, viewHolder);
        }

        // Update layout
        boolean amber = (btnAction!=null && btnAction.getVisibility() == View.VISIBLE);
        // If anything above made the first action button or the progress button visible,
        // showMarginActions is true and the image sits flush on the buttons; otherwise the image
        // and map get a cardPadding bottom margin and the row shrinks.
        boolean red = progressButton.getVisibility() == View.VISIBLE;
        boolean showMarginActions = amber || red;

        viewHolder.getActionsRow().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.getMessageImage().getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.getMapView().getLayoutParams();
        if (showMarginActions) {
            // Remove margins between image and buttons
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams2.setMargins(0, 0, 0, 0);

            viewHolder.getMessageImage().setLayoutParams(layoutParams);
            viewHolder.getMapView().setLayoutParams(layoutParams2);
            // WRAP_CONTENT undoes the one-pixel height that an earlier bind of this holder may
            // have set on the row.
            viewHolder.getActionsRow().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Show small bars that are buttons but without text or handlers
            layoutParams.setMargins(0, 0, 0, cardPadding);
            layoutParams2.setMargins(0, 0, 0, cardPadding);

            viewHolder.getMessageImage().setLayoutParams(layoutParams);
            viewHolder.getMapView().setLayoutParams(layoutParams2);
            // One pixel rather than GONE keeps the row laid out as a thin bar under the card
            // content.
            viewHolder.getActionsRow().getLayoutParams().height = 1;
            if (btnAction!=null){
                viewHolder.getFirstActionButton().setVisibility(View.VISIBLE);
                viewHolder.getFirstActionButton().setText("");
                viewHolder.getFirstActionButton().setOnClickListener(null);
            }
            if (btnAction2!=null){
                viewHolder.getSecondActionButton().setVisibility(View.GONE);
            }
        }

        // Overflow visibility follows its action list: shown when the list has any entry, hidden
        // when it is empty.
        if(overflowButton.getActions().isEmpty()) {
            overflowButton.setVisibility(View.GONE);
        } else {
            overflowButton.setVisibility(View.VISIBLE);
        }

        if (viewHolder.getActionsRow().getVisibility() != View.VISIBLE) {
            if (btnAction!=null) {
                // If no actions, disable extra action
                viewHolder.getFirstActionButton().setVisibility(View.GONE);
            }
            if (btnAction2!=null){
                // If no actions, disable extra action
                viewHolder.getSecondActionButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable hides the icon view rather than leaving an earlier item's image in place.
     */
    private void setReadIcon(ImageView view, Drawable icon, String contentDescription) {
        if (icon == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageDrawable(icon);
            view.setVisibility(View.VISIBLE);
            view.setContentDescription(contentDescription);
        }
    }

    /**
     * Hook for per-app message content; bind calls it with the adapter's position after the common
     * header and subtitle are filled.
     */
    public interface CustomMessageDataBinder {
        void bind(Context context, MessageItem item, BaseMessageViewHolder viewHolder, int pos);
    }
}
