/*
 * Builds one scrolling form screen and then relays answers, activity results, permission outcomes,
 * focus, fling gestures and teardown to the widgets on it. The screen is a vertical LinearLayout
 * holding an optional group header followed by one QuestionWidget per non-null prompt. The widgets
 * list is filled once in the constructor, in screen order, and every later method walks it. A
 * binary result only reaches a widget that reports it is waiting for one, and a permission result
 * goes only to the first widget waiting for permission. The repeat delete event is one static
 * SingleLiveEvent shared by every instance.
 */
package org.odk.collect.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.javarosa.core.model.Constants;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.activities.PermissionActivity;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.listeners.AdvanceToNextListener;
import org.odk.collect.android.logic.GuidanceHintParser;
import org.odk.collect.android.views.uploads.UploadFieldParent;
import org.odk.collect.android.widgets.AnswerHolder;
import org.odk.collect.android.widgets.IBinaryWidget;
import org.odk.collect.android.widgets.QuestionWidget;
import org.odk.collect.android.widgets.QuestionWidgetResolver;
import org.odk.collect.android.widgets.StringWidget;
import org.odk.collect.android.widgets.UploadWidget;

/**
 * One screen of a form: the header of the innermost group and a widget for each question. The
 * widget of a question is chosen by the resolvers Collect holds, custom ones first.
 */
public class ODKView extends ScrollView implements AnswerHolder {

    /**
     * Log tag for the warnings and errors written by setBinaryData.
     */
    private static final String TAG = "ODKView";

    /**
     * Fired when the delete button of a repeat's header is pressed; the form screen asks for
     * confirmation and deletes the repeat.
     */
    private static final SingleLiveEvent<Void> deleteGroupLiveData = new SingleLiveEvent<>();

    /**
     * A ScrollView takes a single direct child, so the header and all widgets go into this column,
     * not into the ScrollView itself.
     */
    private final LinearLayout view;
    /**
     * Widgets in the order they were added to the column; getAnswers, the binary and permission
     * routing, and setFocus all depend on this order.
     */
    private final List<QuestionWidget> widgets = new ArrayList<>();

    /**
     * readOnly reaches both the header, where it hides the repeat delete button, and each widget;
     * headingPrefix, when not blank, comes before the group label.
     */
    public ODKView(Context context, FormEntryPrompt[] questionPrompts, FormEntryCaption[] groups, boolean readOnly,
                   AdvanceToNextListener advanceToNextListener, UploadFieldParent uploadFieldParent, String headingPrefix) {
        super(context);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // The same padding is used on the start and end sides; top and bottom stay zero.
        int padding = getResources().getDimensionPixelSize(R.dimen.question_padding_start);
        view.setPadding(padding, 0, padding, 0);

        // The header is added before any widget so it sits above the questions; it adds nothing
        // when both the prefix and the group label are blank.
        addGroupHeader(context, groups, readOnly, headingPrefix);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Null entries are skipped, so widgets can hold fewer entries than questionPrompts.
        for (FormEntryPrompt prompt : questionPrompts) {
            if (prompt == null) {
                continue;
            }

            QuestionWidget widget = createWidget(context, prompt, readOnly, advanceToNextListener, uploadFieldParent);
            widget.setId(QuestionWidget.newUniqueId());
            widgets.add(widget);
            view.addView(widget, params);
        }

        // The filled column becomes the ScrollView's only child.
        addView(view);
    }

    /**
     * Handed out as read-only LiveData; because the event is static, an observer sees delete
     * presses from the header of any ODKView.
     */
    public static LiveData<Void> getDeleteGroupLiveData() {
        return deleteGroupLiveData;
    }

    /**
     * Shows the label of the innermost group, after headingPrefix when one is given, with its
     * guidance behind a help icon. Inside a repeat an editable form also gets a delete button.
     */
    private void addGroupHeader(Context context, FormEntryCaption[] groups, boolean readOnly, String headingPrefix) {
        // Only the innermost group, the last entry, is used; null or empty groups leave the prefix
        // as the only possible heading.
        FormEntryCaption group = groups == null || groups.length == 0 ? null : groups[groups.length - 1];
        String groupText = group == null ? null : group.getLongText();

        StringBuilder heading = new StringBuilder();
        // Whitespace-only values count as missing. For example, prefix "2" with label "Household"
        // gives "2: Household", the prefix alone gives "2", and the label alone gives "Household".
        if (headingPrefix != null && !headingPrefix.trim().isEmpty()) {
            heading.append(headingPrefix);
        }
        if (groupText != null && !groupText.trim().isEmpty()) {
            if (heading.length() > 0) {
                heading.append(": ");
            }
            heading.append(groupText);
        }

        // With neither part present, no header is inflated, so there is no help icon or delete
        // button either.
        if (heading.length() == 0) {
            return;
        }

        // Inflated against the column without attaching, so the XML layout params apply; it is
        // attached at the end of the method.
        View headerView = LayoutInflater.from(context).inflate(R.layout.group_header, view, false);
        TextView headerText = headerView.findViewById(R.id.group_header_text);
        headerText.setText(heading.toString());

        ImageView helpIcon = headerView.findViewById(R.id.group_header_help);
        // With no group there is no guidance, and the empty string hides the icon.
        String helpText = group == null ? "" : GuidanceHintParser.parseHelpText(group);
        if (!helpText.trim().isEmpty()) {
            helpIcon.setVisibility(VISIBLE);
            // The click first tells Collect, then passes the guidance and label to the app's help
            // listener, but only when one is registered.
            helpIcon.setOnClickListener(v -> {
                Collect collect = Collect.getInstance();
                collect.onHelpClick(group);
                if (collect.getOnHelpClickListener() != null) {
                    collect.getOnHelpClickListener().onHelpClick(context, helpText, groupText);
                }
            });
        } else {
            helpIcon.setVisibility(GONE);
        }

        View deleteButton = headerView.findViewById(R.id.group_header_delete);
        // Delete is offered only on an editable form whose innermost group is a repeat; pressing
        // it only fires the shared event.
        if (!readOnly && group != null && group.repeats()) {
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setOnClickListener(v -> deleteGroupLiveData.call());
        } else {
            deleteButton.setVisibility(GONE);
        }

        view.addView(headerView);
    }

