package com.lanbedex.dm.framework.dynamic

import android.content.Context
import android.text.SpannableStringBuilder
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageParent
import com.lanbedex.dm.framework.models.ClientType
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.views.dynamicforms.FormClientAndParticipantSelect
import com.lanbedex.dm.framework.views.dynamicforms.FormCodeLookupSpinner
import com.lanbedex.dm.framework.views.dynamicforms.FormMultiClientSelect
import com.lanbedex.dm.framework.views.dynamicforms.FormWidget

/**
 * Resolves caseworker field types ("caseMemberAndParticipant", "noteType") to widgets. Any other
 * type, or a null formField, returns null.
 */
class CaseWorkerFormWidgetResolver(private val sharedPreferences: LanbedexSharedPreferences) : FormGenerator.FormWidgetResolver {
    /**
     * @param context The android context.
     * @param labelText Label/question text with hint placed in the correct style.
     * @param position Position in the list, will be needed for making click requests.
     * @param formField The form field.
     * @param showErrors True if errors should show, false otherwise.
     * @param clients The list of clients.
     * @param participants The list of participants.
     * @param shouldDimScreen True if the screen should dim when tooltip is shown, false otherwise.
     * @param dynamicScreenImageParent The parent for widgets that display images.
     * @param formFilter The form filter used to filter items in spinner fields.
     *
     * @return The resolved widget or null if the widget cannot be resolved.
     */
    override fun resolve(
        context: Context?,
        labelText: SpannableStringBuilder?,
        position: Int,
        formField: FormField?,
        showErrors: Boolean,
        resultsKey: String?,
        clients: List<Client>?,
        participants: List<Participant>?,
        shouldDimScreen: Boolean,
        dynamicScreenImageParent: DynamicScreenImageParent?,
        formFilter: FormGenerator.FormFilter?,
    ): FormWidget? {
        // A null formField makes fieldType null and falls to the else branch, so the !! below only
        // runs on a non-null field.
        val fieldType = formField?.fieldType
        when (fieldType) {
            "caseMemberAndParticipant" -> {
                // An empty or null label falls back to the hint.
                val label = formField!!.label.let { if (it.isNullOrEmpty()) formField.hint else it }
                // An empty role list means no role filter.
                val allowedClientRoles = formField.clientRoles ?: arrayOf()
                // With no client type set, both case members and participants are offered.
                val clientType = formField.clientType ?: ClientType.BOTH

                // Age filters are strict. With age 18, GREATER_THAN keeps 19 and up, and LESS_THAN
                // keeps 0 to 17, excluding negative ages. Other operators apply no age filter.
                // Null clients stay null.
                val caseMembers = if (clientType.isCaseMember) {
                    val age = formField.age
                    when (formField.operator) {
                        "GREATER_THAN" -> clients?.filter { client ->
                            client.age > age
                        }
                        "LESS_THAN" -> clients?.filter { client ->
                            client.age < age && client.age > -1
                        }
                        else -> clients
                    }?.let { clientsFilteredByAge ->
                        if (allowedClientRoles.isNotEmpty()) {
                            clientsFilteredByAge.filter { client ->
                                allowedClientRoles.contains(client.role)
                            }
                        } else {
                            clientsFilteredByAge
                        }
                    }
                } else {
                    null
                }

                // Participants are passed only when the client type allows them.
                val participantsMaybe = if (clientType.isParticipant) {
                    participants
                } else {
                    null
                }

                // Multi-select gets case members and participants as separate lists. Single-select
                // gets one merged list with case members first.
                return if (formField.isMultiSelectInd) {
                    FormMultiClientSelect(
                        context,
                        fieldType,
                        formField.hint,
                        labelText,
                        formField.isMandatory,
                        caseMembers,
                        null,
                        participantsMaybe,
                        position,
                        label,
                        true,
                        resultsKey,
                        shouldDimScreen,
                    )
                } else {
                    FormClientAndParticipantSelect(
                        context,
                        fieldType,
                        labelText,
                        formField.isMandatory,
                        buildList {
                            // Null lists add nothing, so the merged list may be empty.
                            caseMembers?.let(this::addAll)
                            participantsMaybe?.let(this::addAll)
                        },
                        position,
                        resultsKey,
                        sharedPreferences.isDisplayYearInClientAgeEnabled,
                    )
                }
            }
            "noteType" -> {
                // Note types always come from the "DMNoteType" code table, whatever the field's
                // own code table.
                return FormCodeLookupSpinner(
                    context,
                    fieldType,
                    "DMNoteType",
                    labelText,
                    true,
                    formFilter,
                    position,
                    resultsKey,
                )
            }
            else -> return null
        }
    }

}
