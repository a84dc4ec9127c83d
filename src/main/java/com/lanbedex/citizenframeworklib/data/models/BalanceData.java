package com.lanbedex.citizenframeworklib.data.models;

/**
 * One EBT balance of a case, as the server sends it in the case's ebtBalances list and as it is
 * stored back, as JSON, in the case row.
 */
public class BalanceData {

    private String balanceType;
    private double balanceAmount;
    private String currencySymbol;
    private String balanceDate;
}
