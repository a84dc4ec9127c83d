/*
 * A FormDef subclass that redoes form initialization and answer setting so that two behaviours can
 * be switched. initialize sets up the instances, preloads new instances and picks a default
 * locale. For new instances it then fires first-load actions and xforms-ready, and it evaluates
 * triggerables through reflection into FormDef's private members. setValue stores an answer and
 * fires value-changed actions when the serialized answer differs, then runs dependent triggerables
 * and publishes a summary event. The two flags are set through their setters and take effect on
 * the next initialize or setValue call.
 */
package org.odk.collect.android.logic;

import com.lanbedex.dm.core.logging.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.IAnswerDataSerializer;
import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.javarosa.core.model.QuickTriggerable;
import org.javarosa.core.model.actions.ActionController;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.instance.DataInstance;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.core.model.instance.TreeElement;
import org.javarosa.core.model.instance.TreeReference;
import org.javarosa.debug.Event;
import org.javarosa.debug.EventNotifier;
import org.javarosa.xform.util.XFormAnswerDataSerializer;

public class CustomTriggersFormDef extends FormDef {
    /**
     * When true, setValue returns early for a previously committed answer whose serialized form
     * matches the stored one, so no actions or triggerables run for it.
     */
    private boolean shouldTrustPreviouslyCommittedAnswer = false;
    /**
     * Defaults to true, so a saved instance has its triggerables evaluated in initialize unless
     * this is turned off before that call.
     */
    private boolean shouldEvaluateTriggerablesOnSavedInstanceLoad = true;

    public CustomTriggersFormDef() {
        super();
    }

    public CustomTriggersFormDef(EvalBehavior evalBehavior, EventNotifier eventNotifier) {
        super(evalBehavior, eventNotifier);
    }

