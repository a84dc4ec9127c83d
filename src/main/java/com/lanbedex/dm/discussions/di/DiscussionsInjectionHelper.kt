/*
 * Holds the discussions component in one lazily created, process-wide instance. getInstance uses
 * double-checked locking on a volatile field, so concurrent first callers get the same object.
 */
package com.lanbedex.dm.discussions.di

class DiscussionsInjectionHelper {

    var discussionsComponent: DiscussionsComponent? = null

    companion object {
        @Volatile
        private var instance: DiscussionsInjectionHelper? = null

        fun getInstance(): DiscussionsInjectionHelper {
            return instance ?: synchronized(this) {
                instance ?: DiscussionsInjectionHelper().also { instance = it }
            }
        }
    }
}
