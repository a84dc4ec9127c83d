/*
 * A hierarchy element that carries only an optional group title, for dividers.
 */
package com.lanbedex.dm.framework.forms.overview

import org.odk.collect.android.logic.HierarchyElement

class FormOverviewDivider(val groupTitle: String?) :
    HierarchyElement(null, null, null, null, false, null, null, false, false, null)
