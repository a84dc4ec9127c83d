/*
 * Displays one help question and its HTML answer, taking the question from the arguments bundle
 * filled by newInstance. onViewCreated injects the analytics tracker and then schedules
 * updateFragmentData on the main thread half a second later. That method records a screen view,
 * then fills the title and answer views and scrolls back to the top. The tracker has to be
 * injected before the delayed call runs, which the order of steps in onViewCreated guarantees.
 */
package com.lanbedex.citizenframeworklib.help;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Shows details of a single help question
 */
public class HelpQuestionDetailsFragment extends Fragment {

    /**
     * Joined with the question's reference to form the analytics screen name, so a reference R is
     * reported as HELP_QUESTION_R.
     */
    private static final String ANALYTICS_HELP_PREFIX = "HELP_QUESTION_";

    /**
     * Delay in milliseconds between the view being created and the question first being shown.
     */
    private static final int SHOW_INITIAL_QUESTION_DELAY_MILLIS = 500;

    private static final String KEY_QUESTION = "helpQuestion";

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Stores the question as a Parcelable in the arguments bundle so it is kept along with the
     * fragment's arguments; onViewCreated reads it back under the same key.
     */
    public static HelpQuestionDetailsFragment newInstance(@NonNull HelpQuestion helpQuestion) {
        HelpQuestionDetailsFragment myFragment = new HelpQuestionDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUESTION, helpQuestion);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached from the container; the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_help_questions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Injection must run before the postDelayed below, because updateFragmentData uses
        // analyticsTracker immediately.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        final HelpQuestion question =
                requireArguments().getParcelable(KEY_QUESTION);
        // The lambda captures the question read above and runs after 500 ms on the main looper,
        // whatever state the fragment is in by then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> updateFragmentData(question), SHOW_INITIAL_QUESTION_DELAY_MILLIS);
    }

    /**
     * Runs after a delay, by which time getView() may return null, so this case is
     * handled instead of failing.
     */
    private void updateFragmentData(@NonNull HelpQuestion helpQuestion) {

        // Analytics
        String analyticsValue = ANALYTICS_HELP_PREFIX
                + helpQuestion.getHelpQuestionReference();

        // Screen tracking happens before the null view check, so the visit is recorded even if the
        // view is already gone.
        analyticsTracker.trackScreen(analyticsValue, getClass().getSimpleName());

        final View view = getView();

        if (view == null) {
            return;
        }

        TextView questionTitle = view.findViewById(R.id.answer_title);
        TextView questionValue = view.findViewById(R.id.answer_text);

        questionTitle.setText(helpQuestion.getQuestion());
        StringUtil.setHTML(helpQuestion.getAnswer(), questionValue);

        // Scroll to top
        final ScrollView itemScrollView = view.findViewById(R.id.question_answer_view);
        // FOCUS_UP scrolls to the top, so the answer is shown from its beginning.
        itemScrollView.fullScroll(View.FOCUS_UP);
    }
}
