/*
 * Builds the help screen: a list of top questions and help topics held by CitizenDataAccess, plus
 * toolbar actions for chat and feedback. loadDataFromServer asks CitizenDataAccess to load topics,
 * and getDataListToDisplay reads the questions and topics it holds and turns them into headers,
 * rows and dividers for HelpAdapter. The walkthrough preference switches several behaviours: it
 * adds a tour header, an in-list empty row, and an in-list error row in place of the base class's
 * error view. Injected fields are filled in the constructor, so every override can use them.
 */
package com.lanbedex.citizenframeworklib.help

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.help.HelpListDivider
import com.lanbedex.citizenframeworklib.data.models.help.HelpListEmpty
import com.lanbedex.citizenframeworklib.data.models.help.HelpListError
import com.lanbedex.citizenframeworklib.data.models.help.HelpListGroupHeader
import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.citizenframeworklib.data.models.help.HelpListQuestion
import com.lanbedex.citizenframeworklib.data.models.help.HelpListTopic
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.resources.DrawableUtil
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.utils.StringUtil

import javax.inject.Inject

/**
 * Menu item IDs matched in onOptionsItemSelected; the two must differ from each other.
 */
private const val CHAT_MENU = 110

private const val FEEDBACK_MENU = 111

class HelpListFragment : BaseDMListFragment<HelpAdapter, HelpListItem>() {
    @Inject lateinit var citizenDataAccess: CitizenDataAccess
    @Inject lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Kept so showAccountNotConnected can edit the shown list; it is null until initAdapter runs,
     * and until then that call changes nothing.
     */
    private var helpAdapter: HelpAdapter? = null

    override fun getScreenID(): String =
        "HELP"
    override fun getName(): String =
        "Help"

    override fun loadDataFromServer(refresh: Boolean) {
        citizenDataAccess.loadHelpTopics(refresh, progressBar)
    }
    override fun getBroadcastAction(): String =
        "helpLoaded"
    override fun getEmptyText(): String =
        getString(R.string.help_empty_body)

    /**
     * Rows go in this order: a header and the top questions, then a header and the topics, with a
     * divider after each row except the last of its section, and one closing divider. With 2
     * questions and 3 topics the result is header, Q1, D0, Q2, header, T1, D1, T2, D2, T3, D3, so
     * every divider gets its own number.
     */
    override fun getDataListToDisplay(): List<HelpListItem> {
        val listItems = mutableListOf<HelpListItem>()
        // Divider IDs keep counting across both sections
        var dividerCount = 0

        val topQuestions = citizenDataAccess.listTopQuestions()
        val topQuestionsListItems = topQuestions.map { HelpListQuestion(it.question, it) }

        // Add Top Questions
        if (topQuestionsListItems.isNotEmpty()) {
            listItems.add(HelpListGroupHeader(getString(R.string.help_top_question)))
            topQuestionsListItems.forEachIndexed { index, listItem ->
                listItems.add(listItem)
                if (index < topQuestionsListItems.size - 1) {
                    listItems.add(HelpListDivider(dividerCount++))
                }
            }
        }

        // Add Topics
        val topics = citizenDataAccess.listHelpTopics()
        val topicListItems = topics.map { HelpListTopic(it.name, it) }

        if (topicListItems.isNotEmpty()) {
            listItems.add(HelpListGroupHeader(getString(R.string.help_topics)))
            topicListItems.forEachIndexed { index, listItem ->
                listItems.add(listItem)
                if (index < topicListItems.size - 1) {
                    listItems.add(HelpListDivider(dividerCount++))
                }
            }
        }

        // Nothing to show: the empty row is added only with the walkthrough on; otherwise an empty
        // list is returned.
        if (listItems.isEmpty()) {
            if (citizenSharedPreferences.isWalkthroughEnabled) {
                // The image name comes from the menu item ID, so an ID of HELP gives
                // list_empty_help; with no menu item ID there is no image ID.
                val imageResID = jsonMenu.menuItemID?.let { menuItemID ->
                    val imageName = "list_empty_${menuItemID.lowercase()}"
                    DrawableUtil.getDrawableResourceID(requireContext(), imageName)
                }
                // A null or empty configured message falls back to emptyText.
                val emptyStateMessage = jsonMenu.emptyStateMessage.let {
                    if (StringUtil.isNullOrEmpty(it)) emptyText else it
                }
                // An ID of zero or less is passed as null, so HelpListEmptyViewHolder uses its
                // default drawable.
                listItems.add(
                    HelpListEmpty(
                        emptyStateMessage,
                        imageResID?.takeIf { it > 0 }))
            }
        } else {
            // Closing divider after the last row; the count is not advanced because no divider
            // follows.
            listItems.add(HelpListDivider(dividerCount))
        }

        return listItems.toMutableList()
    }

