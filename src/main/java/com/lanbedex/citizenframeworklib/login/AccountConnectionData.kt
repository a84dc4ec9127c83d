/*
 * Mutable holder for account-connection state: an optional connect-account payload plus two flags,
 * both false by default.
 */
package com.lanbedex.citizenframeworklib.login

import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData

data class AccountConnectionData(
    var connectAccount: ConnectAccountData? = null,
    var accountConnected: Boolean = false,
    var connectedAccountsOnly: Boolean = false
) {
}
