package com.lanbedex.cseselfservicelib.payments

// region MenuItem IDs
internal const val NEW_PAYMENT_MENU_ID = 201
// endregion
