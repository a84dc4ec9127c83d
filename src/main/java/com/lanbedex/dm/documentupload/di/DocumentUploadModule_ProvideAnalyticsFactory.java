/*
 * Wraps DocumentUploadModule.provideAnalytics as a Factory. Both get and the static method ask the
 * module again on each call, so nothing is cached.
 */
package com.lanbedex.dm.documentupload.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

public final class DocumentUploadModule_ProvideAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final DocumentUploadModule module;

  private DocumentUploadModule_ProvideAnalyticsFactory(DocumentUploadModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module);
  }

  public static DocumentUploadModule_ProvideAnalyticsFactory create(DocumentUploadModule module) {
    return new DocumentUploadModule_ProvideAnalyticsFactory(module);
  }

  public static FirebaseAnalytics provideAnalytics(DocumentUploadModule instance) {
    // There is no null check here because a null result means analytics is disabled, and the
    // tracker factory relies on receiving that null.
    return instance.provideAnalytics();
  }
}
