package org.odk.collect.android.widgets;

/**
 * A widget whose answer comes back from another activity (camera, drawing, scanner, picker). It
 * marks its question as waiting in the FormController before it launches the activity.
 */
public interface IBinaryWidget {

    void setBinaryData(Object answer);

    boolean isWaitingForBinaryData();

    void cancelWaitingForBinaryData();
}
