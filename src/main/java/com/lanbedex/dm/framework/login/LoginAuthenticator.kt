package com.lanbedex.dm.framework.login

/**
 * A way of signing in the user can choose, e.g. a login provider: its identifier sent with the
 * sign-in and the label shown for it.
 */
data class LoginAuthenticator(val identifier: String, val label: String)
