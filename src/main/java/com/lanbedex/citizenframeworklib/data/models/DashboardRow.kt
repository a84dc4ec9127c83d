/*
 * Holds one dashboard row's display values as a data class, so equals and copy cover all fields;
 * most texts may be null, but icon, actions and avatarList are required.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.graphics.drawable.Drawable
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.cardactions.Action

data class DashboardRow(
    val dashboardID: Long,
    val title: String?,
    val secondaryText: String?,
    val subtitle: String?,
    val description: CharSequence?,
    val footer: String?,
    val icon: Drawable,
    val iconPersonInfo: PersonInfo?,
    val maxDescriptionLines: Int,
    val actions: List<Action>,
    val cardAction: Action?,
    val customText: String?,
    val avatarList: List<PersonInfo>
)
