/*
 * Hosts a list panel and a details panel as child fragments inside one drawer layout, with an
 * optional navigation drawer and a toolbar. Drawer selections, local broadcasts and public calls
 * such as changeScreen all end up in setListFragment or setDetailFragment, which replace child
 * fragments and then call setCurrentLayout to record a LayoutPanes value and resize the panels
 * through ViewUtil. The methods share currentLayout, currentMenu, currentScreenType and locked;
 * these are written to the saved state and read back on recreation. Receivers are registered in
 * onStart and removed in onStop, so they only act while the fragment is started. Back presses
 * slide a single-pane details view back to the list, pop the child back stack, or leave the screen
 * by logout or FragmentNavigator.
 */
package com.lanbedex.dm.framework.masterdetail

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.animations.DMAnimatorListener
import com.lanbedex.dm.core.ui.menus.MenuBadgeFormatter
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.attachments.RecordAudioService
import com.lanbedex.dm.framework.databinding.FragmentMasterDetailBinding
import com.lanbedex.dm.framework.db.relatables.PersonRelatable
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao
import com.lanbedex.dm.framework.interfaces.DetailsPanel
import com.lanbedex.dm.framework.interfaces.ListPanel
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.listeners.DeletePersonListener
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener
import com.lanbedex.dm.framework.models.NavigationItem
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsFragment
import com.lanbedex.dm.framework.ui.NavigationAnimation
import com.lanbedex.dm.framework.ui.ViewWeightAnimationWrapper
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.ui.viewmodels.MasterDetailsViewModel
import com.lanbedex.dm.framework.utils.ActionBarUtil
import com.lanbedex.dm.framework.utils.BaseMenuUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.util.Date
import javax.inject.Inject

/**
 * Base class for fragments that support having a menu (hamburger), list panel, and details
 * panel in different pane configurations
 * All references to detail panels should be done as a standard Fragment or anonymous Fragment
 * to avoid casting issues
 */
abstract class MasterDetailsFragment : Fragment() {
    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentMasterDetailBinding? = null

