package com.lanbedex.dm.framework.messaging;

import android.content.Context;
import android.content.res.Resources;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Class that registers the device token with the server.
 *
 */
public class MessagingRegistration {

	/** The log identifier for this class. */
	private static final String TAG = "MessagingRegistration";

	/** The identifier for a successful server call. */
	private static final String SUCCESS = "success";

	/** A BaseServerRequestUtil instance */
	@Inject
	BaseServerRequestUtil serverRequestUtil;

	/** The shared preferences for this application. */
	@Inject
	LanbedexSharedPreferences sharedPreferences;


	{
		// Inject all fields annotated with @Inject
		InjectionWrapper.getInstance().getLanbedexApplication()
				.lanbedexComponent.inject(this);
	}


	/**
	 * Requests the device's registration token from FCM, and sends this to the server.
	 * The {@link ServerResponse} from the server is used to determine whether push
	 * registration is still required.
	 *
	 * @param context The caller's context.
	 */
	public void sendRegistrationToServer(Context context) {

		// Fetch the application resources
		Resources resources = context.getResources();

		// Check if push notifications are supported
		if (!resources.getBoolean(R.bool.Notifications)) {
			// When the Notifications flag is false, no token is requested and the
			// push-registration flag is left unchanged.
			return;
		}

		// Create the server response callback
		ServerResponse serverResponse = result -> {

			// Verify the response was successful
			JSONObject responseJson = result.getJsonResponse();
			// Only a response containing success=true clears the flag. A null body, a missing key
			// or false leaves the flag unchanged.
			if (responseJson != null
					&& responseJson.has(SUCCESS)
					&& responseJson.optBoolean(SUCCESS)) {
				LogUtil.debug(TAG,
						"FCM registration token updated on server.");
				sharedPreferences.setPushRegistrationRequired(false);
			}

		};

		// Fetch the firebase token
		FirebaseMessaging.getInstance()
				.getToken()
				.addOnCompleteListener(task -> {

					// Verify that firebase token was successfully obtained
					if (task.isSuccessful()) {

						// Send the obtained token to the server
						String registrationToken = task.getResult();
						// This runs inside the token callback, after this method has returned. The
						// application context is used so the request does not hold the caller's
						// context.
						serverRequestUtil.init(context.getApplicationContext(),
								serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
						// The same callback is handed to both init and the token update request.
						serverRequestUtil.updateGCMRegistrationToken(registrationToken, serverResponse);

					} else {

						// Log an error message
						LogUtil.error(getClass().getSimpleName(),
								"Failed to get firebase token.",
								task.getException());

					}

				});

	}

}
