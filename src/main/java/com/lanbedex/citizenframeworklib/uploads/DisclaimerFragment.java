/*
 * Builds the disclaimer screen in code rather than from a layout file: a vertical layout holds a
 * scroll view with the stored HTML text above a full-width continue button. Both the view-created
 * event and the button click go to the hosting activity only when it implements
 * DisclaimerContainer; otherwise they are ignored. The text is read from CitizenSharedPreferences
 * each time the view is created.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

/**
 * Shows the uploads disclaimer text from the configuration before the first upload. Its button
 * lets the container go on with the upload flow.
 */
public class DisclaimerFragment extends Fragment {

    /**
     * The host of the disclaimer: the uploads activity.
     */
    public interface DisclaimerContainer {
        void onDisclaimerButtonClick();

        /**
         * Called from onViewCreated each time the view is created, including after recreation.
         */
        void onDisclaimerLoaded();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The padding is a sixth of the thumbnail size, e.g. a 120 px thumbnail dimension gives 20
        // px on every side.
        int padding = getResources().getDimensionPixelSize(R.dimen.upload_photo_thumbnail_size) / 6;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView disclaimerText = new TextView(requireContext());
        // FROM_HTML_MODE_LEGACY turns the stored HTML into styled text, and LinkMovementMethod on
        // the next line makes its links clickable.
        disclaimerText.setText(HtmlCompat.fromHtml(
                new CitizenSharedPreferences(requireContext()).getDisclaimerText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(disclaimerText);
        // Height 0 with weight 1 gives the scroll view all the height the button leaves over, so a
        // long text scrolls while the button stays on screen.
        layout.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button continueButton = new Button(requireContext());
        continueButton.setText(R.string.disclaimer_continue);
        continueButton.setOnClickListener(v -> {
            // The activity is looked up at click time, so a click after the fragment is detached
            // does nothing.
            DisclaimerContainer disclaimerContainer = getContainer();
            if (disclaimerContainer != null) {
                disclaimerContainer.onDisclaimerButtonClick();
            }
        });
        layout.addView(continueButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisclaimerContainer disclaimerContainer = getContainer();
        if (disclaimerContainer != null) {
            disclaimerContainer.onDisclaimerLoaded();
        }
    }

    @Nullable
    private DisclaimerContainer getContainer() {
        Activity activity = getActivity();
        // instanceof is false for null, so a detached fragment yields null just like a host that
        // doesn't implement the interface.
        return activity instanceof DisclaimerContainer ? (DisclaimerContainer) activity : null;
    }
}
