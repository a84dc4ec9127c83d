/*
 * Walks a form's events through a FormController, first saving each question's answers by building
 * an ODKView for it, then reporting groups, repeats, questions and new-repeat prompts to a
 * callback. The overloads fill in defaults: start of form, forward direction, answers saved. The
 * walk moves the shared controller and puts it back at its starting index at the end. onComplete
 * is then posted to the main thread. parseEventsInThread runs the whole walk on an IO executor, so
 * the callback hooks other than onComplete run on that thread.
 */
package org.odk.collect.android.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.core.concurrency.DMExecutors;

import org.javarosa.core.model.FormIndex;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.views.ODKView;
import org.odk.collect.android.views.repeats.FormDirection;

public class FormEventParser {
    /**
     * The caller returns at once; onComplete is the only signal that the walk has finished.
     */
    public static void parseEventsInThread(FormController formController, Context context, EventParserCallback callback, boolean update) {
        DMExecutors.ioThread(() -> {
            parseEvents(formController, context, callback, update);
        });
    }

    public static void parseEvents(FormController formController, Context context, EventParserCallback callback, boolean update) {
        parseEvents(formController, context, callback, update, FormIndex.createBeginningOfFormIndex(), true);
    }

    public static void parseEvents(FormController formController, Context context, EventParserCallback callback, boolean update, FormIndex jumpIndex, boolean saveAnswers) {
        parseEvents(formController, context, callback, update, jumpIndex, FormDirection.Forward, saveAnswers);
    }

    public static void parseEvents(FormController controller, Context context, EventParserCallback callback, boolean update, FormIndex jumpIndex, FormDirection direction, boolean saveAnswers) {
        // Saved so the controller can be put back where the caller left it.
        FormIndex originalIndex = controller.getFormIndex();
        Handler handler = new Handler(Looper.getMainLooper());

        // Jumps only when the target differs from the current position.
        if (!jumpIndex.equals(originalIndex)) {
            controller.jumpToIndex(jumpIndex);
        }

        // Both the save pass and the search pass start from this index.
        FormIndex answerIndex = controller.getFormIndex();
        // Going forward the walk stops at the end of the form, going backward at its beginning.
        int searchEventType = direction == FormDirection.Forward ? FormEntryController.EVENT_END_OF_FORM : FormEntryController.EVENT_BEGINNING_OF_FORM;

        // walk the remaining events and save the answers of each question
        if (saveAnswers) {
            while (controller.getEvent() != searchEventType) {
                int event = controller.getEvent();

                if (event == FormEntryController.EVENT_BEGINNING_OF_FORM || event == FormEntryController.EVENT_END_OF_FORM) {
                    // at the end of the form/beginning?
                } else {
                    try {
                        // A non-question event gets an empty prompt array, so a view can still be
                        // built from the group captions alone.
                        FormEntryPrompt[] formEntryPrompts = controller.currentPromptIsQuestion() ? controller.getQuestionPrompts() : new FormEntryPrompt[0];
                        FormEntryCaption[] formEntryCaptions = controller.getGroupsForCurrentIndex();
                        // The view is built only to collect answers from its widgets; any
                        // exception is swallowed so one failing screen does not stop the pass.
                        ODKView odkView = new ODKView(context, formEntryPrompts, formEntryCaptions, true, null, null, "");

                        if (controller.currentPromptIsQuestion()) {
                            controller.saveAllScreenAnswers(odkView.getAnswers(), false);
                        }
                    } catch (Exception e) {
                        // Avoid crashing forms
                    }
                }

                if (direction == FormDirection.Forward) {
                    controller.stepToNextEvent(true, update);
                } else {
                    controller.stepToPreviousEvent();
                }
            }
        }

        // Returns to the start so the search pass covers the same range the save pass just walked.
        controller.jumpToIndex(answerIndex);

        // The beginning-of-form event is not reported, so the search begins at the first real
        // event.
        if (controller.getEvent() == FormEntryController.EVENT_BEGINNING_OF_FORM) {
            controller.stepToNextEvent(true, true);
        }

        performEventSearch(controller, controller.getEvent(), callback, update, direction, searchEventType);
        // The original position is restored whether the search ran to its end or a hook stopped
        // it.
        controller.jumpToIndex(originalIndex);

        handler.post(() -> callback.onComplete());
    }

    /**
     * Steps from the given event in the chosen direction, dispatching each event to the matching
     * hook, until the search event type is reached or a hook returns true.
     */
    private static void performEventSearch(FormController formController, int event, EventParserCallback callback, boolean update, FormDirection direction, int searchEventType) {
        String oneDeepLimit = null;

        while (event != searchEventType) {
            String currentIndex = formController.getFormIndex().getReference().toString(true);
            if (!currentIndex.startsWith(oneDeepLimit == null ? "" : oneDeepLimit)) {
                if (oneDeepLimit != null) {
                    // clear the one-deep limit...
                    oneDeepLimit = null;
                } else {
                    // not in the one-deep and traversed off... done
                    return;
                }
            }

            if (oneDeepLimit != null) {
                oneDeepLimit = null;
            }

            boolean abort = false;
            // Event types other than these four are stepped over without calling the callback.
            switch (event) {
                case FormEntryController.EVENT_PROMPT_NEW_REPEAT: abort = callback.onCreateRepeat(formController); break;
                case FormEntryController.EVENT_GROUP: abort = callback.onGroup(formController); break;
                case FormEntryController.EVENT_QUESTION: abort = callback.onQuestion(formController); break;
                case FormEntryController.EVENT_REPEAT: abort = callback.onEventRepeat(formController); oneDeepLimit = currentIndex; break;
            }

            // A hook returning true stops the search; parseEvents still restores the index and
            // calls onComplete.
            if (abort) break;

            if (direction == FormDirection.Forward) {
                event = formController.stepToNextEvent(true, update);
            } else {
                event = formController.stepToPreviousEvent();
            }
        }
    }

    /**
     * Base callback whose hooks do nothing and return false, so subclasses override only what they
     * need; returning true from a hook ends the search early.
     */
    public abstract static class EventParserCallback {
        public boolean onGroup(FormController formController) {
            return false;
        }

        public boolean onEventRepeat(FormController formController) {
            return false;
        }

        public boolean onCreateRepeat(FormController formController) {
            return false;
        }

        public boolean onQuestion(FormController formController) {
            return false;
        }

        /**
         * Posted through a main-looper Handler, so it runs on the main thread after the
         * controller's index has been restored.
         */
        protected void onComplete() {
        }
    }
}
