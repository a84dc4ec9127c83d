/*
 * Shows the back-end systems as a list built on the shared list-fragment base, which calls the
 * overridden hooks for data, adapter, naming and content type. Dependencies are injected in
 * onCreate after the base call, and the lateinit fields throw if anything reads them before that.
 * Rows come from the data access layer, and tapping a row's trailing icon leads on to the
 * connect-account form.
 */
package com.lanbedex.citizenframeworklib.systems

import android.os.Bundle
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListAdapter
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.dm.core.navigation.ActivityNavigator
import javax.inject.Inject

class BackEndSystemsFragment :
    BaseDMListFragment<CitizenGenericListAdapter, CitizenGenericListItem>() {

    companion object {
        const val INFORMATIONAL_KEY = "backEndSystems"
    }

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Only back-end system rows react to a trailing-icon tap, opening the connect-account form for
     * that row's reference; any other item type is ignored.
     */
    private val onTrailingIconClickListener: (CitizenGenericListItem) -> Unit = {
        when (it) {
            is BackEndSystemListData -> {
                val context = requireContext()
                ActivityNavigator.startActivity(
                    context,
                    ConnectAccountFormActivity.newIntent(context, it.reference, true, false),
                    true
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun getScreenID(): String =
        "SYSTEMS"

    override fun getName(): String =
        "Systems"

    override fun loadDataFromServer(refresh: Boolean) {
        // Passes the refresh flag and the base's progress bar straight to the data layer, while
        // the rows on screen are read back separately through listBackEndSystems.
        citizenDataAccess.loadBackEndSystems(refresh, progressBar)
    }

    override fun getDataListToDisplay() = citizenDataAccess.listBackEndSystems()

    override fun initAdapter(): CitizenGenericListAdapter {
        // Only the trailing-icon handler is supplied here; the two other arguments are left null.
        return CitizenGenericListAdapter(
            requireContext(),
            null,
            null,
            onTrailingIconClickListener
        )
    }

    override fun getBroadcastAction(): String {
        return "backEndSystemsLoaded"
    }

    override fun getEmptyText(): String =
        ""

    /**
     * Returns the same constant as the companion's INFORMATIONAL_KEY, so outside code and this
     * fragment share one key.
     */
    override fun getInformationalKey(): String =
        INFORMATIONAL_KEY

    override fun getContentType(): ContentType =
        ContentType.LIST

    /**
     * Returning false lets this list show without a connected account.
     */
    override fun requiresConnectedAccount(): Boolean {
        return false
    }

}
