/*
 * Builds the discussions dependency graph from one LanbedexModule and fills members of discussion
 * loaders, fragments and view models on request. A caller goes through builder(), supplies the
 * module, and build() returns a DiscussionsComponentImpl whose constructor wires a short provider
 * chain once. Each inject call then forwards to a private helper that sets the target's members
 * one at a time from module factory calls. Most values are fetched from the module afresh on every
 * injection, so whether two injected objects share an instance depends on what the module returns.
 * The one value cached here is FileUploadMimeTypesPreference, held once per component instance.
 */
package com.lanbedex.dm.discussions.di;

import android.content.SharedPreferences;

import com.lanbedex.dm.discussions.data.DiscussionLoadedState;
import com.lanbedex.dm.discussions.data.DiscussionLoader;
import com.lanbedex.dm.discussions.data.DiscussionLoader_MembersInjector;
import com.lanbedex.dm.discussions.networking.DiscussionsServerService;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationFragment;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationFragment_MembersInjector;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationViewModel;
import com.lanbedex.dm.discussions.ui.conversation.DiscussionConversationViewModel_MembersInjector;
import com.lanbedex.dm.discussions.ui.details.DiscussionDetailsFragment;
import com.lanbedex.dm.discussions.ui.details.DiscussionDetailsFragment_MembersInjector;
import com.lanbedex.dm.discussions.ui.details.EditDiscussionDetailsViewModel;
import com.lanbedex.dm.discussions.ui.details.EditDiscussionDetailsViewModel_MembersInjector;
import com.lanbedex.dm.discussions.ui.files.ViewDiscussionPostImageViewModel;
import com.lanbedex.dm.discussions.ui.files.ViewDiscussionPostImageViewModel_MembersInjector;
import com.lanbedex.dm.discussions.ui.newdiscussion.ConcerningClientsFragment;
import com.lanbedex.dm.discussions.ui.newdiscussion.ConcerningClientsFragment_MembersInjector;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionMessageFragment;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionMessageFragment_MembersInjector;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionViewModel;
import com.lanbedex.dm.discussions.ui.newdiscussion.NewDiscussionViewModel_MembersInjector;
import com.lanbedex.dm.discussions.ui.newdiscussion.SelectParticipantsFragment;
import com.lanbedex.dm.discussions.ui.newdiscussion.SelectParticipantsFragment_MembersInjector;
import com.lanbedex.dm.discussions.ui.postinfo.DiscussionPostInfoFragment;
import com.lanbedex.dm.discussions.ui.postinfo.DiscussionPostInfoFragment_MembersInjector;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference_Factory;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ContextFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_PersonInfoLoaderFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseFileCacheUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseServerRequestUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideSharedPreferencesFactory;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerDiscussionsComponent {
  private DaggerDiscussionsComponent() {}

  /**
   * Returns a new Builder on each call, so separate builds yield independent components, each with
   * its own cached FileUploadMimeTypesPreference.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required module. build() refuses to run until lanbedexModule(...) has been
   * called.
   */
  public static final class Builder {
    private LanbedexModule lanbedexModule;

    private Builder() {}

    /**
     * Rejects null at once with a NullPointerException rather than waiting for build(). A second
     * call replaces the module stored earlier. Returns the same builder so calls can be chained.
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    public DiscussionsComponent build() {
      // Throws IllegalStateException if lanbedexModule(...) was never called. Every binding below
      // reads from this module.
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      return new DiscussionsComponentImpl(lanbedexModule);
    }
  }

  /**
   * Holds the module and three provider fields. The providers exist only to produce
   * FileUploadMimeTypesPreference. Every other injected value is created by calling module
   * factories directly inside the inject helpers.
   */
  private static final class DiscussionsComponentImpl implements DiscussionsComponent {
    private final DiscussionsComponentImpl discussionsComponentImpl = this;

    /**
     * Read by every helper below on each injection and never reassigned after construction.
     */
    private final LanbedexModule lanbedexModule;

    /**
     * Unscoped, so each get() asks the module again. Its only use is as input to
     * provideSharedPreferencesProvider.
     */
    Provider<LanbedexSharedPreferences> provideLanbedexSharedPreferencesProvider;

    /**
     * Also unscoped. Its only reader is the FileUploadMimeTypesPreference factory;
     * sharedPreferences() below does not go through it.
     */
    Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() builds the preference from
     * provideSharedPreferencesProvider. Every later get() on this component returns that same
     * object, and creation is locked against concurrent first calls.
     */
    Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

    DiscussionsComponentImpl(LanbedexModule lanbedexModuleParam) {

      this.lanbedexModule = lanbedexModuleParam;
      // initialize must finish before any inject call, because the provider fields stay null until
      // it runs and injectDiscussionConversationFragment dereferences one of them.
      initialize(lanbedexModuleParam);
    }

    /**
     * Creates a new service on every call from the module's context and base server request util.
     * The loader and each view model injected therefore get separate service objects.
     */
    DiscussionsServerService discussionsServerService() {
      return new DiscussionsServerService(LanbedexModule_ContextFactory.context(lanbedexModule), LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
    }

    private LanbedexSharedPreferences lanbedexSharedPreferences() {
      return LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule);
    }

    /**
     * Derived from the module's LanbedexSharedPreferences. The module is asked again on every call,
     * with no caching here.
     */
    SharedPreferences sharedPreferences() {
      return LanbedexModule_ProvideSharedPreferencesFactory.provideSharedPreferences(lanbedexModule, lanbedexSharedPreferences());
    }

    /**
     * Builds a new state object on every call around the android SharedPreferences from
     * sharedPreferences(). Each DiscussionLoader therefore gets its own state object, and this
     * path bypasses the provider fields.
     */
    DiscussionLoadedState discussionLoadedState() {
      return new DiscussionLoadedState(sharedPreferences());
    }

    /**
     * Order matters. Each create call receives the provider assigned on the line before it, so
     * swapping lines would pass a still-null field into the next factory.
     */
    private void initialize(final LanbedexModule lanbedexModuleParam) {
      this.provideLanbedexSharedPreferencesProvider = LanbedexModule_ProvideLanbedexSharedPreferencesFactory.create(lanbedexModuleParam);
      this.provideSharedPreferencesProvider = LanbedexModule_ProvideSharedPreferencesFactory.create(lanbedexModuleParam, provideLanbedexSharedPreferencesProvider);
      this.fileUploadMimeTypesPreferenceProvider = DoubleCheck.provider(FileUploadMimeTypesPreference_Factory.create(provideSharedPreferencesProvider));
    }

    /**
     * Each public inject overload forwards to the private helper for its type and discards the
     * instance the helper returns.
     */
    @Override
    public void inject(DiscussionLoader discussionLoader) {
      injectDiscussionLoader(discussionLoader);
    }

    @Override
    public void inject(NewDiscussionViewModel newDiscussionViewModel) {
      injectNewDiscussionViewModel(newDiscussionViewModel);
    }

    @Override
    public void inject(ConcerningClientsFragment concerningClientsFragment) {
      injectConcerningClientsFragment(concerningClientsFragment);
    }

    @Override
    public void inject(SelectParticipantsFragment selectParticipantsFragment) {
      injectSelectParticipantsFragment(selectParticipantsFragment);
    }

    @Override
    public void inject(NewDiscussionMessageFragment newDiscussionMessageFragment) {
      injectNewDiscussionMessageFragment(newDiscussionMessageFragment);
    }

    @Override
    public void inject(DiscussionPostInfoFragment discussionPostInfoFragment) {
      injectDiscussionPostInfoFragment(discussionPostInfoFragment);
    }

    @Override
    public void inject(DiscussionConversationViewModel discussionConversationViewModel) {
      injectDiscussionConversationViewModel(discussionConversationViewModel);
    }

    @Override
    public void inject(DiscussionDetailsFragment discussionDetailsFragment) {
      injectDiscussionDetailsFragment(discussionDetailsFragment);
    }

    @Override
    public void inject(EditDiscussionDetailsViewModel editDiscussionDetailsViewModel) {
      injectEditDiscussionDetailsViewModel(editDiscussionDetailsViewModel);
    }

    @Override
    public void inject(DiscussionConversationFragment discussionConversationFragment) {
      injectDiscussionConversationFragment(discussionConversationFragment);
    }

    @Override
    public void inject(ViewDiscussionPostImageViewModel viewDiscussionPostImageViewModel) {
      injectViewDiscussionPostImageViewModel(viewDiscussionPostImageViewModel);
    }

    /**
     * Sets four members: a new server service, a new loaded state, the module's
     * LanbedexSharedPreferences and its file cache util.
     */
    private DiscussionLoader injectDiscussionLoader(DiscussionLoader instance) {
      DiscussionLoader_MembersInjector.injectDiscussionsServerService(instance, discussionsServerService());
      DiscussionLoader_MembersInjector.injectDiscussionLoadedState(instance, discussionLoadedState());
      // The field is named sharedPreferences, but it receives the LanbedexSharedPreferences type, not
      // the android SharedPreferences.
      DiscussionLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      DiscussionLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets three members, all taken straight from the module: the person info loader, the file
     * cache util and LanbedexSharedPreferences. No server service is injected.
     */
    private NewDiscussionViewModel injectNewDiscussionViewModel(NewDiscussionViewModel instance) {
      NewDiscussionViewModel_MembersInjector.injectPersonInfoLoader(instance, LanbedexModule_PersonInfoLoaderFactory.personInfoLoader(lanbedexModule));
      NewDiscussionViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      NewDiscussionViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only the file cache util is set.
     */
    private ConcerningClientsFragment injectConcerningClientsFragment(ConcerningClientsFragment instance) {
      ConcerningClientsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets the file cache util and the person info loader, the same two module values the
     * new-discussion view model uses, minus preferences.
     */
    private SelectParticipantsFragment injectSelectParticipantsFragment(SelectParticipantsFragment instance) {
      SelectParticipantsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      SelectParticipantsFragment_MembersInjector.injectPersonInfoLoader(instance, LanbedexModule_PersonInfoLoaderFactory.personInfoLoader(lanbedexModule));
      return instance;
    }

    /**
     * Only the file cache util is set.
     */
    private NewDiscussionMessageFragment injectNewDiscussionMessageFragment(NewDiscussionMessageFragment instance) {
      NewDiscussionMessageFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Only the file cache util is set.
     */
    private DiscussionPostInfoFragment injectDiscussionPostInfoFragment(DiscussionPostInfoFragment instance) {
      DiscussionPostInfoFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Gets a new DiscussionsServerService, plus LanbedexSharedPreferences and the file cache util
     * from the module.
     */
    private DiscussionConversationViewModel injectDiscussionConversationViewModel(
        DiscussionConversationViewModel instance) {
      DiscussionConversationViewModel_MembersInjector.injectDiscussionsServerService(instance, discussionsServerService());
      DiscussionConversationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      DiscussionConversationViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * The file cache util is set through DynamicScreenFragment's injector rather than one named
     * for this fragment. Only the shared-preferences member uses DiscussionDetailsFragment's own
     * injector.
     */
    private DiscussionDetailsFragment injectDiscussionDetailsFragment(DiscussionDetailsFragment instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DiscussionDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only the server service is set. This view model receives no preferences or file cache util
     * from this component.
     */
    private EditDiscussionDetailsViewModel injectEditDiscussionDetailsViewModel(
        EditDiscussionDetailsViewModel instance) {
      EditDiscussionDetailsViewModel_MembersInjector.injectDiscussionsServerService(instance, discussionsServerService());
      return instance;
    }

    private DiscussionConversationFragment injectDiscussionConversationFragment(
        DiscussionConversationFragment instance) {
      DiscussionConversationFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      DiscussionConversationFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      // Unlike the other members, this value comes from the cached provider. Every conversation
      // fragment injected by the same component therefore gets the same
      // FileUploadMimeTypesPreference.
      DiscussionConversationFragment_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      return instance;
    }

    /**
     * Receives a new server service and the module's file cache util, but no preferences.
     */
    private ViewDiscussionPostImageViewModel injectViewDiscussionPostImageViewModel(
        ViewDiscussionPostImageViewModel instance) {
      ViewDiscussionPostImageViewModel_MembersInjector.injectDiscussionsServerService(instance, discussionsServerService());
      ViewDiscussionPostImageViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }
  }
}
