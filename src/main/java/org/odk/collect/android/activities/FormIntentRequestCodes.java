/*
 * Integer request codes that tell apart results returning from launched activities; all six values
 * here are distinct, so any result maps to one request.
 */
package org.odk.collect.android.activities;

public class FormIntentRequestCodes {

    // request codes for launching activities.
    public static final int IMAGE_CAPTURE = 1;
    public static final int BARCODE_CAPTURE = 2;
    public static final int PERMISSION_UPDATE = 20;
    public static final int MULTIPLE_IMAGE_CAPTURE = 21;
    public static final int DRAW_IMAGE = 13;
    public static final int SIGNATURE_CAPTURE = 14;

}
