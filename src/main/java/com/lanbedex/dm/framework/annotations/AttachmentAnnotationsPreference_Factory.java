/*
 * Dagger factory for AttachmentAnnotationsPreference, backed by a SharedPreferences provider.
 * create stores the provider, get resolves it and delegates to newInstance, and newInstance calls
 * the constructor directly. Code can use newInstance on its own when it already holds a
 * SharedPreferences.
 */
package com.lanbedex.dm.framework.annotations;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttachmentAnnotationsPreference_Factory implements Factory<AttachmentAnnotationsPreference> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private AttachmentAnnotationsPreference_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AttachmentAnnotationsPreference get() {
    // The provider is queried on every get, and a new preference wrapper is built each time.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static AttachmentAnnotationsPreference_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AttachmentAnnotationsPreference_Factory(sharedPreferencesProvider);
  }

  // Direct construction with no provider involved.
  public static AttachmentAnnotationsPreference newInstance(SharedPreferences sharedPreferences) {
    return new AttachmentAnnotationsPreference(sharedPreferences);
  }
}
