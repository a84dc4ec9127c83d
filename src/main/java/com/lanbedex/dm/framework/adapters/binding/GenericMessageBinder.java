/*
 * Binds a generic message card from its JSON details: title and text, then a view-case action, the
 * location map, the calendar listener, a show-screen action, an email action and a more-info
 * action, in that order. ActionsDataBinder fills slots in call order, so this order decides which
 * actions get buttons and which fall into overflow. addCustomLinks runs separately and adds one
 * action per custom link from the same details. Missing keys read through optString come back
 * empty, so the emptiness checks treat missing and empty values alike.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.email.EmailClickListener;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenericMessageBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_ID = "caseID";
    private static final String TITLE = "title";
    private static final String TEXT = "text";
    private static final String NAVIGATION_LINK = "navigationLink";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String MORE_INFO = "moreInfoURL";
    private static final String CUSTOM_URL_LINKS = "customURLLinks";

    /**
     * Handed to navigateToCase each time the case action is tapped.
     */
    private final ProgressBar progressBar;
    private final ScreenNavigator screenNavigator;
    /**
     * Forwarded to LocationDataBinder to decide whether a MapView is used when no static map ID
     * exists.
     */
    private final boolean useMapViewFallback;

    public GenericMessageBinder(ScreenNavigator screenNavigator, ProgressBar progressBar, boolean useMapViewFallback) {
        this.screenNavigator = screenNavigator;
        this.progressBar = progressBar;
        this.useMapViewFallback = useMapViewFallback;
    }

    @Override
    public void bind(Context context, MessageItem item, BaseMessageViewHolder holder, int position) {
        JSONObject details = item.getDetails();

        String caseID = details.optString(CASE_ID);
        String title = details.optString(TITLE);
        String text = details.optString(TEXT);
        String navigationLink = details.optString(NAVIGATION_LINK);
        String emailAddress = details.optString(EMAIL_ADDRESS);
        String moreInfo = details.optString(MORE_INFO);

        holder.getHeader().setText(title);
        holder.getDescription().setText(text);

        // The action is added only when the ID is non-empty and the navigator accepts it. The
        // context is cast to FragmentActivity only when tapped, so a context of another type fails
        // at click time, not at bind time.
        if (!StringUtil.isNullOrEmpty(caseID) && screenNavigator.canNavigateToCase(caseID)) {
            View.OnClickListener navigation = (View view) ->
                screenNavigator.navigateToCase((FragmentActivity) context, caseID, progressBar);

            ActionsDataBinder.addAction(holder, context.getString(R.string.messages_view_case_action), navigation);
        }

        LocationDataBinder.addMap(context, item, holder, useMapViewFallback);
        CalendarDataBinder.addListener(context, item, title, holder);

        CircleProgressButton progressButton = holder.getProgressButton();
        // Once it is hidden, later actions can take the first button. The case action added above
        // saw the progress button's earlier visibility.
        progressButton.setVisibility(View.GONE);

        if (!StringUtil.isNullOrEmpty(navigationLink)) {
            CharSequence screenTitle = screenNavigator.getScreenTitle(context, navigationLink);
            // The action is skipped when the navigator has no title for the link. The title is
            // formatted into the button label.
            if (!StringUtil.isNullOrEmpty(screenTitle)) {
                View.OnClickListener navigation = (View view) ->
                    screenNavigator.navigateToScreen((FragmentActivity) context, navigationLink);

                ActionsDataBinder.addAction(holder, context.getString(R.string.messages_generic_show, screenTitle), navigation);
            }
        }

        if (!StringUtil.isNullOrEmpty(emailAddress)) {
            EmailClickListener emailClickListener = new EmailClickListener(emailAddress);
            ActionsDataBinder.addAction(holder, context.getString(R.string.messages_email_us), emailClickListener);
        }

        if (!StringUtil.isNullOrEmpty(moreInfo)) {
            OnURLClickListener moreInfoClickListener = new OnURLClickListener(moreInfo);
            ActionsDataBinder.addAction(holder, context.getString(R.string.messages_more_info), moreInfoClickListener);
        }
    }

    /**
     * Reads the customURLLinks value as a JSON array string, parses it with Gson into
     * CustomURLLink objects and adds one action per link, in array order. A null result from Gson
     * gives zero links. Any exception while parsing or adding is logged and swallowed, and actions
     * added before the failure stay on the card.
     */
    public void addCustomLinks(MessageItem item, BaseMessageViewHolder holder) {
        try {
            JSONObject details = item.getDetails();
            String customURLLinks = details.optString(CUSTOM_URL_LINKS);
            List<CustomURLLink> urlLinkList = null;

            if (customURLLinks != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<CustomURLLink>>() {}.getType();
                // Use Gson to convert to a List
                urlLinkList = gson.fromJson(customURLLinks, type);
            }

            // The null check covers an absent or empty value, which Gson can return as null.
            int totalLinks = urlLinkList == null ? 0 : urlLinkList.size();
            for (int i = 0; i < totalLinks; i++) {
                CustomURLLink link = urlLinkList.get(i);
                String title = link.getLabel();
                String linkLocation = link.getURL();
                OnURLClickListener linkClickListener = new OnURLClickListener(linkLocation);
                ActionsDataBinder.addAction(holder, title, linkClickListener);
            }
        }catch (Exception e) {
            LogUtil.error(GenericMessageBinder.class.getSimpleName(), "Error parsing JSON.", e);
        }
    }
}
