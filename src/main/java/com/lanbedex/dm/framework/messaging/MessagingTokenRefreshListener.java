package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.core.logging.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Service that listens to device token refresh
 * events, which are used to auto-register the 
 * device for messaging services.
 * 
 *
 */
public class MessagingTokenRefreshListener extends FirebaseMessagingService {

	private static final String TAG = "MessagingTokenRefreshListener";

	
    // This service is called whenever a device-token is created/refreshed.
    @Override
    public void onNewToken(String token) {
        LogUtil.info(TAG, "FCM registration token has been refreshed.");

    	// The initializer block injects fields on construction, so the application component must
    	// be ready before onNewToken runs.
    	MessagingRegistration registration = new MessagingRegistration();
        // The token argument is not passed on. sendRegistrationToServer fetches the current token
        // itself.
        registration.sendRegistrationToServer(getApplicationContext());
        
    }
}
