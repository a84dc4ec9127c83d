package org.odk.collect.android.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.text.spans.SuperscriptSpanAdjuster;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.utilities.HTMLUtil;
import org.odk.collect.android.views.MaxHeightTextView;

/**
 * Base for form question views: a vertical layout with the question label first and the help text
 * below it. Subclasses supply getAnswer and setFocus.
 */
public abstract class QuestionWidget extends LinearLayout {

    /**
     * Starting point for newUniqueId. Ids handed out begin one above this value.
     */
    private static final int INITIAL_ID = 1211322;

    /**
     * Fraction passed to setMaxHeightPercentage when the appearance contains "note-scrollable".
     */
    private static final double DEFAULT_MAX_PERCENTAGE_HEIGHT = 0.58;

    /**
     * Static, so ids stay distinct across every widget created in the process, not just within one
     * widget.
     */
    private static int idGenerator = INITIAL_ID;

    /**
     * For a picker field whose clear icon shows only while it has focus: a tap gives it focus
     * first; being focused already, the field still takes the tap as a click.
     */
    protected static final View.OnTouchListener FOCUS_ON_TAP = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
        return false;
    };

    protected FormEntryPrompt prompt;

    protected TextView helpTextView;

    protected MaxHeightTextView questionTextView;

    private final LinearLayout.LayoutParams questionLayoutParams;

    /**
     * 0.0 means the question text has no height cap and no scrolling. Only addQuestionText raises
     * it.
     */
    private double maxPercentageHeight = 0.0;

    protected final int questionFontSize;
    protected final int answerFontSize;

    /**
     * showQuestion, showHelp and isHelpTextClickable are called from this constructor. Subclass
     * overrides therefore run before the subclass's own fields are set, and must not depend on
     * them.
     */
    public QuestionWidget(Context context, FormEntryPrompt prompt) {
        super(context);

        Resources resources = getResources();

        this.questionFontSize = resources.getDimensionPixelSize(R.dimen.question_text);
        this.answerFontSize = resources.getDimensionPixelSize(R.dimen.answer_text);

        this.prompt = prompt;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);
        setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.question_padding_bottom));

        // Must be assigned before addQuestionText runs, because that method adds the label with
        // these params.
        questionLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (showQuestion()) {
            addQuestionText(prompt);
        }

        if (showHelp()) {
            addHelpText(prompt);
        }
    }

    /**
     * Generate a unique ID for a new widget.
     */
    public static int newUniqueId() {
        // Pre-increment, so the first call returns INITIAL_ID + 1.
        return ++idGenerator;
    }

    /*
     * Help text is not clickable by default; subclasses may override this.
     */
    boolean isHelpTextClickable() {
        return false;
    }

    void onHelpTextClick() {
        // do nothing
    }

    boolean showHelp() {
        return true;
    }

    boolean showQuestion() {
        return true;
    }

    public FormEntryPrompt getPrompt() {
        return prompt;
    }

    protected void addQuestionText(FormEntryPrompt prompt) {
        String desiredLabelText = prompt.getLongText();
        // A null long text becomes "", which later hides the text view while the label row is
        // still added.
        String questionText = desiredLabelText != null ? desiredLabelText : "";

        Context context = getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String appearanceHint = prompt.getAppearanceHint();
        String mandatoryId = context.getString(R.string.question_mandatory_indicator);
        if (prompt.isRequired()) {
            // For required questions, questionText now holds the label text plus the mandatory
            // indicator.
            questionText = context.getString(R.string.question_mandatory_label, questionText, mandatoryId);
        }

        if (AppearanceParser.appearanceContainsElement(appearanceHint, "note-scrollable")) {
            this.maxPercentageHeight = DEFAULT_MAX_PERCENTAGE_HEIGHT;
        }

        // Section for displaying question header
        View questionLabel = LayoutInflater.from(context).inflate(R.layout.form_question_label, this, false);
        questionTextView = questionLabel.findViewById(R.id.form_question_label_text);
        builder.append(questionText);

        setupHelpIcon(context, prompt, questionLabel, desiredLabelText);
        setHTMLFormattedQuestionText(questionTextView, builder.toString());
        if (prompt.isRequired()) {
            // The HTML rendering keeps no span of ours, so the indicator, which the label puts
            // last, is superscripted on the shown text.
            SpannableStringBuilder rendered = new SpannableStringBuilder(questionTextView.getText());
            int renderedStart = rendered.toString().lastIndexOf(mandatoryId);
            if (renderedStart >= 0) {
                rendered.setSpan(new SuperscriptSpanAdjuster(), renderedStart, renderedStart + mandatoryId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                questionTextView.setText(rendered);
            }
        }
        styleQuestionText(context, questionTextView);

        // Uses the raw label rather than questionText, so screen readers get the accessibility
        // wording of the mandatory indicator instead of the visual one.
        String contentDescription = desiredLabelText;
        if (prompt.isRequired()) {
            String mandatoryIdForAccessibility = context.getString(R.string.content_description_mandatory_indicator);
            contentDescription = context.getString(R.string.question_mandatory_content_description, contentDescription, mandatoryIdForAccessibility);
        }

        final CharSequence spannedHTMLContentDescription =
                HtmlCompat.fromHtml(contentDescription == null ? "" : contentDescription, 0);
        questionTextView.setContentDescription(spannedHTMLContentDescription);
        questionTextView.setHorizontallyScrolling(false);

        // Only the text view is hidden. The label row, including a possible help icon, is still
        // added below.
        if (questionText.isEmpty()) {
            questionTextView.setVisibility(GONE);
        }

        // Scrollable notes get a height cap, a gradient background and their own scrolling.
        if (maxPercentageHeight > 0.0) {
            questionTextView.setBackgroundResource(R.drawable.scrollable_text_gradient);
            questionTextView.setMaxHeightPercentage(maxPercentageHeight);
            questionTextView.setMovementMethod(new ScrollingMovementMethod());
            questionTextView.setOnTouchListener((view, motionEvent) -> {
                // Keeps parent views from taking the gesture while the note scrolls. The request
                // is released on ACTION_UP; ACTION_MASK strips the pointer index bits.
                view.getParent().requestDisallowInterceptTouchEvent(true);

                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    view.performClick();
                }

                // Returning false lets ScrollingMovementMethod and click handling still receive
                // the event.
                return false;
            });
        }

        addView(questionLabel, questionLayoutParams);
    }

    /**
     * Quick access method for helptext.
     *
     * @param prompt The prompt displaying the help text
     */
    void addHelpText(FormEntryPrompt prompt) {
        String s = prompt.getHelpText();
        Context context = getContext();

        // Null, empty or whitespace-only help adds no view, and helpTextView stays null.
        if (s != null && !s.trim().equals("")) {
            helpTextView = new AppCompatTextView(context);

            helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.help_text));
            helpTextView.setPadding(0, 0, 0, 0);
            helpTextView.setHorizontallyScrolling(false);
            helpTextView.setText(s);
            helpTextView.setTextColor(ContextCompat.getColor(context, R.color.hint_text));

            // Link handling and the click callback apply only when a subclass overrides
            // isHelpTextClickable.
            if (isHelpTextClickable()) {
                helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
                helpTextView.setOnClickListener(v -> onHelpTextClick());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.question_padding_start));
            addView(helpTextView, params);
        }
    }

    /**
     * Joins the label description and the help text with ". ". With no question view but help
     * present, the result begins with ". ".
     */
    protected String getLabelAccessibilityText() {
        StringBuilder labelSpeech = new StringBuilder();

        if (questionTextView != null) {
            labelSpeech.append(questionTextView.getContentDescription());
        }
        if (helpTextView != null && TextValidator.isNotNullOrEmpty(helpTextView.getText())) {
            labelSpeech.append(". ");
            labelSpeech.append(helpTextView.getText());
        }

        return  labelSpeech.toString();
    }

    public abstract IAnswerData getAnswer();

    /**
     * Does nothing if the system returns no InputMethodManager.
     */
    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * Called when a widget wants to take the initial focus.
     *
     * @param context The context to use for the inputmanager
     */
    public abstract void setFocus(Context context);

    /**
     * Set up the help icon, which passes the guidance hint to the help click listener when clicked.
     *
     * @param context The context used for strings and the help click
     */
    protected void setupHelpIcon(Context context, FormEntryPrompt prompt, View questionLabel, String desiredLabelText) {
        // The guidance hint is looked up through the question's help text id with the "guidance"
        // form.
        final String helpHint = prompt.getSpecialFormQuestionText(prompt.getQuestion().getHelpTextID(), "guidance");
        ImageView helpIcon = questionLabel.findViewById(R.id.form_question_label_icon);

        // A null or blank hint hides the icon and sets no listener.
        if (helpHint != null && !helpHint.trim().isEmpty()) {
            helpIcon.setVisibility(VISIBLE);
            helpIcon.setOnClickListener(view -> {
                // Both calls run on every click: the first with the prompt, the second with the
                // hint and the raw label.
                Collect.getInstance().onHelpClick(prompt);
                Collect.getInstance().getOnHelpClickListener().onHelpClick(context, helpHint, desiredLabelText);
            });

            final CharSequence spannedHint =
                    HtmlCompat.fromHtml(desiredLabelText == null ? "" : desiredLabelText, 0);
            helpIcon.setContentDescription(context.getString(R.string.content_description_form_field_help, spannedHint));
        } else {
            helpIcon.setVisibility(GONE);
        }
    }

    /**
     * Renders the given HTML or plain text into the passed in TextView.
     *
     * @param textView The TextView to hold your question text and you want to see a render.
     * @param text     The HTML/plain string you want to set into the TextView.
     */
    protected void setHTMLFormattedQuestionText(TextView textView, String text) {
        HTMLUtil htmlUtil = Collect.getInstance().getHtmlUtil();

        // Fallback used when the application provides no HTMLUtil.
        if (htmlUtil == null) { // If this application doesn't support HTML rendering.
            textView.setMovementMethod(new LinkMovementMethod());
            textView.setText(HtmlCompat.fromHtml(text, 0));
        } else {
            htmlUtil.applyHTML(textView, text);
        }
    }

    /**
     * Style your question text with proper font size, text color, padding, etc.
     *
     * @param context      Context used for getting colors or something like that.
     * @param questionText The question text you want to style.
     */
    protected void styleQuestionText(Context context, TextView questionText) {
        // Same dimension as questionFontSize, but read as a float pixel size.
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.question_text));
        questionText.setTextColor(ContextCompat.getColor(context, R.color.question_text));
        questionText.setPadding(0, 0, 0, 0);
    }

    /**
     * Allows answer widgets to override childs, ability to process the fling gesture.
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     * @return Whether the widget response
     */
    public boolean suppressFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // By default a widget never blocks the fling gesture.
        return false;
    }

    /**
     * When form entry is exiting, this method runs. You can override it and place
     * the widget clean up logic into it.
     */
    public void onDestroy() { }
}
