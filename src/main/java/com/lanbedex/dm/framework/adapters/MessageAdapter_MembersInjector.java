package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.BaseMenuUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Dagger members injector. It only fills the menuUtil field of an existing MessageAdapter.
 */
public final class MessageAdapter_MembersInjector implements MembersInjector<MessageAdapter> {
  private final Provider<BaseMenuUtil> menuUtilProvider;

  private MessageAdapter_MembersInjector(Provider<BaseMenuUtil> menuUtilProvider) {
    this.menuUtilProvider = menuUtilProvider;
  }

  public static MembersInjector<MessageAdapter> create(Provider<BaseMenuUtil> menuUtilProvider) {
    return new MessageAdapter_MembersInjector(menuUtilProvider);
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    injectMenuUtil(instance, menuUtilProvider.get());
  }

  public static void injectMenuUtil(MessageAdapter instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }
}
