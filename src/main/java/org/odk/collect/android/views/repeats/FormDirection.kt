package org.odk.collect.android.views.repeats

/**
 * The direction a walk through the form's events takes.
 */
enum class FormDirection {
    Forward,
    Backward
}