    /**
     * Throws a NullPointerException if read outside the view's lifetime, because of the !! on
     * _binding.
     */
    val binding get() = _binding!!
    /**
     * Lives on the fragment instance rather than the view, so it is still true when the view is
     * created again on the same instance. setupMenu reads it to skip picking and loading an
     * initial screen a second time.
     */
    private var fragmentCreated = false
    /**
     * While true, setLayout in multi-pane mode collapses the list instead of applying panes. A
     * back press over a single-pane details view broadcasts an unlock request instead of going
     * back, and the drawer stays locked closed. It survives recreation through the saved state.
     */
    private var locked = false
    private val viewModel: MasterDetailsViewModel by viewModels()
    /**
     * Last pane configuration handed to setCurrentLayout. It stays null until the first call, and
     * onViewCreated falls back to DOUBLE_LIST when it is still null.
     */
    var currentLayout: LayoutPanes? = null
        private set
    /**
     * Subclasses return true so that a back press with no previous panel logs out, after an
     * optional confirmation, instead of calling FragmentNavigator.goBack.
     */
    protected open val logOutOnBack = false
    /**
     * Screen type string of the screen being shown; getTitleText turns it into the toolbar title
     * and showDefaultDetailsScreen picks its default detail fragment from it.
     */
    private var currentScreenType: String? = null
    /**
     * When false, the drawer is locked closed, the navigation icon is always the back arrow, and
     * getCurrentScreenType returns null, so no default detail fragment is loaded.
     */
    open val hasMenu = false
    /**
     * Menu entry of the current screen. Its menuItemID is matched against navigation items to
     * check the drawer entry and to ignore reselection of the same entry.
     */
    private var currentMenu: JSONMenu? = null
    /**
     * Created in onViewCreated; every use goes through a safe call, so calls made before that do
     * nothing.
     */
    var actionBarUtil: ActionBarUtil? = null

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Shares the "broadcastAlertChoice" action with deletePersonAlertReceiver and
     * alertDialogReceiver, so all three get every alert answer. This one acts only when the
     * request code is REFRESH_DATA_CHOICE_REQUEST_CODE and the positive button was chosen.
     */
    private val refreshReceiveAlertReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val requestCode = intent.getStringExtra("alertRequestCode")
            val choice = intent.getBooleanExtra(
                "positiveButton",
                false
            )
            if (REFRESH_DATA_CHOICE_REQUEST_CODE == requestCode && choice) {
                val refreshDataIntent =
                    Intent(requireContext(), RefreshDataActivity::class.java)
                ActivityNavigator.startActivity(requireContext(), refreshDataIntent, false)
                // Runs right after starting the activity so that the full-screen dialog enter and
                // fade-out animations replace the default activity transition.
                requireActivity().overridePendingTransition(
                    R.anim.full_screen_dialog_enter,
                    R.anim.activity_fade_out
                )
            }
        }
    }

    /**
     * Supplies navigation items, list and default detail fragments, titles and pane layouts for
     * each screen type. Most screen-building paths here do nothing when it is null.
     */
    @JvmField
    @Inject
    var menuUtil: BaseMenuUtil? = null
    /**
     * Position i in this list matches the drawer item whose id is i, because
     * populateNavigationDrawer adds each item with its index as the id. Lookups such as
     * navigationItems[menuItem.itemId] depend on that.
     */
    private val navigationItems = ArrayList<NavigationItem>()
    /**
     * Also fires after every alert answer, because deletePersonAlertReceiver sends
     * "reloadActionBar" whatever the request code was.
     */
    private val reloadActionBarReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                reloadActionBar()
            }
        }

    private fun getListFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.master_detail_list)
    }

    /**
     * Has three outcomes. If the single-pane details view covers the list and the screen is
     * locked, it asks for the unlock dialog. If the details view covers the list and the screen is
     * unlocked, it returns to the list. With no previous panel, it either logs out or hands the
     * back press to FragmentNavigator.
     */
    private fun onBackPressed(callback: OnBackPressedCallback) {
        val previousPanel = hasPreviousPanel()
        if (locked && previousPanel) {
            val showMessage = Intent("showUnlockDialogBroadcast")
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(showMessage)
        } else if (hasPreviousPanel()) {
            val listFragment = getListFragment()
            if (listFragment is ListPanel) {
                // Clears the list's selection, so no row stays highlighted once the details view
                // is gone.
                listFragment.selectItem(-1)
            }
            // With an empty child back stack, the details view was shown by setDetailFragment's
            // manual slide, so that slide is reversed here by hand. Otherwise popping the entry
            // restores the earlier detail fragment with the transaction's own reverse animations.
            if (childFragmentManager.backStackEntryCount == 0) {
                // Adjust menu icon back to menu when list panel is displayed with details panel
                if (hasMenu) {
                    setNavigationIconMenu()
                }
                // The detail slide-out starts the list slide-in from its onAnimationStart, so both
                // run together. The list container is made visible as its slide begins, and when
                // the slide ends the default details screen is put back, which also sets
                // DOUBLE_LIST.
                val slideInListAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_left)
                slideInListAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationStart(animation: Animation) {
                        binding.masterDetailListContainer.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        showDefaultDetailsScreen(0, 0, false)
                        showListTitle()
                    }
                })
                val slideOutDetailAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_right)
                slideOutDetailAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        // Hides the detail container once it has slid away, so it does not show
                        // under the list.
                        binding.masterDetailDetailContainer.visibility = View.INVISIBLE
                    }

                    override fun onAnimationStart(animation: Animation) {
                        binding.masterDetailListContainer.startAnimation(slideInListAnimation)
                    }
                })
                binding.masterDetailDetailContainer.startAnimation(slideOutDetailAnimation)
            } else {
                // there is something in the backstack of fragments, so pop the top one
                childFragmentManager.popBackStack()
            }
        } else {
            if (logOutOnBack) {
                if (sharedPreferences.isBackWarningEnabled) {
                    // The answer comes back as a "broadcastAlertChoice" broadcast with request
                    // code "backExitWarning"; alertDialogReceiver logs out on a positive answer.
                    val confirmationDialog = AlertDialogFragment.newInstance(
                        requireContext(),
                        "backExitWarning",
                        R.string.back_exit_warning_message,
                        R.string.back_exit_warning_positive,
                        R.string.back_exit_warning_negative,
                        bundleOf()
                    )
                    confirmationDialog.show(childFragmentManager, null)
                } else {
                    logOutOfApp()
                }
            } else {
                // Disabled so this callback stops catching back presses for the rest of this
                // view's life. It is only registered again in onViewCreated, when a new view is
                // created.
                callback.isEnabled = false
                FragmentNavigator.instance.goBack()
            }
        }
    }

    /**
     * Missing extras fall back to 0 for both animations, which means no animation, and to false
     * for clearing the back stack.
     */
    private val defaultDetailsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val inAnim = intent.getIntExtra("inAnim", 0)
            val outAnim = intent.getIntExtra("outAnim", 0)
            val clearBackStack = intent.getBooleanExtra("clearBackStack", false)
            showDefaultDetailsScreen(inAnim, outAnim, clearBackStack)
        }
    }
    /**
     * Refreshes both panels in the same way as cleanupScreenReceiver, but for the
     * "updateCasePhoto" action.
     */
    private val casePhotoUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateListPanel()
            updateDetailsPanel()
        }
    }
    /**
     * Ignores the broadcast unless it has a non-blank "screenType" and a parcelable JSONMenu under
     * "menuItem". It then switches screens with null arguments.
     */
    private val changeScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                val screenType = it.getStringExtra("screenType")
                val menuItem =
                    IntentCompat.getParcelableExtra(
                        it,
                        "menuItem",
                        JSONMenu::class.java
                    )
                if (screenType?.isNotBlank() == true && menuItem != null) {
                    changeScreen(menuItem, screenType, null)
                }
            }
        }
    }
    /**
     * Rebuilds the drawer from menuUtil, which picks up fresh badge counts.
     */
    private val badgeUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateNavigationDrawer()
        }
    }
    /**
     * Finds the tapped item's position in the drawer menu, handles logout and reselection, and
     * otherwise loads the screen. Every path returns true, so the tapped item is shown as
     * selected.
     */
    private val navigationItemSelectedListener: NavigationView.OnNavigationItemSelectedListener =
        NavigationView.OnNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            // Because item ids equal positions, the position found here equals the item's id. For
            // example, the third item has id 2, so selectedItemID becomes 2 and navigationItems[2]
            // is used.
            var selectedItemID = -1
            val menu = binding.navView.menu
            for (i in 0 until menu.size()) {
                if (menu.getItem(i).itemId == (item.itemId)) {
                    selectedItemID = i
                    break
                }
            }
            val navItem = navigationItems[selectedItemID]
            val menuItemID = currentMenu?.menuItemID
            // Checked before the reselection test, so logout runs even when the logout entry
            // happens to match the current menu.
            if ("LOGOUT" == navItem.screenType) {
                logOutOfApp()
                return@OnNavigationItemSelectedListener true
            }

            // Ignore reselecting the current menu item, except for messages
            if ((navItem.jsonMenu.menuItemID == menuItemID && "MESSAGES" != navItem.screenType)) {
                return@OnNavigationItemSelectedListener true
            }
            // The "screenArguments" bundle is stored in the arguments and the same object is
            // passed on, so it stays attached to the arguments. When arguments is null, the new
            // bundle is not attached to the fragment.
            val existing = arguments ?: bundleOf()
            val args = existing.getBundle("screenArguments") ?: bundleOf()
            existing.putBundle("screenArguments", args)
            changeScreen(navItem.jsonMenu, navItem.screenType, args)
            true
        }

    /**
     * Whether the connection status view is shown
     */
    protected fun showConnectionStatus(): Boolean {
        return false
    }

    /**
     * Read from a boolean resource, so the value depends on the configuration qualifiers that
     * resolve R.bool.smallScreen.
     */
    private fun isSmallScreen(): Boolean {
        return resources.getBoolean(R.bool.smallScreen)
    }

    /**
     * Read from DeviceUtil on every access rather than cached, so each check sees the current
     * value.
     */
    private val isMultiPane: Boolean
        private get() = DeviceUtil.getInstance().isMultiPane

    /**
     * Restores the screen type, menu and lock flag early. onViewCreated reads currentMenu and
     * locked again, and also reads the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            currentScreenType = savedInstanceState.getString("currentScreenType")
            currentMenu = BundleCompat.getParcelable(
                savedInstanceState,
                "currentMenu",
                JSONMenu::class.java
            )
            locked = savedInstanceState.getBoolean("locked")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the returned root view
        // itself.
        _binding = FragmentMasterDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is registered enabled and tied to the view lifecycle, so it is removed
        // with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, true) {
            // Inside this lambda, this is the OnBackPressedCallback itself; it is passed on so
            // onBackPressed can disable it.
            onBackPressed(this)
        }

        // Throws a ClassCastException unless the host activity is a BaseActivity.
        actionBarUtil = ActionBarUtil(requireActivity() as BaseActivity)

        // Subclasses that return false from useDefaultMenuItems get neither the main menu nor the
        // search result listener.
        if (useDefaultMenuItems()) {
            binding.appbar.toolbar.inflateMenu(R.menu.main)
            actionBarUtil?.setupActionBar(requireActivity(), this, binding.appbar.toolbar.menu)

            // Setup default search view result listener
            val navigator = FragmentNavigator.instance
            // A PersonRelatable is looked up only when both the id and the type keys are present,
            // otherwise null goes to the results fragment. The type is read with the type-checked
            // getSerializable on API 33 and later, and with a safe cast before that.
            navigator.listenForResult("searchResult", this) { _, result ->
                val searchData = result.getString("searchData")
                val preferenceKey = result.getString("preferenceKey")
                val relatable = if (result.containsKey("personRelatableID") && result.containsKey("personRelatableType")) {
                    val relatableId = result.getLong("personRelatableID")
                    val relatableType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.getSerializable("personRelatableType", PersonRelatable.RelatableType::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        result.getSerializable("personRelatableType") as? PersonRelatable.RelatableType
                    }
                    PersonRelatableDao.getInstance().getPersonRelatable(relatableId, relatableType)
                } else {
                    null
                }
                // The search results replace the main content with a horizontal slide-in.
                navigator.navigateMainContent(
                    NavigationEvent(
                        PersonSearchResultsFragment.newInstance(relatable, searchData, preferenceKey),
                        NavigationAnimation.createHorizontalSlideIn(),
                        true
                    )
                )
            }
        }

        // Only screens with a menu get the extra action bar buttons and the toolbar item click
        // handling below.
        if (hasMenu) {
            actionBarUtil?.addActionBarButtons(requireActivity())
            binding.appbar.toolbar.setOnMenuItemClickListener {
                // Refresh data action
                if (it.itemId == 5) {
                    if (ConnectionUtil.getInstance().isOnline) {
                        val nextRefreshTime = sharedPreferences.nextDataRefreshTime
                        // show refresh confirmation or countdown dialog based on time remaining
                        if (sharedPreferences.dataRefreshInterval <= 0 || nextRefreshTime == null || nextRefreshTime.before(
                                Date()
                            )
                        ) {
                            // The answer is broadcast with REFRESH_DATA_CHOICE_REQUEST_CODE and
                            // handled by refreshReceiveAlertReceiver.
                            val refreshDataDialog = AlertDialogFragment.newInstance(
                                requireContext(),
                                REFRESH_DATA_CHOICE_REQUEST_CODE,
                                R.string.data_refresh_dialog_message,
                                R.string.data_refresh_dialog_yes,
                                R.string.data_refresh_dialog_no,
                                Bundle()
                            )
                            refreshDataDialog.show(childFragmentManager, "")
                        } else {
                            val refreshCountdown = DataRefreshCountdownDialog()
                            refreshCountdown.show(childFragmentManager, "")
                        }
                    } else {
                        // When offline, only a toast is shown, and the click still counts as
                        // handled.
                        Toast.makeText(
                            requireContext(),
                            R.string.data_refresh_offline,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    return@setOnMenuItemClickListener true
                }
                // Any other item is left unhandled so other listeners can act on it.
                false
            }
        }
        // On a fresh start, a layout already set on this instance, for example one kept from an
        // earlier view, is applied again; otherwise DOUBLE_LIST is used.
        if (savedInstanceState == null) {
            if (currentLayout == null) {
                setCurrentLayout(
                    LayoutPanes.DOUBLE_LIST,
                    false
                )
            } else {
                setCurrentLayout(currentLayout!!, false)
            }
        } else {
            // On restore the layout comes from the saved state. If it is missing, currentLayout
            // becomes null and setLayout changes nothing apart from the lock handling.
            currentMenu = BundleCompat.getParcelable(
                savedInstanceState,
                "currentMenu",
                JSONMenu::class.java
            )
            locked = savedInstanceState.getBoolean("locked")
            currentLayout =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable(
                        "currentLayout",
                        LayoutPanes::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getSerializable("currentLayout") as? LayoutPanes
                }
            setCurrentLayout(currentLayout, false)
        }
        // Without a menu the drawer cannot be opened by swipe or by the icon.
        if (hasMenu) {
            setupMenu(savedInstanceState)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        // Set last, so setupMenu above still saw false during the first view creation on this
        // instance.
        fragmentCreated = true
    }

    /**
     * Subclasses override this to opt out of the shared toolbar menu, the search result handling
     * and reloadActionBar.
     */
    open fun useDefaultMenuItems(): Boolean { return true }

    /**
     * Closes open dropdowns before rebuilding the toolbar menu. It runs on resume, at the end of
     * the single-pane detail slide, and on "reloadActionBar" broadcasts.
     */
    open fun reloadActionBar() {
        if (useDefaultMenuItems()) {
            actionBarUtil?.closeOpenDropdowns()
            actionBarUtil?.setupActionBar(requireActivity(), this, binding.appbar.toolbar.menu)
            actionBarUtil?.addActionBarButtons(requireActivity())
        }
    }

    /**
     * Pairs with onStop, so the nine receivers only get broadcasts while the fragment is started.
     * Three of them listen to the same "broadcastAlertChoice" action and each checks the request
     * code itself.
     */
    override fun onStart() {
        super.onStart()
        runLocalBroadcastManagerOperations {
            registerReceiver(
                defaultDetailsReceiver,
                IntentFilter("showDefaultDetailsPanel")
            )
            registerReceiver(casePhotoUpdateReceiver, IntentFilter("updateCasePhoto"))
            registerReceiver(
                reloadActionBarReceiver,
                IntentFilter("reloadActionBar")
            )
            registerReceiver(
                cleanupScreenReceiver,
                IntentFilter(BROADCAST_CLEANUP_SCREEN)
            )
            registerReceiver(
                refreshReceiveAlertReceiver,
                IntentFilter("broadcastAlertChoice")
            )
            registerReceiver(
                changeScreenReceiver,
                IntentFilter("changeScreen")
            )
            registerReceiver(
                badgeUpdateReceiver,
                IntentFilter("updateMenuBadges")
            )
            registerReceiver(
                deletePersonAlertReceiver,
                IntentFilter("broadcastAlertChoice")
            )
            registerReceiver(
                alertDialogReceiver,
                IntentFilter("broadcastAlertChoice")
            )
        }
    }

    /**
     * On a positive answer to the delete-person alert that carries "person_temp_id" in its extras,
     * the temporary person is deleted. The action bar reload broadcast is sent after every alert
     * answer, whatever the request code.
     */
    private val deletePersonAlertReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val requestCode = intent.getStringExtra("alertRequestCode")
                val choice = intent.getBooleanExtra(
                    "positiveButton",
                    false
                )
                val reloadActionBar = Intent("reloadActionBar")
                val localBroadcaster = LocalBroadcastManager.getInstance(
                    requireContext()
                )
                if (DeletePersonListener.DELETE_PERSON_REQUEST_CODE == requestCode && choice) {
                    val extras =
                        intent.getBundleExtra("alertExtras")
                    // The safe call already checked extras for null, so extras can be used
                    // directly inside.
                    if (extras?.getString("person_temp_id") != null) {
                        val tempId = extras.getString("person_temp_id")
                        sharedPreferences.deleteTemporaryPerson(context, tempId)
                    }
                }
                localBroadcaster.sendBroadcast(reloadActionBar)
            }
        }

    /**
     * Unregisters the same nine receivers that onStart registered.
     */
    override fun onStop() {
        super.onStop()
        runLocalBroadcastManagerOperations {
            unregisterReceiver(defaultDetailsReceiver)
            unregisterReceiver(casePhotoUpdateReceiver)
            unregisterReceiver(reloadActionBarReceiver)
            unregisterReceiver(cleanupScreenReceiver)
            unregisterReceiver(refreshReceiveAlertReceiver)
            unregisterReceiver(changeScreenReceiver)
            unregisterReceiver(badgeUpdateReceiver)
            unregisterReceiver(deletePersonAlertReceiver)
            unregisterReceiver(alertDialogReceiver)
        }
    }

    /**
     * Refreshes both panels when another component broadcasts BROADCAST_CLEANUP_SCREEN.
     */
    private val cleanupScreenReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateListPanel()
                updateDetailsPanel()
            }
        }
    /**
     * The intent is nullable here, so a missing intent counts as a negative answer. Only a
     * positive answer to "backExitWarning" logs out.
     */
    private val alertDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val requestCode = intent?.getStringExtra("alertRequestCode")
            val positiveChoice =
                intent?.getBooleanExtra("positiveButton", false) ?: false
            if ("backExitWarning" == requestCode && positiveChoice) {
                logOutOfApp()
            }
        }
    }

    /**
     * Logs out from app
     */
    private fun logOutOfApp() {
        // Do not log out if recording audio
        if (RecordAudioService.recordingInProgress) {
            Toast.makeText(
                requireContext(),
                R.string.fragment_note_recording_in_progress,
                Toast.LENGTH_LONG
            ).show()
        } else {
            logoutRequestUtil.logout(true)
        }
    }

    /**
     * Configures the navigation drawer menu
     *
     * @param savedInstanceState the previous saved instance
     */
    private fun setupMenu(savedInstanceState: Bundle?) {
        // When locked, the drawer is locked closed and no navigation icon is set here.
        if (locked) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            setNavigationIconMenu()
        }
        binding.navView.setNavigationItemSelectedListener(navigationItemSelectedListener)

        // The header at index 0 shows the user's full name from shared preferences.
        val navigationHeader = binding.navView.getHeaderView(0)
        if (navigationHeader != null) {
            val usernameTextView =
                navigationHeader.findViewById<TextView>(R.id.navi_header_main_user)
            usernameTextView.text = sharedPreferences.userFullName
        }
        // Runs before the selection logic below, because that logic indexes navigationItems and
        // the menu by position.
        val navMenu = populateNavigationDrawer(binding.navView)

        // fragmentCreated will be true if app is coming from the background OR navigating
        // back from a child fragment.  No need to do any of the following
        if (!fragmentCreated) {
            // Reached once per instance. With no saved state the start screen is chosen and
            // loaded; with saved state only the drawer check and the title are restored.
            var initialMenuItem: MenuItem? = null
            if (savedInstanceState == null) {
                val notificationBundle =
                    arguments ?: bundleOf()
                // Find the screen associated to the navigation action type
                val screenType = notificationBundle.getString(
                    "navigateToScreen",
                    null
                )
                // The "navigateToScreen" argument picks the start screen; if no navigation item
                // has that screen type, the first item is used.
                val screenPosition = getScreenPosition(screenType)
                if (screenPosition == -1) {
                    // Go to the default screen
                    initialMenuItem = navMenu.getItem(0)
                } else {
                    // findItem takes an id, and because ids equal positions it finds the item at
                    // screenPosition. For example, a type at position 3 gives findItem(3) and then
                    // navigationItems[3].
                    initialMenuItem = navMenu.findItem(screenPosition)
                    currentScreenType = screenType
                }
                val navItem = navigationItems[initialMenuItem.itemId]
                if (navItem.screenType != "LOGOUT") {
                    // Calling the listener directly loads the screen as if the user had tapped the
                    // item. currentMenu is still null at this point, so the reselection check in
                    // the listener does not skip it.
                    navigationItemSelectedListener.onNavigationItemSelected(
                        initialMenuItem
                    )
                    initialMenuItem.isChecked = true
                    setTitle(initialMenuItem)
                }
                // Stored even for the logout entry, where no screen was loaded.
                currentMenu = navItem.jsonMenu
                return
            } else if (currentMenu != null) {
                var selectedMenuItemId = -1
                for (i in navigationItems.indices) {
                    val navigationItem =
                        navigationItems[i].jsonMenu
                    val menuItemId = navigationItem.menuItemID
                    if (menuItemId != null && menuItemId == currentMenu?.menuItemID) {
                        initialMenuItem =
                            navMenu.findItem(i)
                        currentScreenType = navigationItems[i].screenType
                        selectedMenuItemId = i
                        break
                    }
                }
                if (selectedMenuItemId != -1) {
                    initialMenuItem = navMenu.findItem(selectedMenuItemId)
                }
            } else {
                // Safety measure just load the first menu item.
                initialMenuItem = navMenu.getItem(0)
                val navigationItem = navigationItems[0]
                currentScreenType = navigationItem.screenType
                currentMenu = navigationItem.jsonMenu
            }
            // The logout entry is never checked or used as a title.
            if (initialMenuItem != null && "LOGOUT" != currentScreenType) {
                // Update the selected menu item and set title
                initialMenuItem.isChecked = true
                setTitle(initialMenuItem)
            }
        } else {
            // On a view recreated for the same instance, only the toolbar title is restored from
            // the current screen type.
            setTitle(getTitleText(currentScreenType))
        }
    }

    /**
     * Changes the current list and detail panel. This method will also
     * hide all tabs and set the title and selected menu item
     *
     * @param currentMenu the current menu item to set in the list panel
     * @param screenType    the screen type
     */
    fun changeScreen(
        currentMenu: JSONMenu?,
        screenType: String,
        arguments: Bundle?
    ) {
        // Clears the child back stack first, so detail entries of the previous screen cannot be
        // popped back into the new one.
        clearBackstack()
        this.currentMenu = currentMenu
        currentScreenType = screenType
        if (menuUtil != null) {
            val listFragment = menuUtil?.getListFragment(
                currentMenu,
                screenType,
                arguments
            )
            if (this.currentMenu != null) {
                // The screen is tracked as "SETTINGS" for the settings screen and by menu item id
                // otherwise, under the list fragment's class name. The call is posted 300 ms later
                // on the main looper.
                val id =
                    if ((screenType == "SETTINGS")) "SETTINGS" else this.currentMenu?.menuItemID
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    analyticsTracker.trackScreen(
                        id,
                        listFragment!!.javaClass.simpleName
                    )
                }, 300)
            }
            // Removes the old detail fragment with commitAllowingStateLoss, so this does not throw
            // if state has already been saved.
            clearDetailFragment()
            // A default detail fragment is added only for screen types that have a detail view,
            // with no animations and forceFocus false.
            if (menuUtil?.hasDetailView(screenType) == true) {
                val fragment = menuUtil?.getDefaultDetailFragment(screenType)
                setDetailFragment(
                    fragment,
                    0,
                    0,
                    0,
                    0,
                    false
                )
            }
            hideTabs()
            // menuUtil must return a list fragment for this screen type; a null one throws here.
            setListFragment(listFragment!!, 0, 0, 0, 0)
            // setListFragment has just set DOUBLE_LIST, so the screen's own pane layout is applied
            // afterwards and replaces it.
            setCurrentLayout(
                menuUtil?.getLayoutPanes(screenType),
                false
            )
            setLayout(currentLayout, false)
            setMenuItemSelected(currentMenu)

            showListTitle()
        }
    }

    /**
     * Adjust panel weights based on the supplied layout panes
     */
    fun setLayout(panes: LayoutPanes?, showAnimations: Boolean) {
        // A locked screen in multi-pane mode keeps the list collapsed whatever panes are asked
        // for. Null panes leave the panels as they are.
        if (locked && isMultiPane) {
            lockDetailsScreen(false)
            return
        }
        if (panes == null) {
            return
        }
        ViewUtil.adjustPanelWeights(
            requireContext(),
            binding.masterDetailListContainer,
            binding.masterDetailDetailContainer,
            panes,
            showAnimations,
            isMultiPane
        )
    }

    /**
     * Locks the details screen and collapses the list panel
     */
    fun lockDetailsScreen(animate: Boolean) {
        // Sets the flag before changing the weight, so changeListWeight already chooses the icons
        // for the locked state.
        locked = true
        changeListWeight(0f, animate)
    }

    /**
     * Unlocks the details screen and restores the default list panel weight
     */
    fun unlockDetailsScreen() {
        locked = false
        // Reads the list weight from a dimension resource as a float, using a TypedValue with
        // references resolved.
        val outValue = TypedValue()
        resources.getValue(R.dimen.list_weight, outValue, true)
        changeListWeight(outValue.float, true)
    }

    /**
     * Adjust weight of list panel views
     */
    private fun changeListWeight(weight: Float, animate: Boolean) {
        // The navigation icon is updated before the weight. With a menu, a single-pane details
        // view shows the back arrow unless locked; a locked screen loses the icon and locks the
        // drawer; otherwise the menu icon shows. Without a menu it is always the back arrow.
        if (hasMenu) {
            if (hasPreviousPanel()) {
                if (!locked) {
                    setNavigationIconBack()
                }
            } else if (locked) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                binding.appbar.toolbar.navigationIcon = null
            } else {
                setNavigationIconMenu()
            }
        } else {
            setNavigationIconBack()
        }
        // The weight is not changed in the SINGLE layout.
        if (currentLayout != LayoutPanes.SINGLE) {
            if (animate) {
                // Animates the wrapper's "weight" from its current value to the target over 200
                // ms. The container is made visible as the animation starts and set to GONE at the
                // end only when the target is 0. For example, unlocking from 0 to the list weight
                // shows the list as soon as it starts growing.
                val wrapper =
                    ViewWeightAnimationWrapper(binding.masterDetailListContainer)
                val anim = ObjectAnimator.ofFloat(
                    wrapper,
                    "weight",
                    wrapper.weight,
                    weight
                )
                anim.addListener(object : DMAnimatorListener() {
                    override fun onAnimationStart(animator: Animator) {
                        super.onAnimationStart(animator)
                        binding.masterDetailListContainer.visibility =
                            View.VISIBLE
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        super.onAnimationEnd(animator)
                        if (weight == 0f) {
                            binding.masterDetailListContainer.visibility =
                                View.GONE
                        }
                    }
                })
                anim.duration = 200
                anim.start()
            } else {
                // Without animation, the weight is written into the container's existing
                // LinearLayout params.
                val layoutParams: LinearLayout.LayoutParams
                val lp = binding.masterDetailListContainer.layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    layoutParams = lp
                    layoutParams.weight = weight
                } else {
                    // Do not support adjusting weight of non LinearLayout list containers
                    return
                }
            }
        }
    }

    /**
     * Show the title of the current screen name in list panel.
     */
    private fun showListTitle() {
        // Leaves the current title unchanged when there is no screen type.
        if (!StringUtil.isNullOrEmpty(currentScreenType)) {
            val toolbar = binding.appbar.toolbar
            toolbar.title = getTitleText(currentScreenType)
        }
    }

    /**
     * Pops back to and including the first entry, which empties the whole child back stack.
     * executePendingTransactions finishes the pop before callers add new fragments. An
     * IllegalStateException is logged and not rethrown.
     */
    fun clearBackstack() {
        val fragmentManager = childFragmentManager
        try {
            if (fragmentManager.backStackEntryCount > 0) {
                val first =
                    fragmentManager.getBackStackEntryAt(0)
                fragmentManager.popBackStack(
                    first.id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                fragmentManager.executePendingTransactions()
            }
        } catch (ex: IllegalStateException) {
            LogUtil.error(
                this.javaClass.simpleName,
                "Failed to clear backstack",
                ex
            )
        }
    }

    private fun clearDetailFragment() {
        val frag =
            childFragmentManager.findFragmentById(R.id.master_detail_detail_container)
        if (frag != null) {
            childFragmentManager.beginTransaction().remove(frag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Acts only when both this fragment and the list fragment pass ViewUtil's check. A list panel
     * refreshes its list, and a details panel placed in the list slot refreshes itself.
     */
    private fun updateListPanel() {
        val listFragment = childFragmentManager.findFragmentById(R.id.master_detail_list)
        if (ViewUtil.isValidFragment(listFragment) && ViewUtil.isValidFragment(this)) {
            if (listFragment is ListPanel) {
                listFragment.updateList()
            } else if (listFragment is DetailsPanel) {
                listFragment.updatePanel()
            }
        }
    }

    /**
     * In either pane mode, the fragment in the detail container is refreshed only if it is a
     * DetailsPanel.
     */
    private fun updateDetailsPanel() {
        if (isMultiPane) {
            val detailsPanel =
                childFragmentManager.findFragmentById(R.id.master_detail_detail_container)
            if (detailsPanel != null && detailsPanel is DetailsPanel) {
                detailsPanel.updatePanel()
            }
        } else {
            val detailsPanel =
                childFragmentManager.findFragmentById(R.id.master_detail_detail_container)
            if (detailsPanel is DetailsPanel) {
                detailsPanel.updatePanel()
            }
        }
    }

    /**
     * Unlike setDetailFragment, this can add the detail change to the child back stack, which is
     * what back presses pop later.
     */
    fun updateDetailsPanel(
        detailFragment: Fragment?,
        inAnim: Int,
        outAnim: Int,
        reverseInAnim: Int,
        reverseOutAnim: Int,
        forceFocus: Boolean,
        supportBackStack: Boolean
    ) {
        // Multi-pane: with back stack support, custom animations are used only when both inAnim
        // and outAnim are non-zero, and the layout becomes DOUBLE_DETAILS. Without it, the call
        // goes to setDetailFragment.
        if (isMultiPane) {
            if (supportBackStack) {
                val transaction =
                    childFragmentManager.beginTransaction()
                if (inAnim != 0 && outAnim != 0) {
                    transaction.setCustomAnimations(inAnim, outAnim, reverseInAnim, reverseOutAnim)
                }
                transaction.addToBackStack("")
                if (detailFragment != null) {
                    transaction.replace(R.id.master_detail_detail_container, detailFragment)
                }
                transaction.commit()
                setCurrentLayout(LayoutPanes.DOUBLE_DETAILS, false)
            } else {
                setDetailFragment(detailFragment, inAnim, outAnim, reverseInAnim, reverseOutAnim, forceFocus)
            }
        } else {
            // Single pane always adds a back stack entry with fixed slide animations. The layout
            // switches to DOUBLE_DETAILS only when forceFocus is set.
            if (ViewUtil.isValidFragment(detailFragment) && ViewUtil.isValidFragment(this)) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.addToBackStack("")
                transaction.setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                if (detailFragment != null) {
                    transaction.replace(R.id.master_detail_detail_container, detailFragment)
                }
                transaction.commit()
                if (forceFocus) {
                    setCurrentLayout(LayoutPanes.DOUBLE_DETAILS, false)
                }
            }
        }
    }

    /**
     * Shorthand with forceFocus set to true.
     */
    fun setDetailFragment(
        detailFragment: Fragment?,
        inAnim: Int,
        outAnim: Int,
        reverseInAnim: Int,
        reverseOutAnim: Int
    ) {
        setDetailFragment(detailFragment, inAnim, outAnim, reverseInAnim, reverseOutAnim, true)
    }

    /**
     * Shorthand with no reverse animations.
     */
    fun setDetailFragment(
        detailFragment: Fragment?,
        inAnim: Int,
        outAnim: Int,
        forceFocus: Boolean
    ) {
        setDetailFragment(detailFragment, inAnim, outAnim, 0, 0, forceFocus)
    }

    /**
     * Shorthand with no reverse animations and forceFocus set to true.
     */
    fun setDetailFragment(
        detailFragment: Fragment?,
        inAnim: Int,
        outAnim: Int
    ) {
        setDetailFragment(detailFragment, inAnim, outAnim, true)
    }

    /**
     * Sets the detail fragment in the detail panel view of [MasterDetailsFragment]
     *
     * @param detailFragment  - the detail fragment
     * @param inAnim          - the animation to transition in the detail fragment
     * @param outAnim         - the animation to transition out the detail fragment
     * @param forceFocus      - whether we should force showing the detail fragment, or going back to the list panel, single pane mode only.
     */
    fun setDetailFragment(
        detailFragment: Fragment?,
        inAnim: Int,
        outAnim: Int,
        reverseInAnim: Int,
        reverseOutAnim: Int,
        forceFocus: Boolean
    ) {
        // Replaces the detail fragment without adding a back stack entry. The given animations are
        // only applied in multi-pane mode, and only when both are non-zero; in single pane the
        // list slide below is used instead.
        if (ViewUtil.isValidFragment(detailFragment) && ViewUtil.isValidActivity(requireActivity())) {
            val transaction = childFragmentManager.beginTransaction()
            if (inAnim != 0 && outAnim != 0) {
                if (isMultiPane) {
                    transaction.setCustomAnimations(inAnim, outAnim, reverseInAnim, reverseOutAnim)
                }
            }
            transaction.replace(
                R.id.master_detail_detail_container,
                detailFragment!!
            )
            transaction.commit()
            // Multi-pane shows both panels, so the layout switches to DOUBLE_DETAILS immediately.
            if (isMultiPane) {
                setCurrentLayout(
                    LayoutPanes.DOUBLE_DETAILS,
                    false
                )
            } else {
                val slideInDetailAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right)
                // Handles single pane list view panel click functionality
                val hideListListener = object : SimpleAnimationListener() {
                    override fun onAnimationStart(animation: Animation) {
                        // This animation handles the transitioning of left panel from list panel to details with no panes.
                        showDefaultDetailsScreen(0, 0, false)
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // At the end of the list slide-out, forceFocus slides the details in and
                        // covers the list; otherwise the layout falls back to SINGLE.
                        if (forceFocus) {
                            // If transitioning to a state where the list view is offscreen then change layout pane.
                            setCurrentLayout(
                                LayoutPanes.DOUBLE_DETAILS,
                                false
                            )
                            binding.masterDetailDetailContainer
                                .startAnimation(slideInDetailAnimation)
                        } else {
                            setCurrentLayout(LayoutPanes.SINGLE, false)
                        }

                        // Update title and reload menu bar
                        if (!StringUtil.isNullOrEmpty(currentScreenType)) {
                            setTitle(
                                menuUtil?.getScreenTitle(
                                    requireContext(),
                                    currentScreenType
                                )
                                    ?: ""
                            )
                        }
                        if (hasMenu) {
                            setNavigationIconBack()
                        }
                        reloadActionBar()
                    }
                }
                val slideOutListAnimation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left)
                slideOutListAnimation.setAnimationListener(hideListListener)
                // With no animations the single-pane switch to details happens at once. For
                // example, changeScreen passes 0 and 0 and then applies the screen's own panes
                // afterwards.
                if (inAnim == 0 && outAnim == 0) {
                    setCurrentLayout(
                        LayoutPanes.DOUBLE_DETAILS,
                        false
                    )
                } else {
                    binding.masterDetailListContainer.startAnimation(slideOutListAnimation)
                }
            }
        }
    }

    /**
     * Show a list fragment for the selected feature
     *
     * @param listFragment fragment to set in the list panel
     */
    fun setListFragment(
        listFragment: Fragment,
        inAnim: Int,
        outAnim: Int,
        reverseInAnim: Int,
        reverseOutAnim: Int
    ) {
        // DOUBLE_LIST is set before the replacement. The final setLayout runs even when the
        // fragment or activity check fails.
        if (ViewUtil.isValidFragment(listFragment) && ViewUtil.isValidActivity(requireActivity())) {
            setCurrentLayout(
                LayoutPanes.DOUBLE_LIST,
                false
            )

            // Replace the fragment in the list panel
            val transaction = childFragmentManager.beginTransaction()
            if (inAnim != 0 && outAnim != 0) {
                transaction.setCustomAnimations(inAnim, outAnim, reverseInAnim, reverseOutAnim)
            }
            transaction.replace(
                R.id.master_detail_list,
                listFragment
            )
            transaction.commit()
        }
        setLayout(currentLayout, false)
    }

    /**
     * Setup the [ViewPager] and [TabLayout.OnTabSelectedListener] for the list view tabs
     *
     * @param viewPager the [ViewPager] containing the list fragments to switch between in
     * @param tabSelectedListener  the listener to execute for when a tab is selected
     */
    fun setListPanelTabViewPager(
        viewPager: ViewPager?,
        tabSelectedListener: TabLayout.OnTabSelectedListener?
    ) {
        // The listener is removed before it is added, so calling this again with the same listener
        // does not register it twice. Tabs show only when there is more than one; a single tab
        // keeps the bar hidden.
        val tabs = binding.masterDetailTabs
        tabs.setupWithViewPager(viewPager)
        if (tabSelectedListener != null) {
            tabs.removeOnTabSelectedListener(tabSelectedListener)
            tabs.addOnTabSelectedListener(tabSelectedListener)
        }
        if (tabs.tabCount > 1) {
            showTabs()
        } else {
            hideTabs()
        }
    }

    /**
     * Set the currently selected menu in the navigation drawer
     *
     * @param jsonMenu the current [JSONMenu] item
     */
    private fun setMenuItemSelected(jsonMenu: JSONMenu?) {
        // Checks only the item at the matching position and unchecks all others; a position of -1
        // leaves every check as it is.
        val position = getScreenPosition(jsonMenu)
        if (position != -1) {
            val menu = binding.navView.menu
            val size = menu.size()
            for (i in 0 until size) {
                menu.getItem(i).isChecked = i == position
            }
        }
    }

    /**
     * Find the screen position
     *
     * @param screenType a [String] that desribes the screen type
     * @return an [int] representting the position in the list of items
     */
    private fun getScreenPosition(screenType: String?): Int {
        // Returns the first position whose screen type equals the argument, or -1 when none does.
        val size = navigationItems.size
        var position = -1
        for (i in 0 until size) {
            if (navigationItems[i].screenType == screenType) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Find the screen position
     *
     * @param jsonMenu the current [JSONMenu] item
     * @return an int representting the position in the list of items
     */
    private fun getScreenPosition(jsonMenu: JSONMenu?): Int {
        // Matches on menuItemID; a null menu gives a null id, which matches the first item whose
        // id is also null.
        val menuItemID = jsonMenu?.menuItemID
        val size = navigationItems.size
        var position = -1
        for (i in 0 until size) {
            if (navigationItems[i].jsonMenu.menuItemID == menuItemID) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Show and hide tabs in tablayout. While tabs are visible the toolbar elevation is
     * turned off.
     */
    private fun showTabs() {
        setTabVisibility(true)
    }

    private fun hideTabs() {
        setTabVisibility(false)
    }

    private fun setTabVisibility(isVisibile: Boolean) {
        val tabs = binding.masterDetailTabs
        tabs.visibility = if (isVisibile) View.VISIBLE else View.GONE
        // GONE removes the tab bar's space entirely. The toolbar elevation is 0 while tabs show
        // and 4 pixels otherwise.
        ViewCompat.setElevation(binding.appbar.toolbar, if (isVisibile) 0.0f else 4.0f)
    }

    /**
     * Set title on menu item selected
     *
     * @param menuItem the current selected menu item
     */
    private fun setTitle(menuItem: MenuItem) {
        // Relies on the item's id being its position in navigationItems.
        setTitle(getTitleText(navigationItems[menuItem.itemId].screenType))
    }

    /**
     * Get the title from a specific screen Type that is not a part of the navigation drawer
     *
     * @param screenType the specific screen type
     * @return a [String] with the name of the screen type, empty String if screenType is not valid
     */
    private fun getTitleText(screenType: String?): CharSequence? {
        // Null gives an empty title. Dynamic list and table screens take their title from the
        // current menu entry instead of menuUtil, and the title is empty when menuUtil is null.
        if (screenType == null) {
            return ""
        }
        val isDynamicTable =
            (screenType == "DYNAMIC_LIST" || screenType == "DYNAMIC_TABLE")
        return if (isDynamicTable) {
            currentMenu?.title
        } else if (menuUtil != null) {
            menuUtil?.getScreenTitle(requireContext(), screenType)
        } else {
            ""
        }
    }

    /**
     * Set the toolbar title
     */
    fun setTitle(title: CharSequence?) {
        val toolbar = binding.appbar.toolbar
        toolbar.title = title
    }

    /**
     * Update the navigation drawer.  This is to update badge counts and selections in the navigation
     * drawer
     */
    private fun updateNavigationDrawer() {
        // Clears and rebuilds the menu, which also reloads navigationItems. It then checks the
        // item at each position i whose navigation item's menuItemID equals the current menu's.
        if (hasMenu) {
            val menu = binding.navView.menu
            menu.clear()
            populateNavigationDrawer(binding.navView)
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                val menuId = navigationItems[i].jsonMenu.menuItemID
                menuItem.isChecked = currentMenu?.menuItemID == menuId
            }
        }
    }

    /**
     * Populate the navigation drawer by adding the menu items to the menu
     *
     * @param navigationView the main [NavigationView]
     * @return a [Menu] containing all menu items
     */
    private fun populateNavigationDrawer(navigationView: NavigationView): Menu {
        // Each item is added to main_group with its index as the id and order 0, then given its
        // visibility, icon and formatted badge. Without menuUtil, both the menu and
        // navigationItems are left as they were.
        val menu = navigationView.menu
        if (menuUtil != null) {
            navigationItems.clear()
            navigationItems.addAll(menuUtil!!.getDefaultMenuItems(requireContext()))
            for (i in navigationItems.indices) {
                val menuItem = navigationItems[i]
                val item = menu.add(R.id.main_group, i, 0, menuItem.label)
                item.isVisible = menuItem.isVisible
                item.setIcon(menuItem.imageResourceId)
                val badgeCount = menuItem.badgeCount
                MenuBadgeFormatter.formatBadge(item, badgeCount, layoutInflater)
            }
        }
        return menu
    }

    /**
     * Show default screen for a given screenType
     *
     * @param inAnim: Animation to show default screen
     * @param outAnim: Animation to hide detail screen
     * @param clearBackStack: Should clearBackstack when showing default screen
     */
    private fun showDefaultDetailsScreen(
        inAnim: Int,
        outAnim: Int,
        clearBackStack: Boolean
    ) {
        // Optionally empties the back stack, removes the shown detail fragment, loads the default
        // detail for the current screen type with forceFocus false, then restores DOUBLE_LIST, the
        // list title and the menu icon.
        if (clearBackStack) {
            clearBackstack()
        }
        val detailsFragment = getDetailFragment()
        if (detailsFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(detailsFragment)
            transaction.commit()
        }
        val currentScreenType = getCurrentScreenType()
        if (!StringUtil.isNullOrEmpty(currentScreenType)) {
            if (menuUtil != null) {
                setDetailFragment(
                    menuUtil!!.getDefaultDetailFragment(
                        currentScreenType
                    ),
                    inAnim,
                    outAnim,
                    0,
                    0,
                    false
                )
            }
        }
        setCurrentLayout(LayoutPanes.DOUBLE_LIST, false)
        showListTitle()
        if (hasMenu) {
            setNavigationIconMenu()
        }
    }

    /**
     * Gets the screen type of the menu button tapped.
     *
     * @return the current screen type, or null if there is no menu
     */
    private fun getCurrentScreenType(): String? {
        // Without a menu it returns null, which stops showDefaultDetailsScreen from loading a
        // default detail fragment.
        return if (hasMenu) {
            currentScreenType
        } else null
    }

    /**
     * Sets the preferred layout and animates current layout to new pane layout.
     *
     * @param currentLayout
     */
    fun setCurrentLayout(currentLayout: LayoutPanes?, animate: Boolean) {
        // The layout is stored even when setLayout returns early for a locked multi-pane screen,
        // so it is still applied after unlocking and is written to the saved state.
        this.currentLayout = currentLayout
        setLayout(currentLayout, animate)
    }

    /**
     * Gets the detail fragment currently attached to activity.
     *
     * @return the detail fragment current attached to the activity.
     */
    private fun getDetailFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.master_detail_detail_container)
    }

    /**
     * Sets the code to run when nav icon is clicked
     *
     * @param icon     The icon to put on the nav drawer button
     * @param title    The string resource title to read on accesibility mode
     * @param callback The code to run on click
     */
    private fun setNavigationButton(
        icon: Int,
        title: Int,
        callback: Function0<Unit>
    ) {
        val toolbar = binding.appbar.toolbar
        // The content description is the accessibility label of the navigation button.
        toolbar.setNavigationIcon(icon)
        toolbar.setNavigationContentDescription(title)
        toolbar.setNavigationOnClickListener { callback() }
    }

    /**
     * Check if there is a previous list panel. Will return false if device is single paned with
     * details panel in view.
     *
     * @return if there is a previous panel on the back stack
     */
    private fun hasPreviousPanel(): Boolean {
        // True only in single-pane mode while the details layout covers the list.
        return (currentLayout == LayoutPanes.DOUBLE_DETAILS
                && !isMultiPane)
    }

    /**
     * Change the navigation action icon to a menu icon
     */
    private fun setNavigationIconMenu() {
        val drawerLayout = binding.drawerLayout
        // Hides the soft keyboard before opening the drawer.
        setNavigationButton(R.drawable.ic_drawer_menu, R.string.nav_drawer_button) {
            DeviceUtil.toggleKeyboard(false, this.requireActivity())
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // Only screens with a menu unlock the drawer.
        if (hasMenu) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    /**
     * Change the navigation action icon to an up icon
     */
    fun setNavigationIconBack() {
        // A click goes through the activity's back handling, which reaches this fragment's
        // registered back callback.
        setNavigationButton(
            R.drawable.ic_arrow_back,
            R.string.nav_button_back
        ) { activity?.onBackPressed() }

        // The drawer stays locked closed while the back arrow is shown.
        if (hasMenu) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun onResume() {
        super.onResume()
        // The action bar helper is resumed before the toolbar is rebuilt.
        actionBarUtil?.onResume(requireActivity())
        reloadActionBar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are read back in onCreate and onViewCreated; KEY_CURRENT_LAYOUT is the same
        // string as "currentLayout".
        outState.putParcelable("currentMenu", currentMenu)
        outState.putSerializable("currentLayout", currentLayout)
        outState.putString("currentScreenType", currentScreenType)
        outState.putBoolean("locked", locked)
        if (isSmallScreen() && showConnectionStatus()) {
            val mainInformational = binding.mainInformational
            if (mainInformational != null) {
                outState.putSerializable("connectionState", mainInformational.currentState)
                val connectionStateVisible = mainInformational.visibility == View.VISIBLE
                outState.putBoolean("connectionStateVisible", connectionStateVisible)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Cleared before the superclass call, so the binding no longer holds the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    fun popDetailPanelBackStack() {
        // With no child back stack entries, the default details screen is shown; otherwise one
        // entry is popped.
        if (childFragmentManager.backStackEntryCount == 0) {
            showDefaultDetailsScreen(0, 0, false)
        } else {
            childFragmentManager.popBackStack()
        }
    }

    fun hasMenu(): Boolean {
        return hasMenu
    }

    companion object {
        /**
         * Same key that onSaveInstanceState uses for the layout.
         */
        const val KEY_CURRENT_LAYOUT = "currentLayout"
        /**
         * Action that cleanupScreenReceiver listens for to refresh both panels.
         */
        const val BROADCAST_CLEANUP_SCREEN = "cleanUpScreen"

        /**
         * Request code of the refresh data confirmation; refreshReceiveAlertReceiver matches the
         * answer's "alertRequestCode" against it.
         */
        private const val REFRESH_DATA_CHOICE_REQUEST_CODE = "MasterDetailsFragment_RefreshData"

        /**
         * Looks up the nested parents to find the parent [MasterDetailsFragment]
         *
         * @param fragment current fragment
         * @return the [MasterDetailsFragment] if found otherwise null
         */
        fun findMasterDetailsFragment(fragment: Fragment?): MasterDetailsFragment? {
            // Walks up parentFragment recursively and returns the nearest ancestor, never the
            // fragment itself. For example, a list inside a pager fragment inside a
            // MasterDetailsFragment is found in two steps; it returns null at the top of the
            // chain.
            if (fragment == null) {
                return null
            }
            val parentFragment = fragment.parentFragment
            return if (parentFragment is MasterDetailsFragment) {
                parentFragment
            } else findMasterDetailsFragment(parentFragment)
        }
    }
}
