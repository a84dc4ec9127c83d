/*
 * Builds one object graph from a LanbedexModule and a CitizenModule, then fills the injectable
 * members of the library's activities, fragments, view models, loaders and data holders. A caller
 * gets a Builder from builder(), gives it both modules, and build() returns a CitizenComponentImpl
 * whose constructor runs initialize() to wire the providers kept as fields. Each public inject
 * overload forwards to a private helper that sets members one at a time, base-class members first,
 * and asks for each value at the moment of the call. Only the redirect-auth configuration, the
 * upload MIME-type preference and the document-type warning config are cached, one instance per
 * component through DoubleCheck; every other value is fetched from a module or constructed again
 * on each injection.
 */
package com.lanbedex.citizenframeworklib.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.ProgramsFragment;
import com.lanbedex.citizenframeworklib.applications.ProgramsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationFragment;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationPreferences;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentV2DetailViewModel;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentV2DetailViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2DashboardData;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Fragment;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Fragment_MembersInjector;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Loader;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Loader_MembersInjector;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2ViewModel;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2ViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.BaseCasesListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.cases.documents.CaseDocumentsFragment;
import com.lanbedex.citizenframeworklib.cases.documents.CaseDocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.ChatConversationFragment;
import com.lanbedex.citizenframeworklib.chats.ChatConversationFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.ChatConversationViewModel;
import com.lanbedex.citizenframeworklib.chats.ChatConversationViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.ChatListLoader;
import com.lanbedex.citizenframeworklib.chats.ChatListLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.ChatsFragment;
import com.lanbedex.citizenframeworklib.chats.ChatsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.ChatsViewModel;
import com.lanbedex.citizenframeworklib.chats.ChatsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.newchat.ChatInitialMessageFragment;
import com.lanbedex.citizenframeworklib.chats.newchat.ChatInitialMessageFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.chats.newchat.NewChatViewModel;
import com.lanbedex.citizenframeworklib.chats.newchat.NewChatViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsFragment;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsViewModel;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.ClearancesFragment;
import com.lanbedex.citizenframeworklib.clearances.ClearancesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterViewModel;
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListFragment;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListLoader;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListViewModel;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.firms.add.AddFirmViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.add.AddFirmViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchFragment;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences_MembersInjector;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.BalanceDashboardData;
import com.lanbedex.citizenframeworklib.data.models.BalanceDashboardData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentData;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.data.models.DocumentData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.data.models.MessageData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.data.models.NoticeData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadData_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.help.HelpLoader;
import com.lanbedex.citizenframeworklib.data.models.help.HelpLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.DocumentDetailsActivity;
import com.lanbedex.citizenframeworklib.documents.DocumentDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.NoticeDetailsActivity;
import com.lanbedex.citizenframeworklib.documents.NoticeDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.CitizenEditDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenEditDynamicTableFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.EditCaseDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.EditCaseDynamicTableFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.dynamic.modal.DynamicModalFragment;
import com.lanbedex.citizenframeworklib.dynamic.modal.DynamicModalFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.events.EventDetailActivity;
import com.lanbedex.citizenframeworklib.events.EventDetailActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordViewModel;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordViewModel;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesFragment;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.CitizenFormsViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.forms.FormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.forms.UploadFieldCameraActivity;
import com.lanbedex.citizenframeworklib.help.FeedbackFormFragment;
import com.lanbedex.citizenframeworklib.help.FeedbackFormFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpListFragment;
import com.lanbedex.citizenframeworklib.help.HelpListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpQuestionDetailsFragment;
import com.lanbedex.citizenframeworklib.help.HelpQuestionDetailsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsActivity;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailFragment;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailsActivity;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter_MembersInjector;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.CitizenLaunchActivity;
import com.lanbedex.citizenframeworklib.navigation.CitizenLaunchActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesFragment;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.profile.BaseEditProfileFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.profile.EditProfileDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.profile.EditProfileScriptFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Fragment;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Fragment_MembersInjector;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ItemFragmentBase;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ItemFragmentBase_MembersInjector;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Loader;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Loader_MembersInjector;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ViewModel;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsDetailsActivity;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsDetailsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsViewModel;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsViewModel_MembersInjector;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropActivity;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoriesFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadDocumentDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadDocumentsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig_Factory;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference_Factory;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory_MembersInjector;
import com.lanbedex.dm.framework.db.UserDatabase_MembersInjector;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ApplicationFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_CardActionValidatorFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ContextFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_FormOverviewSessionFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsTrackerFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseFileCacheUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseImageUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseServerRequestUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLogoutRequestUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ScreenNavigatorFactory;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.mapcarousel.MapCarousel_MembersInjector;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;
import io.card.payment.DataEntryActivity_MembersInjector;
import io.card.payment.saved.SavedCardsActivity;
import io.card.payment.saved.SavedCardsActivity_MembersInjector;

/**
 * Public entry point. It holds no state and exposes only the static builder(); the component
 * itself is the private nested implementation.
 */
public final class DaggerCitizenComponent {
  /**
   * Private so the class cannot be instantiated; callers go through builder().
   */
  private DaggerCitizenComponent() {
  }

  /**
   * Returns a new Builder on each call, so two builders share nothing until the same module
   * objects are passed to both.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the two modules that every binding in the component is drawn from. Both are required;
   * build() refuses to proceed while either is still null.
   */
  public static final class Builder {
    /**
     * Stays null until lanbedexModule(...) is called; build() checks it.
     */
    private LanbedexModule lanbedexModule;

    /**
     * Stays null until citizenModule(...) is called; build() checks it.
     */
    private CitizenModule citizenModule;

    private Builder() {
    }

    /**
     * Rejects a null module at once through Preconditions.checkNotNull, which throws
     * NullPointerException, so the failure shows up at the call site rather than inside build(). A
     * second call replaces the module given earlier. Returns this so the setters can be chained.
     */
    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    /**
     * Same contract as the LanbedexModule setter: null throws NullPointerException immediately, a
     * repeat call keeps the last module, and the builder is returned for chaining.
     */
    public Builder citizenModule(CitizenModule citizenModule) {
      this.citizenModule = Preconditions.checkNotNull(citizenModule);
      return this;
    }

    /**
     * Preconditions.checkBuilderRequirement throws IllegalStateException naming the module class
     * if either setter was never called. Each call makes a new component, so two components built
     * from one builder share the module objects but each has its own DoubleCheck caches and thus
     * its own cached instances.
     */
    public CitizenComponent build() {
      Preconditions.checkBuilderRequirement(lanbedexModule, LanbedexModule.class);
      Preconditions.checkBuilderRequirement(citizenModule, CitizenModule.class);
      return new CitizenComponentImpl(lanbedexModule, citizenModule);
    }
  }

  /**
   * The working component. The helper methods call static factory methods with the two modules and
   * feed the results to the per-class member injectors; no inject method here keeps the instance
   * it fills.
   */
  private static final class CitizenComponentImpl implements CitizenComponent {
    /**
     * Held for the component's lifetime. Most helpers read it to obtain the citizen data access,
     * citizen preferences, citizen server request util, navigation util and custom navigator.
     */
    private final CitizenModule citizenModule;

    /**
     * Held for the component's lifetime. Helpers read it for the application, context, Lanbedex
     * preferences, file cache util, image util, logout util, base server request util and
     * analytics.
     */
    private final LanbedexModule lanbedexModule;

    private final CitizenComponentImpl citizenComponentImpl = this;

    /**
     * Unscoped: each get() asks the module again. Its only reader in this class is the
     * redirect-auth factory built in initialize().
     */
    Provider<Context> contextProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() builds one RedirectAuthConfiguration and later
     * calls return that same object for the life of this component.
     */
    Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

    /**
     * Unscoped provider, read only by the plain SharedPreferences factory in initialize(); the
     * inject helpers call the static provideLanbedexSharedPreferences method directly instead of
     * using this field.
     */
    Provider<LanbedexSharedPreferences> provideLanbedexSharedPreferencesProvider;

    /**
     * Unscoped provider whose only readers are the two DoubleCheck wrappers below; no inject
     * helper reads it.
     */
    Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Cached per component. UploadPhotoFragment, ChatConversationFragment,
     * ChatInitialMessageFragment and CitizenSharedPreferences all receive this one
     * FileUploadMimeTypesPreference from it.
     */
    Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

    /**
     * Cached per component; DocumentTypeLoader is its only consumer, so every loader injected here
     * shares one DocumentTypeWarningConfig.
     */
    Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider;

    /**
     * Stores both modules before initialize() runs, and initialize() works from the parameters, so
     * the provider fields are ready before any inject helper, which reads the stored modules, can
     * be reached.
     */
    CitizenComponentImpl(LanbedexModule lanbedexModuleParam, CitizenModule citizenModuleParam) {
      this.citizenModule = citizenModuleParam;
      this.lanbedexModule = lanbedexModuleParam;
      initialize(lanbedexModuleParam, citizenModuleParam);
    }

