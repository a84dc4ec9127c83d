/*
 * Empty marker type shared by every row kind in the firm selection list.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

interface FirmSelectListItem
