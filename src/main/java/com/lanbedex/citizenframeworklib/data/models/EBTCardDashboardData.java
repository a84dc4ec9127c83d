package com.lanbedex.citizenframeworklib.data.models;

/**
 * Dashboard card for one EBT card of an EBTCARDS group: its details hold the card's ebtBalances,
 * shown as the EBT balance card shows them.
 */
public class EBTCardDashboardData extends BalanceDashboardData {
}
