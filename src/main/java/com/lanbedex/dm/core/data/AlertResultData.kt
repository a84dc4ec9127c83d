/*
 * Carries an alert's outcome: its request code, whether the positive button was pressed, and
 * optional extras.
 */
package com.lanbedex.dm.core.data

import android.os.Bundle

data class AlertResultData(val requestCode: String, val positiveButtonPressed: Boolean, val extras: Bundle?)
