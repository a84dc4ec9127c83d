/*
 * Shows the payments of one case as a tab in a case-details screen and lets the user start a new
 * payment for that case. The case is re-read by ID from the fragment arguments in onCreate and
 * again before each pair refresh, and most overrides dereference it with !!, so onCreate must run
 * first. The case's payment type IDs are matched against the payable types, and each match is
 * paired with its PaymentType row. The number of pairs decides the entry point: exactly one gives
 * an add button wired straight to that pair, and more than one adds an action bar item that opens
 * a popup listing every pair. getFABIcon and inflateAdditionalMenus refill the shared pair list
 * that both click paths then read.
 */
package com.lanbedex.cseselfservicelib.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment
import com.lanbedex.citizenframeworklib.data.db.PaymentType
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.citizenframeworklib.data.models.PayableType
import com.lanbedex.citizenframeworklib.data.models.PaymentData
import com.lanbedex.cseselfservicelib.R
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.json.JSONMenu

class CasePaymentsFragment : CitizenDetailsTabListFragment() {
    companion object {
        private const val CASE_ID: String = "caseID"

        @JvmStatic
        fun newInstance(
            caseModel: CaseData,
            menu: JSONMenu?,
        ): CasePaymentsFragment {
            val fragment = CasePaymentsFragment()
            val args: Bundle =
                Bundle().apply {
                    putString(CASE_ID, caseModel.caseID)
                }
            CitizenDetailsTabListFragment.addMenuArguments(menu, args)
            fragment.arguments = args
            return fragment
        }
    }

    private var caseData: CaseData? = null
    private val payablePaymentPairs = mutableListOf<Pair<PayableType, PaymentType>>()

    /**
     * Builds the list in the order of the case's paymentTypeIDs, then of the payable types. For
     * example, IDs [A, B] and payable types [x→B, y→A] give [(y, A), (x, B)]. A repeated ID gives
     * repeated pairs, and null IDs give an empty list.
     */
    private fun listPayablePaymentPairs(): List<Pair<PayableType, PaymentType>> {
        val dao = PaymentTypeDao.getInstance()
        val payableTypes = CSEDataAccessUtil.getInstance().listPayableTypes()
        val paymentTypeIDs = caseData!!.paymentTypeIDs
        val payablePaymentPairs = mutableListOf<Pair<PayableType, PaymentType>>()
        paymentTypeIDs?.asSequence()?.forEach { paymentTypeID ->
            payableTypes.forEach { payableType ->
                if (payableType.paymentTypeID == paymentTypeID) {
                    payablePaymentPairs.add(payableType to dao.read(payableType.paymentTypeID))
                }
            }
        }
        return payablePaymentPairs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Injection runs before super.onCreate, so injected members are set before base setup uses
        // them.
        CSInjectionWrapper.getInstance().cseApplication.csComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Loads caseData so later overrides can dereference it with !!.
        updateCaseData()
    }

    override fun getAdapter(): BaseDetailAdapter<PaymentData> {
        val caseRole = caseData!!.caseRole
        // Only role "CP" gets the CP style. Any other role, null included, gets the NCP style.
        val styleId = if (caseRole == "CP") "CP_PAYMENT_DETAILS" else "NCP_PAYMENT_DETAILS"
        return PaymentsTabAdapter(
            CSEDataAccessUtil.getInstance().listCasePayments(caseData!!.caseID),
            styleId,
            caseRole,
        )
    }

    override fun isDataLoaded(): Boolean =
        if (null != caseData) {
            CSESharedPreferences.getInstance().isCasePaymentsLoaded(caseData!!.caseID)
        } else {
            // With no case read, this reports the data as loaded. loadData and the other overrides
            // need a non-null caseData.
            true
        }

    override fun loadData(refresh: Boolean) {
        CSEDataAccessUtil.getInstance().loadCasePayments(
            requireContext(),
            caseData!!.caseID,
            refresh,
            progressBar,
        )
    }

    /**
     * The case ID is part of the action, so case "123" listens only for "casePaymentsLoaded123"
     * and ignores loads of other cases.
     */
    override fun getDataLoadedBroadcastAction(): String = "casePaymentsLoaded${caseData!!.caseID}"

    override fun getInformationalKey(): String = CSESharedPreferences.getCasePaymentsInformationalKey(caseData!!.caseID)

    override fun getFABIcon(): Int {
        // Refreshes the shared pairs before deciding. The FAB click listener relies on the list
        // filled here.
        updatePayableTypes()

        return if (payablePaymentPairs.count() == 1) {
            R.drawable.ic_add
        } else {
            0
        }
    }

    private fun updatePayableTypes() {
        updateCaseData()
        // Clearing first keeps repeated calls from piling up duplicate pairs.
        payablePaymentPairs.clear()
        payablePaymentPairs.addAll(listPayablePaymentPairs())
    }

    private fun updateCaseData() {
        // Fails fast when the fragment was built without newInstance arguments.
        val args = arguments ?: throw RuntimeException("Arguments should be set.")
        val caseID = args.getString(CASE_ID)
        caseData = CSEDataAccessUtil.getInstance().readCase(caseID)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads with refresh only for an OK result of request code 32, then runs the app rating
        // check.
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            loadData(true)
            PaymentAppRatingCheck.performAppRatingCheck(requireActivity())
        }
    }

    override fun getFABContentDescription(): String = getString(R.string.action_make_payment)

    override fun getFABClickListener(): View.OnClickListener =
        View.OnClickListener {
            // single() throws unless the list holds exactly one pair, which is the same count
            // getFABIcon needs before it returns a non-zero icon.
            showMakePaymentScreen(payablePaymentPairs.single())
        }

    private fun showMakePaymentScreen(payablePaymentPair: Pair<PayableType, PaymentType>) {
        // Passes the PaymentType, then the PayableType, then this case's ID.
        MakePaymentActivity.handlePaymentAction(this, payablePaymentPair.second, payablePaymentPair.first, caseData?.caseID)
    }

    override fun getOnlineEmptyText(): String = getString(R.string.payments_empty)

    override fun inflateAdditionalMenus(menu: Menu) {
        updatePayableTypes()

        // Exactly one pair uses the FAB instead, and zero pairs gets neither entry point.
        if (payablePaymentPairs.count() > 1) {
            // 202: "make payment" menu item ID
            val menuItem = menu.add(Menu.NONE, 202, 2, R.string.action_make_payment)
            menuItem.setIcon(R.drawable.ic_add)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            202 -> {
                // Popup item IDs are list indices, so a click reads the pair at that position in
                // payablePaymentPairs.
                val popupMenu = PopupMenu(requireContext(), requireActivity().findViewById(R.id.anchor_dropdown))
                payablePaymentPairs.forEachIndexed { index, (_, paymentType) ->
                    popupMenu.menu.add(Menu.NONE, index, index, paymentType.newPaymentMenuTitle)
                }
                popupMenu.setOnMenuItemClickListener {
                    showMakePaymentScreen(payablePaymentPairs[it.itemId])
                    true
                }
                popupMenu.show()
                true
            }
            else -> false
        }
}
