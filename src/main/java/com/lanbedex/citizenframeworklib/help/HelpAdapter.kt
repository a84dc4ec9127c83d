/*
 * Renders the help list, mapping each HelpListItem subtype to a view type and a matching view
 * holder. Topic rows open the topic details screen by topic name. Question rows open the questions
 * screen with every question currently in the list and the tapped one's position among them. Error
 * and empty items share the same caption row.
 */
package com.lanbedex.citizenframeworklib.help

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpListDivider
import com.lanbedex.citizenframeworklib.data.models.help.HelpListEmpty
import com.lanbedex.citizenframeworklib.data.models.help.HelpListError
import com.lanbedex.citizenframeworklib.data.models.help.HelpListGroupHeader
import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.citizenframeworklib.data.models.help.HelpListQuestion
import com.lanbedex.citizenframeworklib.data.models.help.HelpListTopic
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDivider
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

@Keep
class HelpAdapter(context: Context) : BaseDMAdapter<HelpListItem>(context, HelpDiffUtilCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailItemViewHolder<HelpListItem> {
        val li: LayoutInflater = LayoutInflater.from(context)
        val viewHolder: DetailItemViewHolder<out HelpListItem> = when (viewType) {
            TYPE_HEADER -> HelpListGroupHeaderViewHolder(li.inflate(R.layout.row_help_group_header, parent, false))
            // The context must be an Activity here, otherwise the cast throws when a topic is
            // tapped.
            TYPE_TOPIC -> HelpListTopicViewHolder(li.inflate(R.layout.row_help, parent, false)) { currentlyTappedIndex: Int ->
                val row = getItemAt(currentlyTappedIndex)
                // The type check skips the launch if the tapped position no longer holds a topic.
                if (row is HelpListTopic) {
                    val topic = row.helpTopicData
                    HelpTopicDetailsActivity.launchViewTopicActivity(context as Activity, topic.name)
                }
            }
            TYPE_QUESTION -> HelpListQuestionViewHolder(li.inflate(R.layout.row_help, parent, false)) { currentlyTappedIndex: Int ->
                val row = getItemAt(currentlyTappedIndex)
                if (row is HelpListQuestion) {
                    // Collects questions in adapter order, skipping headers, topics and dividers.
                    // For example, with items [header, Q1, divider, Q2], tapping Q2 at position 3
                    // yields the list [Q1, Q2] and index 1, so the index counts questions, not
                    // adapter positions.
                    val allQuestions = mutableListOf<HelpQuestion>()
                    for (i in 0 until itemCount) {
                        val item = getItemAt(i)
                        if (item is HelpListQuestion) {
                            allQuestions.add(item.helpQuestion)
                        }
                    }
                    val allQuestionsList = allQuestions.toList()
                    // Matching is by helpQuestionID, so if two questions share an ID, the first
                    // one's index is used.
                    val index = allQuestionsList.indexOfFirst { it.helpQuestionID == row.helpQuestion.helpQuestionID }
                    HelpQuestionsActivity.launchQuestionsActivity(context, allQuestionsList, index)
                }
            }
            TYPE_DIVIDER -> HelpListDividerViewHolder(InsetMaterialDivider(context))
            TYPE_EMPTY -> HelpListEmptyViewHolder(li.inflate(R.layout.caption, parent, false))
            else -> throw RuntimeException("Invalid view type")
        }
        // The unchecked cast holds because getItemViewType gives each holder only the model
        // subtype it was built for.
        return viewHolder as DetailItemViewHolder<HelpListItem>
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItemAt(position)
        return when (model) {
            is HelpListGroupHeader -> TYPE_HEADER
            is HelpListQuestion -> TYPE_QUESTION
            is HelpListTopic -> TYPE_TOPIC
            is HelpListEmpty -> TYPE_EMPTY
            is HelpListError -> TYPE_EMPTY
            is HelpListDivider -> TYPE_DIVIDER
            else -> throw RuntimeException("Invalid item")
        }
    }
}

/**
 * View type codes returned by getItemViewType; they only need to be distinct.
 */
private const val TYPE_HEADER = 1
private const val TYPE_TOPIC = 2
private const val TYPE_QUESTION = 3
private const val TYPE_DIVIDER = 4
private const val TYPE_EMPTY = 5
