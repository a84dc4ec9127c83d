/*
 * Marker type for entries of the person select list, such as dividers.
 */
package com.lanbedex.dm.framework.dynamic.personselect

interface PersonSelectItem