    /**
     * Only the LanbedexSharedPreferences member is filled.
     */
    private CaseFormTypeCategory injectCaseFormTypeCategory(CaseFormTypeCategory instance) {
      CaseFormTypeCategory_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The member set here is declared on the UserDatabase base class, which is why the
     * UserDatabase injector is used on a CitizenUserDatabasehelper.
     */
    private CitizenUserDatabasehelper injectCitizenUserDatabasehelper(
        CitizenUserDatabasehelper instance) {
      // Receives the Lanbedex preferences, not the citizen ones.
      UserDatabase_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Not cached: each call asks the module for the application and then for FirebaseAnalytics, so
     * every tracker built below repeats both module calls.
     */
    FirebaseAnalytics firebaseAnalytics() {
      // The application is fetched first because provideAnalytics takes it as an argument.
      return LanbedexModule_ProvideAnalyticsFactory.provideAnalytics(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Fresh call chain per use: firebaseAnalytics() runs again and the module wraps its result. A
     * helper that sets two tracker members, such as the forms fragment, runs this chain twice, and
     * whether the two trackers are the same object is up to the module.
     */
    AnalyticsTracker analyticsTracker() {
      return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(lanbedexModule, firebaseAnalytics());
    }

    /**
     * Sets only the citizen preferences. The matching MultiFactorAuthenticationViewModel helper
     * takes Lanbedex preferences and a base server util instead.
     */
    private CitizenMultiFactorAuthenticationActivity injectCitizenMultiFactorAuthenticationActivity(
        CitizenMultiFactorAuthenticationActivity instance) {
      CitizenMultiFactorAuthenticationActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Fills three members declared on BaseActivity, then the activity's own file cache member. The
     * two file cache values come from two separate module calls.
     */
    private TextOverlayActivity injectTextOverlayActivity(TextOverlayActivity instance) {
      // Lanbedex preferences, not citizen ones, go into the BaseActivity member.
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      // Goes through baseLogoutRequestUtil(), which asks the module afresh on every call.
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      TextOverlayActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Same four steps as the text overlay activity: three BaseActivity members, then this
     * activity's own file cache member from a second module call.
     */
    private PasswordConfirmationActivity injectPasswordConfirmationActivity(
        PasswordConfirmationActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      PasswordConfirmationActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * The base member gets LanbedexSharedPreferences and this fragment's member gets the citizen
     * preferences, so the two members hold different preference types. The case tab and case
     * documents fragments repeat these first two steps.
     */
    private CitizenDetailsTabListFragment injectCitizenDetailsTabListFragment(
        CitizenDetailsTabListFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The file cache member belongs to the DynamicScreenFragment base class; the preferences
     * member is this class's own and takes the citizen preferences.
     */
    private ProfileV2ItemFragmentBase injectProfileV2ItemFragmentBase(
        ProfileV2ItemFragmentBase instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ProfileV2ItemFragmentBase_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Wires the providers kept as fields, and the order of the lines matters. Each assignment
     * reads a field set by an earlier line. The redirect-auth factory captures contextProvider.
     * The plain SharedPreferences factory captures provideLanbedexSharedPreferencesProvider. Both
     * DoubleCheck wrappers capture provideSharedPreferencesProvider. If a line moves above the one
     * it reads, its factory is handed a null provider, and that only fails on the first get(), far
     * from here. Runs once, from the constructor, before any inject method can be reached.
     */
    private void initialize(final LanbedexModule lanbedexModuleParam,
        final CitizenModule citizenModuleParam) {
      this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
      // DoubleCheck makes this lazy: no RedirectAuthConfiguration exists until the first
      // CitizenLoginActivity injection calls get(), and that instance is then reused for the rest
      // of the component's life.
      this.redirectAuthConfigurationProvider = DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
      this.provideLanbedexSharedPreferencesProvider = LanbedexModule_ProvideLanbedexSharedPreferencesFactory.create(lanbedexModuleParam);
      // The plain SharedPreferences binding is built from the Lanbedex preferences provider, which
      // is why the preceding line has to come first.
      this.provideSharedPreferencesProvider = LanbedexModule_ProvideSharedPreferencesFactory.create(lanbedexModuleParam, provideLanbedexSharedPreferencesProvider);
      // Lazy and cached: the preference object is created on the first get() by any of its four
      // consumers, then shared by all of them.
      this.fileUploadMimeTypesPreferenceProvider = DoubleCheck.provider(FileUploadMimeTypesPreference_Factory.create(provideSharedPreferencesProvider));
      // Lazy and cached like the MIME-type preference, built from the same plain SharedPreferences
      // provider.
      this.documentTypeWarningConfigProvider = DoubleCheck.provider(DocumentTypeWarningConfig_Factory.create(provideSharedPreferencesProvider));
    }

    /**
     * Not cached. Each call asks the module for the application and then for the logout util, so
     * activities that set two logout members, such as LandingActivity, make two full requests.
     */
    BaseLogoutRequestUtil baseLogoutRequestUtil() {
      return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Fills three members declared on BaseServerRequestUtil. Nothing in this class runs it on the
     * utils it obtains from CitizenModule's factory; it runs only when a caller passes a util to
     * inject(CitizenServerRequestUtil).
     */
    private CitizenServerRequestUtil injectCitizenServerRequestUtil(
        CitizenServerRequestUtil instance) {
      BaseServerRequestUtil_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      BaseServerRequestUtil_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      // The tracker comes from a fresh analyticsTracker() chain.
      BaseServerRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * A new BiometricAuthenticator for each login-activity injection, wrapping the module's
     * LanbedexSharedPreferences.
     */
    BiometricAuthenticator biometricAuthenticator() {
      return new BiometricAuthenticator(LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
    }

    /**
     * A new LoginAuthenticatorConfig on each call, built from the module's Context rather than its
     * Application.
     */
    LoginAuthenticatorConfig loginAuthenticatorConfig() {
      return new LoginAuthenticatorConfig(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    /**
     * A new LocalFormLoader on each call, built from the Application. The login activity and the
     * forgot-password, reset-password and local-form view models each get their own loader.
     */
    LocalFormLoader localFormLoader() {
      return new LocalFormLoader(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * A new SupportedCardsPreference on each call, built from the Application; SavedCardsActivity
     * and DataEntryActivity each receive a separate one.
     */
    SupportedCardsPreference supportedCardsPreference() {
      return new SupportedCardsPreference(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Fetches the citizen preferences first and hands them to the module's resolver factory. It
     * runs again for each of its three users: CaseDetailsFragment, CasesListFragment and
     * BalanceDashboardData.
     */
    CaseMenuResolver caseMenuResolver() {
      return CitizenModule_CaseMenuResolverFactory.caseMenuResolver(citizenModule, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
    }

    /**
     * A new AppInformationPreferences on each call, built from the Context; AppInformationFragment
     * and CitizenLaunchActivity each get their own.
     */
    AppInformationPreferences appInformationPreferences() {
      return new AppInformationPreferences(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    /**
     * The public inject overloads drop the instance the private helper returns; the helper returns
     * it only so its steps can be chained.
     */
    @Override
    public void inject(DocumentTypeFragment documentTypeFragment) {
      injectDocumentTypeFragment(documentTypeFragment);
    }

    /**
     * Sets only the tracker member declared on the UploadDocumentsFragment base class; the
     * document categories fragment gets the same single step.
     */
    private DocumentTypeFragment injectDocumentTypeFragment(DocumentTypeFragment instance) {
      UploadDocumentsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    @Override
    public void inject(CitizenServerRequestUtil citizenServerRequestUtil) {
      injectCitizenServerRequestUtil(citizenServerRequestUtil);
    }

    /**
     * Overload chosen by the static type of the argument; passing a subclass typed as
     * SelfServiceDatabaseHelper fills only the members this helper knows.
     */
    @Override
    public void inject(SelfServiceDatabaseHelper selfServiceDatabaseHelper) {
      injectSelfServiceDatabaseHelper(selfServiceDatabaseHelper);
    }

    @Override
    public void inject(ApplicationLoader applicationLoader) {
      injectApplicationLoader(applicationLoader);
    }

    /**
     * Takes the Lanbedex preferences, as the citizen user database helper does, not the citizen
     * ones.
     */
    private SelfServiceDatabaseHelper injectSelfServiceDatabaseHelper(
        SelfServiceDatabaseHelper instance) {
      SelfServiceDatabaseHelper_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only the citizen data access is set, fetched from CitizenModule at the moment of injection.
     */
    private ApplicationLoader injectApplicationLoader(ApplicationLoader instance) {
      ApplicationLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Runs the longest helper in the login path, including the cached redirect-auth configuration.
     */
    @Override
    public void inject(CitizenLoginActivity citizenLoginActivity) {
      injectCitizenLoginActivity(citizenLoginActivity);
    }

    /**
     * Fills a NavigationUtil that the caller already holds. The utils that LandingActivity,
     * CaseDetailsActivity and EventDetailActivity receive come from CitizenModule's factory and do
     * not pass through here in this class.
     */
    @Override
    public void inject(NavigationUtil navigationUtil) {
      injectNavigationUtil(navigationUtil);
    }

    @Override
    public void inject(LandingActivity landingActivity) {
      injectLandingActivity(landingActivity);
    }

    /**
     * Four independent members: a logout util from LanbedexModule, and citizen preferences, a
     * tracker and a custom navigator from CitizenModule or the tracker chain.
     */
    private NavigationUtil injectNavigationUtil(NavigationUtil instance) {
      NavigationUtil_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      NavigationUtil_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      NavigationUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      // The custom navigator is the same CitizenModule binding that the application forms and
      // appointments V2 fragments receive.
      NavigationUtil_MembersInjector.injectCustomNavigator(instance, CitizenModule_CustomNavigatorFactory.customNavigator(citizenModule));
      return instance;
    }

    /**
     * Two members from two base classes hold logout utils, each from its own
     * baseLogoutRequestUtil() call. The preferences are citizen ones and the navigation util comes
     * straight from CitizenModule.
     */
    private LandingActivity injectLandingActivity(LandingActivity instance) {
      // The BaseSelfServiceActivity member is set first, then the BaseNavigationActivity members.
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseNavigationActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseNavigationActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      // The NavigationUtil comes from the module's factory; this helper does not run
      // injectNavigationUtil on it.
      BaseNavigationActivity_MembersInjector.injectNavigationUtil(instance, CitizenModule_NavigationUtilFactory.navigationUtil(citizenModule));
      return instance;
    }

    /**
     * Seven members. The redirect-auth configuration is shared per component, while the
     * BiometricAuthenticator, LoginAuthenticatorConfig and LocalFormLoader are built anew for each
     * login activity.
     */
    private CitizenLoginActivity injectCitizenLoginActivity(CitizenLoginActivity instance) {
      // The first login activity injected triggers creation of the cached configuration; later
      // ones receive the same object.
      BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
      BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
      BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      // The form overview session comes from LanbedexModule with no arguments besides the module.
      BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, LanbedexModule_FormOverviewSessionFactory.formOverviewSession(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticator());
      BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfig());
      // The last step sets the CitizenLoginActivity's own member; the six before it belong to
      // BaseLoginActivity.
      CitizenLoginActivity_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    @Override
    public void inject(UploadPhotoFragment uploadPhotoFragment) {
      injectUploadPhotoFragment(uploadPhotoFragment);
    }

    /**
     * Five members, all on the fragment itself. The MIME-type preference is the per-component
     * shared one; the others are fetched afresh.
     */
    private UploadPhotoFragment injectUploadPhotoFragment(UploadPhotoFragment instance) {
      UploadPhotoFragment_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      UploadPhotoFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      UploadPhotoFragment_MembersInjector.injectImageUtil(instance, LanbedexModule_ProvideBaseImageUtilFactory.provideBaseImageUtil(lanbedexModule));
      UploadPhotoFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      // get() on the DoubleCheck provider creates the preference on first use and returns the same
      // object to the chat fragments and CitizenSharedPreferences.
      UploadPhotoFragment_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      return instance;
    }

    @Override
    public void inject(WalkthroughActivity walkthroughActivity) {
      injectWalkthroughActivity(walkthroughActivity);
    }

    /**
     * The walkthrough activity needs only the logout util from BaseSelfServiceActivity.
     */
    private WalkthroughActivity injectWalkthroughActivity(WalkthroughActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    @Override
    public void inject(UploadsActivity uploadsActivity) {
      injectUploadsActivity(uploadsActivity);
    }

    /**
     * The activity's own sharedPreferences member receives the citizen preferences, not the
     * Lanbedex ones that the name alone might suggest.
     */
    private UploadsActivity injectUploadsActivity(UploadsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      UploadsActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      UploadsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      UploadsActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    @Override
    public void inject(HelpTopicDetailsActivity helpTopicDetailsActivity) {
      injectHelpTopicDetailsActivity(helpTopicDetailsActivity);
    }

    /**
     * Base logout util first, then the activity's own tracker.
     */
    private HelpTopicDetailsActivity injectHelpTopicDetailsActivity(
        HelpTopicDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      HelpTopicDetailsActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    @Override
    public void inject(HelpQuestionDetailsFragment helpQuestionDetailsFragment) {
      injectHelpQuestionDetailsFragment(helpQuestionDetailsFragment);
    }

    /**
     * A single tracker member; no base-class step runs for this fragment.
     */
    private HelpQuestionDetailsFragment injectHelpQuestionDetailsFragment(
        HelpQuestionDetailsFragment instance) {
      HelpQuestionDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    @Override
    public void inject(UploadProgressDialog uploadProgressDialog) {
      injectUploadProgressDialog(uploadProgressDialog);
    }

    /**
     * A single tracker member on the dialog.
     */
    private UploadProgressDialog injectUploadProgressDialog(UploadProgressDialog instance) {
      UploadProgressDialog_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    @Override
    public void inject(PhotoCropActivity photoCropActivity) {
      injectPhotoCropActivity(photoCropActivity);
    }

    /**
     * Same four steps as the text overlay and password confirmation activities: three BaseActivity
     * members, then its own file cache member.
     */
    private PhotoCropActivity injectPhotoCropActivity(PhotoCropActivity instance) {
      BaseActivity_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      BaseActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      PhotoCropActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    @Override
    public void inject(WelcomeView welcomeView) {
      injectWelcomeView(welcomeView);
    }

    /**
     * A view rather than an activity or fragment, so no base-class step runs; it gets a file cache
     * util and the citizen preferences.
     */
    private WelcomeView injectWelcomeView(WelcomeView instance) {
      WelcomeView_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      WelcomeView_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    @Override
    public void inject(ApplicationsFragment applicationsFragment) {
      injectApplicationsFragment(applicationsFragment);
    }

    /**
     * The common fragment pattern: the BaseDMFragment tracker first, then the fragment's own
     * citizen data access.
     */
    private ApplicationsFragment injectApplicationsFragment(ApplicationsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ApplicationsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(AppointmentsLoader appointmentsLoader) {
      injectAppointmentsLoader(appointmentsLoader);
    }

    @Override
    public void inject(AppointmentsFragment appointmentsFragment) {
      injectAppointmentsFragment(appointmentsFragment);
    }

    @Override
    public void inject(
        AppointmentsV2DashboardData appointmentsV2DashboardData) {
    }

    @Override
    public void inject(AppointmentsV2Loader appointmentsV2Loader) {
      injectAppointmentsV2Loader(appointmentsV2Loader);
    }

    @Override
    public void inject(AppointmentsV2ViewModel appointmentsV2ViewModel) {
      injectAppointmentsV2ViewModel(appointmentsV2ViewModel);
    }

    @Override
    public void inject(AppointmentV2DetailViewModel appointmentV2DetailViewModel) {
      injectAppointmentV2DetailViewModel(appointmentV2DetailViewModel);
    }

    /**
     * Loaders and view models of this kind get only the citizen data access, fetched per
     * injection.
     */
    private AppointmentsLoader injectAppointmentsLoader(AppointmentsLoader instance) {
      AppointmentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * BaseDMFragment tracker, then the fragment's own data access, as in the applications
     * fragment.
     */
    private AppointmentsFragment injectAppointmentsFragment(AppointmentsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      AppointmentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Same single step as the first appointments loader.
     */
    private AppointmentsV2Loader injectAppointmentsV2Loader(AppointmentsV2Loader instance) {
      AppointmentsV2Loader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * A view model, so no base-class step: only the data access.
     */
    private AppointmentsV2ViewModel injectAppointmentsV2ViewModel(AppointmentsV2ViewModel instance) {
      AppointmentsV2ViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the data access; the detail view model gets no tracker or preferences here.
     */
    private AppointmentV2DetailViewModel injectAppointmentV2DetailViewModel(
        AppointmentV2DetailViewModel instance) {
      AppointmentV2DetailViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(DashboardFragment dashboardFragment) {
      injectDashboardFragment(dashboardFragment);
    }

    /**
     * BaseDMFragment tracker, then the dashboard fragment's own data access.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      DashboardFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(MessagesFragment messagesFragment) {
      injectMessagesFragment(messagesFragment);
    }

    /**
     * Tracker on the base, then data access and citizen preferences on the fragment itself.
     */
    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      MessagesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      MessagesFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    @Override
    public void inject(DocumentData documentData) {
      injectDocumentData(documentData);
    }

    /**
     * A data holder whose only injected member is the citizen data access.
     */
    private DocumentData injectDocumentData(DocumentData instance) {
      DocumentData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(UploadCasesFragment uploadCasesFragment) {
      injectUploadCasesFragment(uploadCasesFragment);
    }

    /**
     * No BaseDMFragment step here, so the tracker goes only into this fragment's own member; its
     * preferences are the citizen ones.
     */
    private UploadCasesFragment injectUploadCasesFragment(UploadCasesFragment instance) {
      UploadCasesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      UploadCasesFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      UploadCasesFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    @Override
    public void inject(UploadsFragment uploadsFragment) {
      injectUploadsFragment(uploadsFragment);
    }

    /**
     * BaseDMFragment tracker, then the uploads fragment's own data access.
     */
    private UploadsFragment injectUploadsFragment(UploadsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      UploadsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(ProfileLoader profileLoader) {
      injectProfileLoader(profileLoader);
    }

    @Override
    public void inject(ProfileV2Fragment profileV2Fragment) {
      injectProfileV2Fragment(profileV2Fragment);
    }

    @Override
    public void inject(ProfileV2ViewModel profileV2ViewModel) {
      injectProfileV2ViewModel(profileV2ViewModel);
    }

    @Override
    public void inject(ProfileV2ItemFragmentBase profileV2ItemFragmentBase) {
      injectProfileV2ItemFragmentBase(profileV2ItemFragmentBase);
    }

    @Override
    public void inject(ProfileV2Loader profileV2Loader) {
      injectProfileV2Loader(profileV2Loader);
    }

    /**
     * Tracker on the base, then data access and citizen preferences on the fragment itself.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ProfileFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      ProfileFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private ProfileLoader injectProfileLoader(ProfileLoader instance) {
      ProfileLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Base tracker, then citizen preferences; unlike the first profile fragment, no data access is
     * set here.
     */
    private ProfileV2Fragment injectProfileV2Fragment(ProfileV2Fragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ProfileV2Fragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The profile V2 view model reads data only through the injected data access.
     */
    private ProfileV2ViewModel injectProfileV2ViewModel(ProfileV2ViewModel instance) {
      ProfileV2ViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private ProfileV2Loader injectProfileV2Loader(ProfileV2Loader instance) {
      ProfileV2Loader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(NoticesFragment noticesFragment) {
      injectNoticesFragment(noticesFragment);
    }

    /**
     * BaseDMFragment tracker, then the fragment's own data access.
     */
    private NoticesFragment injectNoticesFragment(NoticesFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      NoticesFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(HelpLoader helpLoader) {
      injectHelpLoader(helpLoader);
    }

    /**
     * Only the citizen data access.
     */
    private HelpLoader injectHelpLoader(HelpLoader instance) {
      HelpLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(
        EditProfileDynamicScreenFragment editProfileDynamicScreenFragment) {
      injectEditProfileDynamicScreenFragment(editProfileDynamicScreenFragment);
    }

    /**
     * Both members belong to the BaseEditProfileFragment base class; the edit-profile script
     * fragment is filled in exactly the same two steps.
     */
    private EditProfileDynamicScreenFragment injectEditProfileDynamicScreenFragment(
        EditProfileDynamicScreenFragment instance) {
      BaseEditProfileFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BaseEditProfileFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(DashboardLoader dashboardLoader) {
      injectDashboardLoader(dashboardLoader);
    }

    /**
     * Three members: the citizen server request util and data access come from CitizenModule's
     * factories, and the custom dashboard loader from the module itself.
     */
    private DashboardLoader injectDashboardLoader(DashboardLoader instance) {
      DashboardLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      DashboardLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      // Read by calling the module method directly instead of going through a factory class, so
      // whatever CitizenModule returns is stored unchanged.
      DashboardLoader_MembersInjector.injectCustomDashboardLoader(instance, citizenModule.customDashboardLoader());
      return instance;
    }

    @Override
    public void inject(CaseLoader caseLoader) {
      injectCaseLoader(caseLoader);
    }

    @Override
    public void inject(DocumentLoader documentLoader) {
      injectDocumentLoader(documentLoader);
    }

    @Override
    public void inject(MessagesLoader messagesLoader) {
      injectMessagesLoader(messagesLoader);
    }

    @Override
    public void inject(ChatListLoader chatListLoader) {
      injectChatListLoader(chatListLoader);
    }

    @Override
    public void inject(ChatsViewModel chatsViewModel) {
      injectChatsViewModel(chatsViewModel);
    }

    @Override
    public void inject(ChatsFragment chatsFragment) {
      injectChatsFragment(chatsFragment);
    }

    @Override
    public void inject(ChatConversationFragment chatConversationFragment) {
      injectChatConversationFragment(chatConversationFragment);
    }

    @Override
    public void inject(ChatConversationViewModel chatConversationViewModel) {
      injectChatConversationViewModel(chatConversationViewModel);
    }

    /**
     * Data access and the citizen server request util; both are fetched again for each loader.
     */
    private CaseLoader injectCaseLoader(CaseLoader instance) {
      CaseLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CaseLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private DocumentLoader injectDocumentLoader(DocumentLoader instance) {
      DocumentLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private MessagesLoader injectMessagesLoader(MessagesLoader instance) {
      MessagesLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private ChatListLoader injectChatListLoader(ChatListLoader instance) {
      ChatListLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private ChatsViewModel injectChatsViewModel(ChatsViewModel instance) {
      ChatsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * BaseDMFragment tracker, then the fragment's own citizen preferences; no data access is
     * injected here.
     */
    private ChatsFragment injectChatsFragment(ChatsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ChatsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Four members on the fragment itself. The MIME-type preference is the shared per-component
     * one, so changes made to it here are visible to the upload photo and chat initial message
     * fragments.
     */
    private ChatConversationFragment injectChatConversationFragment(
        ChatConversationFragment instance) {
      ChatConversationFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      ChatConversationFragment_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      ChatConversationFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ChatConversationFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Same preferences, file cache and data access as the conversation fragment, but without the
     * MIME-type preference.
     */
    private ChatConversationViewModel injectChatConversationViewModel(
        ChatConversationViewModel instance) {
      ChatConversationViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      ChatConversationViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ChatConversationViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    @Override
    public void inject(DocumentsFragment documentsFragment) {
      injectDocumentsFragment(documentsFragment);
    }

    /**
     * Tracker on the base, then the fragment's own data access and citizen preferences.
     */
    private DocumentsFragment injectDocumentsFragment(DocumentsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      DocumentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      DocumentsFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    @Override
    public void inject(FormsFragment formsFragment) {
      injectFormsFragment(formsFragment);
    }

    /**
     * Six steps. The tracker is set twice, once on the BaseDMFragment member and once on the forms
     * fragment's own member, each from its own analyticsTracker() chain. The application forms
     * fragment repeats these six and adds a custom navigator.
     */
    private FormsFragment injectFormsFragment(FormsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      FormsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      FormsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      // The server request util is the citizen one from CitizenModule.
      FormsFragment_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      FormsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      FormsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    @Override
    public void inject(CaseFormTypeCategory caseFormTypeCategory) {
      injectCaseFormTypeCategory(caseFormTypeCategory);
    }

    @Override
    public void inject(CitizenFormTypesActivity citizenFormTypesActivity) {
      injectCitizenFormTypesActivity(citizenFormTypesActivity);
    }

    /**
     * Dispatches to the six-member helper for the form instance activity.
     */
    @Override
    public void inject(CitizenFormInstanceActivity citizenFormInstanceActivity) {
      injectCitizenFormInstanceActivity(citizenFormInstanceActivity);
    }

    @Override
    public void inject(PasswordConfirmationActivity passwordConfirmationActivity) {
      injectPasswordConfirmationActivity(passwordConfirmationActivity);
    }

    @Override
    public void inject(HelpTopicDetailFragment helpTopicDetailFragment) {
      injectHelpTopicDetailFragment(helpTopicDetailFragment);
    }

    @Override
    public void inject(ForgotPasswordViewModel forgotPasswordViewModel) {
      injectForgotPasswordViewModel(forgotPasswordViewModel);
    }

    @Override
    public void inject(ResetPasswordViewModel resetPasswordViewModel) {
      injectResetPasswordViewModel(resetPasswordViewModel);
    }

    @Override
    public void inject(ChangePasswordViewModel changePasswordViewModel) {
      injectChangePasswordViewModel(changePasswordViewModel);
    }

    /**
     * Fills the settings fragment's own members; it has no base-class step.
     */
    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(OfficesViewModel officesViewModel) {
      injectOfficesViewModel(officesViewModel);
    }

    @Override
    public void inject(SubmittedFormDetailsActivity submittedFormDetailsActivity) {
      injectSubmittedFormDetailsActivity(submittedFormDetailsActivity);
    }

    @Override
    public void inject(CitizenDynamicScreenFragment citizenDynamicScreenFragment) {
      injectCitizenDynamicScreenFragment(citizenDynamicScreenFragment);
    }

    @Override
    public void inject(
        CitizenDynamicScreenDetailsViewModel citizenDynamicScreenDetailsViewModel) {
      injectCitizenDynamicScreenDetailsViewModel(citizenDynamicScreenDetailsViewModel);
    }

    @Override
    public void inject(CitizenUserDatabasehelper citizenUserDatabasehelper) {
      injectCitizenUserDatabasehelper(citizenUserDatabasehelper);
    }

    @Override
    public void inject(ApplicationFormsFragment applicationFormsFragment) {
      injectApplicationFormsFragment(applicationFormsFragment);
    }

    @Override
    public void inject(CitizenFormsViewModel citizenFormsViewModel) {
      injectCitizenFormsViewModel(citizenFormsViewModel);
    }

    @Override
    public void inject(NoticeData noticeData) {
      injectNoticeData(noticeData);
    }

    @Override
    public void inject(MessageData messageData) {
      injectMessageData(messageData);
    }

    /**
     * The overload takes OfficeMapCarousel, so a MapCarousel passed under its base type would not
     * reach this helper.
     */
    @Override
    public void inject(OfficeMapCarousel mapCarousel) {
      injectOfficeMapCarousel(mapCarousel);
    }

    @Override
    public void inject(RequiredDocumentsLoader requiredDocumentsLoader) {
      injectRequiredDocumentsLoader(requiredDocumentsLoader);
    }

    @Override
    public void inject(RequiredDocumentsFragment requiredDocumentsFragment) {
      injectRequiredDocumentsFragment(requiredDocumentsFragment);
    }

    @Override
    public void inject(RequiredDocumentsViewModel requiredDocumentsViewModel) {
      injectRequiredDocumentsViewModel(requiredDocumentsViewModel);
    }

    @Override
    public void inject(TextOverlayActivity textOverlayActivity) {
      injectTextOverlayActivity(textOverlayActivity);
    }

    @Override
    public void inject(
        MultiFactorAuthenticationViewModel multiFactorAuthenticationViewModel) {
      injectMultiFactorAuthenticationViewModel(multiFactorAuthenticationViewModel);
    }

    @Override
    public void inject(
        CitizenMultiFactorAuthenticationActivity citizenMultiFactorAuthenticationActivity) {
      injectCitizenMultiFactorAuthenticationActivity(citizenMultiFactorAuthenticationActivity);
    }

    @Override
    public void inject(UploadReportFragment uploadReportFragment) {
      injectUploadReportFragment(uploadReportFragment);
    }

    @Override
    public void inject(PaymentsLoader paymentsLoader) {
      injectPaymentsLoader(paymentsLoader);
    }

    @Override
    public void inject(AccountCreatedActivity accountCreatedActivity) {
      injectAccountCreatedActivity(accountCreatedActivity);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    @Override
    public void inject(ResetPasswordActivity resetPasswordActivity) {
      injectResetPasswordActivity(resetPasswordActivity);
    }

    @Override
    public void inject(ChangePasswordActivity changePasswordActivity) {
      injectChangePasswordActivity(changePasswordActivity);
    }

    @Override
    public void inject(LocalFormViewModel localFormViewModel) {
      injectLocalFormViewModel(localFormViewModel);
    }

    @Override
    public void inject(OfficeDetailsActivity officeDetailsActivity) {
      injectOfficeDetailsActivity(officeDetailsActivity);
    }

    @Override
    public void inject(OfficeLoader officeLoader) {
      injectOfficeLoader(officeLoader);
    }

    @Override
    public void inject(SavedCardsActivity savedCardsActivity) {
      injectSavedCardsActivity(savedCardsActivity);
    }

    @Override
    public void inject(DataEntryActivity dataEntryActivity) {
      injectDataEntryActivity(dataEntryActivity);
    }

    @Override
    public void inject(ViewTextActivity viewTextActivity) {
      injectViewTextActivity(viewTextActivity);
    }

    @Override
    public void inject(PINActivity pinActivity) {
      injectPINActivity(pinActivity);
    }

    /**
     * A card-scanning activity from the io.card.payment library, given only a logout util here.
     */
    @Override
    public void inject(CardIOActivity cardIOActivity) {
      injectCardIOActivity(cardIOActivity);
    }

    @Override
    public void inject(DynamicScreenItemLoader dynamicScreenItemLoader) {
      injectDynamicScreenItemLoader(dynamicScreenItemLoader);
    }

    @Override
    public void inject(SubmittedFormViewModel submittedFormViewModel) {
      injectSubmittedFormViewModel(submittedFormViewModel);
    }

    @Override
    public void inject(CitizenNewFormClickListener citizenNewFormClickListener) {
      injectCitizenNewFormClickListener(citizenNewFormClickListener);
    }

    @Override
    public void inject(FormsLoader formsLoader) {
      injectFormsLoader(formsLoader);
    }

    @Override
    public void inject(NoticeLoader noticeLoader) {
      injectNoticeLoader(noticeLoader);
    }

    @Override
    public void inject(UploadLoader uploadLoader) {
      injectUploadLoader(uploadLoader);
    }

    @Override
    public void inject(DocumentCategoriesFragment documentCategoriesFragment) {
      injectDocumentCategoriesFragment(documentCategoriesFragment);
    }

    @Override
    public void inject(DocumentTypeLoader documentTypeLoader) {
      injectDocumentTypeLoader(documentTypeLoader);
    }

    @Override
    public void inject(DynamicTableLoader dynamicTableLoader) {
      injectDynamicTableLoader(dynamicTableLoader);
    }

    @Override
    public void inject(CitizenDynamicTableFragment citizenDynamicTableFragment) {
      injectCitizenDynamicTableFragment(citizenDynamicTableFragment);
    }

    @Override
    public void inject(CitizenDynamicTableViewModel citizenDynamicTableViewModel) {
      injectCitizenDynamicTableViewModel(citizenDynamicTableViewModel);
    }

    @Override
    public void inject(MessagesAdapter messagesAdapter) {
      injectMessagesAdapter(messagesAdapter);
    }

    @Override
    public void inject(RequiredDocumentsContainerFragment
        requiredDocumentsContainerFragment) {
      injectRequiredDocumentsContainerFragment(requiredDocumentsContainerFragment);
    }

    @Override
    public void inject(UploadData uploadData) {
      injectUploadData(uploadData);
    }

    @Override
    public void inject(DocumentScannerActivity documentScannerActivity) {
      injectDocumentScannerActivity(documentScannerActivity);
    }

    @Override
    public void inject(SubmittedFormDetailsFragment submittedFormDetailsFragment) {
      injectSubmittedFormDetailsFragment(submittedFormDetailsFragment);
    }

    @Override
    public void inject(ProgramDetailsActivity programDetailsActivity) {
      injectProgramDetailsActivity(programDetailsActivity);
    }

    @Override
    public void inject(CaseDetailsFragment caseDetailsFragment) {
      injectCaseDetailsFragment(caseDetailsFragment);
    }

    @Override
    public void inject(CaseDetailsActivity caseDetailsActivity) {
      injectCaseDetailsActivity(caseDetailsActivity);
    }

    @Override
    public void inject(CasesListFragment casesListFragment) {
      injectCasesListFragment(casesListFragment);
    }

    @Override
    public void inject(CaseDynamicScreenTabFragment caseDynamicScreenTabFragment) {
      injectCaseDynamicScreenTabFragment(caseDynamicScreenTabFragment);
    }

    @Override
    public void inject(EditCaseDynamicTableFragment editCaseDynamicTableFragment) {
      injectEditCaseDynamicTableFragment(editCaseDynamicTableFragment);
    }

    @Override
    public void inject(
        CitizenDynamicTableTabFragment citizenDynamicTableTabFragment) {
      injectCitizenDynamicTableTabFragment(citizenDynamicTableTabFragment);
    }

    @Override
    public void inject(BackEndSystemsFragment backEndSystemsFragment) {
      injectBackEndSystemsFragment(backEndSystemsFragment);
    }

    @Override
    public void inject(BackEndSystemsLoader backEndSystemsLoader) {
      injectBackEndSystemsLoader(backEndSystemsLoader);
    }

    @Override
    public void inject(ConnectAccountFormActivity connectAccountFormActivity) {
      injectConnectAccountFormActivity(connectAccountFormActivity);
    }

    @Override
    public void inject(ConnectAccountFormViewModel connectAccountFormViewModel) {
      injectConnectAccountFormViewModel(connectAccountFormViewModel);
    }

    @Override
    public void inject(OfficesFragment officesFragment) {
      injectOfficesFragment(officesFragment);
    }

    @Override
    public void inject(DynamicScreenActivity dynamicScreenActivity) {
      injectDynamicScreenActivity(dynamicScreenActivity);
    }

    @Override
    public void inject(
        CitizenDynamicScreenDetailsFragment citizenDynamicScreenDetailsFragment) {
      injectCitizenDynamicScreenDetailsFragment(citizenDynamicScreenDetailsFragment);
    }

    @Override
    public void inject(
        CitizenEditDynamicTableFragment citizenEditDynamicTableFragment) {
      injectCitizenEditDynamicTableFragment(citizenEditDynamicTableFragment);
    }

    @Override
    public void inject(ProgramsFragment programsFragment) {
      injectProgramsFragment(programsFragment);
    }

    @Override
    public void inject(AppInformationFragment appInformationFragment) {
      injectAppInformationFragment(appInformationFragment);
    }

    @Override
    public void inject(CitizenLaunchActivity citizenLaunchActivity) {
      injectCitizenLaunchActivity(citizenLaunchActivity);
    }

    @Override
    public void inject(RequiredDocumentsDetailsActivity
        requiredDocumentsDetailsActivity) {
      injectRequiredDocumentsDetailsActivity(requiredDocumentsDetailsActivity);
    }

    @Override
    public void inject(CitizenFormTypesFragment citizenFormTypesFragment) {
      injectCitizenFormTypesFragment(citizenFormTypesFragment);
    }

    @Override
    public void inject(EditProfileScriptFragment editProfileScriptFragment) {
      injectEditProfileScriptFragment(editProfileScriptFragment);
    }

    @Override
    public void inject(DocumentDetailsActivity documentDetailsActivity) {
      injectDocumentDetailsActivity(documentDetailsActivity);
    }

    @Override
    public void inject(NoticeDetailsActivity noticeDetailsActivity) {
      injectNoticeDetailsActivity(noticeDetailsActivity);
    }

    @Override
    public void inject(CitizenDetailsTabListFragment citizenDetailsTabListFragment) {
      injectCitizenDetailsTabListFragment(citizenDetailsTabListFragment);
    }

    @Override
    public void inject(UploadDocumentDynamicScreenFragment
        uploadDocumentDynamicScreenFragment) {
      injectUploadDocumentDynamicScreenFragment(uploadDocumentDynamicScreenFragment);
    }

    @Override
    public void inject(HelpListFragment helpListFragment) {
      injectHelpListFragment(helpListFragment);
    }

    @Override
    public void inject(FeedbackFormFragment feedbackFormFragment) {
      injectFeedbackFormFragment(feedbackFormFragment);
    }

    @Override
    public void inject(HelpQuestionsActivity helpQuestionsActivity) {
      injectHelpQuestionsActivity(helpQuestionsActivity);
    }

    @Override
    public void inject(EventDetailActivity eventDetailActivity) {
      injectEventDetailActivity(eventDetailActivity);
    }

    @Override
    public void inject(BalanceDashboardData balanceDashboardData) {
      injectBalanceDashboardData(balanceDashboardData);
    }

    @Override
    public void inject(AppointmentsV2Fragment appointmentsV2Fragment) {
      injectAppointmentsV2Fragment(appointmentsV2Fragment);
    }

    @Override
    public void inject(NewChatViewModel newChatViewModel) {
      injectNewChatViewModel(newChatViewModel);
    }

    @Override
    public void inject(ChatInitialMessageFragment chatInitialMessageFragment) {
      injectChatInitialMessageFragment(chatInitialMessageFragment);
    }

    @Override
    public void inject(
        FirmsSearchViewModel firmsSearchViewModel) {
      injectFirmsSearchViewModel(firmsSearchViewModel);
    }

    @Override
    public void inject(ClearanceListsFragment clearanceListsFragment) {
      injectClearanceListsFragment(clearanceListsFragment);
    }

    @Override
    public void inject(ClearanceListsViewModel clearanceListsViewModel) {
      injectClearanceListsViewModel(clearanceListsViewModel);
    }

    @Override
    public void inject(ClearanceListLoader clearanceListLoader) {
      injectClearanceListLoader(clearanceListLoader);
    }

    @Override
    public void inject(ClearanceListFragment clearanceListFragment) {
      injectClearanceListFragment(clearanceListFragment);
    }

    @Override
    public void inject(ClearanceListViewModel clearanceListViewModel) {
      injectClearanceListViewModel(clearanceListViewModel);
    }

    @Override
    public void inject(FirmDetailsViewModel firmDetailsViewModel) {
      injectFirmDetailsViewModel(firmDetailsViewModel);
    }

    @Override
    public void inject(CaseDocumentData caseDocumentData) {
      injectCaseDocumentData(caseDocumentData);
    }

    @Override
    public void inject(CaseDocumentLoader caseDocumentLoader) {
      injectCaseDocumentLoader(caseDocumentLoader);
    }

    @Override
    public void inject(CaseDocumentsFragment caseDocumentsFragment) {
      injectCaseDocumentsFragment(caseDocumentsFragment);
    }

    @Override
    public void inject(FirmsSearchFragment firmsSearchFragment) {
      injectFirmsSearchFragment(firmsSearchFragment);
    }

    @Override
    public void inject(AddFirmViewModel addFirmViewModel) {
      injectAddFirmViewModel(addFirmViewModel);
    }

    @Override
    public void inject(
        CreateClearanceListViewModel createClearanceListViewModel) {
      injectCreateClearanceListViewModel(createClearanceListViewModel);
    }

    @Override
    public void inject(
        ClearanceLetterViewModel clearanceLetterViewModel) {
      injectClearanceLetterViewModel(clearanceLetterViewModel);
    }

    @Override
    public void inject(DynamicModalFragment dynamicModalFragment) {
      injectDynamicModalFragment(dynamicModalFragment);
    }

    @Override
    public void inject(UploadFieldCameraActivity uploadFieldCameraActivity) {
      injectUploadFieldCameraActivity(uploadFieldCameraActivity);
    }

    @Override
    public void inject(CitizenSharedPreferences citizenSharedPreferences) {
      injectCitizenSharedPreferences(citizenSharedPreferences);
    }

    @Override
    public void inject(ClearancesFragment clearancesFragment) {
      injectClearancesFragment(clearancesFragment);
    }

    /**
     * Base logout util first, then the activity's own tracker.
     */
    private CitizenFormTypesActivity injectCitizenFormTypesActivity(
        CitizenFormTypesActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      CitizenFormTypesActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Six members: the logout util on BaseSelfServiceActivity, then tracker, citizen server util,
     * data access, file cache util and citizen preferences on the activity itself.
     */
    private CitizenFormInstanceActivity injectCitizenFormInstanceActivity(
        CitizenFormInstanceActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      CitizenFormInstanceActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CitizenFormInstanceActivity_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      CitizenFormInstanceActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenFormInstanceActivity_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CitizenFormInstanceActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private HelpTopicDetailFragment injectHelpTopicDetailFragment(
        HelpTopicDetailFragment instance) {
      HelpTopicDetailFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Uses the LocalFormViewModel injector because the member is declared on that base class; the
     * view model gets its own new LocalFormLoader.
     */
    private ForgotPasswordViewModel injectForgotPasswordViewModel(
        ForgotPasswordViewModel instance) {
      LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    /**
     * Same single base-class step as the forgot-password view model, again with a new
     * LocalFormLoader.
     */
    private ResetPasswordViewModel injectResetPasswordViewModel(ResetPasswordViewModel instance) {
      LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    /**
     * Only the citizen server request util.
     */
    private ChangePasswordViewModel injectChangePasswordViewModel(
        ChangePasswordViewModel instance) {
      ChangePasswordViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Citizen preferences, then a tracker.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      SettingsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private OfficesViewModel injectOfficesViewModel(OfficesViewModel instance) {
      OfficesViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The citizen preferences are fetched twice and stored in two members of the activity,
     * sharedPreferences and citizenSharedPreferences.
     */
    private SubmittedFormDetailsActivity injectSubmittedFormDetailsActivity(
        SubmittedFormDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      SubmittedFormDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      SubmittedFormDetailsActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      SubmittedFormDetailsActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The tracker is set twice, on the BaseDMFragment member and on the fragment's own member,
     * each from a separate chain.
     */
    private CitizenDynamicScreenFragment injectCitizenDynamicScreenFragment(
        CitizenDynamicScreenFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CitizenDynamicScreenFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CitizenDynamicScreenFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenDynamicScreenFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * The server request util and preferences come from LanbedexModule's base bindings, not from
     * CitizenModule. Only the data access is citizen-specific.
     */
    private CitizenDynamicScreenDetailsViewModel injectCitizenDynamicScreenDetailsViewModel(
        CitizenDynamicScreenDetailsViewModel instance) {
      CitizenDynamicScreenDetailsViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CitizenDynamicScreenDetailsViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenDynamicScreenDetailsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The first six steps match the forms fragment helper, since both set the FormsFragment
     * members; the last step adds this fragment's own custom navigator.
     */
    private ApplicationFormsFragment injectApplicationFormsFragment(
        ApplicationFormsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      FormsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      FormsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      FormsFragment_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      FormsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      FormsFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ApplicationFormsFragment_MembersInjector.injectCustomNavigator(instance, CitizenModule_CustomNavigatorFactory.customNavigator(citizenModule));
      return instance;
    }

    /**
     * All four members sit on BaseCitizenFormViewModel. The server util and preferences here are
     * the citizen ones, unlike the dynamic-screen details view model.
     */
    private CitizenFormsViewModel injectCitizenFormsViewModel(CitizenFormsViewModel instance) {
      BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private NoticeData injectNoticeData(NoticeData instance) {
      NoticeData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private MessageData injectMessageData(MessageData instance) {
      MessageData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The parameter's type is OfficeMapCarousel, but only the MapCarousel base member, a
     * LanbedexSharedPreferences, is filled.
     */
    private OfficeMapCarousel injectOfficeMapCarousel(OfficeMapCarousel instance) {
      MapCarousel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private RequiredDocumentsLoader injectRequiredDocumentsLoader(
        RequiredDocumentsLoader instance) {
      RequiredDocumentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Tracker on the base, then the fragment's own data access and citizen preferences.
     */
    private RequiredDocumentsFragment injectRequiredDocumentsFragment(
        RequiredDocumentsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      RequiredDocumentsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      RequiredDocumentsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private RequiredDocumentsViewModel injectRequiredDocumentsViewModel(
        RequiredDocumentsViewModel instance) {
      RequiredDocumentsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Both members come from LanbedexModule. This view model gets no CitizenModule binding.
     */
    private MultiFactorAuthenticationViewModel injectMultiFactorAuthenticationViewModel(
        MultiFactorAuthenticationViewModel instance) {
      MultiFactorAuthenticationViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      MultiFactorAuthenticationViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      return instance;
    }

    /**
     * Only the citizen preferences.
     */
    private UploadReportFragment injectUploadReportFragment(UploadReportFragment instance) {
      UploadReportFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and citizen server request util.
     */
    private PaymentsLoader injectPaymentsLoader(PaymentsLoader instance) {
      PaymentsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      PaymentsLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * The logout util goes through this activity's own injector rather than
     * BaseSelfServiceActivity's; the forgot-password and reset-password activities follow the same
     * path.
     */
    private AccountCreatedActivity injectAccountCreatedActivity(AccountCreatedActivity instance) {
      AccountCreatedActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Own logout member only, as with the account-created activity.
     */
    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      ForgotPasswordActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Own logout member only.
     */
    private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
      ResetPasswordActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Unlike the other password activities, the logout util goes into the BaseSelfServiceActivity
     * member, and the activity also receives the citizen preferences.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      ChangePasswordActivity_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The base LocalFormViewModel gets a new LocalFormLoader, the same step the forgot-password
     * and reset-password view models use.
     */
    private LocalFormViewModel injectLocalFormViewModel(LocalFormViewModel instance) {
      LocalFormViewModel_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    /**
     * Base logout util, then the activity's own data access.
     */
    private OfficeDetailsActivity injectOfficeDetailsActivity(OfficeDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      OfficeDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Citizen server request util and data access, both fetched per injection.
     */
    private OfficeLoader injectOfficeLoader(OfficeLoader instance) {
      OfficeLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      OfficeLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * A payment-card activity from io.card.payment. It gets the base logout util and a new
     * SupportedCardsPreference that is not shared with the data entry activity.
     */
    private SavedCardsActivity injectSavedCardsActivity(SavedCardsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      SavedCardsActivity_MembersInjector.injectSupportedCardsPreference(instance, supportedCardsPreference());
      return instance;
    }

    /**
     * Same two steps as the saved cards activity, with its own SupportedCardsPreference.
     */
    private DataEntryActivity injectDataEntryActivity(DataEntryActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      DataEntryActivity_MembersInjector.injectSupportedCardsPreference(instance, supportedCardsPreference());
      return instance;
    }

    /**
     * Only the base logout util.
     */
    private ViewTextActivity injectViewTextActivity(ViewTextActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Only the base logout util.
     */
    private PINActivity injectPINActivity(PINActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Only the base logout util.
     */
    private CardIOActivity injectCardIOActivity(CardIOActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Citizen data access and citizen preferences.
     */
    private DynamicScreenItemLoader injectDynamicScreenItemLoader(
        DynamicScreenItemLoader instance) {
      DynamicScreenItemLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      DynamicScreenItemLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The first four steps match the citizen forms view model; the last sets a separate data
     * access member declared on SubmittedFormViewModel, from a second module call.
     */
    private SubmittedFormViewModel injectSubmittedFormViewModel(SubmittedFormViewModel instance) {
      BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      SubmittedFormViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The server request util here is LanbedexModule's base one, while the preferences come from
     * CitizenModule.
     */
    private CitizenNewFormClickListener injectCitizenNewFormClickListener(
        CitizenNewFormClickListener instance) {
      CitizenNewFormClickListener_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CitizenNewFormClickListener_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CitizenNewFormClickListener_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CitizenNewFormClickListener_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Four members: the data access, preferences and server util are citizen ones, and the file
     * cache util comes from LanbedexModule.
     */
    private FormsLoader injectFormsLoader(FormsLoader instance) {
      FormsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      FormsLoader_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FormsLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      FormsLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private NoticeLoader injectNoticeLoader(NoticeLoader instance) {
      NoticeLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and citizen server request util.
     */
    private UploadLoader injectUploadLoader(UploadLoader instance) {
      UploadLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      UploadLoader_MembersInjector.injectServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Only the UploadDocumentsFragment tracker, as in the document type fragment.
     */
    private DocumentCategoriesFragment injectDocumentCategoriesFragment(
        DocumentCategoriesFragment instance) {
      UploadDocumentsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * The warning config comes from the cached provider, so every DocumentTypeLoader injected by
     * this component shares one instance.
     */
    private DocumentTypeLoader injectDocumentTypeLoader(DocumentTypeLoader instance) {
      DocumentTypeLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      DocumentTypeLoader_MembersInjector.injectDocumentTypeWarningConfig(instance, documentTypeWarningConfigProvider.get());
      return instance;
    }

    /**
     * Citizen data access and citizen preferences.
     */
    private DynamicTableLoader injectDynamicTableLoader(DynamicTableLoader instance) {
      DynamicTableLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      DynamicTableLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The tracker is set on both the BaseDMFragment member and the fragment's own member, from two
     * separate chains.
     */
    private CitizenDynamicTableFragment injectCitizenDynamicTableFragment(
        CitizenDynamicTableFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CitizenDynamicTableFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenDynamicTableFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CitizenDynamicTableFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The server request util and preferences come from LanbedexModule's base bindings, and the data
     * access from CitizenModule.
     */
    private CitizenDynamicTableViewModel injectCitizenDynamicTableViewModel(
        CitizenDynamicTableViewModel instance) {
      CitizenDynamicTableViewModel_MembersInjector.injectServerRequestUtil(instance, LanbedexModule_ProvideBaseServerRequestUtilFactory.provideBaseServerRequestUtil(lanbedexModule));
      CitizenDynamicTableViewModel_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenDynamicTableViewModel_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Both members come from LanbedexModule. This adapter takes no citizen bindings.
     */
    private MessagesAdapter injectMessagesAdapter(MessagesAdapter instance) {
      MessagesAdapter_MembersInjector.injectScreenNavigator(instance, LanbedexModule_ScreenNavigatorFactory.screenNavigator(lanbedexModule));
      MessagesAdapter_MembersInjector.injectCardActionValidator(instance, LanbedexModule_CardActionValidatorFactory.cardActionValidator(lanbedexModule));
      return instance;
    }

    /**
     * Tracker on the base, then the fragment's own citizen preferences.
     */
    private RequiredDocumentsContainerFragment injectRequiredDocumentsContainerFragment(
        RequiredDocumentsContainerFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      RequiredDocumentsContainerFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private UploadData injectUploadData(UploadData instance) {
      UploadData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the base logout util.
     */
    private DocumentScannerActivity injectDocumentScannerActivity(
        DocumentScannerActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Citizen preferences, then a tracker, both on the fragment itself.
     */
    private SubmittedFormDetailsFragment injectSubmittedFormDetailsFragment(
        SubmittedFormDetailsFragment instance) {
      SubmittedFormDetailsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      SubmittedFormDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Three levels, top down: logout util on BaseSelfServiceActivity, tracker on
     * DynamicScreenActivity, then this activity's own data access.
     */
    private ProgramDetailsActivity injectProgramDetailsActivity(ProgramDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      DynamicScreenActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ProgramDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The tracker goes into the BaseTabbedDetailFragment member; the case menu resolver is built
     * fresh with the citizen preferences.
     */
    private CaseDetailsFragment injectCaseDetailsFragment(CaseDetailsFragment instance) {
      BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      CaseDetailsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CaseDetailsFragment_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolver());
      return instance;
    }

    /**
     * The navigation util is taken from CitizenModule's factory; injectNavigationUtil is not run
     * on it here.
     */
    private CaseDetailsActivity injectCaseDetailsActivity(CaseDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      CaseDetailsActivity_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CaseDetailsActivity_MembersInjector.injectNavigationUtil(instance, CitizenModule_NavigationUtilFactory.navigationUtil(citizenModule));
      return instance;
    }

    /**
     * Tracker on BaseDMFragment, data access and a fresh case menu resolver on
     * BaseCasesListFragment, then this fragment's own citizen preferences.
     */
    private CasesListFragment injectCasesListFragment(CasesListFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BaseCasesListFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      BaseCasesListFragment_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolver());
      CasesListFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * A three-level chain, filled from the top down. The BaseDetailTabListFragment member gets
     * LanbedexSharedPreferences. The CitizenDetailsTabListFragment member gets the citizen
     * preferences. Then this fragment's own members are set, which fetches the citizen preferences
     * a second time. Through a CitizenDetailsTabListFragment-typed reference, the last three steps
     * are skipped.
     */
    private CaseDynamicScreenTabFragment injectCaseDynamicScreenTabFragment(
        CaseDynamicScreenTabFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CaseDynamicScreenTabFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CaseDynamicScreenTabFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CaseDynamicScreenTabFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * The tracker member belongs to CitizenEditDynamicTableFragment, and the data access to this
     * subclass; injecting through the base overload sets only the tracker.
     */
    private EditCaseDynamicTableFragment injectEditCaseDynamicTableFragment(
        EditCaseDynamicTableFragment instance) {
      CitizenEditDynamicTableFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      EditCaseDynamicTableFragment_MembersInjector.injectDataAccessUtil(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Data access and tracker, both on the fragment itself.
     */
    private CitizenDynamicTableTabFragment injectCitizenDynamicTableTabFragment(
        CitizenDynamicTableTabFragment instance) {
      CitizenDynamicTableTabFragment_MembersInjector.injectDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenDynamicTableTabFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Tracker on the base, then the fragment's own data access and citizen preferences.
     */
    private BackEndSystemsFragment injectBackEndSystemsFragment(BackEndSystemsFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BackEndSystemsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      BackEndSystemsFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Citizen server request util and data access.
     */
    private BackEndSystemsLoader injectBackEndSystemsLoader(BackEndSystemsLoader instance) {
      BackEndSystemsLoader_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      BackEndSystemsLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The logout util is set twice, on the BaseSelfServiceActivity member and on the activity's
     * own member, from two separate baseLogoutRequestUtil() calls.
     */
    private ConnectAccountFormActivity injectConnectAccountFormActivity(
        ConnectAccountFormActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      ConnectAccountFormActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ConnectAccountFormActivity_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      ConnectAccountFormActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Citizen server request util and citizen preferences.
     */
    private ConnectAccountFormViewModel injectConnectAccountFormViewModel(
        ConnectAccountFormViewModel instance) {
      ConnectAccountFormViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      ConnectAccountFormViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the BaseDMFragment tracker.
     */
    private OfficesFragment injectOfficesFragment(OfficesFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Base logout util, then the DynamicScreenActivity tracker; the program details activity adds
     * a third step on top of these two.
     */
    private DynamicScreenActivity injectDynamicScreenActivity(DynamicScreenActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      DynamicScreenActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Data access and tracker on the fragment itself.
     */
    private CitizenDynamicScreenDetailsFragment injectCitizenDynamicScreenDetailsFragment(
        CitizenDynamicScreenDetailsFragment instance) {
      CitizenDynamicScreenDetailsFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenDynamicScreenDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Only the tracker, which is the same base step the edit case table fragment starts with.
     */
    private CitizenEditDynamicTableFragment injectCitizenEditDynamicTableFragment(
        CitizenEditDynamicTableFragment instance) {
      CitizenEditDynamicTableFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Only the tracker.
     */
    private ProgramsFragment injectProgramsFragment(ProgramsFragment instance) {
      ProgramsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * A new AppInformationPreferences and a logout util fetched afresh.
     */
    private AppInformationFragment injectAppInformationFragment(AppInformationFragment instance) {
      AppInformationFragment_MembersInjector.injectAppInformationPreferences(instance, appInformationPreferences());
      AppInformationFragment_MembersInjector.injectBaseLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * A new AppInformationPreferences, separate from the one any AppInformationFragment holds.
     */
    private CitizenLaunchActivity injectCitizenLaunchActivity(CitizenLaunchActivity instance) {
      CitizenLaunchActivity_MembersInjector.injectAppInformationPreferences(instance, appInformationPreferences());
      return instance;
    }

    /**
     * Base logout util, then the activity's own data access.
     */
    private RequiredDocumentsDetailsActivity injectRequiredDocumentsDetailsActivity(
        RequiredDocumentsDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      RequiredDocumentsDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * The BaseFormTypesFragment member takes the Lanbedex preferences; the fragment's own member
     * takes a tracker.
     */
    private CitizenFormTypesFragment injectCitizenFormTypesFragment(
        CitizenFormTypesFragment instance) {
      BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenFormTypesFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Same two BaseEditProfileFragment steps as the dynamic-screen edit profile fragment.
     */
    private EditProfileScriptFragment injectEditProfileScriptFragment(
        EditProfileScriptFragment instance) {
      BaseEditProfileFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      BaseEditProfileFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Base logout util, then the activity's own data access.
     */
    private DocumentDetailsActivity injectDocumentDetailsActivity(
        DocumentDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      DocumentDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Base logout util, then the activity's own data access.
     */
    private NoticeDetailsActivity injectNoticeDetailsActivity(NoticeDetailsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      NoticeDetailsActivity_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the file cache member declared on DynamicScreenFragment.
     */
    private UploadDocumentDynamicScreenFragment injectUploadDocumentDynamicScreenFragment(
        UploadDocumentDynamicScreenFragment instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Tracker on the base, then the fragment's own data access and citizen preferences.
     */
    private HelpListFragment injectHelpListFragment(HelpListFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      HelpListFragment_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      HelpListFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * DynamicScreenFragment file cache, then the fragment's own citizen preferences; the dynamic
     * modal fragment follows the same two steps.
     */
    private FeedbackFormFragment injectFeedbackFormFragment(FeedbackFormFragment instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      FeedbackFormFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Base logout util, then the activity's own tracker.
     */
    private HelpQuestionsActivity injectHelpQuestionsActivity(HelpQuestionsActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      HelpQuestionsActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * The navigation util comes from CitizenModule's factory, as in the case details activity.
     */
    private EventDetailActivity injectEventDetailActivity(EventDetailActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      EventDetailActivity_MembersInjector.injectNavigationUtil(instance, CitizenModule_NavigationUtilFactory.navigationUtil(citizenModule));
      return instance;
    }

    /**
     * Only a case menu resolver, built fresh with the citizen preferences.
     */
    private BalanceDashboardData injectBalanceDashboardData(BalanceDashboardData instance) {
      BalanceDashboardData_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolver());
      return instance;
    }

    /**
     * Only the CitizenModule custom navigator.
     */
    private AppointmentsV2Fragment injectAppointmentsV2Fragment(AppointmentsV2Fragment instance) {
      AppointmentsV2Fragment_MembersInjector.injectCustomNavigator(instance, CitizenModule_CustomNavigatorFactory.customNavigator(citizenModule));
      return instance;
    }

    /**
     * Four members: the citizen server util, data access and preferences, and a file cache util
     * from LanbedexModule.
     */
    private NewChatViewModel injectNewChatViewModel(NewChatViewModel instance) {
      NewChatViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      NewChatViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      NewChatViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      NewChatViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * The MIME-type preference is the same cached instance the conversation and upload photo
     * fragments receive.
     */
    private ChatInitialMessageFragment injectChatInitialMessageFragment(
        ChatInitialMessageFragment instance) {
      ChatInitialMessageFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      ChatInitialMessageFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      ChatInitialMessageFragment_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      return instance;
    }

    /**
     * Only the citizen server request util.
     */
    private FirmsSearchViewModel injectFirmsSearchViewModel(FirmsSearchViewModel instance) {
      FirmsSearchViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Only the citizen preferences.
     */
    private ClearanceListsFragment injectClearanceListsFragment(ClearanceListsFragment instance) {
      ClearanceListsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and citizen preferences.
     */
    private ClearanceListsViewModel injectClearanceListsViewModel(
        ClearanceListsViewModel instance) {
      ClearanceListsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      ClearanceListsViewModel_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and citizen preferences.
     */
    private ClearanceListLoader injectClearanceListLoader(ClearanceListLoader instance) {
      ClearanceListLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      ClearanceListLoader_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Tracker on the base, then citizen preferences and a file cache util on the fragment itself.
     */
    private ClearanceListFragment injectClearanceListFragment(ClearanceListFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ClearanceListFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      ClearanceListFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * Citizen data access and citizen server request util.
     */
    private ClearanceListViewModel injectClearanceListViewModel(ClearanceListViewModel instance) {
      ClearanceListViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      ClearanceListViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Only the data access; AddFirmViewModel reuses this same injector for its base member.
     */
    private FirmDetailsViewModel injectFirmDetailsViewModel(FirmDetailsViewModel instance) {
      FirmDetailsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private CaseDocumentData injectCaseDocumentData(CaseDocumentData instance) {
      CaseDocumentData_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Only the citizen data access.
     */
    private CaseDocumentLoader injectCaseDocumentLoader(CaseDocumentLoader instance) {
      CaseDocumentLoader_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      return instance;
    }

    /**
     * Same three-level order as the case dynamic tab fragment: Lanbedex preferences into the base
     * member, citizen preferences into the middle one, then this fragment's own data access,
     * preferences and tracker.
     */
    private CaseDocumentsFragment injectCaseDocumentsFragment(CaseDocumentsFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CaseDocumentsFragment_MembersInjector.injectDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CaseDocumentsFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      CaseDocumentsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      return instance;
    }

    /**
     * Takes the Lanbedex preferences, not the citizen ones most clearance screens receive.
     */
    private FirmsSearchFragment injectFirmsSearchFragment(FirmsSearchFragment instance) {
      FirmsSearchFragment_MembersInjector.injectLanbedexSharedPreferences(instance, LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(lanbedexModule));
      return instance;
    }

    /**
     * The data access member belongs to FirmDetailsViewModel, so that injector runs first; the
     * server util is AddFirmViewModel's own.
     */
    private AddFirmViewModel injectAddFirmViewModel(AddFirmViewModel instance) {
      FirmDetailsViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      AddFirmViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and citizen server request util.
     */
    private CreateClearanceListViewModel injectCreateClearanceListViewModel(
        CreateClearanceListViewModel instance) {
      CreateClearanceListViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CreateClearanceListViewModel_MembersInjector.injectCitizenServerRequestUtil(instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Citizen data access and a file cache util.
     */
    private ClearanceLetterViewModel injectClearanceLetterViewModel(
        ClearanceLetterViewModel instance) {
      ClearanceLetterViewModel_MembersInjector.injectCitizenDataAccess(instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      ClearanceLetterViewModel_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      return instance;
    }

    /**
     * DynamicScreenFragment file cache first, then the fragment's own citizen preferences.
     */
    private DynamicModalFragment injectDynamicModalFragment(DynamicModalFragment instance) {
      DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      DynamicModalFragment_MembersInjector.injectCitizenSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Only the base logout util.
     */
    private UploadFieldCameraActivity injectUploadFieldCameraActivity(
        UploadFieldCameraActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * The preferences object receives the shared MIME-type preference. Other helpers obtain
     * citizen preferences from CitizenModule's factory, and nothing in this class passes those
     * objects through here.
     */
    private CitizenSharedPreferences injectCitizenSharedPreferences(
        CitizenSharedPreferences instance) {
      CitizenSharedPreferences_MembersInjector.injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
      return instance;
    }

    /**
     * BaseDMFragment tracker, then the fragment's own citizen preferences.
     */
    private ClearancesFragment injectClearancesFragment(ClearancesFragment instance) {
      BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      ClearancesFragment_MembersInjector.injectSharedPreferences(instance, CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Hands callers outside the component the same binding the helpers inject; each call asks
     * CitizenModule again, and this component keeps no copy of the result.
     */
    @Override
    public CitizenDataAccess getCitizenDataAccess() {
      return CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule);
    }
  }
}
