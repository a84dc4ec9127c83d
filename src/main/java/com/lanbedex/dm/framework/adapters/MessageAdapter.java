/*
 * Adapter for a list of messages, kept in its own copy of the caller's list. The constructor first
 * injects the menu util, the preferences and the action validator, then reads the map preference
 * once and builds one MessageDataBinder that all rows share. Each bind clears the row's overflow
 * actions, picks a type-specific binder from the message type string, and passes the message,
 * holder, binder and position to the shared binder. MessageViewHolder gives its views to the
 * binders through BaseMessageViewHolder; it also keeps the location a binder sets and hands it to
 * LocationDataBinder when the map is ready.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.adapters.binding.AnnouncementMessageDataBinder;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.GenericMessageBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericV2MessageBinder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for the messages list. Each message row is filled by the common message binder plus
 * the binder of the message's type.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Compared with equals against the message type; a null or any other type falls through to the
     * generic binder.
     */
    private static final String TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
    private static final String TYPE_GENERIC_V2 = "GENERIC_V2";

    /**
     * Package-private so the members injector can assign it; set on the first line of the
     * constructor.
     */
    @Inject
    BaseMenuUtil menuUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    ActionValidator actionValidator;

    private final Context context;
    private final List<Message> messages = new ArrayList<>();
    private final ProgressBar progressBar;
    private final MessageDataBinder messageDataBinder;
    private final boolean useMapViewFallback;

    /**
     * @param progressBar shown by the message actions while they load
     */
    public MessageAdapter(Context context, List<Message> messages, ProgressBar progressBar) {
        // This must come first: sharedPreferences is still null until injection and is read a few
        // lines below.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        this.context = context;
        this.progressBar = progressBar;
        // Copied, so the caller's list can change without affecting the rows until updateList is
        // called.
        this.messages.addAll(messages);
        // Read once, so changing the map preference has no effect on an adapter that already
        // exists.
        useMapViewFallback = !sharedPreferences.isMessageMapViewsEnabled();
        // One binder serves every row; the two drawables are the message icon and the new badge it
        // uses.
        messageDataBinder = new MessageDataBinder(context, R.drawable.ic_messages, R.drawable.is_new_badge);
    }

    /**
     * Replaces the shown messages.
     */
    public void updateList(List<Message> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        // Redraws every row, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        return new MessageViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        // Actions of a recycled row are cleared before the message adds its own.
        holder.getOverflowButton().getActions().clear();
        // The common binder receives the type binder as well, so one call fills the common and the
        // type-specific parts of the row.
        messageDataBinder.bind(message, holder, getCustomBinder(message), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Returns a new binder on each bind. Calling equals on the constant keeps a null message type
     * from throwing.
     */
    private MessageDataBinder.CustomMessageDataBinder getCustomBinder(Message message) {
        if (TYPE_ANNOUNCEMENT.equals(message.getType())) {
            return new AnnouncementMessageDataBinder();
        }
        // Version 2 messages carry card actions; only those the app can carry out are offered.
        if (TYPE_GENERIC_V2.equals(message.getType())) {
            return new GenericV2MessageBinder(menuUtil, progressBar, useMapViewFallback, actionValidator);
        }
        // Every type other than the two above, null included, uses this binder.
        return new GenericMessageBinder(menuUtil, progressBar, useMapViewFallback);
    }

    /**
     * The views of one message row.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder implements BaseMessageViewHolder {

        /**
         * Kept for onMapReady, which needs a context to hand to LocationDataBinder.
         */
        private final Context context;
        private final TextView header;
        private final TextView description;
        private final TextView sentDate;
        private final ImageView itemIcon;
        private final View actionsRow;
        private final Button firstActionButton;
        private final Button secondActionButton;
        private final CircleProgressButton progressButton;
        private final ProgressImageView messageImage;
        private final OverflowButton overflowButton;
        private final MapView mapView;
        private final TextView additionalInformation;
        /**
         * Set by a binder through setMapLocation and read when the map becomes ready; because
         * holders are recycled, it holds the location of the row bound last.
         */
        private JSONLocation mapLocation;

        /**
         * Each view is looked up once per holder; an id that the layout lacks leaves its field
         * null.
         */
        MessageViewHolder(@NonNull View view, Context context) {
            super(view);
            this.context = context;
            header = view.findViewById(R.id.message_header);
            description = view.findViewById(R.id.message_body);
            sentDate = view.findViewById(R.id.message_subheader);
            itemIcon = view.findViewById(R.id.message_leading_icon);
            actionsRow = view.findViewById(R.id.message_actions_row);
            firstActionButton = view.findViewById(R.id.message_action_first);
            secondActionButton = view.findViewById(R.id.message_action_second);
            progressButton = view.findViewById(R.id.message_action_download);
            messageImage = view.findViewById(R.id.message_image);
            overflowButton = view.findViewById(R.id.message_overflow);
            mapView = view.findViewById(R.id.message_map);
            additionalInformation = view.findViewById(R.id.message_notes);
            // MapView needs onCreate before it can show anything.
            if (mapView != null) {
                // A null bundle starts the map with no saved state.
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
        public ImageView getItemIcon() {
            return itemIcon;
        }

        @Override
        public TextView getSentDate() {
            return sentDate;
        }

        @Override
        public ProgressImageView getMessageImage() {
            return messageImage;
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
        public void onMapReady(@NonNull GoogleMap googleMap) {
            // Uses whatever location was set last, so the map shows the row this holder currently
            // displays.
            LocationDataBinder.onMapReady(context, mapView, googleMap, mapLocation);
        }

        @Override
        public View getActionsRow() {
            return actionsRow;
        }

        @Override
        public Button getFirstActionButton() {
            return firstActionButton;
        }

        @Override
        public Button getSecondActionButton() {
            return secondActionButton;
        }

        @Override
        public CircleProgressButton getProgressButton() {
            return progressButton;
        }

        @Override
        public OverflowButton getOverflowButton() {
            return overflowButton;
        }
    }
}
