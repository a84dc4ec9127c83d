/*
 * Carries three PersonInfo lists: all, displayed and hidden avatars.
 */
package com.lanbedex.dm.framework.avatars

data class GroupedAvatars(
        val allAvatars: List<PersonInfo>,
        val displayAvatars: List<PersonInfo>,
        val hiddenAvatars: List<PersonInfo>
)
