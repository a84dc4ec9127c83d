/*
 * Assigns a ContactPopup's upload handler group and file cache util fields from two providers.
 * create keeps the providers; injectMembers fetches from each and calls the matching static
 * setter, upload handler group first. ContactPopup calls its component's inject in its
 * constructor, which is what fills these fields before initPopup runs.
 */
package com.lanbedex.dm.framework.contacts;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ContactPopup_MembersInjector implements MembersInjector<ContactPopup> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private ContactPopup_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<ContactPopup> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    // Only keeps the providers; no value is fetched until injectMembers runs.
    return new ContactPopup_MembersInjector(uploadHandlerGroupProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ContactPopup instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectUploadHandlerGroup(ContactPopup instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  /**
   * Usable alone to set just this field, since it writes the package-visible field directly.
   */
  public static void injectFileCacheUtil(ContactPopup instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
