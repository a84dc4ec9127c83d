/*
 * Declares the injection entry points for the discussions feature: one inject overload per target
 * type, all backed by LanbedexModule. Callers create the target themselves and pass it in to have
 * its members filled.
 */
package com.lanbedex.dm.discussions.di;

import com.lanbedex.dm.discussions.data.DiscussionLoader;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationFragment;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationViewModel;
import com.lanbedex.dm.discussions.ui.details.DiscussionDetailsFragment;
import com.lanbedex.dm.discussions.ui.details.EditDiscussionDetailsViewModel;
import com.lanbedex.dm.discussions.ui.files.ViewDiscussionPostImageViewModel;
import com.lanbedex.dm.discussions.ui.newdiscussion.ConcerningClientsFragment;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionMessageFragment;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionViewModel;
import com.lanbedex.dm.discussions.ui.newdiscussion.SelectParticipantsFragment;
import com.lanbedex.dm.discussions.ui.postinfo.DiscussionPostInfoFragment;
import com.lanbedex.dm.framework.di.LanbedexModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The singleton scope is what allows a scoped binding such as FileUploadMimeTypesPreference to be
 * held once per component instance.
 */
@Singleton
@Component(modules = LanbedexModule.class)
public interface DiscussionsComponent {
  /**
   * The overload is picked by the argument's compile-time type, and a call fails to compile if no
   * overload matches. Call it before the target reads any injected member, since those members are
   * empty until then.
   */
  void inject(DiscussionLoader discussionLoader);

  void inject(NewDiscussionViewModel newDiscussionViewModel);

  void inject(ConcerningClientsFragment concerningClientsFragment);

  void inject(SelectParticipantsFragment selectParticipantsFragment);

  void inject(NewDiscussionMessageFragment newDiscussionMessageFragment);

  void inject(DiscussionPostInfoFragment postInfoFragment);

  void inject(DiscussionConversationViewModel discussionConversationViewModel);

  void inject(DiscussionDetailsFragment discussionDetailsFragment);

  void inject(EditDiscussionDetailsViewModel viewModel);

  void inject(DiscussionConversationFragment discussionConversationFragment);

  void inject(ViewDiscussionPostImageViewModel viewDiscussionPostImageViewModel);
}
