/*
 * Adapter for the message list. The constructor injects the navigator and action validator, then
 * builds one MessageDataBinder, preferences object, unread badge and badge description shared by
 * every row. onCreateViewHolder inflates message_item and hands these shared objects to a new
 * BaseMessageItemViewHolder. On bind the holder asks the MessageData for its custom binder, lets
 * the shared MessageDataBinder apply it to the holder's views through the BaseMessageViewHolder
 * getters, then shows or hides the unread badge. The holder also keeps the map location that the
 * map-ready callback draws.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;
import com.lanbedex.dm.framework.adapters.binding.ActionButtonViewHolder;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.views.CircleProgress;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import javax.inject.Inject;

/**
 * Adapter used for displaying a list of {@link MessageData}s
 */
public class MessagesAdapter extends BaseDMAdapter<MessageData> {
    /**
     * Package-private so the injector can assign it; null until the injection call in the
     * constructor.
     */
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    ActionValidator cardActionValidator;
    /**
     * One instance built per adapter and passed to every view holder it creates.
     */
    private final MessageDataBinder messageDataBinder;
    private final CitizenSharedPreferences sharedPreferences;
    private final String unreadIndicatorContentDescription;
    private final Drawable unreadIndicatorDrawable;

    /**
     * Constructor.
     * @param context any {@link Context} instance
     */
    public MessagesAdapter(Context context) {
        super(context, MessageDiffCallback.INSTANCE);
        // Must run before any view holder is created, because onCreateViewHolder passes these
        // injected fields into each holder.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        sharedPreferences = new CitizenSharedPreferences(context);
        messageDataBinder = new MessageDataBinder(context, null);
        unreadIndicatorContentDescription = context.getString(R.string.new_message);
        // A single drawable instance is shared by every row, so tinting it once here with SRC_IN
        // colours the badge shape with blue_indicator everywhere; any later change to it affects
        // all rows.
        unreadIndicatorDrawable = ContextCompat.getDrawable(context, R.drawable.is_new_badge);
        // ContextCompat.getDrawable can return null, in which case rows show a badge slot with no
        // image.
        if (unreadIndicatorDrawable != null) {
            unreadIndicatorDrawable.setColorFilter(ContextCompat.getColor(context, R.color.blue_indicator), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public DetailItemViewHolder<MessageData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.message_item, parent, false);
        return new BaseMessageItemViewHolder(view, getContext(), messageDataBinder,
                sharedPreferences, screenNavigator, cardActionValidator, unreadIndicatorDrawable, unreadIndicatorContentDescription);
    }

    /**
     * Looks up its views once at creation and exposes them through getters, so binders reach every
     * card view through this one holder while rows are recycled.
     */
    public static class BaseMessageItemViewHolder extends DetailItemViewHolder<MessageData>
            implements BaseMessageViewHolder, DocumentDownloadManager.DocumentDownloadItem, ActionButtonViewHolder {

        private final TextView header;
        private final TextView description;
        private final TextView sentDate;
        private final View actionsRow;
        private final CircleProgressButton progressButton;
        private final ProgressImageView messageImage;
        private final OverflowButton overflowButton;
        private final MapView mapView;
        private final TextView additionalInformation;
        private final Context context;
        private final MessageDataBinder messageDataBinder;
        private final CitizenSharedPreferences sharedPreferences;
        private final ScreenNavigator screenNavigator;
        private final ActionValidator cardActionValidator;
        private final String unreadIndicatorContentDescription;
        private final ImageView leadingIconView;
        /**
         * The only non-final field; onMapReady draws whatever location was last set here, so it
         * must be set before the map becomes ready.
         */
        private JSONLocation mapLocation;
        private final Drawable unreadIndicatorDrawable;

        BaseMessageItemViewHolder(@NonNull View viewHolder, Context context, MessageDataBinder messageDataBinder,
                                  CitizenSharedPreferences sharedPreferences, ScreenNavigator screenNavigator,
                                  ActionValidator cardActionValidator, Drawable unreadIndicatorDrawable, String unreadIndicatorContentDescription) {
            super(viewHolder);

            this.leadingIconView = viewHolder.findViewById(R.id.message_leading_icon);
            this.header = viewHolder.findViewById(R.id.message_header);
            this.description = viewHolder.findViewById(R.id.message_body);
            this.additionalInformation = viewHolder.findViewById(R.id.message_notes);
            this.sentDate = viewHolder.findViewById(R.id.message_subheader);
            this.actionsRow = viewHolder.findViewById(R.id.message_actions_row);
            this.progressButton = viewHolder.findViewById(R.id.message_action_download);
            this.messageImage = viewHolder.findViewById(R.id.message_image);
            this.overflowButton = viewHolder.findViewById(R.id.message_overflow);
            this.mapView = viewHolder.findViewById(R.id.message_map);
            this.context = context;
            this.messageDataBinder = messageDataBinder;
            this.sharedPreferences = sharedPreferences;
            this.screenNavigator = screenNavigator;
            this.cardActionValidator = cardActionValidator;
            this.unreadIndicatorDrawable = unreadIndicatorDrawable;
            this.unreadIndicatorContentDescription = unreadIndicatorContentDescription;
            // Both action buttons are hidden for good, and the getters below return null to match.
            viewHolder.findViewById(R.id.message_action_first).setVisibility(View.GONE);
            viewHolder.findViewById(R.id.message_action_second).setVisibility(View.GONE);
            // The layout may omit the map; when present, MapView needs its onCreate forwarded
            // before it can render, and null means no saved state.
            if (mapView != null) {
                mapView.onCreate(null);
            }
        }

        @Override
        public TextView getHeader() {
            return header;
        }

        @Override
        public TextView getDescription() {
            return description;
        }

        @Override
        public Button getFirstActionButton() {
            // Null, like getSecondActionButton and getItemIcon, so callers going through
            // BaseMessageViewHolder must handle a missing view.
            return null;
        }

        @Override
        public Button getSecondActionButton() {
            return null;
        }

        @Override
        public ImageView getItemIcon() {
            return null;
        }

        @Override
        public TextView getSentDate() {
            return sentDate;
        }

        @Override
        public View getActionsRow() {
            return actionsRow;
        }

        @Override
        public CircleProgressButton getProgressButton() {
            return progressButton;
        }

        @Override
        public ProgressImageView getMessageImage() {
            return messageImage;
        }

        @Override
        public OverflowButton getOverflowButton() {
            return overflowButton;
        }

        @Override
        public CircleProgress getProgressIndicator() {
            // Returns the ring inside the progress button, so download updates and the e-notice
            // binder drive the same widget.
            return progressButton.getProgress();
        }

        @Override
        public TextView getAdditionalInformation() {
            return additionalInformation;
        }

        @Override
        public MapView getMapView() {
            return mapView;
        }

        @Override
        public void setMapLocation(JSONLocation location) {
            this.mapLocation = location;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Uses the location stored by setMapLocation; a null location is passed through as is.
            LocationDataBinder.onMapReady(context, mapView, googleMap, mapLocation);
        }

        @Override
        public void bindData(MessageData data, int position) {
            // The holder is recycled, so the previous item's overflow actions are cleared before
            // the new binder can add its own.
            overflowButton.getActions().clear();
            // The custom binder is chosen per item, then passed to the shared binder, which
            // applies it to this holder.
            MessageDataBinder.CustomMessageDataBinder customMessageDataBinder = data.getMessageDataBinder(sharedPreferences, screenNavigator, cardActionValidator);
            messageDataBinder.bind(data, this, customMessageDataBinder, position);
            // Both branches set visibility explicitly so a recycled row never keeps the badge of
            // an earlier unread message.
            if (data.isNew()) {
                leadingIconView.setImageDrawable(unreadIndicatorDrawable);
                leadingIconView.setContentDescription(unreadIndicatorContentDescription);
                leadingIconView.setVisibility(View.VISIBLE);
            } else {
                leadingIconView.setVisibility(View.GONE);
            }
        }
    }
}
