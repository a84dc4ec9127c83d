/*
 * Keeps two flags in the injected SharedPreferences, both false until set. Setters write with
 * apply(), which saves to disk in the background, while later reads through the same preferences
 * see the new value at once.
 */
package com.lanbedex.dm.framework.annotations;

import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Whether image attachments can be annotated, and whether the annotated images are saved too; set
 * from the server's configuration.
 */
public class AttachmentAnnotationsPreference {

    /**
     * Values are stored under these key names; renaming a key makes earlier saved values read as
     * false.
     */
    private static final String KEY_ENABLED = "imageAttachmentAnnotationEnabled";
    private static final String KEY_SAVE_ANNOTATION_IMAGES = "saveAnnotatedImages";

    private final SharedPreferences sharedPreferences;

    @Inject
    public AttachmentAnnotationsPreference(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isEnabled() {
        return sharedPreferences.getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public boolean isSaveAnnotationImages() {
        return sharedPreferences.getBoolean(KEY_SAVE_ANNOTATION_IMAGES, false);
    }

    public void setSaveAnnotationImages(boolean saveAnnotationImages) {
        sharedPreferences.edit().putBoolean(KEY_SAVE_ANNOTATION_IMAGES, saveAnnotationImages).apply();
    }
}
