package com.lanbedex.dm.framework.forms.overview

/**
 * Remembers, per sign-in session, whether the explanation of the form overview has been seen.
 */
interface FormOverviewSession {
    fun shouldShowOverviewExplanation(): Boolean
    fun onOverviewExplanationViewed()
    fun onNewSession()
}
