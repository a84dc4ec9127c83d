package com.lanbedex.dm.framework.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.json.JSONNotificationMessage;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This service is called whenever
 * a message is received from a push
 * notification, and makes sure all
 * necessary actions are taken to display
 * the push notification to the user.
 *
 */
@SuppressWarnings("deprecation")
public class BaseMessagingNotificationService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    /** The broadcast action for new messages. */
    public static final String BROADCAST_NEW_MESSAGE = "newMessage";

    /** The broadcast action for new notifications. */
    public static final String ACTION_MESSAGE = "message";

    /** The default message code identifier. */
    public static final String DEFAULT_MESSAGE_CODE = "MESSAGE";

    /** The notification ID of the notification. */
    private static final int NOTIFICATION_ID = 1;

    /** The channel ID used to send notifications. */
    private static final String CHANNEL_ID = "DM_Channel";

    /** The title of a notification message. */
    private static final String NOTIFICATION_TITLE = "title";

    /** The body of a notification message. */
    private static final String NOTIFICATION_BODY = "body";

    /**
     * This flag is per instance, so each new service instance registers the channel again. Android
     * accepts repeated creation under the same channel ID.
     */
    private boolean channelCreated = false;

    /** The shared preferences containing all settings. */
    @Inject
    LanbedexSharedPreferences sharedPreferences;


    {
        // Inject all fields annotated with @Inject
        InjectionWrapper.getInstance().getLanbedexApplication()
                .lanbedexComponent.inject(this);
    }


    /**
     * Creates the notification channel to be used by push notifications, this is only
     * needed for devices on API26 and above.
     *
     * @param context The application context.
     */
    private void createChannel(Context context) {

        // Check whether the notification needs to be created for this device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated && context != null) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            // getSystemService may return null. The flag is only set after the channel is created,
            // so a later call tries again.
            if (notificationManager != null) {
                String name = context.getString(R.string.messages_notification_channel);
                // Once a channel exists on a device, Android keeps its importance. Changing this
                // value only takes effect under a new CHANNEL_ID or after a reinstall.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notificationManager.createNotificationChannel(mChannel);
                channelCreated = true;
            }

        }

    }

    @Override
    /**
     * Called when a message is received.
     *
     * @param message Data and notification payload of the remote message.
     */
    public void onMessageReceived(RemoteMessage message) {

        // Extract information from the message
        String sender = message.getFrom();
        // The notification payload's title and body are merged into this map, so later steps read
        // one source. Payload values overwrite data entries with the same key.
        Map<String, String> data = message.getData();

        // Check if there is a notification payload
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {

            // Extract a potential title
            String title = notification.getTitle();
            if (StringUtil.isNotNullOrEmpty(title)) {
                data.put(NOTIFICATION_TITLE, title);
            }

            // Extract a potential body message
            String body = notification.getBody();
            if (StringUtil.isNotNullOrEmpty(body)) {
                data.put(NOTIFICATION_BODY, body);
            }

        }

        // Log the sender of the message
        LogUtil.info(TAG, "FCM notification received from '" + sender + "'.");

        // Verify whether this message originated from a topic
        boolean fromTopic = sender != null && sender.startsWith("/topics/");

        // Fetch the values for the various fields
        String notificationBody = getNotificationBody(data, fromTopic);
        // The title always goes through localisation, whatever the sender. Plain text that is not
        // JSON comes back unchanged.
        String title = getLocalisedMessage(data.get(NOTIFICATION_TITLE));
        // A missing or empty code becomes MESSAGE. Only that code raises the new-message counter
        // in sendNotification.
        String code = data.get("code");

        // Fall back to the default message code
        if (StringUtil.isNullOrEmpty(code)) {
            code = DEFAULT_MESSAGE_CODE;
        }

        // Attempt to send the notification
        sendNotification(getApplicationContext(), title, notificationBody, code);

        // Set the messages loaded to false
        sharedPreferences.setMessagesLoaded(false);

        // Send a broadcast to update the new messages badge
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Local broadcasts only reach receivers in this app's own process.
        Intent menuIntent = new Intent("updateMenuBadges");
        localBroadcastManager.sendBroadcast(menuIntent);

        // Broadcast that a new message has arrived so listeners can refresh
        Intent intent = new Intent(BROADCAST_NEW_MESSAGE);
        localBroadcastManager.sendBroadcast(intent);

    }


    /**
     * Returns the body text that will be displayed
     * to the user from a notification.
     *
     * @param data The payload data received from the server
     * @param fromTopic Whether the message was sent from
     * a topic (e.g. for announcements) or is a data-only
     * payload via a device token.
     *
     * @return The body text of the notification.
     */
    protected String getNotificationBody(Map<String, String> data, boolean fromTopic) {

        // Fetch the application context used for the fallback texts
        Context context = getApplicationContext();

        // Fetch the body text depending on which payload type was received
        if (fromTopic) {
            // Only topic messages are localised. A missing body, or one that localises to empty,
            // falls back to the announcement text.
            String message = data.get(NOTIFICATION_BODY) != null ? getLocalisedMessage(data.get(NOTIFICATION_BODY)) : null;
            return StringUtil.isNullOrEmpty(message) ?
                    context.getString(R.string.announcement_notification_text) : message;
        } else {
            // Direct messages use the body as received. Only a null body triggers the default
            // text, so an empty body is shown as empty.
            return data.get(NOTIFICATION_BODY) != null ? data.get(NOTIFICATION_BODY) : context.getString(R.string.default_notification_text);
        }

    }


    /**
     * Parses the input string into a localised JSON object, and returns the
     * localised version of the string.
     *
     * @param input The input string containing JSON data.
     *
     * @return The localised version of the input string.
     */
    private String getLocalisedMessage(String input) {

        // Parse the input as JSON and fetch the localised version
        try {

            // Create a new JSON object from the input string
            JSONObject jsonObject = new JSONObject(input);

            // Fetch the preferred language
            Context context = getApplicationContext();
            // The body is expected as a JSON object keyed by language. For example,
            // {"en":"Hi","fr":"Salut"} with preferredLanguage "en" yields "Hi".
            String preferredLanguage = context.getString(R.string.preferredLanguage);
            String preferredValue = jsonObject.has(preferredLanguage) ? preferredLanguage : "";

            // Fetch the localised version of the message
            return jsonObject.optString(preferredValue);

        } catch (JSONException | NullPointerException e) {

            // Log a message if the JSON parsing fails
            LogUtil.debug("Failed to parse announcement message");
            // Any input that fails to parse is returned unchanged, so plain-text titles and bodies
            // pass through.
            return input;

        }

    }


    /**
     * Creates and sends a notification with the provided message using the specified context.
     * The intent for the notification is derived from the context, according to
     * the application's behaviour as defined by the subclass of this class.
     *
     *
     * @param context The context for the notification.
     * @param messageTitle The title of the message.
     * @param messageBody The body of the message.
     * @param code The FCM message code, e.g. MESSAGE, if a code was supplied in the notification payload.
     */
    public void sendNotification(Context context, String messageTitle, String messageBody, String code) {

        // On API 26 and above the channel must exist before notify is called, or the notification
        // is not shown.
        createChannel(context);
        JSONNotificationMessage jsonNotificationMessage = new JSONNotificationMessage();

        jsonNotificationMessage.setTitle(messageTitle);
        jsonNotificationMessage.setBody(messageBody);
        jsonNotificationMessage.setCode(code);

        // The message is stored before the list is read, so numMessages already includes it.
        sharedPreferences.addNewNotificationMessaage(jsonNotificationMessage);
        List<JSONNotificationMessage> jsonNotificationMessageList = sharedPreferences.getNewNotificationMessagess();

        int numMessages = jsonNotificationMessageList.size();
        if (DEFAULT_MESSAGE_CODE.equals(code)) {
            sharedPreferences.incrementNewMessageNotificationCount();
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // The request code is always 0 and FLAG_UPDATE_CURRENT is used, so each notification
        // updates the same pending intent instead of adding a new one.
        int requestCode = 0;
        String title;

        NotificationCompat.Style style;
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.primary));

        // With several stored messages the title shows the count. For example, three stored
        // messages give multiple_notifications_text formatted with 3.
        if (numMessages  > 1) {
            title = String.format(context.getString(R.string.multiple_notifications_text), numMessages);

            notificationBuilder.setContentTitle(title);
            if (!StringUtil.isNullOrEmpty(messageTitle)) {
                Spannable sbTitle = new SpannableString(messageTitle + " " + messageBody);
                // The bold span covers only the title prefix. For example, "Alert Server down"
                // bolds the first 5 characters.
                sbTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, messageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notificationBuilder.setContentText(sbTitle);
            }
            else {
                notificationBuilder.setContentText(messageBody);
            }

        }
        else {
            notificationBuilder.setContentTitle(StringUtil.isNullOrEmpty(messageTitle) ? context.getString(R.string.app_name) : messageTitle);
            // This title is reused below as the expanded view's big content title.
            title = StringUtil.isNullOrEmpty(messageTitle) ? context.getString(R.string.app_name) : messageTitle;
            notificationBuilder.setContentText(messageBody);
        }


        // Create an Intent to navigate to when the notification is clicked, but allow
        // subclasses to intercept it
        Intent resultIntent = null;
        if (StringUtil.isNullOrEmpty(messageTitle)) {
            notificationBuilder.setTicker(messageBody);
        }
        else {
            Spannable sbTicker = new SpannableString(messageTitle + " " +  messageBody);
            sbTicker.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, messageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBuilder.setTicker(sbTicker);
        }
        if (numMessages > 1) {
            style = new NotificationCompat.InboxStyle();
            ((NotificationCompat.InboxStyle)style).setBigContentTitle(title);
        }
        else {
            style = new NotificationCompat.BigTextStyle();
            ((NotificationCompat.BigTextStyle)style).setBigContentTitle(title);
            ((NotificationCompat.BigTextStyle)style).bigText(messageBody);
        }

        // The inbox lines are rebuilt from the whole stored list, walking from the last stored
        // message back to the first.
        if (numMessages > 1) {

            //rebuild messages if more than one
            ListIterator<JSONNotificationMessage> listIterator = jsonNotificationMessageList.listIterator(jsonNotificationMessageList.size());
            int count = 1;
            while (listIterator.hasPrevious()) {
                JSONNotificationMessage thisMessage = listIterator.previous();
                // title is overwritten here. That only works because setBigContentTitle has
                // already used the summary title.
                title = thisMessage.getTitle();
                if (StringUtil.isNullOrEmpty(title)) {
                    ((NotificationCompat.InboxStyle)style).addLine(thisMessage.getBody());
                }
                else {
                    Spannable sbTicker = new SpannableString(title + " " + thisMessage.getBody());
                    sbTicker.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((NotificationCompat.InboxStyle)style).addLine(sbTicker);
                }
                // At most five lines are shown. For example, 8 messages show 5 lines and a summary
                // of 3 more. With exactly 5 messages there is no summary.
                if ((count == 5) && (numMessages > 5)) {
                    ((NotificationCompat.InboxStyle)style).setSummaryText(String.format(context.getString(R.string.multiple_notifications_more_text), String.valueOf(numMessages - count)));
                    break;
                }
                count++;
            }

        }

        notificationBuilder.setStyle(style);

        //get intent for clicking on notification
        resultIntent = createNotificationIntent(context, code);
        if (resultIntent == null) {
            resultIntent = createNotificationIntent(context);
        }

        // The default createNotificationIntent returns null. In that case the notification is
        // posted without a tap action.
        if (resultIntent != null) {
            PendingIntent resultPendingIntent;

            // FLAG_IMMUTABLE exists from API 23, and Android requires a mutability flag for apps
            // targeting API 31 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent =
                        PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                resultPendingIntent =
                        PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The fixed NOTIFICATION_ID means every notify replaces the previous notification.
            // That is why all stored messages are rebuilt into it.
            notificationBuilder.setContentIntent(resultPendingIntent);
        }


        // Display the notification
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }


    /**
     * Dismisses the notification provided by this class.
     *
     * @param context The notification's context.
     */
    public void cancelNotification(Context context) {
        // Cancels the single combined notification through the shared ID. The stored message list
        // is not touched here.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);

    }


    /**
     * Creates the pending intent that will be launched when a notification
     * is opened, using the application's context.
     *
     * If different destinations are required, the
     * {@link BaseMessagingNotificationService#createNotificationIntent(Context, String)} variant
     * of this method can be overridden instead.
     *
     * @param context The application's context.
     *
     * @return The intent to launch when the notification is clicked.
     * The default implementation returns null.
     */
    protected Intent createNotificationIntent(Context context) {
        // Subclasses override this to give the notification a tap destination.
        return null;
    }


    /**
     * Creates the pending intent that will be launched when a notification
     * is opened, based on the notification's code and the applications context.
     * This allows each of the notification codes to point to its own destination.
     *
     * @param context The application's context.
     * @param code The notification's code.
     *
     * @return The intent to launch when the notification is clicked.
     * The default implementation returns null.
     */
    protected Intent createNotificationIntent(Context context, String code) {
        return null;
    }

}
