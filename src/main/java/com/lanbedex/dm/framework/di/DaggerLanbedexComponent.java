/*
 * Builds one dependency graph from a LanbedexModule and uses it to fill the fields of objects
 * handed to the inject(...) overloads. Builder.build() wraps the module in LanbedexComponentImpl,
 * whose constructor runs initialize() to chain a few providers. Each inject overload calls a
 * private helper that sets fields through the matching MembersInjector static methods. Most values
 * are requested from the module again on every injection, while FileUploadMimeTypesPreference,
 * RedirectAuthConfiguration and LoginOperationLogger are built once per component through
 * DoubleCheck. For subclasses, the base-class injector runs before the subclass's own injector,
 * and the overload that runs is chosen by the argument's compile-time type.
 */
package com.lanbedex.dm.framework.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference_Factory;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.HeartBeatService_MembersInjector;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.SessionTimer_MembersInjector;
import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter;
import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.ClientAdapter;
import com.lanbedex.dm.framework.adapters.ClientAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.ClientListAdapter;
import com.lanbedex.dm.framework.adapters.ClientListAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.MessageAdapter;
import com.lanbedex.dm.framework.adapters.MessageAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.PersonDetailsPagerAdapter_MembersInjector;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter;
import com.lanbedex.dm.framework.adapters.UploadErrorsAdapter_MembersInjector;
import com.lanbedex.dm.framework.address.AddressConfig;
import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.attachments.RecordAudioService_MembersInjector;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.Action_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsFragment;
import com.lanbedex.dm.framework.casesummaries.PersonCaseDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.casesummaries.PersonCasesTabFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment;
import com.lanbedex.dm.framework.casesummaries.ViewCaseSummaryFragment_MembersInjector;
import com.lanbedex.dm.framework.clients.EditClientOverlayFragment;
import com.lanbedex.dm.framework.clients.EditClientOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.contacts.ContactPopup;
import com.lanbedex.dm.framework.contacts.ContactPopup_MembersInjector;
import com.lanbedex.dm.framework.data.PlacementClientLoader_Factory;
import com.lanbedex.dm.framework.data.PlacementRecordLoader;
import com.lanbedex.dm.framework.data.PlacementRecordLoader_Factory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseDao_MembersInjector;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummary_MembersInjector;
import com.lanbedex.dm.framework.db.Case_MembersInjector;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Client_MembersInjector;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.DatabaseHelper_MembersInjector;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.Person_MembersInjector;
import com.lanbedex.dm.framework.db.ReminderDao;
import com.lanbedex.dm.framework.db.ReminderDao_MembersInjector;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.db.UserDatabase_MembersInjector;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.Visit_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao_MembersInjector;
import com.lanbedex.dm.framework.dynamic.DynamicScreenItemOverlayFragment;
import com.lanbedex.dm.framework.dynamic.DynamicScreenItemOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.dynamic.DynamicScreenReadOnlyFieldResolverCollection;
import com.lanbedex.dm.framework.dynamic.DynamicTableDetailsOverlayFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment;
import com.lanbedex.dm.framework.dynamic.UserDynamicListFragment_MembersInjector;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel;
import com.lanbedex.dm.framework.dynamic.UserDynamicListViewModel_MembersInjector;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageLoader;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageLoader_MembersInjector;
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectOverlayFragment;
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.dynamic.personselect.ViewPeopleOverlayFragment;
import com.lanbedex.dm.framework.dynamic.personselect.ViewPeopleOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.exception.BaseExceptionHandler;
import com.lanbedex.dm.framework.exception.BaseExceptionHandler_MembersInjector;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler_MembersInjector;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader;
import com.lanbedex.dm.framework.forms.callouts.FormCalloutLoader_MembersInjector;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity;
import com.lanbedex.dm.framework.forms.index.FormIndexActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.instance.AssessmentInstanceContainerFragment;
import com.lanbedex.dm.framework.forms.instance.AssessmentInstanceContainerFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.instance.BaseFormInstanceContainerFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.instance.CaseFormInstanceContainerFragment;
import com.lanbedex.dm.framework.forms.instance.CaseFormInstanceContainerFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormDynamicScreenFragment;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormDynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormViewModel;
import com.lanbedex.dm.framework.forms.instance.completed.CompletedFormViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.overview.FormFilterPreferences;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFilterFragment;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFilterFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFragment;
import com.lanbedex.dm.framework.forms.overview.FormOverviewFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsActivity;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsFilterActivity;
import com.lanbedex.dm.framework.forms.overview.FormQuestionsFilterActivity_MembersInjector;
import com.lanbedex.dm.framework.forms.types.AssessmentFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.AssessmentTypesContainerFragment;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesContainerFragment_MembersInjector;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesViewModel_MembersInjector;
import com.lanbedex.dm.framework.forms.types.CaseFormTypesContainerFragment;
import com.lanbedex.dm.framework.forms.types.CaseFormTypesViewModel;
import com.lanbedex.dm.framework.json.AddClientLoader;
import com.lanbedex.dm.framework.json.AddClientLoader_MembersInjector;
import com.lanbedex.dm.framework.json.AttachmentsLoader;
import com.lanbedex.dm.framework.json.AttachmentsLoader_MembersInjector;
import com.lanbedex.dm.framework.json.CasesLoader;
import com.lanbedex.dm.framework.json.CasesLoader_MembersInjector;
import com.lanbedex.dm.framework.json.ClientLoader;
import com.lanbedex.dm.framework.json.ClientLoader_MembersInjector;
import com.lanbedex.dm.framework.json.DocumentsLoader;
import com.lanbedex.dm.framework.json.DocumentsLoader_MembersInjector;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader;
import com.lanbedex.dm.framework.json.EmergencyCaseLoader_MembersInjector;
import com.lanbedex.dm.framework.json.InvestigationLoader;
import com.lanbedex.dm.framework.json.InvestigationLoader_MembersInjector;
import com.lanbedex.dm.framework.json.JSONConfiguration;
import com.lanbedex.dm.framework.json.JSONConfiguration_MembersInjector;
import com.lanbedex.dm.framework.json.JSONSearchDetails;
import com.lanbedex.dm.framework.json.JSONSearchDetails_MembersInjector;
import com.lanbedex.dm.framework.json.MessagesLoader;
import com.lanbedex.dm.framework.json.MessagesLoader_MembersInjector;
import com.lanbedex.dm.framework.json.PersonLoader;
import com.lanbedex.dm.framework.json.PersonLoader_MembersInjector;
import com.lanbedex.dm.framework.json.RemindersLoader;
import com.lanbedex.dm.framework.json.RemindersLoader_MembersInjector;
import com.lanbedex.dm.framework.json.StoryboardLoader;
import com.lanbedex.dm.framework.json.StoryboardLoader_MembersInjector;
import com.lanbedex.dm.framework.json.VisitsLoader;
import com.lanbedex.dm.framework.json.VisitsLoader_MembersInjector;
import com.lanbedex.dm.framework.listeners.AddPersonListener;
import com.lanbedex.dm.framework.listeners.AddPersonListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.BaseNewFormInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.GetPhotoListener;
import com.lanbedex.dm.framework.listeners.GetPhotoListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.LogoutListener;
import com.lanbedex.dm.framework.listeners.LogoutListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener_MembersInjector;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener_MembersInjector;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoggedOutActivity;
import com.lanbedex.dm.framework.login.LoggedOutActivity_MembersInjector;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.login.LoginOperationLogger_Factory;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.masterdetail.TopLevelMasterDetailsFragment;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService_MembersInjector;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.messaging.MessagingRegistration_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager_MembersInjector;
import com.lanbedex.dm.framework.networking.HTTPAsyncTask;
import com.lanbedex.dm.framework.networking.HTTPAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.HTTPUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.LoginRequestUtil;
import com.lanbedex.dm.framework.networking.LoginRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver_MembersInjector;
import com.lanbedex.dm.framework.networking.OnlineIndicatorClickListener;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.personsearch.AddClientOverlayFragment;
import com.lanbedex.dm.framework.personsearch.AddClientOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.personsearch.AddPersonOverlayFragment;
import com.lanbedex.dm.framework.personsearch.AddPersonOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsDetailFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsListFragment;
import com.lanbedex.dm.framework.personsearch.PersonSearchResultsListFragment_MembersInjector;
import com.lanbedex.dm.framework.personsearch.RegisterClientOverlayFragment;
import com.lanbedex.dm.framework.personsearch.RegisterClientOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.CameraActivity;
import com.lanbedex.dm.framework.ui.activities.CameraActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity;
import com.lanbedex.dm.framework.ui.activities.DMDrawActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity;
import com.lanbedex.dm.framework.ui.activities.DMViewImageActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.FormDetailsOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.FormOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.MainActivity;
import com.lanbedex.dm.framework.ui.activities.OfflineCapableLoginActivity;
import com.lanbedex.dm.framework.ui.activities.OfflineCapableLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity;
import com.lanbedex.dm.framework.ui.activities.RefreshDataActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.UploadErrorOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog;
import com.lanbedex.dm.framework.ui.dialogs.DataRefreshCountdownDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog;
import com.lanbedex.dm.framework.ui.dialogs.DataUploadDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog;
import com.lanbedex.dm.framework.ui.dialogs.OpenCameraDialog_MembersInjector;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment;
import com.lanbedex.dm.framework.ui.dialogs.PasswordUnlockDialogFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.AssessmentTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.CaseDetailsTabFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseDetailsTabFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.CaseSearchResultsFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseSearchResultsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.CaseSelectFragment;
import com.lanbedex.dm.framework.ui.fragments.CaseSelectFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.ClientMultiSelectFragment;
import com.lanbedex.dm.framework.ui.fragments.ClientMultiSelectFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment;
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchLocalFragment;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchLocalFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.LockableDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.ui.fragments.MapFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment;
import com.lanbedex.dm.framework.ui.fragments.MessagesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.NewCaseOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.NewCaseOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment;
import com.lanbedex.dm.framework.ui.fragments.PersonDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PhoneNumberDetailsOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.PhoneNumberDetailsOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PhotoPreviewOverlayFragment;
import com.lanbedex.dm.framework.ui.fragments.PhotoPreviewOverlayFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment;
import com.lanbedex.dm.framework.ui.fragments.PreferencesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.SpinnerMultiSelectFragment;
import com.lanbedex.dm.framework.ui.viewmodels.AssessmentInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.DataSyncLogOutViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.DataSyncLogOutViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.EditDynamicTableViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceDetailsViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.FormInstanceViewModel_MembersInjector;
import com.lanbedex.dm.framework.ui.viewmodels.LoginViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel_MembersInjector;
import com.lanbedex.dm.framework.upload.AddressUploadHandler;
import com.lanbedex.dm.framework.upload.AddressUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler;
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.CaseUploadHandler;
import com.lanbedex.dm.framework.upload.CaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler;
import com.lanbedex.dm.framework.upload.ClientImageUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.ClientUploadHandler;
import com.lanbedex.dm.framework.upload.ClientUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler;
import com.lanbedex.dm.framework.upload.DynamicTableUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler;
import com.lanbedex.dm.framework.upload.EmergencyCaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler;
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler;
import com.lanbedex.dm.framework.upload.InitialResponseUpdateHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileAnnotationUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileFlagUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler;
import com.lanbedex.dm.framework.upload.MediaFileUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.PersonUploadHandler;
import com.lanbedex.dm.framework.upload.PersonUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler;
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler;
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler_MembersInjector;
import com.lanbedex.dm.framework.upload.UploadAsyncTask;
import com.lanbedex.dm.framework.upload.UploadAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.ActionBarUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.BootstrapProperties_MembersInjector;
import com.lanbedex.dm.framework.utils.CameraUtil;
import com.lanbedex.dm.framework.utils.CameraUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan;
import com.lanbedex.dm.framework.utils.DefensiveURLSpan_MembersInjector;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask;
import com.lanbedex.dm.framework.utils.EncryptMediaFileAsyncTask_MembersInjector;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FormGenerator_MembersInjector;
import com.lanbedex.dm.framework.utils.ImageDownloadUtil;
import com.lanbedex.dm.framework.utils.ImageDownloadUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.LocationUtil_MembersInjector;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil_MembersInjector;
import com.lanbedex.dm.framework.views.SavedPersonDropDown;
import com.lanbedex.dm.framework.views.SavedPersonDropDown_MembersInjector;
import com.lanbedex.dm.framework.views.attachments.AttachmentContainer;
import com.lanbedex.dm.framework.views.network.OnlineIndicator;
import com.lanbedex.dm.framework.views.network.OnlineIndicator_MembersInjector;
import com.lanbedex.dm.framework.visit.VisitAddAddressFragment;
import com.lanbedex.dm.framework.visit.VisitAddAddressFragment_MembersInjector;
import com.lanbedex.dm.framework.visit.VisitAddressSelectFragment;
import com.lanbedex.dm.framework.visit.VisitAddressSelectFragment_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.odk.collect.android.logic.FormHelpPreference;

