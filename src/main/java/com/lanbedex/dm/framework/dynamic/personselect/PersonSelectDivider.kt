/*
 * A list entry shown as a divider row, with an optional title.
 */
package com.lanbedex.dm.framework.dynamic.personselect

data class PersonSelectDivider(val title: String?): PersonSelectItem
