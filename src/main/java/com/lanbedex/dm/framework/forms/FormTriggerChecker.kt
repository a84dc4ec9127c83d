/*
 * Re-runs form logic for the open JavaRosa form after outside values change. forceTriggerEvents
 * reads private dependency-graph fields of the current FormDef by reflection. It keeps the
 * triggerables whose condition calls property with an updated key, pairs each with its context
 * reference, and hands them to applyTriggerables. applyTriggerable evaluates each one on every
 * matching instance node and cascades to dependent triggerables, sending each cascade failure to
 * the FormTriggersCallback. checkTriggerArgs is the matching test for property calls nested one
 * level inside a function.
 */
package com.lanbedex.dm.framework.forms

import androidx.core.util.Pair
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.db.FormTypeVersion
import org.javarosa.core.model.FormDef
import org.javarosa.core.model.IDag
import org.javarosa.core.model.QuickTriggerable
import org.javarosa.core.model.condition.EvaluationContext
import org.javarosa.core.model.condition.Triggerable
import org.javarosa.core.model.instance.TreeReference
import org.javarosa.xpath.XPathConditional
import org.javarosa.xpath.expr.XPathExpression
import org.javarosa.xpath.expr.XPathFuncExpr
import org.javarosa.xpath.expr.XPathStringLiteral
import org.odk.collect.android.application.Collect
import org.odk.collect.android.logic.CustomTriggersFormDef
import org.odk.collect.android.logic.FormController

