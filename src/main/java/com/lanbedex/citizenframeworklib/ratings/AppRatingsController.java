package com.lanbedex.citizenframeworklib.ratings;

import android.app.Activity;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class AppRatingsController {

    /**
     * This method will show the app rating dialog if all conditions are met:
     *   - Ratings is enabled
     *   - Ratings haven't been displayed in this session
     */
    public static void showAppRatingsInformationalIfNeeded(Activity activity) {
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(activity);
        if(shouldShowAppRating(sharedPreferences)) {
            showAppRatingsInformational(activity);
        }
    }

    /**
     * This method will show the app rating dialog.
     * This method should typically only be called if the {@link #shouldShowAppRating(CitizenSharedPreferences)}
     * method returned true.
     *
     * @param activity Activity context for which the ratings dialog will be displayed.
     */
    public static void showAppRatingsInformational(Activity activity) {
        // No enabled or session check here, so a direct call prompts even when ratings are
        // disabled.
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(activity);
        // Marked before the asynchronous request, so a call while it is pending, or after it
        // fails, sees the flag and does not prompt again.
        sharedPreferences.setRatingsDisplayedCurrentSession();

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // On failure nothing is shown, and nothing is retried this session.
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // The review API does not report whether the dialog appeared or a review was left,
                // so completion carries nothing to act on.
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the review flow has finished.
                });
            }
        });
    }

    /**
     * This method will return true if all conditions are met:
     *   - Ratings is enabled
     *   - Ratings haven't been displayed in this session
     */
    public static boolean shouldShowAppRating(CitizenSharedPreferences sharedPreferences) {
        // check ratings are enabled
        if(!sharedPreferences.isRatingsEnabled()) {
            return false;
        }

        // check ratings have not been displayed this session
        if(sharedPreferences.hasRatingDisplayedCurrentSession()) {
            return false;
        }

        return true;
    }
}