/**
 * Entry point for the component. It is a static holder only: the single way in is builder(), and
 * every object graph it produces comes from one LanbedexModule given to that builder.
 */
public final class DaggerLanbedexComponent {
  /**
   * The private constructor means no instance of this outer class ever exists. All state lives in
   * LanbedexComponentImpl.
   */
  private DaggerLanbedexComponent() {
  }

  /**
   * Returns a fresh Builder with no module set on each call, so two builders never share a module
   * unless the caller passes the same one to both.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the single required module until build(). Nothing here is synchronized, and calling
   * lanbedexModule(...) a second time before build() replaces the module held.
   */
  public static final class Builder {
    /**
     * Stays null until lanbedexModule(...) is called; build() checks it through
     * checkBuilderRequirement, which throws IllegalStateException if it is still null.
     */
    private LanbedexModule lanbedexModule;

    private Builder() {
    }

    /**
     * A null argument fails here with NullPointerException from Preconditions.checkNotNull, so the
     * error shows at the call site. Returning this allows chaining, e.g.
     * builder().lanbedexModule(m).build().
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    public LanbedexComponent build() {
      // Throws IllegalStateException if lanbedexModule(...) was never called, so no half-built
      // component can exist. Every binding below reads from lanbedexModule and would otherwise fail
      // at first use.
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      // build() may be called repeatedly on one Builder. Each call creates a separate
      // LanbedexComponentImpl with its own scoped instances, while all of them keep a reference to
      // the same module object.
      return new LanbedexComponentImpl(lanbedexModule);
    }
  }

  /**
   * The working component, holding the module and the few cached providers. Each public inject(X)
   * hands its argument to a private injectX helper, which sets fields through X_MembersInjector
   * static methods and returns the same object; the overload discards that return value.
   */
  private static final class LanbedexComponentImpl implements LanbedexComponent {
    /**
     * The source of every binding. The helper methods below call into it on each request and store
     * nothing, except for the three DoubleCheck providers built in initialize().
     */
    private final LanbedexModule lanbedexModule;

    private final LanbedexComponentImpl lanbedexComponentImpl = this;

    /**
     * Assigned in initialize() and read only as input to the RedirectAuthConfiguration factory.
     * Injections that need a context call LanbedexModule_ContextFactory.context(...) directly and
     * do not go through this provider.
     */
    Provider<Context> contextProvider;

    /**
     * Unscoped, so each get() asks the module for LanbedexSharedPreferences and then for
     * SharedPreferences. Its only reader is the FileUploadMimeTypesPreference factory, and the
     * DoubleCheck wrapper around that factory reads it a single time.
     */
    Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Only the SharedPreferences provider above reads this provider. Member injections get
     * LanbedexSharedPreferences by calling the module factory method directly, so there is no caching
     * for them here.
     */
    Provider<LanbedexSharedPreferences> provideLanbedexSharedPreferencesProvider;

    /**
     * Component-scoped: DoubleCheck builds one FileUploadMimeTypesPreference on the first get()
     * and returns that object afterwards. FormInstanceFragment injection is its only reader, so
     * every FormInstanceFragment filled by this component shares one preference object.
     */
    Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

    /**
     * Component-scoped RedirectAuthConfiguration, built from the module's context on the first
     * get(). LockableDetailsFragment, BaseLoginActivity, OfflineCapableLoginActivity and
     * LoggedOutActivity injections all receive this same object from one component.
     */
    Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

    /**
     * Component-scoped LoginOperationLogger shared by LoginViewModel, RefreshDataViewModel,
     * LoginRequestUtil and OfflineCapableLoginActivity injections. State held inside the logger
     * object is therefore common to all of them within one component, but not across components
     * made by separate build() calls.
     */
    Provider<LoginOperationLogger> loginOperationLoggerProvider;

    /**
     * Package-private constructor, reached only from Builder.build(), which has already checked
     * that the module is present.
     */
    LanbedexComponentImpl(LanbedexModule lanbedexModuleParam) {
      this.lanbedexModule = lanbedexModuleParam;
      // Must run before any inject call: the helpers call get() on the three scoped providers,
      // which would throw NullPointerException while those fields are still null.
      initialize(lanbedexModuleParam);
    }

