/*
 * Builds the intent that runs when a push notification is tapped. The intent targets
 * DCSENotificationsInterceptorActivity and may carry a navigateToScreen extra, chosen from the
 * last notification intent code saved in preferences.
 */
package com.lanbedex.cseselfservicelib.login;

import android.content.Context;
import android.content.Intent;

import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.utils.StringUtil;

public class CSESelfServiceMessagingNotificationsService extends BaseMessagingNotificationService {

    public CSESelfServiceMessagingNotificationsService() {
        // Injection runs in the constructor, before any notification intent is built.
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    }

    @Override
    protected Intent createNotificationIntent(Context context) {
        Intent intent = new Intent(context, DCSENotificationsInterceptorActivity.class);
		String lastNotificationIntentCode = CSESharedPreferences.getInstance().getNotificationIntentCode();
		if (!StringUtil.isNullOrEmpty(lastNotificationIntentCode)) {
			// "CHAT_MESSAGE" maps to "CHAT", and any other non-empty code maps to "MESSAGES". A
			// null or empty code adds no extra.
			String navigateToScreen = lastNotificationIntentCode.equals("CHAT_MESSAGE") ? "CHAT" : "MESSAGES";
			intent.putExtra("navigateToScreen", navigateToScreen);
		}
		// NO_HISTORY keeps the interceptor out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
    }
}