object FormTriggerChecker {
    /*
    * Check if the updated field is used on this condition or not
    */
    @JvmStatic
    fun checkTriggerArgs(xpath: XPathExpression?, updatedKeys: List<String>): Boolean {
        val func = xpath as XPathFuncExpr
        // Only direct arguments are inspected: a property call whose first argument is a string
        // literal counts, while deeper nesting or a non-literal key does not. For
        // f(property('age')) with updatedKeys ["age"] this returns true.
        for (arg in func.args) {
            if (arg is XPathFuncExpr) {
                if ("property" == arg.id.name) {
                    val argProps = arg.args
                    val propArg = if (argProps.isNotEmpty())  argProps[0] else null
                    if (propArg is XPathStringLiteral) {
                        if (updatedKeys.contains(propArg.s)) return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Re-applies the triggerables of the current form whose conditions use one of the updated keys,
     * or all of them when no keys are given or trigger support is disabled.
     */
    @JvmStatic
    fun forceTriggerEvents(updatedKeys: List<String>?, formTypeVersion: FormTypeVersion, callback: FormTriggersCallback) {
        val isTriggerSupportEnabled = formTypeVersion.isTriggerSupportEnabled()

        // With no form loaded, the method returns without calling the callback.
        val formController: FormController = Collect.getInstance().getFormController() ?: return

        val form = formController.getFormDef()
        try {
            // Make the private dagImpl field of FormDef accessible
            var clazz: Class<*>? = if (form is CustomTriggersFormDef) form.javaClass.superclass else form.javaClass
            val dagImpl: IDag
            var o = clazz!!.getDeclaredField("dagImpl")
            o.setAccessible(true)
            dagImpl = o.get(form) as IDag
            clazz = dagImpl.javaClass
            var dagClazz: Class<*>? = null
            var isSecondLeveInheritanceCompleted = true
            // Walks up from the runtime class of dagImpl until it reaches the class named like
            // IDag, where unorderedTriggerables is declared. If the chain ends first, dagClazz
            // stays null and nothing is applied.
            while (isSecondLeveInheritanceCompleted) {
                if (clazz == null) break
                if (clazz.getName() == IDag::class.java.getName()) {
                    dagClazz = clazz
                    isSecondLeveInheritanceCompleted = false
                }
                else {
                    clazz = clazz.getSuperclass()
                }
            }
            if (dagClazz != null) {
                o = dagClazz.getDeclaredField("unorderedTriggerables")
                o.setAccessible(true)
                val unorderedTriggerables =
                    o.get(dagImpl) as MutableList<QuickTriggerable>?
                // Some triggerables will be added to the list if they match the filters
                // which is why TreeReference is also needed
                val triggerablesTreeReference: MutableList<Pair<Triggerable, TreeReference>> =
                    ArrayList<Pair<Triggerable, TreeReference>>()
                for (unorderedTriggerable in unorderedTriggerables.orEmpty()) {
                    val triggerable = unorderedTriggerable.t
                    // A null key list or disabled trigger support skips the filter, so every
                    // triggerable is re-applied; otherwise a triggerable is kept only if its
                    // condition refers to an updated key.
                    if (updatedKeys != null && isTriggerSupportEnabled) {
                        var canAdd = false
                        val triggerableExpr = triggerable.expr
                        if (triggerableExpr is XPathConditional) {
                            val cond = triggerableExpr
                            val func = cond.expr
                            if (func is XPathFuncExpr) {
                                canAdd = checkTriggerArgs(func, updatedKeys)
                                // checkTriggerArgs looks only at arguments, so a condition that is
                                // itself property('age') is caught here. With updatedKeys ["age"],
                                // checkTriggerArgs finds no nested call, and this check sets
                                // canAdd.
                                if (!canAdd && "property" == func.id.name) {
                                    val argProps = func.args
                                    val propArg = if (argProps.isNotEmpty()) argProps[0] else null
                                    if (propArg is XPathStringLiteral) {
                                        if (updatedKeys.contains(propArg.s)) canAdd = true
                                    }
                                }
                            }
                        }
                        if (!canAdd) {
                            continue
                        }
                    }

                    // contextRef is read from the direct superclass of the triggerable's class. If
                    // that class lacks the field, NoSuchFieldException ends the whole run through
                    // the catch below, before anything is applied.
                    val theClass = triggerable.javaClass.superclass
                    o = theClass.getDeclaredField("contextRef")
                    o.setAccessible(true)
                    val ref = o.get(triggerable) as TreeReference?
                    val triggerTreeRef = Pair.create<Triggerable, TreeReference>(triggerable, ref)

                    triggerablesTreeReference.add(triggerTreeRef)
                }

                applyTriggerables(form, triggerablesTreeReference, callback)
            }


        } catch (e: NoSuchFieldException) {
            // Reflection failures are only logged; the callback is not told.
            LogUtil.error(this::class.java.simpleName, e)
        } catch (e: IllegalAccessException) {
            LogUtil.error(this::class.java.simpleName, e)

        }
    }

    private fun applyTriggerables(
        form: FormDef,
        triggerablesTreeReference: MutableList<Pair<Triggerable, TreeReference>>,
        callback: FormTriggersCallback
    ) {
        for (triggerTreeRef in triggerablesTreeReference) {
            applyTriggerable(triggerTreeRef.first, triggerTreeRef.second, form, callback)
        }
    }

    private fun applyTriggerable(
        triggerable: Triggerable?,
        ref: TreeReference,
        form: FormDef,
        callback: FormTriggersCallback
    ) {
        val ec = form.getEvaluationContext()
        // expandReference turns the context reference into every concrete matching node, so a
        // triggerable inside a repeat runs once per repeat instance.
        val affectedRefs = ec.expandReference(ref)
        for (affectedRef in affectedRefs) {
            val context = EvaluationContext(ec, affectedRef)
            if (triggerable != null) {
                for (result in triggerable.apply(form.getInstance(), context, affectedRef)) {
                    val targetRef = result.affectedRef

                    try {
                        // Cascades to the triggerables that depend on each changed node. A failure
                        // is reported per target, and the remaining targets still run.
                        form.triggerTriggerables(targetRef, true)
                    } catch (e: Exception) {
                        callback.onFireTriggerFailed(e)
                    }
                }
            }
        }
    }
}