    @Override
    public void initialize(boolean newInstance, InstanceInitializationFactory factory) {
        HashMap<String, DataInstance> formInstances = getFormInstances();

        // Each instance in the map is initialized under its own key as its name.
        for (String key : formInstances.keySet()) {
            DataInstance instance = formInstances.get(key);
            instance.initialize(factory, key);
        }

        // Only a new instance gets preloads; a saved instance keeps the values it was loaded with.
        if (newInstance) {
            preloadInstance(getMainInstance().getRoot());
        }

        // Falls back to the default locale only when a localizer exists and no locale has been
        // chosen yet.
        if (getLocalizer() != null && getLocalizer().getLocale() == null) {
            getLocalizer().setToDefault();
        }

        // Actions fire in a fixed order: global first-load, then per-element first-load, then
        // xforms-ready.
        if (newInstance) {
            ActionController actionController = this.getActionController();
            // first take care of the global actions...
            actionController.triggerActionsFromEvent("odk-instance-first-load", this);

            // now handle elementsWithActionTriggeredByToplevelEvent
            try {
                // The set is private in FormDef, so it is read by reflection; if that fails the
                // error is logged and per-element first-load actions are skipped, but xforms-ready
                // still fires.
                Field field = FormDef.class.getDeclaredField("elementsWithActionTriggeredByToplevelEvent");
                field.setAccessible(true);
                Set<IFormElement> elementsWithActionTriggeredByToplevelEvent = (Set<IFormElement>) field.get(this);

                if (elementsWithActionTriggeredByToplevelEvent != null) {
                    for (IFormElement fe : elementsWithActionTriggeredByToplevelEvent) {
                        // Each element's actions run in the context of the parent of the node its
                        // bind points to.
                        TreeReference treeReference = ((TreeReference) fe.getBind().getReference()).getParentRef();
                        fe.getActionController().triggerActionsFromEvent("odk-instance-first-load", this, treeReference, null);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                LogUtil.error(getClass().getSimpleName(), "Failed to access elementsWithActionTriggeredByToplevelEvent field", e);
            }

            // and finally trigger the xforms-ready event
            actionController.triggerActionsFromEvent("xforms-ready", this);
        }

        // for a new instance, or a saved one when enabled, evaluate the triggerables
        if (newInstance || shouldEvaluateTriggerablesOnSavedInstanceLoad) {
            // trigger conditions to fire for the whole form.
            try {
                // The private initializeTriggerables is started at the root with false. A failure
                // to reach the method is only logged, so the form then runs without its initial
                // calculations; an error raised while evaluating is passed to the caller.
                Method method = FormDef.class.getDeclaredMethod("initializeTriggerables", TreeReference.class, boolean.class);
                method.setAccessible(true);
                Collection<QuickTriggerable> fired = (Collection<QuickTriggerable>) method.invoke(this, TreeReference.rootRef(), false);
                // A null result from the reflected call publishes no summary.
                if (fired != null) {
                    publishSummary("Form initialized", null, fired);
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the original runtime exception or
                // error; only a checked cause is rewrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                LogUtil.error(getClass().getSimpleName(), "Failed to access initializeTriggerables method", e);
            }
        }
    }

    @Override
    public void setValue(IAnswerData data, TreeReference ref, TreeElement element, boolean isPreviouslyCommittedAnswer) {
        // Read before setAnswer overwrites it, since the comparison below needs the old value.
        IAnswerData before = element.getValue();

        // If the answer has not changed, do not trigger anything.
        IAnswerDataSerializer serializer = new XFormAnswerDataSerializer();
        // Answers are compared by their serialized text, so two distinct answer objects that
        // serialize to the same string count as unchanged.
        boolean sameAnswerForSureUnlessFailedSerialization = objectEquals(serializer.serializeAnswerData(before), serializer.serializeAnswerData(data));
        // All three must hold to skip; an answer not marked as previously committed is always
        // stored and always runs triggerables, even when unchanged.
        if (isPreviouslyCommittedAnswer && shouldTrustPreviouslyCommittedAnswer && sameAnswerForSureUnlessFailedSerialization)
            return;

        setAnswer(data, element);

        // ODK, trigger the xforms-value-changed event for an actual change or the first,
        // non-null assignment.
        QuestionDef q = findQuestionByRef(ref, this);
        // Value-changed actions need both a changed serialization and a question bound to the
        // reference; a node with no question still gets its triggerables run below.
        if (!sameAnswerForSureUnlessFailedSerialization && q != null) {
            q.getActionController().triggerActionsFromEvent("xforms-value-changed", this, ref.getParentRef(), null);
        }

        // Trigger triggerables with the updated node.
        Collection<QuickTriggerable> fired = triggerTriggerables(ref, isPreviouslyCommittedAnswer);

        // The summary reads, for instance, "New value: <short ref>: 3 triggerables were fired."
        publishSummary("New value", ref, fired);
    }

    /**
     * Without a reference the message has no ref part, e.g. "Form initialized: 5 triggerables were
     * fired."; fired must not be null, since its size is read.
     */
    private void publishSummary(String where, TreeReference treeReference, Collection<QuickTriggerable> fired) {
        String refString = "";
        if (treeReference != null)
            refString += treeReference.toShortString() + ": ";
        refString += fired.size();
        String tmp = where + ": " + refString + " triggerables were fired.";
        Event event = new Event(tmp);
        getEventNotifier().publishEvent(event);
    }

    public void setShouldTrustPreviouslyCommittedAnswer(boolean shouldTrustPreviouslyCommittedAnswer) {
        this.shouldTrustPreviouslyCommittedAnswer = shouldTrustPreviouslyCommittedAnswer;
    }

    public void setShouldEvaluateTriggerablesOnSavedInstanceLoad(boolean shouldEvaluateTriggerablesOnSavedInstanceLoad) {
        this.shouldEvaluateTriggerablesOnSavedInstanceLoad = shouldEvaluateTriggerablesOnSavedInstanceLoad;
    }
}
