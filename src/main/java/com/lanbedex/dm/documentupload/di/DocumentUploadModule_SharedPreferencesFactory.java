/*
 * Adapts the module's sharedPreferences method to a Factory, so the three settings factories can
 * take it as their provider. The component passes them the instance returned by create, and the
 * static method rejects a null preferences object.
 */
package com.lanbedex.dm.documentupload.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentUploadModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DocumentUploadModule module;

  private DocumentUploadModule_SharedPreferencesFactory(DocumentUploadModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached, so each call goes back through the module to PreferenceManager.
    return sharedPreferences(module);
  }

  public static DocumentUploadModule_SharedPreferencesFactory create(DocumentUploadModule module) {
    return new DocumentUploadModule_SharedPreferencesFactory(module);
  }

  public static SharedPreferences sharedPreferences(DocumentUploadModule instance) {
    // Throws a NullPointerException if the module returns null preferences.
    return Preconditions.checkNotNullFromProvides(instance.sharedPreferences());
  }
}
