/*
 * Shows one tutorial page and tells the hosting activity when the page is displayed and when the
 * user presses next. The host opts in by implementing UploadsTutorialContainer. Any other activity
 * still gets the page and its title, but the button does nothing and neither callback fires.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;

/**
 * Tutorial covering how to take good photos for uploads.
 */
public class UploadsTutorialFragment extends Fragment implements AnalyticsScreen {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.uploads_label_takingGoodPhotos);
        Button nextButton = view.findViewById(R.id.fragment_tutorial_next_button);

        FragmentActivity activity = requireActivity();
        UploadsTutorialContainer container = null;
        if (activity instanceof UploadsTutorialContainer) {
            container = (UploadsTutorialContainer) activity;
        }
        // Copied into an effectively final variable so the click lambda can capture it.
        final UploadsTutorialContainer finalContainer = container;


        nextButton.setOnClickListener(v -> {
            if (finalContainer != null) {
                finalContainer.onTutorialOver();
            }
        });

        // The displayed callback fires after the button is wired, once each time the view is
        // created.
        if (container != null) {
            container.onTutorialDisplayed();
        }
    }

    @Override
    public String getName() {
        return "Uploads: Upload Instructions";
    }

    /**
     * Implemented by the hosting activity to react to the tutorial being shown and to the user
     * moving past it.
     */
    public interface UploadsTutorialContainer {
        void onTutorialDisplayed();

        void onTutorialOver();
    }
}