    private QuestionWidget createWidget(Context context, FormEntryPrompt prompt, boolean readOnly,
                                        AdvanceToNextListener advanceToNextListener, UploadFieldParent uploadFieldParent) {
        // Widgets are chosen in this order: an upload appearance (except on an image-choice
        // control), then each custom resolver, then a plain StringWidget.
        String appearance = prompt.getAppearanceHint();
        int controlType = prompt.getControlType();

        // Uploads go back to the screen that hosts the form, which the resolvers do not know.
        if (controlType != Constants.CONTROL_IMAGE_CHOOSE && UploadWidget.Companion.isValidAppearance(appearance)) {
            return new UploadWidget(context, prompt, uploadFieldParent);
        }

        // Resolvers are asked in list order and the first non-null widget wins, so an earlier
        // resolver shadows a later one for the same control type and appearance.
        for (QuestionWidgetResolver resolver : Collect.getInstance().getCustomWidgetResolvers()) {
            QuestionWidget widget = resolver.resolve(controlType, appearance, context, prompt, advanceToNextListener, readOnly);
            if (widget != null) {
                return widget;
            }
        }

        // Used when no resolver claims the question, so every non-null prompt gets a widget.
        return new StringWidget(context, prompt, readOnly);
    }

    public List<QuestionWidget> getWidgets() {
        return widgets;
    }

    /**
     * The answer of every question on the screen, in screen order.
     */
    @Override
    public LinkedHashMap<FormIndex, IAnswerData> getAnswers() {
        // Insertion order follows widgets, and a null answer is still stored under its index, so
        // an emptied question is saved as cleared.
        LinkedHashMap<FormIndex, IAnswerData> answers = new LinkedHashMap<>();
        for (QuestionWidget widget : widgets) {
            answers.put(widget.getPrompt().getIndex(), widget.getAnswer());
        }
        return answers;
    }

    /**
     * The widget that launched an activity and waits for its result, or null.
     */
    public QuestionWidget findWaitingBinaryData() {
        // Returns the first waiting widget in screen order.
        for (QuestionWidget widget : widgets) {
            if (widget instanceof IBinaryWidget && ((IBinaryWidget) widget).isWaitingForBinaryData()) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Hands an activity result to the widget waiting for it.
     */
    public void setBinaryData(Object answer) {
        // With no waiting widget, the result is dropped and a warning is logged.
        QuestionWidget widget = findWaitingBinaryData();
        if (widget == null) {
            LogUtil.warn(TAG, "Attempting to return data to a widget or set of widgets not looking for data");
            return;
        }

        // A RuntimeException from the widget is logged with its question index and not rethrown.
        try {
            ((IBinaryWidget) widget).setBinaryData(answer);
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "Could not set the result on " + widget.getPrompt().getIndex(), e);
        }
    }

    /**
     * Unlike onPermissionsResult, this does not stop at the first match; every waiting binary
     * widget is cancelled.
     */
    public void cancelWaitingForBinaryData() {
        for (QuestionWidget widget : widgets) {
            if (widget instanceof IBinaryWidget && ((IBinaryWidget) widget).isWaitingForBinaryData()) {
                ((IBinaryWidget) widget).cancelWaitingForBinaryData();
            }
        }
    }

    /**
     * Every widget waiting for a permission is cancelled, not just the first.
     */
    public void cancelWaitingForPermission() {
        for (QuestionWidget widget : widgets) {
            if (widget instanceof PermissionActivity.PermissionRequired
                    && ((PermissionActivity.PermissionRequired) widget).isWaitingForPermission()) {
                ((PermissionActivity.PermissionRequired) widget).cancelWaitingForPermission();
            }
        }
    }

    /**
     * Hands the outcome of a permission request to the widget that asked for it.
     */
    public void onPermissionsResult(int requestCode, HashMap<String, Boolean> results) {
        // Only the first waiting widget receives the result; a null map is passed on as an empty
        // one.
        for (QuestionWidget widget : widgets) {
            if (widget instanceof PermissionActivity.PermissionRequired
                    && ((PermissionActivity.PermissionRequired) widget).isWaitingForPermission()) {
                ((PermissionActivity.PermissionRequired) widget).onPermissionsResult(requestCode,
                        results == null ? new HashMap<>() : results);
                return;
            }
        }
    }

    /**
     * Gives the first question the focus.
     */
    public void setFocus(Context context) {
        // A screen with no widgets (every prompt null) leaves focus unchanged.
        if (!widgets.isEmpty()) {
            widgets.get(0).setFocus(context);
        }
    }

    /**
     * True when a widget handles the fling itself (e.g. a swipe over horizontal choices).
     */
    public boolean suppressFlingGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A claim by any one widget suppresses the fling for the whole screen, and the loop stops
        // at the first claim.
        for (QuestionWidget widget : widgets) {
            if (widget.suppressFlingGesture(e1, e2, velocityX, velocityY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets every widget release what it holds when the screen is left.
     */
    public void onDestroy() {
        // Every widget is called in screen order; the widgets list itself is kept.
        for (QuestionWidget widget : widgets) {
            widget.onDestroy();
        }
    }
}