    /**
     * Not cached. Every call asks the module for LanbedexSharedPreferences and passes that result to
     * provideSharedPreferences. Two callers get equal objects only if the module itself returns
     * the same one.
     */
    SharedPreferences sharedPreferences() {
      // LanbedexSharedPreferences is requested first, and its result is the input to
      // provideSharedPreferences. Each call of this method therefore makes two module requests.
      return LanbedexModule_ProvideSharedPreferencesFactory.provideSharedPreferences(lanbedexModule, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Builds a new wrapper over a SharedPreferences from sharedPreferences() on each call.
     * JSONConfiguration and MediaFileAnnotationUploadHandler injections each get their own
     * wrapper, not one shared object.
     */
    AttachmentAnnotationsPreference attachmentAnnotationsPreference() {
      return new AttachmentAnnotationsPreference(sharedPreferences());
    }

    /**
     * Builds a new AddressConfig over sharedPreferences() on each call. JSONConfiguration
     * injection is the only place that asks for it.
     */
    AddressConfig addressConfig() {
      return new AddressConfig(sharedPreferences());
    }

    /**
     * Calls the module's provideAnalytics directly and passes it the application from
     * LanbedexModule_ApplicationFactory. Nothing is cached, so each analyticsTracker() call
     * repeats both of these requests.
     */
    FirebaseAnalytics firebaseAnalytics() {
      return lanbedexModule.provideAnalytics(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * One call makes three module requests: application, FirebaseAnalytics, then the tracker built
     * from it. PersonSearchResultsDetailFragment calls it twice per injection, once for its
     * base-class field and once for its own.
     */
    AnalyticsTracker analyticsTracker() {
      return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics());
    }

    /**
     * A new BiometricAuthenticator on every injection. A LockableDetailsFragment and a
     * BaseLoginActivity never share an authenticator object, only the LanbedexSharedPreferences it is
     * built from.
     */
    BiometricAuthenticator biometricAuthenticator() {
      return new BiometricAuthenticator(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Builds a new config from the module's context for each BaseLoginActivity or
     * OfflineCapableLoginActivity injection.
     */
    LoginAuthenticatorConfig loginAuthenticatorConfig() {
      return new LoginAuthenticatorConfig(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    /**
     * Asks the module for a logout helper built around the application, two module requests per
     * call. BaseActivity and its subclasses, the master-detail fragments, SessionTimer, both
     * exception handlers, LogoutListener, LoggedOutActivity and DataSyncLogOutViewModel each
     * trigger one call per injection.
     */
    BaseLogoutRequestUtil baseLogoutRequestUtil() {
      return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * A new FormFilterPreferences on every call. FormQuestionsActivity,
     * FormQuestionsFilterActivity, FormOverviewFragment and FormOverviewFilterFragment each get
     * their own object, so filter state they share must pass through LanbedexSharedPreferences.
     */
    FormFilterPreferences formFilterPreferences() {
      return new FormFilterPreferences(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    FormHelpPreference formHelpPreference() {
      // Builds a new FormHelpPreference from the module's context on each call. CasesLoader,
      // InvestigationLoader, FormQuestionsActivity and FormOverviewFragment each receive their own
      // instance.
      return new FormHelpPreference(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    /**
     * Asks the module for the form widget resolver, handing it LanbedexSharedPreferences. This runs
     * again every time a FormGenerator is injected.
     */
    FormGenerator.FormWidgetResolver formWidgetResolver() {
      return lanbedexModule.customFormWidgetResolver(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Unscoped, requested once per injection of LoginViewModel or RefreshDataViewModel, with
     * LanbedexSharedPreferences and the application as inputs.
     */
    ConfigurationRequest configurationRequest() {
      return lanbedexModule.provideConfigurationRequest(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule), LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    OfflineDataRequest offlineDataRequest() {
      // Follows the same pattern as configurationRequest(): one fresh module request per
      // LoginViewModel or RefreshDataViewModel injection, using LanbedexSharedPreferences and the
      // application as inputs.
      return lanbedexModule.provideOfflineDataRequest(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule), LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    ServerUnavailableHandler serverUnavailableHandler() {
      // Requested from the module, with LanbedexSharedPreferences as input, on each HTTPAsyncTask
      // injection. No other helper in this component uses it.
      return lanbedexModule.provideServerUnavailableHandler(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Builds the provider chain in dependency order. Each Factory.create keeps the provider
     * reference it receives at that moment, so a provider has to be assigned before any factory
     * that takes it. If the SharedPreferences provider were created before the
     * LanbedexSharedPreferences provider, it would keep a null reference and fail at its first
     * get().
     */
    private void initialize(final LanbedexModule lanbedexModuleParam) {
      // Creating this provider does not touch the module's context; the context is read only when
      // a provider built on it is asked for a value.
      this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
      // Assigned before the next line because the SharedPreferences factory captures this
      // reference. It is unscoped, so every get() goes back to the module.
      this.provideLanbedexSharedPreferencesProvider = LanbedexModule_ProvideLanbedexSharedPreferencesFactory.create(lanbedexModuleParam);
      // Chains the module's SharedPreferences method onto the provider just assigned, so each
      // get() runs both module methods again.
      this.provideSharedPreferencesProvider = LanbedexModule_ProvideSharedPreferencesFactory.create(lanbedexModuleParam, provideLanbedexSharedPreferencesProvider);
      // DoubleCheck makes the unscoped factory a per-component singleton. The first get() runs the
      // chain above once and keeps the result, and its double-checked locking means concurrent
      // first calls still yield one object.
      this.fileUploadMimeTypesPreferenceProvider = DoubleCheck.provider(FileUploadMimeTypesPreference_Factory.create(provideSharedPreferencesProvider));
      // Scoped the same way as the line above. The context is read when the first injection
      // needing RedirectAuthConfiguration runs, not during initialize().
      this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
      // The logger factory takes no inputs, so its single instance depends on nothing else in the
      // graph and can be created by whichever injection asks first.
      this.loginOperationLoggerProvider = DoubleCheck.provider(LoginOperationLogger_Factory.create());
    }

    /**
     * The helpers below never pass module-provided BaseServerRequestUtil objects through this
     * overload. It fills only objects that a caller builds itself and hands in.
     */
    @Override
    public void inject(BaseServerRequestUtil baseServerRequestUtil) {
      injectBaseServerRequestUtil(baseServerRequestUtil);
    }

    /**
     * Sets nothing. The object keeps the field values it already held, even though
     * baseLogoutRequestUtil() hands out module-built instances of this type to other injections.
     */
    @Override
    public void inject(BaseLogoutRequestUtil baseLogoutRequestUtil) {
    }

    /**
     * Fills the three ActionBarUtil fields; see injectActionBarUtil for where each value comes
     * from.
     */
    @Override
    public void inject(ActionBarUtil actionBarUtil) {
      injectActionBarUtil(actionBarUtil);
    }

    /**
     * Sets nothing. Injections that need a file cache utility get one from the module's
     * provideBaseFileCacheUtil rather than from an object passed here.
     */
    @Override
    public void inject(BaseFileCacheUtil baseFileCacheUtil) {
    }

    /**
     * Only the file cache utility is set. Callers that need an image utility get one from
     * provideBaseImageUtil, not through this overload.
     */
    @Override
    public void inject(BaseImageUtil baseImageUtil) {
      injectBaseImageUtil(baseImageUtil);
    }

    /**
     * Sets preferences and bootstrap overrides, both requested fresh from the module on each call.
     */
    @Override
    public void inject(BootstrapProperties bootstrapProperties) {
      injectBootstrapProperties(bootstrapProperties);
    }

    @Override
    public void inject(CameraUtil cameraUtil) {
      injectCameraUtil(cameraUtil);
    }

    /**
     * Sets nothing on the given DialogUtil; the call returns without touching the object.
     */
    @Override
    public void inject(DialogUtil dialogUtil) {
    }

    /**
     * Fills a FormGenerator, which causes one call to formWidgetResolver() per injection.
     */
    @Override
    public void inject(FormGenerator formGenerator) {
      injectFormGenerator(formGenerator);
    }

    @Override
    public void inject(ImageDownloadUtil imageDownloadUtil) {
      injectImageDownloadUtil(imageDownloadUtil);
    }

    @Override
    public void inject(LocationUtil locationUtil) {
      injectLocationUtil(locationUtil);
    }

    /**
     * Sets preferences and the server request utility; SecurityUtil receives no file cache
     * utility.
     */
    @Override
    public void inject(SecurityUtil securityUtil) {
      injectSecurityUtil(securityUtil);
    }

    /**
     * Sets the upload handler group and the file cache utility on a ContactPopup.
     */
    @Override
    public void inject(ContactPopup contactPopup) {
      injectContactPopup(contactPopup);
    }

    @Override
    public void inject(OnlineIndicator onlineIndicator) {
      injectOnlineIndicator(onlineIndicator);
    }

    /**
     * The upload-handler overloads that follow each forward to one helper. Passing a handler typed
     * as a supertype that has no overload here does not compile, because Java picks the overload
     * from the declared type.
     */
    @Override
    public void inject(AssessmentInstanceUploadHandler assessmentInstanceUploadHandler) {
      injectAssessmentInstanceUploadHandler(assessmentInstanceUploadHandler);
    }

    @Override
    public void inject(AddressUploadHandler addressUploadHandler) {
      injectAddressUploadHandler(addressUploadHandler);
    }

    @Override
    public void inject(CaseClientUploadHandler caseClientUploadHandler) {
      injectCaseClientUploadHandler(caseClientUploadHandler);
    }

    @Override
    public void inject(CaseImageUploadHandler caseImageUploadHandler) {
      injectCaseImageUploadHandler(caseImageUploadHandler);
    }

    @Override
    public void inject(CaseUploadHandler caseUploadHandler) {
      injectCaseUploadHandler(caseUploadHandler);
    }

    @Override
    public void inject(ClientImageUploadHandler clientImageUploadHandler) {
      injectClientImageUploadHandler(clientImageUploadHandler);
    }

    @Override
    public void inject(ClientUploadHandler clientUploadHandler) {
      injectClientUploadHandler(clientUploadHandler);
    }

    @Override
    public void inject(DynamicScreenItemUploadHandler dynamicScreenItemUploadHandler) {
      injectDynamicScreenItemUploadHandler(dynamicScreenItemUploadHandler);
    }

    @Override
    public void inject(DynamicTableUploadHandler dynamicTableUploadHandler) {
      injectDynamicTableUploadHandler(dynamicTableUploadHandler);
    }

    @Override
    public void inject(EmergencyCaseUploadHandler emergencyCaseUploadHandler) {
      injectEmergencyCaseUploadHandler(emergencyCaseUploadHandler);
    }

    @Override
    public void inject(FormInstanceUploadHandler formInstanceUploadHandler) {
      injectFormInstanceUploadHandler(formInstanceUploadHandler);
    }

    @Override
    public void inject(InitialResponseUpdateHandler initialResponseUpdateHandler) {
      injectInitialResponseUpdateHandler(initialResponseUpdateHandler);
    }

    @Override
    public void inject(MediaFileAnnotationUploadHandler mediaFileAnnotationUploadHandler) {
      injectMediaFileAnnotationUploadHandler(mediaFileAnnotationUploadHandler);
    }

    @Override
    public void inject(MediaFileFlagUploadHandler mediaFileFlagUploadHandler) {
      injectMediaFileFlagUploadHandler(mediaFileFlagUploadHandler);
    }

    @Override
    public void inject(MediaFileUploadHandler mediaFileUploadHandler) {
      injectMediaFileUploadHandler(mediaFileUploadHandler);
    }

    @Override
    public void inject(PersonUploadHandler personUploadHandler) {
      injectPersonUploadHandler(personUploadHandler);
    }

    @Override
    public void inject(PhoneNumberUploadHandler phoneNumberUploadHandler) {
      injectPhoneNumberUploadHandler(phoneNumberUploadHandler);
    }

    @Override
    public void inject(RegisterClientCaseUploadHandler registerClientCaseUploadHandler) {
      injectRegisterClientCaseUploadHandler(registerClientCaseUploadHandler);
    }

    @Override
    public void inject(RelationshipUploadHandler relationshipUploadHandler) {
      injectRelationshipUploadHandler(relationshipUploadHandler);
    }

    /**
     * Sets the upload handler group and preferences on the task before the caller runs it.
     */
    @Override
    public void inject(UploadAsyncTask uploadAsyncTask) {
      injectUploadAsyncTask(uploadAsyncTask);
    }

    /**
     * The db entity and DAO overloads from here on fill only objects that callers pass in; this
     * component never creates them.
     */
    @Override
    public void inject(AssessmentTypeCategory assessmentTypeCategory) {
      injectAssessmentTypeCategory(assessmentTypeCategory);
    }

    @Override
    public void inject(Case case_) {
      injectCase(case_);
    }

    @Override
    public void inject(CaseDao caseDao) {
      injectCaseDao(caseDao);
    }

    @Override
    public void inject(Visit visit) {
      injectVisit(visit);
    }

    @Override
    public void inject(CaseSummary caseSummary) {
      injectCaseSummary(caseSummary);
    }

    /**
     * Sets nothing on a CaseSearchResult. The call returns without touching the object, which
     * keeps the field values it already held.
     */
    @Override
    public void inject(CaseSearchResult caseSearchResult) {
    }

    @Override
    public void inject(Client client) {
      injectClient(client);
    }

    @Override
    public void inject(CaseFormTypeCategory caseFormTypeCategory) {
      injectCaseFormTypeCategory(caseFormTypeCategory);
    }

    /**
     * DatabaseHelper receives three members, one of them from a direct module method; see
     * injectDatabaseHelper.
     */
    @Override
    public void inject(DatabaseHelper databaseHelper) {
      injectDatabaseHelper(databaseHelper);
    }

    @Override
    public void inject(Person person) {
      injectPerson(person);
    }

    @Override
    public void inject(ReminderDao reminderDao) {
      injectReminderDao(reminderDao);
    }

    /**
     * Sets a card action handler and a screen navigator, both obtained from the module.
     */
    @Override
    public void inject(Action action) {
      injectAction(action);
    }

    /**
     * AssessmentFormTypesViewModel is filled by the BaseFormTypesViewModel injector, so it gets
     * exactly the base class's one field.
     */
    @Override
    public void inject(AssessmentFormTypesViewModel assessmentFormTypesViewModel) {
      injectAssessmentFormTypesViewModel(assessmentFormTypesViewModel);
    }

    /**
     * A subclass instance whose static type is BaseFormTypesViewModel lands here. For the two
     * shown subclasses the result is the same, because their helpers also set only the base field.
     */
    @Override
    public void inject(BaseFormTypesViewModel baseFormTypesViewModel) {
      injectBaseFormTypesViewModel(baseFormTypesViewModel);
    }

    /**
     * Like the assessment variant, this sets only the BaseFormTypesViewModel preferences field.
     */
    @Override
    public void inject(CaseFormTypesViewModel caseFormTypesViewModel) {
      injectCaseFormTypesViewModel(caseFormTypesViewModel);
    }

    @Override
    public void inject(AttachmentsLoader attachmentsLoader) {
      injectAttachmentsLoader(attachmentsLoader);
    }

    @Override
    public void inject(CasesLoader casesLoader) {
      injectCasesLoader(casesLoader);
    }

    @Override
    public void inject(ClientLoader clientLoader) {
      injectClientLoader(clientLoader);
    }

    @Override
    public void inject(EmergencyCaseLoader emergencyCaseLoader) {
      injectEmergencyCaseLoader(emergencyCaseLoader);
    }

    @Override
    public void inject(InvestigationLoader investigationLoader) {
      injectInvestigationLoader(investigationLoader);
    }

    /**
     * Fills two wrappers, each built over its own SharedPreferences; see injectJSONConfiguration
     * for the request count.
     */
    @Override
    public void inject(JSONConfiguration jSONConfiguration) {
      injectJSONConfiguration(jSONConfiguration);
    }

    @Override
    public void inject(JSONSearchDetails jSONSearchDetails) {
      injectJSONSearchDetails(jSONSearchDetails);
    }

    @Override
    public void inject(MessagesLoader messagesLoader) {
      injectMessagesLoader(messagesLoader);
    }

    /**
     * NewFormInstanceClickListener is filled entirely by the BaseNewFormInstanceClickListener
     * injector and gets no member of its own.
     */
    @Override
    public void inject(NewFormInstanceClickListener newFormInstanceClickListener) {
      injectNewFormInstanceClickListener(newFormInstanceClickListener);
    }

    @Override
    public void inject(ConnectionUtil connectionUtil) {
      injectConnectionUtil(connectionUtil);
    }

    /**
     * Sets four HTTPUtil members, including an OkHttpClient from the module.
     */
    @Override
    public void inject(HTTPUtil hTTPUtil) {
      injectHTTPUtil(hTTPUtil);
    }

    /**
     * Sets preferences and a ServerUnavailableHandler, the only use of serverUnavailableHandler()
     * in this component.
     */
    @Override
    public void inject(HTTPAsyncTask hTTPAsyncTask) {
      injectHTTPAsyncTask(hTTPAsyncTask);
    }

    @Override
    public void inject(NetworkStatusIndicatorReceiver networkStatusIndicatorReceiver) {
      injectNetworkStatusIndicatorReceiver(networkStatusIndicatorReceiver);
    }

    /**
     * Sets nothing on an OnlineIndicatorClickListener, while OnlineIndicator itself does receive
     * preferences through its own overload.
     */
    @Override
    public void inject(OnlineIndicatorClickListener onlineIndicatorClickListener) {
    }

    /**
     * Java picks the overload from the static type. A RefreshDataActivity passed as BaseActivity
     * lands here and gets only the three base fields, not its own file cache utility or main
     * screen class. Pass it as RefreshDataActivity to reach the fuller overload.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(CaseSelectFragment caseSelectFragment) {
      injectCaseSelectFragment(caseSelectFragment);
    }

    @Override
    public void inject(CaseSearchResultsFragment caseSearchResultsFragment) {
      injectCaseSearchResultsFragment(caseSearchResultsFragment);
    }

    @Override
    public void inject(PreferencesFragment preferencesFragment) {
      injectPreferencesFragment(preferencesFragment);
    }

    /**
     * A subclass typed as BaseFormTypesFragment gets the base preferences field here. That matches
     * what the AssessmentTypesFragment and FormTypesFragment overloads do.
     */
    @Override
    public void inject(BaseFormTypesFragment baseFormTypesFragment) {
      injectBaseFormTypesFragment(baseFormTypesFragment);
    }

    /**
     * Uses the BaseFormTypesFragment injector only, so this fragment gets no member of its own.
     */
    @Override
    public void inject(AssessmentTypesFragment assessmentTypesFragment) {
      injectAssessmentTypesFragment(assessmentTypesFragment);
    }

    /**
     * Same as the assessment variant: one base-class preferences field.
     */
    @Override
    public void inject(FormTypesFragment formTypesFragment) {
      injectFormTypesFragment(formTypesFragment);
    }

    @Override
    public void inject(PersonDetailsFragment personDetailsFragment) {
      injectPersonDetailsFragment(personDetailsFragment);
    }

    @Override
    public void inject(MapFragment mapFragment) {
      injectMapFragment(mapFragment);
    }

    /**
     * Sets three BaseActivity fields plus two RefreshDataActivity fields; see
     * injectRefreshDataActivity.
     */
    @Override
    public void inject(RefreshDataActivity refreshDataActivity) {
      injectRefreshDataActivity(refreshDataActivity);
    }

    @Override
    public void inject(DataRefreshCountdownDialog dataRefreshCountdownDialog) {
      injectDataRefreshCountdownDialog(dataRefreshCountdownDialog);
    }

    @Override
    public void inject(TextOverlayActivity textOverlayActivity) {
      injectTextOverlayActivity(textOverlayActivity);
    }

    @Override
    public void inject(DMViewImageActivity dMViewImageActivity) {
      injectDMViewImageActivity(dMViewImageActivity);
    }

    @Override
    public void inject(NewCaseOverlayFragment newCaseOverlayFragment) {
      injectNewCaseOverlayFragment(newCaseOverlayFragment);
    }

    @Override
    public void inject(RegisterClientOverlayFragment registerClientOverlayFragment) {
      injectRegisterClientOverlayFragment(registerClientOverlayFragment);
    }

    /**
     * Sets nothing on an AttachmentContainer; the object is returned to the caller untouched.
     */
    @Override
    public void inject(AttachmentContainer attachmentContainer) {
    }

    /**
     * Also reads the scoped FileUploadMimeTypesPreference provider. If this is the first such
     * injection in the component, the call builds that preference.
     */
    @Override
    public void inject(FormInstanceFragment formInstanceFragment) {
      injectFormInstanceFragment(formInstanceFragment);
    }

    @Override
    public void inject(MessagesFragment messagesFragment) {
      injectMessagesFragment(messagesFragment);
    }

    @Override
    public void inject(PersonCaseDetailsFragment personCaseDetailsFragment) {
      injectPersonCaseDetailsFragment(personCaseDetailsFragment);
    }

    @Override
    public void inject(AssessmentInstanceContainerFragment assessmentInstanceContainerFragment) {
      injectAssessmentInstanceContainerFragment(assessmentInstanceContainerFragment);
    }

    @Override
    public void inject(AssessmentTypesContainerFragment assessmentTypesContainerFragment) {
      injectAssessmentTypesContainerFragment(assessmentTypesContainerFragment);
    }

    /**
     * Mixes a scoped RedirectAuthConfiguration with a new BiometricAuthenticator; see
     * injectLockableDetailsFragment.
     */
    @Override
    public void inject(LockableDetailsFragment lockableDetailsFragment) {
      injectLockableDetailsFragment(lockableDetailsFragment);
    }

    @Override
    public void inject(CaseFormInstanceContainerFragment caseFormInstanceContainerFragment) {
      injectCaseFormInstanceContainerFragment(caseFormInstanceContainerFragment);
    }

    @Override
    public void inject(CaseFormTypesContainerFragment caseFormTypesContainerFragment) {
      injectCaseFormTypesContainerFragment(caseFormTypesContainerFragment);
    }

    @Override
    public void inject(CaseDetailsTabFragment caseDetailsTabFragment) {
      injectCaseDetailsTabFragment(caseDetailsTabFragment);
    }

    @Override
    public void inject(DemoSettingsPreferenceFragment demoSettingsPreferenceFragment) {
      injectDemoSettingsPreferenceFragment(demoSettingsPreferenceFragment);
    }

    /**
     * Sets nothing on a SpinnerMultiSelectFragment, while the ClientMultiSelectFragment overload
     * sets two members.
     */
    @Override
    public void inject(SpinnerMultiSelectFragment spinnerMultiSelectFragment) {
    }

    /**
     * Sets a server request utility and preferences on the client multi-select fragment.
     */
    @Override
    public void inject(ClientMultiSelectFragment clientMultiSelectFragment) {
      injectClientMultiSelectFragment(clientMultiSelectFragment);
    }

    @Override
    public void inject(DynamicScreenFragment dynamicScreenFragment) {
      injectDynamicScreenFragment(dynamicScreenFragment);
    }

    @Override
    public void inject(FormClientSearchListFragment formClientSearchListFragment) {
      injectFormClientSearchListFragment(formClientSearchListFragment);
    }

    /**
     * Runs the FormClientSearchListFragment injector first, then adds a new PlacementRecordLoader.
     */
    @Override
    public void inject(FormClientSearchLocalFragment formClientSearchLocalFragment) {
      injectFormClientSearchLocalFragment(formClientSearchLocalFragment);
    }

    @Override
    public void inject(CameraActivity cameraActivity) {
      injectCameraActivity(cameraActivity);
    }

    @Override
    public void inject(DataUploadDialog dataUploadDialog) {
      injectDataUploadDialog(dataUploadDialog);
    }

    @Override
    public void inject(DMDrawActivity dMDrawActivity) {
      injectDMDrawActivity(dMDrawActivity);
    }

    @Override
    public void inject(EncryptMediaFileAsyncTask encryptMediaFileAsyncTask) {
      injectEncryptMediaFileAsyncTask(encryptMediaFileAsyncTask);
    }

    /**
     * Base and subclass injectors both set sharedPreferences, serverRequestUtil and fileCacheUtil
     * here; see injectNewAssessmentInstanceClickListener.
     */
    @Override
    public void inject(NewAssessmentInstanceClickListener newAssessmentInstanceClickListener) {
      injectNewAssessmentInstanceClickListener(newAssessmentInstanceClickListener);
    }

    @Override
    public void inject(AddClientOverlayFragment addClientOverlayFragment) {
      injectAddClientOverlayFragment(addClientOverlayFragment);
    }

    /**
     * A NewAssessmentInstanceClickListener typed as the base class lands here and gets only the
     * three base fields, not the subclass's copies.
     */
    @Override
    public void inject(BaseNewFormInstanceClickListener baseNewFormInstanceClickListener) {
      injectBaseNewFormInstanceClickListener(baseNewFormInstanceClickListener);
    }

    @Override
    public void inject(PhotoPreviewOverlayFragment photoPreviewOverlayFragment) {
      injectPhotoPreviewOverlayFragment(photoPreviewOverlayFragment);
    }

    @Override
    public void inject(EditClientOverlayFragment editClientOverlayFragment) {
      injectEditClientOverlayFragment(editClientOverlayFragment);
    }

    /**
     * Fills only the MasterDetailsFragment members, with nothing specific to the top-level
     * fragment.
     */
    @Override
    public void inject(TopLevelMasterDetailsFragment topLevelMasterDetailsFragment) {
      injectTopLevelMasterDetailsFragment(topLevelMasterDetailsFragment);
    }

    @Override
    public void inject(PersonDetailsPagerAdapter personDetailsPagerAdapter) {
      injectPersonDetailsPagerAdapter(personDetailsPagerAdapter);
    }

    @Override
    public void inject(ViewCaseSummaryFragment viewCaseSummaryFragment) {
      injectViewCaseSummaryFragment(viewCaseSummaryFragment);
    }

    /**
     * Filled by the BaseDetailTabListFragment injector, so it receives one preferences field.
     */
    @Override
    public void inject(PersonCasesTabFragment personCasesTabFragment) {
      injectPersonCasesTabFragment(personCasesTabFragment);
    }

    /**
     * Like TopLevelMasterDetailsFragment, this fragment gets only the four MasterDetailsFragment
     * members.
     */
    @Override
    public void inject(PersonSearchResultsFragment personSearchResultsFragment) {
      injectPersonSearchResultsFragment(personSearchResultsFragment);
    }

    @Override
    public void inject(PersonSearchResultsListFragment personSearchResultsListFragment) {
      injectPersonSearchResultsListFragment(personSearchResultsListFragment);
    }

    /**
     * Requests the analytics tracker twice per injection; see
     * injectPersonSearchResultsDetailFragment.
     */
    @Override
    public void inject(PersonSearchResultsDetailFragment personSearchResultsDetailFragment) {
      injectPersonSearchResultsDetailFragment(personSearchResultsDetailFragment);
    }

    @Override
    public void inject(PasswordUnlockDialogFragment passwordUnlockDialogFragment) {
      injectPasswordUnlockDialogFragment(passwordUnlockDialogFragment);
    }

    @Override
    public void inject(AddPersonOverlayFragment addPersonOverlayFragment) {
      injectAddPersonOverlayFragment(addPersonOverlayFragment);
    }

    @Override
    public void inject(UserDynamicListFragment userDynamicListFragment) {
      injectUserDynamicListFragment(userDynamicListFragment);
    }

    /**
     * Sets nothing on a DynamicTableDetailsOverlayFragment; its fields keep whatever values it
     * already had.
     */
    @Override
    public void inject(DynamicTableDetailsOverlayFragment dynamicTableDetailsOverlayFragment) {
    }

    /**
     * Sets LanbedexSharedPreferences on a UserDatabase and nothing else.
     */
    @Override
    public void inject(UserDatabase userDatabase) {
      injectUserDatabase(userDatabase);
    }

    @Override
    public void inject(UserDynamicListViewModel userDynamicListViewModel) {
      injectUserDynamicListViewModel(userDynamicListViewModel);
    }

    @Override
    public void inject(DynamicDataRelatableDao dynamicDataRelatableDao) {
      injectDynamicDataRelatableDao(dynamicDataRelatableDao);
    }

    @Override
    public void inject(DynamicScreenItemRelatableDao dynamicScreenItemRelatableDao) {
      injectDynamicScreenItemRelatableDao(dynamicScreenItemRelatableDao);
    }

    /**
     * Sets nothing on a DynamicScreenReadOnlyFieldResolverCollection; the object is returned
     * untouched.
     */
    @Override
    public void inject(DynamicScreenReadOnlyFieldResolverCollection dynamicScreenReadOnlyFieldResolverCollection) {
    }

    @Override
    public void inject(CasesSearchFormViewModel casesSearchFormViewModel) {
      injectCasesSearchFormViewModel(casesSearchFormViewModel);
    }

    /**
     * LoginViewModel is filled by the RefreshDataViewModel injector, so it receives the same four
     * members a RefreshDataViewModel does and none of its own.
     */
    @Override
    public void inject(LoginViewModel loginViewModel) {
      injectLoginViewModel(loginViewModel);
    }

    /**
     * Shares the scoped LoginOperationLogger with the login and refresh view models and
     * OfflineCapableLoginActivity.
     */
    @Override
    public void inject(LoginRequestUtil loginRequestUtil) {
      injectLoginRequestUtil(loginRequestUtil);
    }

    @Override
    public void inject(DataSyncLogOutViewModel dataSyncLogOutViewModel) {
      injectDataSyncLogOutViewModel(dataSyncLogOutViewModel);
    }

    /**
     * If the caller passes a LoginViewModel typed as RefreshDataViewModel, this overload runs. It
     * produces the same four fields as the LoginViewModel overload.
     */
    @Override
    public void inject(RefreshDataViewModel refreshDataViewModel) {
      injectRefreshDataViewModel(refreshDataViewModel);
    }

    @Override
    public void inject(AddClientLoader addClientLoader) {
      injectAddClientLoader(addClientLoader);
    }

    @Override
    public void inject(DocumentDownloadManager documentDownloadManager) {
      injectDocumentDownloadManager(documentDownloadManager);
    }

    @Override
    public void inject(DocumentsLoader documentsLoader) {
      injectDocumentsLoader(documentsLoader);
    }

    @Override
    public void inject(PersonLoader personLoader) {
      injectPersonLoader(personLoader);
    }

    @Override
    public void inject(RemindersLoader remindersLoader) {
      injectRemindersLoader(remindersLoader);
    }

    @Override
    public void inject(VisitsLoader visitsLoader) {
      injectVisitsLoader(visitsLoader);
    }

    @Override
    public void inject(AddressPredictionAdapter addressPredictionAdapter) {
      injectAddressPredictionAdapter(addressPredictionAdapter);
    }

    /**
     * Sets preferences and a logout helper; see injectSessionTimer.
     */
    @Override
    public void inject(SessionTimer sessionTimer) {
      injectSessionTimer(sessionTimer);
    }

    @Override
    public void inject(ClientAdapter clientAdapter) {
      injectClientAdapter(clientAdapter);
    }

    @Override
    public void inject(ClientListAdapter clientListAdapter) {
      injectClientListAdapter(clientListAdapter);
    }

    @Override
    public void inject(FormIndexActivity formIndexActivity) {
      injectFormIndexActivity(formIndexActivity);
    }

    @Override
    public void inject(HeartBeatService heartBeatService) {
      injectHeartBeatService(heartBeatService);
    }

    @Override
    public void inject(DefensiveURLSpan defensiveURLSpan) {
      injectDefensiveURLSpan(defensiveURLSpan);
    }

    /**
     * Gets its own FormFilterPreferences object, separate from the one FormQuestionsActivity
     * receives.
     */
    @Override
    public void inject(FormQuestionsFilterActivity formQuestionsFilterActivity) {
      injectFormQuestionsFilterActivity(formQuestionsFilterActivity);
    }

    /**
     * Sets the longest list of members among the activities in this component; see
     * injectFormQuestionsActivity.
     */
    @Override
    public void inject(FormQuestionsActivity formQuestionsActivity) {
      injectFormQuestionsActivity(formQuestionsActivity);
    }

    @Override
    public void inject(FormOverviewFragment formOverviewFragment) {
      injectFormOverviewFragment(formOverviewFragment);
    }

    @Override
    public void inject(FormOverviewFilterFragment formOverviewFilterFragment) {
      injectFormOverviewFilterFragment(formOverviewFilterFragment);
    }

    @Override
    public void inject(SavedPersonDropDown savedPersonDropDown) {
      injectSavedPersonDropDown(savedPersonDropDown);
    }

    @Override
    public void inject(AssessmentInstanceDetailsViewModel assessmentInstanceDetailsViewModel) {
      injectAssessmentInstanceDetailsViewModel(assessmentInstanceDetailsViewModel);
    }

    @Override
    public void inject(FormInstanceDetailsViewModel formInstanceDetailsViewModel) {
      injectFormInstanceDetailsViewModel(formInstanceDetailsViewModel);
    }

    @Override
    public void inject(MultiFactorAuthenticationViewModel multiFactorAuthenticationViewModel) {
      injectMultiFactorAuthenticationViewModel(multiFactorAuthenticationViewModel);
    }

    @Override
    public void inject(LoggedOutActivity loggedOutActivity) {
      injectLoggedOutActivity(loggedOutActivity);
    }

    @Override
    public void inject(OpenCameraDialog openCameraDialog) {
      injectOpenCameraDialog(openCameraDialog);
    }

    /**
     * MainActivity gets the three BaseActivity fields and nothing more, so calling inject with it
     * typed as BaseActivity gives the same result.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(StoryboardLoader storyboardLoader) {
      injectStoryboardLoader(storyboardLoader);
    }

    @Override
    public void inject(UploadErrorsAdapter uploadErrorsAdapter) {
      injectUploadErrorsAdapter(uploadErrorsAdapter);
    }

    @Override
    public void inject(UploadErrorOverlayActivity uploadErrorOverlayActivity) {
      injectUploadErrorOverlayActivity(uploadErrorOverlayActivity);
    }

    @Override
    public void inject(EditDynamicTableViewModel editDynamicTableViewModel) {
      injectEditDynamicTableViewModel(editDynamicTableViewModel);
    }

    /**
     * An OfflineCapableLoginActivity typed as BaseLoginActivity lands here and misses its
     * LoginOperationLogger.
     */
    @Override
    public void inject(BaseLoginActivity baseLoginActivity) {
      injectBaseLoginActivity(baseLoginActivity);
    }

    @Override
    public void inject(DynamicScreenItemOverlayFragment dynamicScreenItemOverlayFragment) {
      injectDynamicScreenItemOverlayFragment(dynamicScreenItemOverlayFragment);
    }

    /**
     * Runs the BaseActivity injector and then the FormOverlayActivity injector; no
     * FormDetailsOverlayActivity injector is called.
     */
    @Override
    public void inject(FormDetailsOverlayActivity formDetailsOverlayActivity) {
      injectFormDetailsOverlayActivity(formDetailsOverlayActivity);
    }

    @Override
    public void inject(PhoneNumberDetailsOverlayFragment phoneNumberDetailsOverlayFragment) {
      injectPhoneNumberDetailsOverlayFragment(phoneNumberDetailsOverlayFragment);
    }

    @Override
    public void inject(CompletedFormViewModel completedFormViewModel) {
      injectCompletedFormViewModel(completedFormViewModel);
    }

    @Override
    public void inject(CompletedFormDynamicScreenFragment completedFormDynamicScreenFragment) {
      injectCompletedFormDynamicScreenFragment(completedFormDynamicScreenFragment);
    }

    @Override
    public void inject(DynamicScreenImageLoader dynamicScreenImageLoader) {
      injectDynamicScreenImageLoader(dynamicScreenImageLoader);
    }

    @Override
    public void inject(MessageAdapter messageAdapter) {
      injectMessageAdapter(messageAdapter);
    }

    /**
     * Sets the six BaseLoginActivity members plus the scoped LoginOperationLogger.
     */
    @Override
    public void inject(OfflineCapableLoginActivity offlineCapableLoginActivity) {
      injectOfflineCapableLoginActivity(offlineCapableLoginActivity);
    }

    @Override
    public void inject(GetPhotoListener getPhotoListener) {
      injectGetPhotoListener(getPhotoListener);
    }

    @Override
    public void inject(RecordAudioService recordAudioService) {
      injectRecordAudioService(recordAudioService);
    }

    @Override
    public void inject(LogoutListener logoutListener) {
      injectLogoutListener(logoutListener);
    }

    @Override
    public void inject(BaseMessagingNotificationService baseMessagingNotificationService) {
      injectBaseMessagingNotificationService(baseMessagingNotificationService);
    }

    @Override
    public void inject(MessagingRegistration messagingRegistration) {
      injectMessagingRegistration(messagingRegistration);
    }

    /**
     * LanbedexExceptionHandler and BaseExceptionHandler each have their own overload, and both set
     * only a logout helper.
     */
    @Override
    public void inject(LanbedexExceptionHandler lanbedexExceptionHandler) {
      injectLanbedexExceptionHandler(lanbedexExceptionHandler);
    }

    @Override
    public void inject(FormInstanceViewModel formInstanceViewModel) {
      injectFormInstanceViewModel(formInstanceViewModel);
    }

    @Override
    public void inject(AddPersonListener addPersonListener) {
      injectAddPersonListener(addPersonListener);
    }

    @Override
    public void inject(OnURLClickListener onURLClickListener) {
      injectOnURLClickListener(onURLClickListener);
    }

    @Override
    public void inject(FormCalloutLoader formCalloutLoader) {
      injectFormCalloutLoader(formCalloutLoader);
    }

    /**
     * A LanbedexExceptionHandler typed as BaseExceptionHandler lands here. The outcome matches,
     * since each helper sets one logout helper through its own injector.
     */
    @Override
    public void inject(BaseExceptionHandler baseExceptionHandler) {
      injectBaseExceptionHandler(baseExceptionHandler);
    }

    @Override
    public void inject(VisitAddressSelectFragment visitAddressSelectFragment) {
      injectVisitAddressSelectFragment(visitAddressSelectFragment);
    }

    @Override
    public void inject(VisitAddAddressFragment visitAddAddressFragment) {
      injectVisitAddAddressFragment(visitAddAddressFragment);
    }

    /**
     * Sets four members, among them a person info loader from the module.
     */
    @Override
    public void inject(PersonSelectOverlayFragment personSelectOverlayFragment) {
      injectPersonSelectOverlayFragment(personSelectOverlayFragment);
    }

    /**
     * Sets two members: the file cache utility and a person info loader.
     */
    @Override
    public void inject(ViewPeopleOverlayFragment viewPeopleOverlayFragment) {
      injectViewPeopleOverlayFragment(viewPeopleOverlayFragment);
    }

    /**
     * One injection makes five module requests: one each for the file cache utility and
     * LanbedexSharedPreferences, and three inside analyticsTracker().
     */
    private BaseServerRequestUtil injectBaseServerRequestUtil(BaseServerRequestUtil instance) {
      BaseServerRequestUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      BaseServerRequestUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseServerRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * None of the three values is built from another; each is fetched straight from the module, so
     * the order here only fixes the order of module calls.
     */
    private ActionBarUtil injectActionBarUtil(ActionBarUtil instance) {
      ActionBarUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      ActionBarUtil_MembersInjector.injectCustomActionBarUtil(instance, LanbedexModule_ProvideCustomActionBarStrategyFactory.provideCustomActionBarStrategy(lanbedexModule));
      ActionBarUtil_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility and nothing else on the image utility.
     */
    private BaseImageUtil injectBaseImageUtil(BaseImageUtil instance) {
      BaseImageUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Bootstrap overrides come from LanbedexModule_BootstrapPropertiesOverridesFactory, a binding
     * that no other helper here reads.
     */
    private BootstrapProperties injectBootstrapProperties(BootstrapProperties instance) {
      BootstrapProperties_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BootstrapProperties_MembersInjector.injectBootstrapPropertiesOverrides(instance, LanbedexModule_BootstrapPropertiesOverridesFactory.bootstrapPropertiesOverrides(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and nothing else on CameraUtil.
     */
    private CameraUtil injectCameraUtil(CameraUtil instance) {
      CameraUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * formWidgetResolver() asks for LanbedexSharedPreferences itself, so one FormGenerator
     * injection requests LanbedexSharedPreferences twice: once for the resolver and once for the
     * generator's own field.
     */
    private FormGenerator injectFormGenerator(FormGenerator instance) {
      FormGenerator_MembersInjector.injectAppFormWidgetResolver(instance, formWidgetResolver());
      FormGenerator_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormGenerator_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Needs a file cache utility and a server request utility. No analytics tracker is involved,
     * unlike BaseServerRequestUtil injection.
     */
    private ImageDownloadUtil injectImageDownloadUtil(ImageDownloadUtil instance) {
      ImageDownloadUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ImageDownloadUtil_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets LanbedexSharedPreferences on LocationUtil and nothing else.
     */
    private LocationUtil injectLocationUtil(LocationUtil instance) {
      LocationUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences first and then a server request utility, each requested fresh from the
     * module.
     */
    private SecurityUtil injectSecurityUtil(SecurityUtil instance) {
      SecurityUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      SecurityUtil_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * The upload handler group is requested from the module on every injection; ContactPopup
     * receives no preferences.
     */
    private ContactPopup injectContactPopup(ContactPopup instance) {
      ContactPopup_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      ContactPopup_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one field, LanbedexSharedPreferences, on the indicator view.
     */
    private OnlineIndicator injectOnlineIndicator(OnlineIndicator instance) {
      OnlineIndicator_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one field, LanbedexSharedPreferences, on the receiver, using the same source as the
     * OnlineIndicator view.
     */
    private NetworkStatusIndicatorReceiver injectNetworkStatusIndicatorReceiver(
        NetworkStatusIndicatorReceiver instance) {
      NetworkStatusIndicatorReceiver_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the upload handler group first, then preferences, both straight from the module.
     */
    private UploadAsyncTask injectUploadAsyncTask(UploadAsyncTask instance) {
      UploadAsyncTask_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      UploadAsyncTask_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The upload handlers share a pattern: each receives a server request utility from
     * provideBaseServerRequestUtil, and some also get preferences or a file cache utility. None of
     * them reads a component-scoped provider.
     */
    private AssessmentInstanceUploadHandler injectAssessmentInstanceUploadHandler(
        AssessmentInstanceUploadHandler instance) {
      AssessmentInstanceUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility plus preferences.
     */
    private AddressUploadHandler injectAddressUploadHandler(AddressUploadHandler instance) {
      AddressUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      AddressUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a server request utility, with no preferences or file cache.
     */
    private CaseClientUploadHandler injectCaseClientUploadHandler(CaseClientUploadHandler instance) {
      CaseClientUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility, then a server request utility; the client image handler below
     * takes the same pair.
     */
    private CaseImageUploadHandler injectCaseImageUploadHandler(CaseImageUploadHandler instance) {
      CaseImageUploadHandler_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CaseImageUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    private CaseUploadHandler injectCaseUploadHandler(CaseUploadHandler instance) {
      CaseUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CaseUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the same two members as the case image handler, in the same order.
     */
    private ClientImageUploadHandler injectClientImageUploadHandler(
        ClientImageUploadHandler instance) {
      ClientImageUploadHandler_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ClientImageUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets three members: file cache utility, server request utility and preferences.
     */
    private ClientUploadHandler injectClientUploadHandler(ClientUploadHandler instance) {
      ClientUploadHandler_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ClientUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      ClientUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility only.
     */
    private DynamicScreenItemUploadHandler injectDynamicScreenItemUploadHandler(
        DynamicScreenItemUploadHandler instance) {
      DynamicScreenItemUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility only, like the screen-item handler above.
     */
    private DynamicTableUploadHandler injectDynamicTableUploadHandler(
        DynamicTableUploadHandler instance) {
      DynamicTableUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, then preferences.
     */
    private EmergencyCaseUploadHandler injectEmergencyCaseUploadHandler(
        EmergencyCaseUploadHandler instance) {
      EmergencyCaseUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      EmergencyCaseUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility and preferences, in that order.
     */
    private FormInstanceUploadHandler injectFormInstanceUploadHandler(
        FormInstanceUploadHandler instance) {
      FormInstanceUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      FormInstanceUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility and nothing else.
     */
    private InitialResponseUpdateHandler injectInitialResponseUpdateHandler(
        InitialResponseUpdateHandler instance) {
      InitialResponseUpdateHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * This handler has the most members of the upload handlers. The annotations preference is new
     * for this injection and wraps a SharedPreferences freshly derived from
     * LanbedexSharedPreferences.
     */
    private MediaFileAnnotationUploadHandler injectMediaFileAnnotationUploadHandler(
        MediaFileAnnotationUploadHandler instance) {
      MediaFileAnnotationUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MediaFileAnnotationUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      // attachmentAnnotationsPreference() makes two more module requests,
      // LanbedexSharedPreferences then SharedPreferences. This helper therefore requests
      // LanbedexSharedPreferences twice in total.
      MediaFileAnnotationUploadHandler_MembersInjector.injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreference());
      MediaFileAnnotationUploadHandler_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences first, then a server request utility.
     */
    private MediaFileFlagUploadHandler injectMediaFileFlagUploadHandler(
        MediaFileFlagUploadHandler instance) {
      MediaFileFlagUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MediaFileFlagUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets the same pair as the flag handler: preferences, then a server request utility.
     */
    private MediaFileUploadHandler injectMediaFileUploadHandler(MediaFileUploadHandler instance) {
      MediaFileUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MediaFileUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility and preferences.
     */
    private PersonUploadHandler injectPersonUploadHandler(PersonUploadHandler instance) {
      PersonUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      PersonUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility only.
     */
    private PhoneNumberUploadHandler injectPhoneNumberUploadHandler(
        PhoneNumberUploadHandler instance) {
      PhoneNumberUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility and preferences.
     */
    private RegisterClientCaseUploadHandler injectRegisterClientCaseUploadHandler(
        RegisterClientCaseUploadHandler instance) {
      RegisterClientCaseUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      RegisterClientCaseUploadHandler_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility only, the same as the phone number handler.
     */
    private RelationshipUploadHandler injectRelationshipUploadHandler(
        RelationshipUploadHandler instance) {
      RelationshipUploadHandler_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences on the category and nothing else.
     */
    private AssessmentTypeCategory injectAssessmentTypeCategory(
        AssessmentTypeCategory instance) {
      AssessmentTypeCategory_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets three members on the case entity: file cache utility, server request utility and
     * preferences.
     */
    private Case injectCase(Case instance) {
      Case_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      Case_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      Case_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the DAO.
     */
    private CaseDao injectCaseDao(CaseDao instance) {
      CaseDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets an image utility and a fragment utility; Visit receives no preferences.
     */
    private Visit injectVisit(Visit instance) {
      Visit_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      Visit_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility and preferences.
     */
    private CaseSummary injectCaseSummary(CaseSummary instance) {
      CaseSummary_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CaseSummary_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the client entity.
     */
    private Client injectClient(Client instance) {
      Client_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a preferences field, the same way as for AssessmentTypeCategory.
     */
    private CaseFormTypeCategory injectCaseFormTypeCategory(CaseFormTypeCategory instance) {
      CaseFormTypeCategory_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Database additions come from a direct call to provideDatabaseAdditions, not a static factory
     * helper. The order is preferences, additions, upload handler group.
     */
    private DatabaseHelper injectDatabaseHelper(DatabaseHelper instance) {
      DatabaseHelper_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      DatabaseHelper_MembersInjector.injectDatabaseAdditions(instance, lanbedexModule.provideDatabaseAdditions());
      DatabaseHelper_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the person entity.
     */
    private Person injectPerson(Person instance) {
      Person_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the reminder DAO.
     */
    private ReminderDao injectReminderDao(ReminderDao instance) {
      ReminderDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The card action handler comes through a static factory helper and the screen navigator
     * through a direct module call; each is requested again on every injection.
     */
    private Action injectAction(Action instance) {
      Action_MembersInjector.injectActionHandler(instance, LanbedexModule_CardActionHandlerFactory.cardActionHandler(lanbedexModule));
      Action_MembersInjector.injectScreenNavigator(instance, lanbedexModule.screenNavigator());
      return instance;
    }

    /**
     * Goes through the base injector, so the result matches injectBaseFormTypesViewModel.
     */
    private AssessmentFormTypesViewModel injectAssessmentFormTypesViewModel(
        AssessmentFormTypesViewModel instance) {
      BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the single base-class preferences field.
     */
    private BaseFormTypesViewModel injectBaseFormTypesViewModel(
        BaseFormTypesViewModel instance) {
      BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Uses the same base injector as the assessment variant and adds nothing of its own.
     */
    private CaseFormTypesViewModel injectCaseFormTypesViewModel(CaseFormTypesViewModel instance) {
      BaseFormTypesViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility and a server request utility on the attachments loader.
     */
    private AttachmentsLoader injectAttachmentsLoader(AttachmentsLoader instance) {
      AttachmentsLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      AttachmentsLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets four members; the FormHelpPreference is a new object for each loader instance.
     */
    private CasesLoader injectCasesLoader(CasesLoader instance) {
      CasesLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CasesLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CasesLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CasesLoader_MembersInjector.injectFormHelpPreference(instance, formHelpPreference());
      return instance;
    }

    /**
     * Sets only a server request utility.
     */
    private ClientLoader injectClientLoader(ClientLoader instance) {
      ClientLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, a file cache utility and preferences.
     */
    private EmergencyCaseLoader injectEmergencyCaseLoader(EmergencyCaseLoader instance) {
      EmergencyCaseLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      EmergencyCaseLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      EmergencyCaseLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the same four kinds of member as CasesLoader, in a different order, including its own
     * new FormHelpPreference.
     */
    private InvestigationLoader injectInvestigationLoader(InvestigationLoader instance) {
      InvestigationLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      InvestigationLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      InvestigationLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      InvestigationLoader_MembersInjector.injectFormHelpPreference(instance, formHelpPreference());
      return instance;
    }

    /**
     * Both values are new wrappers, each over its own SharedPreferences. This single injection
     * requests LanbedexSharedPreferences twice and SharedPreferences twice.
     */
    private JSONConfiguration injectJSONConfiguration(JSONConfiguration instance) {
      JSONConfiguration_MembersInjector.injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreference());
      JSONConfiguration_MembersInjector.injectAddressConfig(instance, addressConfig());
      return instance;
    }

    /**
     * Sets one preferences field.
     */
    private JSONSearchDetails injectJSONSearchDetails(JSONSearchDetails instance) {
      JSONSearchDetails_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, then preferences.
     */
    private MessagesLoader injectMessagesLoader(MessagesLoader instance) {
      MessagesLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      MessagesLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only BaseNewFormInstanceClickListener_MembersInjector runs here, setting three fields.
     */
    private NewFormInstanceClickListener injectNewFormInstanceClickListener(
        NewFormInstanceClickListener instance) {
      BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on ConnectionUtil.
     */
    private ConnectionUtil injectConnectionUtil(ConnectionUtil instance) {
      ConnectionUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets four members; the OkHttpClient is requested from the module on each injection, so
     * whether two HTTPUtil objects share one client depends on the module.
     */
    private HTTPUtil injectHTTPUtil(HTTPUtil instance) {
      HTTPUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      HTTPUtil_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      HTTPUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      HTTPUtil_MembersInjector.injectOkHttpClient(instance, LanbedexModule_OkHttpClientFactory.okHttpClient(lanbedexModule));
      return instance;
    }

    /**
     * Requests LanbedexSharedPreferences twice: once for this field and once inside
     * serverUnavailableHandler().
     */
    private HTTPAsyncTask injectHTTPAsyncTask(HTTPAsyncTask instance) {
      HTTPAsyncTask_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      HTTPAsyncTask_MembersInjector.injectServerUnavailableHandler(instance, serverUnavailableHandler());
      return instance;
    }

    /**
     * Sets the three BaseActivity fields that every activity helper below repeats first.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a server request utility.
     */
    private CaseSelectFragment injectCaseSelectFragment(CaseSelectFragment instance) {
      CaseSelectFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CaseSelectFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets four MasterDetailsFragment members, then three of its own. Counting nested calls, that
     * is ten module requests: menu 1, preferences 1, logout 2, tracker 3, fragment util 1, group
     * 1, file cache 1.
     */
    private CaseSearchResultsFragment injectCaseSearchResultsFragment(
        CaseSearchResultsFragment instance) {
      MasterDetailsFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      MasterDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MasterDetailsFragment_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      MasterDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CaseSearchResultsFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      CaseSearchResultsFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      CaseSearchResultsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field.
     */
    private PreferencesFragment injectPreferencesFragment(PreferencesFragment instance) {
      PreferencesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the base fragment injector.
     */
    private BaseFormTypesFragment injectBaseFormTypesFragment(BaseFormTypesFragment instance) {
      BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the base fragment injector.
     */
    private AssessmentTypesFragment injectAssessmentTypesFragment(
        AssessmentTypesFragment instance) {
      BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the base fragment injector.
     */
    private FormTypesFragment injectFormTypesFragment(FormTypesFragment instance) {
      BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the person details fragment.
     */
    private PersonDetailsFragment injectPersonDetailsFragment(PersonDetailsFragment instance) {
      PersonDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets an image utility and a fragment utility, like Visit.
     */
    private MapFragment injectMapFragment(MapFragment instance) {
      MapFragment_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      MapFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      return instance;
    }

    /**
     * The notification service comes from a direct module call; the fragment receives no
     * preferences.
     */
    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      MessagesFragment_MembersInjector.injectNotificationService(instance, lanbedexModule.provideNotificationService());
      return instance;
    }

    /**
     * Base fields first, then two subclass fields. The file cache utility is requested twice, once
     * for each injector, and the whole injection makes six module requests.
     */
    private RefreshDataActivity injectRefreshDataActivity(RefreshDataActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      RefreshDataActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      RefreshDataActivity_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the countdown dialog.
     */
    private DataRefreshCountdownDialog injectDataRefreshCountdownDialog(
        DataRefreshCountdownDialog instance) {
      DataRefreshCountdownDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Runs the base injector, then requests a second file cache utility for TextOverlayActivity's
     * own injector.
     */
    private TextOverlayActivity injectTextOverlayActivity(TextOverlayActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      TextOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Follows the same pattern as TextOverlayActivity: three base fields plus a subclass file
     * cache utility.
     */
    private DMViewImageActivity injectDMViewImageActivity(DMViewImageActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DMViewImageActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets the upload handler group first, then preferences.
     */
    private NewCaseOverlayFragment injectNewCaseOverlayFragment(NewCaseOverlayFragment instance) {
      NewCaseOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      NewCaseOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences, the upload handler group and an analytics tracker.
     */
    private RegisterClientOverlayFragment injectRegisterClientOverlayFragment(
        RegisterClientOverlayFragment instance) {
      RegisterClientOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      RegisterClientOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      RegisterClientOverlayFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * The first four values are fetched fresh. The last comes from the scoped provider, so all
     * FormInstanceFragments in one component share it.
     */
    private FormInstanceFragment injectFormInstanceFragment(FormInstanceFragment instance) {
      FormInstanceFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      FormInstanceFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormInstanceFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      FormInstanceFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      // The first get() in the component builds the preference through the unscoped
      // SharedPreferences chain. Later calls return that first object without asking the module
      // again.
      FormInstanceFragment_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      return instance;
    }

    /**
     * Sets two BaseFormInstanceContainerFragment members, then the subclass's upload handler
     * group.
     */
    private AssessmentInstanceContainerFragment injectAssessmentInstanceContainerFragment(
        AssessmentInstanceContainerFragment instance) {
      BaseFormInstanceContainerFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BaseFormInstanceContainerFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      AssessmentInstanceContainerFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the BaseFormTypesContainerFragment injector.
     */
    private AssessmentTypesContainerFragment injectAssessmentTypesContainerFragment(
        AssessmentTypesContainerFragment instance) {
      BaseFormTypesContainerFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a fragment utility.
     */
    private PersonCaseDetailsFragment injectPersonCaseDetailsFragment(
        PersonCaseDetailsFragment instance) {
      PersonCaseDetailsFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets the base tracker, then preferences, the shared scoped RedirectAuthConfiguration and a
     * BiometricAuthenticator created for this fragment alone.
     */
    private LockableDetailsFragment injectLockableDetailsFragment(LockableDetailsFragment instance) {
      BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      LockableDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      LockableDetailsFragment_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      LockableDetailsFragment_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
      return instance;
    }

    /**
     * Follows the same pattern as the assessment container: two base members plus an upload
     * handler group.
     */
    private CaseFormInstanceContainerFragment injectCaseFormInstanceContainerFragment(
        CaseFormInstanceContainerFragment instance) {
      BaseFormInstanceContainerFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BaseFormInstanceContainerFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CaseFormInstanceContainerFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the BaseFormTypesContainerFragment injector.
     */
    private CaseFormTypesContainerFragment injectCaseFormTypesContainerFragment(
        CaseFormTypesContainerFragment instance) {
      BaseFormTypesContainerFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the case details tab.
     */
    private CaseDetailsTabFragment injectCaseDetailsTabFragment(CaseDetailsTabFragment instance) {
      CaseDetailsTabFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the notification service, from the same direct module method MessagesFragment uses, and
     * preferences.
     */
    private DemoSettingsPreferenceFragment injectDemoSettingsPreferenceFragment(
        DemoSettingsPreferenceFragment instance) {
      DemoSettingsPreferenceFragment_MembersInjector.injectMessagingNotificationService(instance, lanbedexModule.provideNotificationService());
      DemoSettingsPreferenceFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility and preferences.
     */
    private ClientMultiSelectFragment injectClientMultiSelectFragment(
        ClientMultiSelectFragment instance) {
      ClientMultiSelectFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      ClientMultiSelectFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a file cache utility on the dynamic screen fragment.
     */
    private DynamicScreenFragment injectDynamicScreenFragment(DynamicScreenFragment instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field. The local search fragment below reuses this injector for its
     * inherited field.
     */
    private FormClientSearchListFragment injectFormClientSearchListFragment(
        FormClientSearchListFragment instance) {
      FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * A new loader on every call, with its own PlacementClientLoader over the module's shared
     * preferences.
     */
    private PlacementRecordLoader placementRecordLoader() {
      // Arguments are evaluated left to right: server request utility, context, then the client
      // loader (context, sharedPreferences(), LanbedexSharedPreferences), then
      // LanbedexSharedPreferences. In total that is two context requests and three
      // LanbedexSharedPreferences requests.
      return PlacementRecordLoader_Factory.newInstance(LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule), LanbedexModule_ContextFactory.context(lanbedexModule), PlacementClientLoader_Factory.newInstance(LanbedexModule_ContextFactory.context(lanbedexModule), sharedPreferences(), LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule)), LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * Runs the list fragment injector first, then adds a placement loader built for this injection
     * alone.
     */
    private FormClientSearchLocalFragment injectFormClientSearchLocalFragment(
        FormClientSearchLocalFragment instance) {
      FormClientSearchListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      FormClientSearchLocalFragment_MembersInjector.injectPlacementRecordLoader(instance, placementRecordLoader());
      return instance;
    }

    /**
     * Sets one preferences field on the camera activity.
     */
    private CameraActivity injectCameraActivity(CameraActivity instance) {
      CameraActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the upload dialog.
     */
    private DataUploadDialog injectDataUploadDialog(DataUploadDialog instance) {
      DataUploadDialog_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Three base fields, then the subclass's file cache utility and preferences. Preferences and
     * the file cache utility are each requested twice.
     */
    private DMDrawActivity injectDMDrawActivity(DMDrawActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DMDrawActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DMDrawActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the upload handler group, preferences and a file cache utility.
     */
    private EncryptMediaFileAsyncTask injectEncryptMediaFileAsyncTask(
        EncryptMediaFileAsyncTask instance) {
      EncryptMediaFileAsyncTask_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      EncryptMediaFileAsyncTask_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      EncryptMediaFileAsyncTask_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * The base injector sets three members, then the subclass injector sets members of the same
     * three kinds again. That is six module requests, with no value passed from the first set to
     * the second.
     */
    private NewAssessmentInstanceClickListener injectNewAssessmentInstanceClickListener(
        NewAssessmentInstanceClickListener instance) {
      BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      NewAssessmentInstanceClickListener_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      NewAssessmentInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      NewAssessmentInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets the upload handler group, preferences and an analytics tracker.
     */
    private AddClientOverlayFragment injectAddClientOverlayFragment(
        AddClientOverlayFragment instance) {
      AddClientOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      AddClientOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      AddClientOverlayFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets three base fields; NewFormInstanceClickListener receives exactly this set as well.
     */
    private BaseNewFormInstanceClickListener injectBaseNewFormInstanceClickListener(
        BaseNewFormInstanceClickListener instance) {
      BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets four BaseFormInstanceDetailsViewModel members, including an XForm relatable loader from
     * the module.
     */
    private AssessmentInstanceDetailsViewModel injectAssessmentInstanceDetailsViewModel(
        AssessmentInstanceDetailsViewModel instance) {
      BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets an image utility and a file cache utility.
     */
    private PhotoPreviewOverlayFragment injectPhotoPreviewOverlayFragment(
        PhotoPreviewOverlayFragment instance) {
      PhotoPreviewOverlayFragment_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      PhotoPreviewOverlayFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences, an analytics tracker and the upload handler group.
     */
    private EditClientOverlayFragment injectEditClientOverlayFragment(
        EditClientOverlayFragment instance) {
      EditClientOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      EditClientOverlayFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      EditClientOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets the four MasterDetailsFragment members: menu util from a direct module call,
     * preferences, logout helper and tracker.
     */
    private TopLevelMasterDetailsFragment injectTopLevelMasterDetailsFragment(
        TopLevelMasterDetailsFragment instance) {
      MasterDetailsFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      MasterDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MasterDetailsFragment_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      MasterDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets one preferences field on the pager adapter.
     */
    private PersonDetailsPagerAdapter injectPersonDetailsPagerAdapter(
        PersonDetailsPagerAdapter instance) {
      PersonDetailsPagerAdapter_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets five members. The main screen class comes from the same factory that
     * RefreshDataActivity uses.
     */
    private ViewCaseSummaryFragment injectViewCaseSummaryFragment(
        ViewCaseSummaryFragment instance) {
      ViewCaseSummaryFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      ViewCaseSummaryFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      ViewCaseSummaryFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      ViewCaseSummaryFragment_MembersInjector.injectMainScreenClass(instance, LanbedexModule_ProvideMainClassFactory.provideMainClass(lanbedexModule));
      ViewCaseSummaryFragment_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field through the BaseDetailTabListFragment injector.
     */
    private PersonCasesTabFragment injectPersonCasesTabFragment(PersonCasesTabFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the same four MasterDetailsFragment members as the top-level fragment.
     */
    private PersonSearchResultsFragment injectPersonSearchResultsFragment(
        PersonSearchResultsFragment instance) {
      MasterDetailsFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      MasterDetailsFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MasterDetailsFragment_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      MasterDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets the upload handler group, a server request utility and a file cache utility; no
     * preferences.
     */
    private PersonSearchResultsListFragment injectPersonSearchResultsListFragment(
        PersonSearchResultsListFragment instance) {
      PersonSearchResultsListFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      PersonSearchResultsListFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      PersonSearchResultsListFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets seven members. The base and subclass injectors each receive a tracker from a separate
     * analyticsTracker() call, so this injection makes six analytics-related module requests.
     */
    private PersonSearchResultsDetailFragment injectPersonSearchResultsDetailFragment(
        PersonSearchResultsDetailFragment instance) {
      BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      PersonSearchResultsDetailFragment_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      PersonSearchResultsDetailFragment_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      PersonSearchResultsDetailFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      PersonSearchResultsDetailFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      PersonSearchResultsDetailFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      PersonSearchResultsDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets one preferences field on the unlock dialog.
     */
    private PasswordUnlockDialogFragment injectPasswordUnlockDialogFragment(
        PasswordUnlockDialogFragment instance) {
      PasswordUnlockDialogFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field.
     */
    private AddPersonOverlayFragment injectAddPersonOverlayFragment(
        AddPersonOverlayFragment instance) {
      AddPersonOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the list fragment.
     */
    private UserDynamicListFragment injectUserDynamicListFragment(
        UserDynamicListFragment instance) {
      UserDynamicListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * UserDatabase receives LanbedexSharedPreferences through its own injector, under the field name
     * used by DatabaseHelper and LoginRequestUtil.
     */
    private UserDatabase injectUserDatabase(UserDatabase instance) {
      UserDatabase_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a server request utility.
     */
    private UserDynamicListViewModel injectUserDynamicListViewModel(
        UserDynamicListViewModel instance) {
      UserDynamicListViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      UserDynamicListViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the data relatable DAO.
     */
    private DynamicDataRelatableDao injectDynamicDataRelatableDao(
        DynamicDataRelatableDao instance) {
      DynamicDataRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field, like the data relatable DAO.
     */
    private DynamicScreenItemRelatableDao injectDynamicScreenItemRelatableDao(
        DynamicScreenItemRelatableDao instance) {
      DynamicScreenItemRelatableDao_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, then preferences.
     */
    private CasesSearchFormViewModel injectCasesSearchFormViewModel(
        CasesSearchFormViewModel instance) {
      CasesSearchFormViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CasesSearchFormViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * All four setters belong to RefreshDataViewModel_MembersInjector. The two request objects are
     * new each time, while the logger is the component's shared instance.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      RefreshDataViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      RefreshDataViewModel_MembersInjector.injectConfigurationRequest(instance, configurationRequest());
      RefreshDataViewModel_MembersInjector.injectOfflineDataRequest(instance, offlineDataRequest());
      RefreshDataViewModel_MembersInjector.injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
      return instance;
    }

    /**
     * Sets four members; the logger is the scoped instance shared with the login view models.
     */
    private LoginRequestUtil injectLoginRequestUtil(LoginRequestUtil instance) {
      LoginRequestUtil_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      LoginRequestUtil_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      LoginRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      LoginRequestUtil_MembersInjector.injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
      return instance;
    }

    /**
     * Sets six BaseLoginActivity members, then the scoped logger. The authenticator and its config
     * are new for this activity, while RedirectAuthConfiguration is shared.
     */
    private OfflineCapableLoginActivity injectOfflineCapableLoginActivity(
        OfflineCapableLoginActivity instance) {
      BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
      BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
      BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
      BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfig());
      OfflineCapableLoginActivity_MembersInjector.injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
      return instance;
    }

    /**
     * Sets one logout helper field.
     */
    private DataSyncLogOutViewModel injectDataSyncLogOutViewModel(DataSyncLogOutViewModel instance) {
      DataSyncLogOutViewModel_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Identical in content and order to injectLoginViewModel.
     */
    private RefreshDataViewModel injectRefreshDataViewModel(RefreshDataViewModel instance) {
      RefreshDataViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      RefreshDataViewModel_MembersInjector.injectConfigurationRequest(instance, configurationRequest());
      RefreshDataViewModel_MembersInjector.injectOfflineDataRequest(instance, offlineDataRequest());
      RefreshDataViewModel_MembersInjector.injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
      return instance;
    }

    /**
     * Sets a server request utility, an analytics tracker and preferences.
     */
    private AddClientLoader injectAddClientLoader(AddClientLoader instance) {
      AddClientLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      AddClientLoader_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      AddClientLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility and an analytics tracker.
     */
    private DocumentDownloadManager injectDocumentDownloadManager(
        DocumentDownloadManager instance) {
      DocumentDownloadManager_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DocumentDownloadManager_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets a server request utility and preferences.
     */
    private DocumentsLoader injectDocumentsLoader(DocumentsLoader instance) {
      DocumentsLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      DocumentsLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a server request utility.
     */
    private PersonLoader injectPersonLoader(PersonLoader instance) {
      PersonLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * The parent type comes from the reminder-specific factory. VisitsLoader uses a separate visit
     * factory, so the two loaders can receive different values.
     */
    private RemindersLoader injectRemindersLoader(RemindersLoader instance) {
      RemindersLoader_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      RemindersLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      RemindersLoader_MembersInjector.injectParentType(instance, LanbedexModule_ProvideReminderParentTypeFactory.provideReminderParentType(lanbedexModule));
      return instance;
    }

    /**
     * Sets five members, among them a visit parent type and a fragment utility.
     */
    private VisitsLoader injectVisitsLoader(VisitsLoader instance) {
      VisitsLoader_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      VisitsLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      VisitsLoader_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      VisitsLoader_MembersInjector.injectParentType(instance, LanbedexModule_ProvideVisitParentTypeFactory.provideVisitParentType(lanbedexModule));
      VisitsLoader_MembersInjector.injectFragmentUtil(instance, LanbedexModule_ProvideFragmentUtilFactory.provideFragmentUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the address adapter.
     */
    private AddressPredictionAdapter injectAddressPredictionAdapter(
        AddressPredictionAdapter instance) {
      AddressPredictionAdapter_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a logout helper, three module requests in all.
     */
    private SessionTimer injectSessionTimer(SessionTimer instance) {
      SessionTimer_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      SessionTimer_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Sets one preferences field on the client adapter.
     */
    private ClientAdapter injectClientAdapter(ClientAdapter instance) {
      ClientAdapter_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets an image utility, preferences and a server request utility.
     */
    private ClientListAdapter injectClientListAdapter(ClientListAdapter instance) {
      ClientListAdapter_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      ClientListAdapter_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      ClientListAdapter_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Three base fields plus the subclass's own file cache utility.
     */
    private FormIndexActivity injectFormIndexActivity(FormIndexActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormIndexActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a server request utility on the service.
     */
    private HeartBeatService injectHeartBeatService(HeartBeatService instance) {
      HeartBeatService_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      HeartBeatService_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a tracker and LanbedexSharedPreferences, the same pair OnURLClickListener receives.
     */
    private DefensiveURLSpan injectDefensiveURLSpan(DefensiveURLSpan instance) {
      DefensiveURLSpan_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      DefensiveURLSpan_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Base fields, a second file cache utility and a new FormFilterPreferences.
     */
    private FormQuestionsFilterActivity injectFormQuestionsFilterActivity(
        FormQuestionsFilterActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormQuestionsFilterActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormQuestionsFilterActivity_MembersInjector.injectFormFilterPreferences(instance, formFilterPreferences());
      return instance;
    }

    /**
     * Nine setter calls: three BaseActivity fields, then a file cache utility, filter and help
     * preferences, the module's form overview session and a tracker.
     */
    private FormQuestionsActivity injectFormQuestionsActivity(FormQuestionsActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormQuestionsActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormQuestionsActivity_MembersInjector.injectFormFilterPreferences(instance, formFilterPreferences());
      FormQuestionsActivity_MembersInjector.injectFormHelpPreference(instance, formHelpPreference());
      FormQuestionsActivity_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
      FormQuestionsActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Sets a file cache utility, new filter and help preferences, and a form overview session from
     * a direct module call.
     */
    private FormOverviewFragment injectFormOverviewFragment(FormOverviewFragment instance) {
      FormOverviewFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormOverviewFragment_MembersInjector.injectFormFilterPreferences(instance, formFilterPreferences());
      FormOverviewFragment_MembersInjector.injectFormHelpPreference(instance, formHelpPreference());
      FormOverviewFragment_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
      return instance;
    }

    /**
     * Sets only a new FormFilterPreferences object.
     */
    private FormOverviewFilterFragment injectFormOverviewFilterFragment(
        FormOverviewFilterFragment instance) {
      FormOverviewFilterFragment_MembersInjector.injectFormFilterPreferences(instance, formFilterPreferences());
      return instance;
    }

    /**
     * Sets one preferences field on the drop-down.
     */
    private SavedPersonDropDown injectSavedPersonDropDown(SavedPersonDropDown instance) {
      SavedPersonDropDown_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets the same four base members as the assessment details view model, in the same order.
     */
    private FormInstanceDetailsViewModel injectFormInstanceDetailsViewModel(
        FormInstanceDetailsViewModel instance) {
      BaseFormInstanceDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectXFormRelatableLoader(instance, LanbedexModule_XFormRelatableLoaderFactory.xFormRelatableLoader(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseFormInstanceDetailsViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a server request utility.
     */
    private MultiFactorAuthenticationViewModel injectMultiFactorAuthenticationViewModel(
        MultiFactorAuthenticationViewModel instance) {
      MultiFactorAuthenticationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MultiFactorAuthenticationViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets only two fields and runs no BaseActivity injector, so this activity gets no preferences
     * or file cache utility from the component.
     */
    private LoggedOutActivity injectLoggedOutActivity(LoggedOutActivity instance) {
      LoggedOutActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      LoggedOutActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      return instance;
    }

    /**
     * Sets only a file cache utility on the camera dialog.
     */
    private OpenCameraDialog injectOpenCameraDialog(OpenCameraDialog instance) {
      OpenCameraDialog_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Runs only the BaseActivity injector.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, then a file cache utility.
     */
    private StoryboardLoader injectStoryboardLoader(StoryboardLoader instance) {
      StoryboardLoader_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      StoryboardLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets an image utility, a server request utility and the upload handler group.
     */
    private UploadErrorsAdapter injectUploadErrorsAdapter(UploadErrorsAdapter instance) {
      UploadErrorsAdapter_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      UploadErrorsAdapter_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      UploadErrorsAdapter_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Three base fields, then a file cache utility and the upload handler group.
     */
    private UploadErrorOverlayActivity injectUploadErrorOverlayActivity(
        UploadErrorOverlayActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      UploadErrorOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      UploadErrorOverlayActivity_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, the upload handler group and preferences.
     */
    private EditDynamicTableViewModel injectEditDynamicTableViewModel(
        EditDynamicTableViewModel instance) {
      EditDynamicTableViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      EditDynamicTableViewModel_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      EditDynamicTableViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The same six members as the first six steps of injectOfflineCapableLoginActivity, without
     * the logger.
     */
    private BaseLoginActivity injectBaseLoginActivity(BaseLoginActivity instance) {
      BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
      BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, lanbedexModule.formOverviewSession());
      BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
      BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfig());
      return instance;
    }

    /**
     * Sets the upload handler group, preferences and an analytics tracker.
     */
    private DynamicScreenItemOverlayFragment injectDynamicScreenItemOverlayFragment(
        DynamicScreenItemOverlayFragment instance) {
      DynamicScreenItemOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      DynamicScreenItemOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      DynamicScreenItemOverlayFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Three base fields, then a file cache utility through the FormOverlayActivity injector.
     */
    private FormDetailsOverlayActivity injectFormDetailsOverlayActivity(
        FormDetailsOverlayActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a tracker, preferences and the upload handler group.
     */
    private PhoneNumberDetailsOverlayFragment injectPhoneNumberDetailsOverlayFragment(
        PhoneNumberDetailsOverlayFragment instance) {
      PhoneNumberDetailsOverlayFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      PhoneNumberDetailsOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      PhoneNumberDetailsOverlayFragment_MembersInjector.injectUploadHandlerGroup(instance, LanbedexModule_ProvideUploadHandlerGroupFactory.provideUploadHandlerGroup(lanbedexModule));
      return instance;
    }

    /**
     * Sets a server request utility, then a file cache utility.
     */
    private CompletedFormViewModel injectCompletedFormViewModel(CompletedFormViewModel instance) {
      CompletedFormViewModel_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CompletedFormViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one file cache utility field.
     */
    private CompletedFormDynamicScreenFragment injectCompletedFormDynamicScreenFragment(
        CompletedFormDynamicScreenFragment instance) {
      CompletedFormDynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a file cache utility.
     */
    private DynamicScreenImageLoader injectDynamicScreenImageLoader(
        DynamicScreenImageLoader instance) {
      DynamicScreenImageLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a menu utility from a direct module call, preferences and a card action validator.
     */
    private MessageAdapter injectMessageAdapter(MessageAdapter instance) {
      MessageAdapter_MembersInjector.injectMenuUtil(instance, lanbedexModule.provideBaseMenuUtil());
      MessageAdapter_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MessageAdapter_MembersInjector.injectActionValidator(instance, LanbedexModule_CardActionValidatorFactory.cardActionValidator(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility on the recording service.
     */
    private RecordAudioService injectRecordAudioService(RecordAudioService instance) {
      RecordAudioService_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * The file cache utility goes into the listener's fileUtil field.
     */
    private GetPhotoListener injectGetPhotoListener(GetPhotoListener instance) {
      GetPhotoListener_MembersInjector.injectFileUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a logout helper, two module requests.
     */
    private LogoutListener injectLogoutListener(LogoutListener instance) {
      LogoutListener_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Sets one preferences field on the notification service.
     */
    private BaseMessagingNotificationService injectBaseMessagingNotificationService(
        BaseMessagingNotificationService instance) {
      BaseMessagingNotificationService_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets preferences and a server request utility.
     */
    private MessagingRegistration injectMessagingRegistration(MessagingRegistration instance) {
      MessagingRegistration_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MessagingRegistration_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a single logout helper.
     */
    private LanbedexExceptionHandler injectLanbedexExceptionHandler(LanbedexExceptionHandler instance) {
      LanbedexExceptionHandler_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Sets a server request utility, then a file cache utility.
     */
    private FormInstanceViewModel injectFormInstanceViewModel(FormInstanceViewModel instance) {
      FormInstanceViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      FormInstanceViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field on the listener.
     */
    private AddPersonListener injectAddPersonListener(AddPersonListener instance) {
      AddPersonListener_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets a tracker and LanbedexSharedPreferences, in that order.
     */
    private OnURLClickListener injectOnURLClickListener(OnURLClickListener instance) {
      OnURLClickListener_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      OnURLClickListener_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Sets only a server request utility.
     */
    private FormCalloutLoader injectFormCalloutLoader(FormCalloutLoader instance) {
      FormCalloutLoader_MembersInjector.injectBaseServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a single logout helper, the same as the LanbedexExceptionHandler helper.
     */
    private BaseExceptionHandler injectBaseExceptionHandler(BaseExceptionHandler instance) {
      BaseExceptionHandler_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Sets a server request utility on the address select fragment.
     */
    private VisitAddressSelectFragment injectVisitAddressSelectFragment(
        VisitAddressSelectFragment instance) {
      VisitAddressSelectFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets one preferences field; the address select fragment above gets a server request utility
     * instead.
     */
    private VisitAddAddressFragment injectVisitAddAddressFragment(VisitAddAddressFragment instance) {
      VisitAddAddressFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The person info loader is requested from the module on each injection, as it is for
     * ViewPeopleOverlayFragment.
     */
    private PersonSelectOverlayFragment injectPersonSelectOverlayFragment(
        PersonSelectOverlayFragment instance) {
      PersonSelectOverlayFragment_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      PersonSelectOverlayFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      PersonSelectOverlayFragment_MembersInjector.injectPersonInfoLoader(instance, LanbedexModule_PersonInfoLoaderFactory.personInfoLoader(lanbedexModule));
      PersonSelectOverlayFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Sets a file cache utility and a person info loader.
     */
    private ViewPeopleOverlayFragment injectViewPeopleOverlayFragment(
        ViewPeopleOverlayFragment instance) {
      ViewPeopleOverlayFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ViewPeopleOverlayFragment_MembersInjector.injectPersonInfoLoader(instance, LanbedexModule_PersonInfoLoaderFactory.personInfoLoader(lanbedexModule));
      return instance;
    }
  }
}