    /**
     * The tour header appears only with the walkthrough on; otherwise the base class decides.
     */
    override fun getHeaderAdapter(): RecyclerView.Adapter<*>? {
        return if (citizenSharedPreferences.isWalkthroughEnabled) {
            TakeTheTourAdapter()
        } else {
            super.getHeaderAdapter()
        }
    }

    override fun initAdapter(): HelpAdapter {
        HelpAdapter(requireContext()).also {
            helpAdapter = it
            return it
        }
    }

    override fun getInformationalKey(): String =
        "HelpFragment"

    /**
     * With the walkthrough on, the message becomes a row in the list and errorStateView is left
     * untouched. Any earlier error row is removed first, so repeated calls leave exactly one, at
     * the end of the list.
     */
    override fun showAccountNotConnected(errorStateView: ViewGroup, accountNotConnectedMessage: String, connectAccountButtonLabel: String, connectAccountClickListener: View.OnClickListener) {
        if (citizenSharedPreferences.isWalkthroughEnabled) {

            val helpListError = HelpListError(accountNotConnectedMessage, connectAccountButtonLabel,
                R.drawable.server_error, connectAccountClickListener)
            helpAdapter?.let { adapter ->
                val newList = adapter.currentList.toMutableList()
                newList.removeIf { it is HelpListError }
                newList.add(helpListError)
                adapter.submitList(newList)
            }

        } else {
            super.showAccountNotConnected(errorStateView, accountNotConnectedMessage, connectAccountButtonLabel, connectAccountClickListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val isChatBotEnabled = TextValidator.isNotNullOrEmpty(citizenSharedPreferences.chatbotUrl)
        val isFeedbackEnabled = DynamicScreenLoader.hasDynamicScreenWithFields("FEEDBACK")

        // With both actions present, either may move to the overflow menu when space runs short; a
        // single action always stays in the toolbar.
        val showMenuItemFlag = if (isChatBotEnabled && isFeedbackEnabled) MenuItem.SHOW_AS_ACTION_IF_ROOM else MenuItem.SHOW_AS_ACTION_ALWAYS

        if (isChatBotEnabled) {
            menu.add(0, CHAT_MENU, 0, R.string.help_menu_chat).apply {
                icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chat)
                setShowAsAction(showMenuItemFlag)
            }
        }
        if (isFeedbackEnabled) {
            val menuItemText = citizenSharedPreferences.getCustomText("FEEDBACK_ACTION_LABEL")
            menu.add(0, FEEDBACK_MENU, 0, menuItemText).setShowAsAction(showMenuItemFlag)
        }
    }

    /**
     * Both actions need a connection; offline, each shows the same long toast and still reports
     * the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            CHAT_MENU -> {
                if (ConnectionUtil.getInstance().isConnected) {
                    val chatbotURL = citizenSharedPreferences.chatbotUrl
                    DeviceUtil.launchCustomTab(requireContext(), chatbotURL)
                } else {
                    Toast.makeText(requireContext(), R.string.help_menu_chat_offline, Toast.LENGTH_LONG).show()
                }
                return true
            }
            FEEDBACK_MENU -> {
                if (ConnectionUtil.getInstance().isConnected) {
                    val intent = Intent(requireContext(), FeedbackFormActivity::class.java)
                    ActivityNavigator.startActivity(requireContext(), intent, false)
                    ActivityNavigator.slideInDialogActivity(requireActivity())
                } else {
                    Toast.makeText(requireContext(), R.string.help_menu_chat_offline, Toast.LENGTH_LONG).show()
                }
                return true
            }
        }

        // Super's result is returned for every item other than the two handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun requiresConnectedAccount() = false

    init {
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }
}
