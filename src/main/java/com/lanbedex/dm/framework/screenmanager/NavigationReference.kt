/*
 * Holds a flat set of upper-case string keys as compile-time constants, so other code can compare
 * or pass these keys instead of raw literals. Each value is distinct. Because they are const val,
 * each string is copied into the code that uses it, so a changed value takes effect there only
 * after that code is recompiled.
 */
package com.lanbedex.dm.framework.screenmanager

object NavigationReference {
        const val SERVICES: String = "SERVICES"
        const val CASES: String = "CASES"
        const val CHAT: String = "CHAT"
        const val SYSTEMS: String = "SYSTEMS"
        const val SETTINGS: String = "SETTINGS"
        const val CLEARANCES: String = "CLEARANCES"
        const val TREATMENTS: String = "TREATMENTS"
        const val APPOINTMENTS: String = "APPOINTMENTS"
        const val OFFICES: String = "OFFICES"
        const val HEARINGS: String = "HEARINGS"
        const val APPLICATIONS: String = "APPLICATIONS"
        const val PLACEMENTS: String = "PLACEMENTS"
        const val PAYMENTS: String = "PAYMENTS"
        const val SCHOOLS: String = "SCHOOLS"
        const val CLIENTS: String = "CLIENTS"
        const val NOTES: String = "NOTES"
        const val DOCUMENTS: String = "DOCUMENTS"
        const val NOTICES: String = "NOTICES"
        const val PROFILE: String = "PROFILE"
        const val HELP: String = "HELP"
        const val DASHBOARD: String = "DASHBOARD"
        /**
         * The value drops the underscore that the constant's name has, so a match by value needs
         * "APPOINTMENTSV2", not "APPOINTMENTS_V2"; PROFILE_V2 follows the same pattern.
         */
        const val APPOINTMENTS_V2: String = "APPOINTMENTSV2"
        const val PROFILE_V2: String = "PROFILEV2"
        const val LOGOUT: String = "LOGOUT"
        const val REPORTS: String = "REPORTS"
        const val MEDICATIONS: String = "MEDICATIONS"
        /**
         * The stored string is the shorter "EBT", not the constant's name, so any lookup by value
         * must use that text.
         */
        const val EBT_BALANCE: String = "EBT"
        const val IMMUNIZATIONS: String = "IMMUNIZATIONS"
        const val REQUIRED_DOCUMENTS: String = "REQUIRED_DOCUMENTS"
        const val MESSAGES: String = "MESSAGES"
        const val DISCUSSIONS: String = "DISCUSSIONS"
        const val UPLOADS: String = "UPLOADS"
        const val CLIENT_CASES: String = "CLIENT_CASES"
        const val FORMS: String = "FORMS"
        const val APPLICATION_FORMS: String = "APPLICATION_FORMS"
        const val CLIENT_DETAILS: String = "CLIENT_DETAILS"
}
