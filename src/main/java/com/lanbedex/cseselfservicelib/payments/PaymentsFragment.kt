/*
 * Lists all payments across the account and lets the user start a new payment that is not tied to
 * any case. Every payable type is paired with its PaymentType, with no filtering. The pairs are
 * filled only in onCreateOptionsMenu, and both FAB visibility and the FAB click read them
 * afterwards. One pair shows the FAB, and more than one adds an action bar item with a popup of
 * pairs.
 */
package com.lanbedex.cseselfservicelib.payments

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.data.db.PaymentType
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao
import com.lanbedex.citizenframeworklib.data.models.PayableType
import com.lanbedex.citizenframeworklib.data.models.PaymentData
import com.lanbedex.cseselfservicelib.R
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil

class PaymentsFragment : BaseDMListFragment<PaymentsAdapter, PaymentData>() {
    private val payablePaymentPairs = mutableListOf<Pair<PayableType, PaymentType>>()

    /**
     * Makes one pair per payable type, in payable type order.
     */
    private fun listPayablePaymentPairs(): List<Pair<PayableType, PaymentType>> {
        val dao = PaymentTypeDao.getInstance()
        val payableTypes = CSEDataAccessUtil.getInstance().listPayableTypes()
        val payablePaymentPairs = mutableListOf<Pair<PayableType, PaymentType>>()
        payableTypes.forEach { payableType ->
            payablePaymentPairs.add(payableType to dao.read(payableType.paymentTypeID))
        }
        return payablePaymentPairs
    }

    override fun loadDataFromServer(refresh: Boolean) {
        // A refresh passes no progress bar, so only a non-refresh load shows it.
        CSEDataAccessUtil.getInstance().loadPayments(refresh, if (refresh) null else progressBar)
    }

    override fun getDataListToDisplay(): List<PaymentData> = CSEDataAccessUtil.getInstance().listAllPayments()

    override fun initAdapter(): PaymentsAdapter = PaymentsAdapter(requireContext())

    override fun getBroadcastAction(): String = "PaymentsLoaded"

    override fun getEmptyText(): String = getString(R.string.payments_empty_body)

    override fun getInformationalKey(): String = "payments"

    override fun getName(): String = "Payments"

    /**
     * Until onCreateOptionsMenu fills the pairs, the count is 0 and the FAB stays hidden, even
     * when the data is loaded.
     */
    override fun isFabVisible(): Boolean = isDataLoaded() && payablePaymentPairs.count() == 1

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing before addAll keeps a re-created menu from doubling the list.
        payablePaymentPairs.clear()
        payablePaymentPairs.addAll(listPayablePaymentPairs())

        if (payablePaymentPairs.count() > 1) {
            // NEW_PAYMENT_MENU_ID is 201, unlike the 202 used in the case payments tab.
            val menuItem = menu.add(Menu.NONE, NEW_PAYMENT_MENU_ID, 2, R.string.action_make_payment)
            menuItem.setIcon(R.drawable.ic_add)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            NEW_PAYMENT_MENU_ID -> {
                val popupMenu = PopupMenu(requireContext(), requireActivity().findViewById(R.id.anchor_dropdown))
                // Each popup item's ID is its index, which the click listener below uses to look
                // the pair up again.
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
            else -> super.onOptionsItemSelected(item)
        }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for request code 32 restarts the data refresh before the rating check.
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            onDataRefreshStart()
            PaymentAppRatingCheck.performAppRatingCheck(activity)
        }
    }

    override fun getFABIconResID(): Int = R.drawable.ic_add

    override fun onFABClick(fab: View) {
        // single() throws unless exactly one pair exists, which isFabVisible requires before the
        // FAB is shown.
        showMakePaymentScreen(payablePaymentPairs.single())
    }

    private fun showMakePaymentScreen(payablePaymentPair: Pair<PayableType, PaymentType>) {
        // Passes null as the case ID because these payments belong to no case.
        MakePaymentActivity.handlePaymentAction(this, payablePaymentPair.second, payablePaymentPair.first, null)
    }

    override fun getFABContentDescription(): String = getString(R.string.action_make_payment)

    override fun getContentType(): BaseDMListFragment.ContentType = BaseDMListFragment.ContentType.LIST

    override fun getScreenID(): String = "PAYMENTS"
}
