package com.lanbedex.dm.framework.login

import android.content.Context
import javax.inject.Inject

/**
 * Configuration of the ways a user can sign in, read for the sign-in screen.
 */
class LoginAuthenticatorConfig @Inject constructor(val context: Context)
