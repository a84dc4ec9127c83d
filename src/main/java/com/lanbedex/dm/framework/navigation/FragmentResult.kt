package com.lanbedex.dm.framework.navigation

import android.os.Bundle

/**
 * A result sent through [FragmentNavigator.sendResult]: the request [key] it answers and its [data].
 */
data class FragmentResult(val key: String, val data: Bundle = Bundle())
