/*
 * Declares the Dagger component that builds the app's dependency graph from LanbedexModule and
 * hands those dependencies to objects it does not construct itself. Every method is a
 * members-injection overload named inject. Code that already holds an instance passes it in, and
 * the Dagger-generated implementation fills that instance's @Inject fields and calls its @Inject
 * methods. Because the component carries the singleton scope, singleton-scoped bindings are
 * created once per component instance and shared by every object injected through it. Java picks
 * the overload by the argument's compile-time type, and that choice decides which members get
 * filled.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter;
import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.adapters.ClientListAdapter;
import com.lanbedex.dm.framework.adapters.MessageAdapter;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsFragment;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment;
import com.lanbedex.dm.framework.clients.EditClientOverlayFragment;
import com.lanbedex.dm.framework.contacts.ContactPopup;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.dynamic.DynamicScreenItemOverlayFragment;
import com.lanbedex.dm.framework.dynamic.DynamicScreenReadOnlyFieldResolverCollection;
import com.lanbedex.dm.framework.dynamic.DynamicTableDetailsOverlayFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageLoader;
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectOverlayFragment;
import com.lanbedex.dm.framework.dynamic.personselect.ViewPeopleOverlayFragment;
import com.lanbedex.dm.framework.exception.BaseExceptionHandler;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.forms.instance.AssessmentInstanceContainerFragment;
import com.lanbedex.dm.framework.forms.instance.CaseFormInstanceContainerFragment;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormDynamicScreenFragment;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormViewModel;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFilterFragment;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFragment;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsFilterActivity;
import com.lanbedex.dm.framework.forms.types.AssessmentFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.AssessmentTypesContainerFragment;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.CaseFormTypesContainerFragment;
import com.lanbedex.dm.framework.forms.types.CaseFormTypesViewModel;
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.json.AttachmentsLoader;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.ClientLoader;
import com.lanbedex.dm.framework.json.DocumentsLoader;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;
import com.lanbedex.dm.framework.json.InvestigationLoader;
import com.lanbedex.dm.framework.json.JSONConfiguration;
import com.lanbedex.dm.framework.json.JSONSearchDetails;
import com.lanbedex.dm.framework.json.MessagesLoader;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.json.RemindersLoader;
import com.lanbedex.dm.framework.json.StoryboardLoader;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.listeners.AddPersonListener;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.listeners.LogoutListener;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.login.LoggedOutActivity;
import com.lanbedex.dm.framework.masterdetail.TopLevelMasterDetailsFragment;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPAsyncTask;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.LoginRequestUtil;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;
import com.lanbedex.dm.framework.personsearch.AddClientOverlayFragment;
import com.lanbedex.dm.framework.personsearch.AddPersonOverlayFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsDetailFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsListFragment;
import com.lanbedex.dm.framework.personsearch.RegisterClientOverlayFragment;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.ui.activities.CameraActivity;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;
import com.lanbedex.dm.framework.ui.activities.FormDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.MainActivity;
import com.lanbedex.dm.framework.ui.activities.OfflineCapableLoginActivity;
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.ui.fragments.AssessmentTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseSearchResultsFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseSelectFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientMultiSelectFragment;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchLocalFragment;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.NewCaseOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.PhoneNumberDetailsOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.PhotoPreviewOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment;
import com.lanbedex.dm.framework.ui.fragments.SpinnerMultiSelectFragment;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.DataSyncLogOutViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.LoginViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.upload.AddressUploadHandler;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.CaseUploadHandler;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.ClientUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.PersonUploadHandler;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAsyncTask;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.ImageDownloadUtil;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.views.SavedPersonDropDown;
import com.lanbedex.dm.framework.views.attachments.AttachmentContainer;
import com.lanbedex.dm.framework.views.network.OnlineIndicator;
import com.lanbedex.dm.framework.visit.VisitAddAddressFragment;
import com.lanbedex.dm.framework.visit.VisitAddressSelectFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = LanbedexModule.class)
public interface LanbedexComponent {
    //services
    void inject(HeartBeatService service);
    void inject(SessionTimer sessionTimer);
    //adapters
    void inject(AddressPredictionAdapter adapter);
    void inject(ClientAdapter clientAdapter);
    void inject(ClientListAdapter clientListAdapter);
    void inject(MessageAdapter messageAdapter);
    void inject(PersonDetailsPagerAdapter personDetailsPagerAdapter);
    void inject(UploadErrorsAdapter adapter);
    //attachments
    void inject(RecordAudioService service);
    //card actions
    void inject(Action action);
    //case summary
    void inject(PersonCaseDetailsFragment personCaseDetailsFragment);
    void inject(PersonCasesTabFragment personCasesTabFragment);
    void inject(ViewCaseSummaryFragment viewCaseSummaryFragment);
    //clients
    void inject(EditClientOverlayFragment editClientOverlayFragment);
    //contacts
    void inject(ContactPopup contactPopup);
    //db
    void inject(AssessmentTypeCategory assessmentTypeCategory);
    void inject(Case case1);
    void inject(CaseDao caseDao);
    void inject(CaseFormTypeCategory caseFormTypeCategory);
    void inject(CaseSearchResult caseSearchResult);
    void inject(CaseSummary caseSummary);
    void inject(Client client);
    /**
     * All these methods share the name inject, so the overload for a call is fixed at compile time
     * by the argument's static type, not its runtime class. Passing a reference typed as a parent
     * selects the parent's overload even when the object is a listed subclass. Callers should
     * therefore hold the most specific type when they call inject.
     */
    void inject(DatabaseHelper databaseHelper);
    void inject(Person person);
    void inject(ReminderDao reminderDao);
    void inject(UserDatabase userDatabase);
    void inject(Visit visit);
    void inject(DynamicDataRelatableDao dynamicDataRelatableDao);
    void inject(DynamicScreenItemRelatableDao dynamicScreenItemRelatableDao);
    //dynamic
    void inject(DynamicScreenItemOverlayFragment dynamicScreenItemOverlayFragment);
    void inject(DynamicScreenReadOnlyFieldResolverCollection dynamicScreenReadOnlyFieldResolverCollection);
    void inject(DynamicTableDetailsOverlayFragment dynamicTableDetailsOverlayFragment);
    void inject(UserDynamicListFragment userDynamicListFragment);
    void inject(UserDynamicListViewModel userDynamicListViewModel);
    void inject(DynamicScreenImageLoader dynamicScreenImageLoader);
    void inject(PersonSelectOverlayFragment personSelectOverlayFragment);
    void inject(ViewPeopleOverlayFragment viewPeopleOverlayFragment);
    //exception
    void inject(BaseExceptionHandler baseExceptionHandler);
    /**
     * Types related by inheritance can be listed side by side without conflict. Each overload is
     * its own method, and it injects the members visible from its parameter type.
     */
    void inject(LanbedexExceptionHandler lanbedexExceptionHandler);
    //forms
    void inject(FormCalloutLoader formCalloutLoader);
    void inject(FormIndexActivity formIndexActivity);
    /**
     * The order of these declarations and the grouping comments have no effect on behaviour.
     * Removing an overload breaks only the callers that pass that type. They either fail to
     * compile or silently fall back to a supertype's overload, if one exists.
     */
    void inject(AssessmentInstanceContainerFragment assessmentInstanceContainerFragment);
    void inject(CaseFormInstanceContainerFragment caseFormInstanceContainerFragment);
    void inject(CompletedFormDynamicScreenFragment completedFormDynamicScreenFragment);
    void inject(CompletedFormViewModel completedFormViewModel);
    void inject(FormOverviewFilterFragment formOverviewFilterFragment);
    void inject(FormOverviewFragment formOverviewFragment);
    void inject(FormQuestionsActivity formQuestionsActivity);
    void inject(FormQuestionsFilterActivity formQuestionsFilterActivity);
    void inject(AssessmentFormTypesViewModel assessmentFormTypesViewModel);
    void inject(AssessmentTypesContainerFragment assessmentTypesContainerFragment);
    /**
     * View models listed here get their dependencies as members rather than through a Dagger-built
     * constructor. Whichever code creates one must also pass it to its overload before the
     * injected fields are used.
     */
    void inject(BaseFormTypesViewModel baseFormTypesViewModel);
    void inject(CaseFormTypesContainerFragment caseFormTypesContainerFragment);
    void inject(CaseFormTypesViewModel caseFormTypesViewModel);
    //json
    void inject(AddClientLoader addClientLoader);
    void inject(AttachmentsLoader attachmentsLoader);
    void inject(CasesLoader casesLoader);
    void inject(ClientLoader clientLoader);
    void inject(DocumentsLoader documentsLoader);
    void inject(EmergencyCaseLoader emergencyCaseLoader);
    void inject(InvestigationLoader investigationLoader);
    void inject(JSONConfiguration jsonConfiguration);
    void inject(JSONSearchDetails jsonSearchDetails);
    void inject(MessagesLoader messagesLoader);
    void inject(PersonLoader personLoader);
    void inject(RemindersLoader remindersLoader);
    void inject(StoryboardLoader storyboardLoader);
    void inject(VisitsLoader visitsLoader);
    //listeners
    void inject(AddPersonListener addPersonListener);
    void inject(BaseNewFormInstanceClickListener baseNewFormInstanceClickListener);
    void inject(GetPhotoListener getPhotoListener);
    void inject(LogoutListener logoutListener);
    void inject(NewAssessmentInstanceClickListener newAssessmentInstanceClickListener);
    void inject(NewFormInstanceClickListener newFormInstanceClickListener);
    void inject(OnURLClickListener onURLClickListener);
    //login
    void inject(LoggedOutActivity loggedOutActivity);
    //master details
    void inject(TopLevelMasterDetailsFragment topLevelMasterDetailsFragment);
    //messaging
    void inject(BaseMessagingNotificationService baseMessagingNotificationService);
    /**
     * A field typed Provider<T> receives a factory rather than a value, and each get() asks the
     * graph again. A field typed Lazy<T> defers creation until its first get() and then keeps that
     * instance for the holder.
     */
    void inject(MessagingRegistration messagingRegistration);
    //multi factor auth
    void inject(MultiFactorAuthenticationViewModel multiFactorAuthenticationViewModel);
    //networking
    void inject(BaseLogoutRequestUtil baseLogoutRequestUtil);
    void inject(BaseServerRequestUtil baseServerRequestUtil);
    void inject(ConnectionUtil connectionUtil);
    void inject(DocumentDownloadManager documentDownloadManager);
    void inject(HTTPAsyncTask httpAsyncTask);
    void inject(HTTPUtil httpUtil);
    void inject(LoginRequestUtil loginRequestUtil);
    void inject(NetworkStatusIndicatorReceiver networkStatusIndicatorReceiver);
    void inject(OnlineIndicatorClickListener onlineIndicatorClickListener);
    //people search
    void inject(AddClientOverlayFragment addClientOverlayFragment);
    void inject(AddPersonOverlayFragment addPersonOverlayFragment);
    void inject(PersonSearchResultsDetailFragment personSearchResultsDetailFragment);
    void inject(PersonSearchResultsFragment personSearchResultsFragment);
    void inject(PersonSearchResultsListFragment personSearchResultsListFragment);
    void inject(RegisterClientOverlayFragment registerClientOverlayFragment);
    //ui
    void inject(BaseActivity baseActivity);
    void inject(BaseLoginActivity baseLoginActivity);
    void inject(CameraActivity cameraActivity);
    void inject(DMDrawActivity dmDrawActivity);
    void inject(DMViewImageActivity dmViewImageActivity);
    void inject(FormDetailsOverlayActivity formDetailsOverlayActivity);
    void inject(MainActivity mainActivity);
    void inject(OfflineCapableLoginActivity offlineCapableLoginActivity);
    void inject(RefreshDataActivity refreshDataActivity);
    void inject(TextOverlayActivity textOverlayActivity);
    void inject(UploadErrorOverlayActivity uploadErrorOverlayActivity);
    /**
     * Every overload returns void, so a call gives no sign of what was injected. A missing binding
     * shows up at build time, while a wrong overload choice shows up only as null fields at run
     * time.
     */
    void inject(DataRefreshCountdownDialog dataRefreshCountdownDialog);
    void inject(DataUploadDialog dataUploadDialog);
    void inject(OpenCameraDialog openCameraDialog);
    void inject(PasswordUnlockDialogFragment passwordUnlockDialogFragment);
    void inject(AssessmentTypesFragment assessmentTypesFragment);
    /**
     * A base type may be listed even if it is abstract. The overload accepts an existing object of
     * any subclass and fills only the members declared on the base type and above.
     */
    void inject(BaseFormTypesFragment baseFormTypesFragment);
    void inject(CaseDetailsTabFragment caseDetailsTabFragment);
    void inject(CaseSearchResultsFragment caseSearchResultsFragment);
    void inject(CaseSelectFragment caseSelectFragment);
    void inject(ClientMultiSelectFragment clientMultiSelectFragment);
    void inject(DemoSettingsPreferenceFragment demoSettingsPreferenceFragment);
    void inject(DynamicScreenFragment dynamicScreenFragment);
    void inject(FormClientSearchListFragment formClientSearchListFragment);
    void inject(FormClientSearchLocalFragment formClientSearchLocalFragment);
    void inject(FormInstanceFragment formInstanceFragment);
    void inject(FormTypesFragment formTypesFragment);
    void inject(LockableDetailsFragment lockableDetailsFragment);
    void inject(MapFragment mapFragment);
    void inject(MessagesFragment messagesFragment);
    void inject(NewCaseOverlayFragment newCaseOverlayFragment);
    void inject(PersonDetailsFragment personDetailsFragment);
    void inject(PhoneNumberDetailsOverlayFragment phoneNumberDetailsOverlayFragment);
    void inject(PhotoPreviewOverlayFragment photoPreviewOverlayFragment);
    void inject(PreferencesFragment preferencesFragment);
    void inject(SpinnerMultiSelectFragment spinnerMultiSelectFragment);
    //view models
    void inject(AssessmentInstanceDetailsViewModel assessmentInstanceDetailsViewModel);
    /**
     * Dependency cycles among the field types of listed classes fail the build. The cycle has to
     * be broken on one side with Provider or Lazy, so that creation is deferred until first use.
     */
    void inject(CasesSearchFormViewModel casesSearchFormViewModel);
    void inject(DataSyncLogOutViewModel dataSyncLogOutViewModel);
    void inject(EditDynamicTableViewModel editDynamicTableViewModel);
    void inject(FormInstanceDetailsViewModel formInstanceDetailsViewModel);
    void inject(FormInstanceViewModel formInstanceViewModel);
    void inject(LoginViewModel loginViewModel);
    void inject(RefreshDataViewModel refreshDataViewModel);
    //upload handlers
    void inject(AddressUploadHandler addressUploadHandler);
    void inject(AssessmentInstanceUploadHandler assessmentInstanceUploadHandler);
    void inject(CaseClientUploadHandler caseClientUploadHandler);
    void inject(CaseImageUploadHandler caseImageUploadHandler);
    void inject(CaseUploadHandler caseUploadHandler);
    void inject(ClientImageUploadHandler clientImageUploadHandler);
    void inject(ClientUploadHandler clientUploadHandler);
    void inject(DynamicScreenItemUploadHandler dynamicScreenItemUploadHandler);
    void inject(DynamicTableUploadHandler dynamicTableUploadHandler);
    void inject(EmergencyCaseUploadHandler emergencyCaseUploadHandler);
    void inject(FormInstanceUploadHandler formInstanceUploadHandler);
    void inject(InitialResponseUpdateHandler initialResponseUpdateHandler);
    void inject(MediaFileAnnotationUploadHandler mediaFileAnnotationUploadHandler);
    void inject(MediaFileFlagUploadHandler mediaFileFlagUploadHandler);
    void inject(MediaFileUploadHandler mediaFileUploadHandler);
    void inject(PersonUploadHandler personUploadHandler);
    void inject(PhoneNumberUploadHandler phoneNumberUploadHandler);
    void inject(RegisterClientCaseUploadHandler registerClientCaseUploadHandler);
    void inject(RelationshipUploadHandler relationshipUploadHandler);
    /**
     * Inject may be called from any thread. Dagger guards the first creation of each scoped
     * binding with a double-checked provider, so concurrent calls still end up with a single
     * singleton instance.
     */
    void inject(UploadAsyncTask uploadAsyncTask);
    //utils
    void inject(ActionBarUtil actionBarUtil);
    void inject(BaseFileCacheUtil baseFileCacheUtil);
    void inject(BaseImageUtil baseImageUtil);
    void inject(BootstrapProperties bootstrapProperties);
    void inject(CameraUtil cameraUtil);
    void inject(DefensiveURLSpan defensiveURLSpan);
    void inject(DialogUtil dialogUtil);
    /**
     * Dependencies are resolved during the inject call itself, on the calling thread. Any work a
     * binding's provider does, such as building a singleton the first time, runs before inject
     * returns.
     */
    void inject(EncryptMediaFileAsyncTask encryptMediaFileAsyncTask);
    void inject(FormGenerator formGenerator);
    void inject(ImageDownloadUtil imageDownloadUtil);
    void inject(LocationUtil locationUtil);
    void inject(SecurityUtil securityUtil);
    //views
    void inject(SavedPersonDropDown savedPersonDropDown);
    /**
     * Objects that Dagger never constructs receive dependencies only through overloads like these,
     * whatever their kind.
     */
    void inject(AttachmentContainer attachmentContainer);
    void inject(OnlineIndicator onlineIndicator);
    //visit
    void inject(VisitAddAddressFragment visitAddAddressFragment);
    /**
     * The interface exposes only void inject methods and no provision methods that return objects.
     * Code outside the listed classes cannot pull a dependency from the component directly. It has
     * to reach it through a listed type's injected field, or a new method must be added here.
     */
    void inject(VisitAddressSelectFragment visitAddressSelectFragment);
}
