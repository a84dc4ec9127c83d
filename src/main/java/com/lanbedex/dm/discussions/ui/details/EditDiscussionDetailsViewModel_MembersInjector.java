/*
 * Sets the single DiscussionsServerService field of an EditDiscussionDetailsViewModel.
 * injectMembers asks the stored provider for a service and passes it to the public static setter,
 * which assigns the field. The setter can also be called on its own to place a chosen service.
 */
package com.lanbedex.dm.discussions.ui.details;

import com.lanbedex.dm.discussions.networking.DiscussionsServerService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditDiscussionDetailsViewModel_MembersInjector implements MembersInjector<EditDiscussionDetailsViewModel> {
  private final Provider<DiscussionsServerService> discussionsServerServiceProvider;

  private EditDiscussionDetailsViewModel_MembersInjector(
      Provider<DiscussionsServerService> discussionsServerServiceProvider) {
    this.discussionsServerServiceProvider = discussionsServerServiceProvider;
  }

  public static MembersInjector<EditDiscussionDetailsViewModel> create(
      Provider<DiscussionsServerService> discussionsServerServiceProvider) {
    return new EditDiscussionDetailsViewModel_MembersInjector(discussionsServerServiceProvider);
  }

  @Override
  public void injectMembers(EditDiscussionDetailsViewModel instance) {
    // The provider is asked on every call, so injecting twice may assign a different service
    // object each time.
    injectDiscussionsServerService(instance, discussionsServerServiceProvider.get());
  }

  public static void injectDiscussionsServerService(EditDiscussionDetailsViewModel instance,
      DiscussionsServerService discussionsServerService) {
    // Direct field write; nothing checks for null or an existing value.
    instance.discussionsServerService = discussionsServerService;
  }
}
