/*
 * Declares the single Dagger object graph for the citizen library, which Dagger implements from
 * LanbedexModule and CitizenModule. Callers reach bindings in two ways: getCitizenDataAccess hands
 * out a bound object directly, and each inject overload takes an instance that was already created
 * elsewhere and sets its @Inject fields and methods from the same bindings. CitizenModule has no
 * no-argument constructor, so the component builder must be given an instance before build()
 * succeeds. That instance carries the CitizenDataProvider that every Citizen binding is read from.
 * Java picks an inject overload by the argument's compile-time type.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.applications.ApplicationsFragment;
import com.lanbedex.citizenframeworklib.applications.ProgramDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.ProgramsFragment;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsFragment;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormViewModel;
import com.lanbedex.citizenframeworklib.appnotice.AppInformationFragment;
import com.lanbedex.citizenframeworklib.appointments.AppointmentsFragment;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentV2DetailViewModel;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2DashboardData;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Fragment;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Loader;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2ViewModel;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.cases.CaseDetailsFragment;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.cases.documents.CaseDocumentsFragment;
import com.lanbedex.citizenframeworklib.chats.ChatConversationFragment;
import com.lanbedex.citizenframeworklib.chats.ChatConversationViewModel;
import com.lanbedex.citizenframeworklib.chats.ChatListLoader;
import com.lanbedex.citizenframeworklib.chats.ChatsFragment;
import com.lanbedex.citizenframeworklib.chats.ChatsViewModel;
import com.lanbedex.citizenframeworklib.chats.newchat.ChatInitialMessageFragment;
import com.lanbedex.citizenframeworklib.chats.newchat.NewChatViewModel;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsFragment;
import com.lanbedex.citizenframeworklib.clearances.ClearanceListsViewModel;
import com.lanbedex.citizenframeworklib.clearances.ClearancesFragment;
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterViewModel;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListFragment;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListLoader;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListViewModel;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.add.AddFirmViewModel;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchFragment;
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchViewModel;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormViewModel;
import com.lanbedex.citizenframeworklib.createaccount.AccountCreatedActivity;
import com.lanbedex.citizenframeworklib.dashboard.DashboardFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.models.ApplicationLoader;
import com.lanbedex.citizenframeworklib.data.models.AppointmentsLoader;
import com.lanbedex.citizenframeworklib.data.models.BalanceDashboardData;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentData;
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.CaseLoader;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DocumentData;
import com.lanbedex.citizenframeworklib.data.models.DocumentLoader;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.MessageData;
import com.lanbedex.citizenframeworklib.data.models.MessagesLoader;
import com.lanbedex.citizenframeworklib.data.models.NoticeData;
import com.lanbedex.citizenframeworklib.data.models.NoticeLoader;
import com.lanbedex.citizenframeworklib.data.models.ProfileLoader;
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentsLoader;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.data.models.help.HelpLoader;
import com.lanbedex.citizenframeworklib.documents.DocumentDetailsActivity;
import com.lanbedex.citizenframeworklib.documents.DocumentsFragment;
import com.lanbedex.citizenframeworklib.documents.NoticeDetailsActivity;
import com.lanbedex.citizenframeworklib.documents.NoticesFragment;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenDetailsViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableViewModel;
import com.lanbedex.citizenframeworklib.dynamic.CitizenEditDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.dynamic.EditCaseDynamicTableFragment;
import com.lanbedex.citizenframeworklib.dynamic.modal.DynamicModalFragment;
import com.lanbedex.citizenframeworklib.events.EventDetailActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordViewModel;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordActivity;
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesFragment;
import com.lanbedex.citizenframeworklib.forms.CitizenFormsViewModel;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel;
import com.lanbedex.citizenframeworklib.forms.UploadFieldCameraActivity;
import com.lanbedex.citizenframeworklib.help.FeedbackFormFragment;
import com.lanbedex.citizenframeworklib.help.HelpListFragment;
import com.lanbedex.citizenframeworklib.help.HelpQuestionDetailsFragment;
import com.lanbedex.citizenframeworklib.help.HelpQuestionsActivity;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailFragment;
import com.lanbedex.citizenframeworklib.help.HelpTopicDetailsActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.messages.MessagesAdapter;
import com.lanbedex.citizenframeworklib.messages.MessagesFragment;
import com.lanbedex.citizenframeworklib.navigation.CitizenLaunchActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.citizenframeworklib.navigation.WelcomeView;
import com.lanbedex.citizenframeworklib.offices.OfficeDetailsActivity;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.offices.OfficeMapCarousel;
import com.lanbedex.citizenframeworklib.offices.OfficesFragment;
import com.lanbedex.citizenframeworklib.offices.OfficesViewModel;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.citizenframeworklib.password.ChangePasswordViewModel;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.profile.EditProfileDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.profile.EditProfileScriptFragment;
import com.lanbedex.citizenframeworklib.profile.ProfileFragment;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Fragment;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ItemFragmentBase;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Loader;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2ViewModel;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsContainerFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsDetailsActivity;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsViewModel;
import com.lanbedex.citizenframeworklib.scanner.DocumentScannerActivity;
import com.lanbedex.citizenframeworklib.scanner.PhotoCropActivity;
import com.lanbedex.citizenframeworklib.settings.PINActivity;
import com.lanbedex.citizenframeworklib.settings.SettingsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsFragment;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoriesFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeFragment;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadCasesFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadDocumentDynamicScreenFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadPhotoFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog;
import com.lanbedex.citizenframeworklib.uploads.UploadReportFragment;
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity;
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.multifactorauth.MultiFactorAuthenticationViewModel;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;

import dagger.Component;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;
import io.card.payment.saved.SavedCardsActivity;

import javax.inject.Singleton;

@Component(modules = {LanbedexModule.class, CitizenModule.class})
@Singleton
public interface CitizenComponent {
    // Provision method. Each call runs CitizenModule.citizenDataAccess, which asks the
    // CitizenDataProvider again because that binding is unscoped. Whether callers share one object
    // depends on what the provider returns.
    CitizenDataAccess getCitizenDataAccess();
    // Members-injection methods start here. Android creates activities and fragments itself, so
    // they cannot take dependencies through a constructor. Instead such an object is passed to its
    // overload and gets its @Inject fields set at that moment. Reference fields stay null until
    // that call, so code must not read them earlier in the object's lifecycle.
    void inject(ApplicationFormsFragment applicationFormsFragment);

    void inject(ApplicationsFragment applicationsFragment);

    void inject(ProgramDetailsActivity programDetailModal);

    void inject(ProgramsFragment programsFragment);

    // Injecting an object fills only that object. SubmittedFormDetailsActivity and
    // SubmittedFormDetailsFragment each need their own call, even when one creates the other.
    void inject(SubmittedFormDetailsActivity submittedFormDetailsActivity);


    void inject(SubmittedFormDetailsFragment submittedFormDetailsFragment);
    // View models are members-injected as well. The component never constructs a
    // SubmittedFormViewModel, it only fills one built elsewhere, so that constructor cannot rely
    // on injected fields being set yet.
    void inject(SubmittedFormViewModel submittedFormViewModel);

    void inject(AppInformationFragment appInformationFragment);

    void inject(AppointmentsFragment appointmentsFragment);

    void inject(AppointmentV2DetailViewModel appointmentV2DetailViewModel);

    // Plain data and loader objects such as this one are injected the same way. This lets code
    // that constructs them with new still reach graph bindings without passing those bindings
    // through constructor arguments.
    void inject(AppointmentsV2DashboardData appointmentsV2DashboardData);

    void inject(AppointmentsV2Fragment appointmentsV2Fragment);

    void inject(AppointmentsV2Loader appointmentsV2Loader);

    void inject(AppointmentsV2ViewModel appointmentsV2ViewModel);

    void inject(CaseDetailsActivity caseDetailsActivity);

    void inject(CaseDetailsFragment caseDetailsFragment);

    void inject(CasesListFragment casesListFragment);

    void inject(CaseDocumentsFragment caseDocumentsFragment);

    void inject(ChatConversationFragment chatConversationFragment);

    void inject(ChatConversationViewModel chatConversationViewModel);

    void inject(ChatListLoader chatListLoader);

    void inject(ChatsFragment chatsFragment);

    void inject(ChatsViewModel chatsViewModel);

    void inject(ChatInitialMessageFragment newChatDialog);
    void inject(NewChatViewModel newChatViewModel);

    void inject(ClearanceListsFragment clearanceListsFragment);

    void inject(ClearanceListsViewModel clearanceListsViewModel);

    void inject(ClearancesFragment clearancesFragment);

    void inject(ClearanceLetterViewModel clearanceLetterViewModel);

    void inject(ClearanceListFragment clearanceListFragment);

    void inject(ClearanceListLoader clearanceListLoader);

    void inject(ClearanceListViewModel clearanceListViewModel);

    // Nested packages such as clearanceList.create and firms.add need no separate component. Every
    // type listed here draws from the same two modules.
    void inject(CreateClearanceListViewModel createClearanceListViewModel);

    void inject(FirmDetailsViewModel firmDetailsViewModel);

    void inject(AddFirmViewModel addFirmViewModel);

    void inject(FirmsSearchFragment firmsSearchFragment);

    void inject(FirmsSearchViewModel firmsSearchViewModel);

    void inject(CitizenDetailsTabListFragment citizenDetailsTabListFragment);

    // CitizenServerRequestUtil is also a binding, for which CitizenModule returns dataProvider's
    // instance. Dagger does not inject members of objects returned from a @Provides method, so
    // this overload is the way that instance's own @Inject fields get filled.
    void inject(CitizenServerRequestUtil citizenServerRequestUtil);

    void inject(ViewTextActivity viewTextActivity);

    void inject(ConnectAccountFormActivity connectAccountFormActivity);
    void inject(ConnectAccountFormViewModel connectAccountFormViewModel);

    void inject(AccountCreatedActivity accountCreatedActivity);

    void inject(DashboardFragment dashboardFragment);

    // Preferences are both bound through dataProvider and members-injected here. This call fills
    // the fields of whichever instance is passed in, independent of which instance the binding
    // returns on a request.
    void inject(CitizenSharedPreferences citizenSharedPreferences);

    void inject(CitizenUserDatabasehelper citizenUserDatabasehelper);

    void inject(SelfServiceDatabaseHelper selfServiceDatabaseHelper);

    // Loaders in data.models each get one overload. A loader created with new has unset @Inject
    // fields until this runs, so the call must come before the loader first uses them.
    void inject(ApplicationLoader applicationLoader);

    void inject(AppointmentsLoader appointmentsLoader);

    void inject(BalanceDashboardData balanceDashboardData);

    void inject(CaseDocumentData caseDocumentData);

    void inject(CaseDocumentLoader caseDocumentLoader);

    void inject(CaseLoader caseLoader);

    void inject(DashboardLoader dashboardLoader);

    void inject(DocumentData documentData);

    void inject(DocumentLoader documentLoader);

    void inject(FormsLoader formsLoader);

    void inject(MessageData messageData);

    void inject(MessagesLoader messagesLoader);

    void inject(NoticeData noticeData);

    void inject(NoticeLoader noticeLoader);

    void inject(ProfileLoader profileLoader);

    void inject(RequiredDocumentsLoader requiredDocumentsLoader);

    void inject(UploadData uploadData);

    void inject(UploadLoader uploadLoader);

    void inject(HelpLoader helpLoader);

    void inject(DocumentDetailsActivity documentDetailsActivity);

    void inject(DocumentsFragment documentsFragment);

    void inject(NoticeDetailsActivity noticeDetailsActivity);

    void inject(NoticesFragment noticesFragment);

    void inject(CaseDynamicScreenTabFragment dynamicScreenTabFragment);

    void inject(CitizenDynamicScreenDetailsFragment citizenDynamicScreenDetailsFragment);

    void inject(CitizenDynamicScreenDetailsViewModel citizenDynamicScreenDetailsViewModel);

    void inject(CitizenDynamicScreenFragment citizenDynamicScreenFragment);

    void inject(CitizenDynamicTableFragment citizenDynamicTableFragment);

    void inject(CitizenDynamicTableTabFragment citizenDynamicTableTabFragment);

    void inject(CitizenDynamicTableViewModel citizenDynamicTableViewModel);

    void inject(CitizenEditDynamicTableFragment citizenEditDynamicTableFragment);

    void inject(DynamicScreenActivity dynamicScreenActivity);

    void inject(DynamicScreenItemLoader dynamicScreenItemLoader);

    void inject(DynamicTableLoader dynamicTableLoader);

    void inject(EditCaseDynamicTableFragment editCaseDynamicTableFragment);

    void inject(DynamicModalFragment dynamicModalFragment);

    void inject(EventDetailActivity eventDetailActivity);

    void inject(ForgotPasswordActivity forgotPasswordActivity);
    // ForgotPasswordActivity and ForgotPasswordViewModel get independent calls. Injecting the
    // activity leaves any view model it holds untouched, and the reverse is also true.
    void inject(ForgotPasswordViewModel forgotPasswordViewModel);

    void inject(ResetPasswordActivity resetPasswordActivity);
    void inject(ResetPasswordViewModel resetPasswordViewModel);

    void inject(CitizenFormInstanceActivity citizenFormInstanceActivity);

    void inject(CitizenFormTypesActivity citizenFormTypesActivity);

    void inject(CitizenFormTypesFragment citizenFormTypesFragment);

    void inject(CitizenFormsViewModel citizenFormsViewModel);

    // A click listener is injected like a screen. Whoever creates it must call this before the
    // first click, or its @Inject fields are still null when the click handler runs.
    void inject(CitizenNewFormClickListener citizenNewFormClickListener);

    void inject(FormsFragment formsFragment);

    void inject(LocalFormViewModel localFormViewModel);

    void inject(UploadFieldCameraActivity uploadFieldCameraActivity);

    void inject(FeedbackFormFragment feedbackFormFragment);

    void inject(HelpListFragment helpListFragment);

    void inject(HelpQuestionDetailsFragment helpQuestionDetailsFragment);

    void inject(HelpQuestionsActivity helpQuestionsActivity);

    void inject(HelpTopicDetailFragment topicDetailFragment);

    void inject(HelpTopicDetailsActivity helpTopicDetailsActivity);

    // Login and multi-factor screens are injected from the same graph as every later screen. They
    // therefore read the same dataProvider methods for preferences and data access.
    void inject(CitizenLoginActivity citizenLoginActivity);
    void inject(CitizenMultiFactorAuthenticationActivity citizenMultiFactorAuthenticationActivity);
    // Adapters are members-injected too. If row binding reads injected fields, the adapter has to
    // be injected before it binds its first row.
    void inject(MessagesAdapter messagesAdapter);

    void inject(MessagesFragment messagesFragment);

    void inject(CitizenLaunchActivity citizenLaunchActivity);

    void inject(LandingActivity landingActivity);

    // NavigationUtil is bound through dataProvider as well. Injecting an instance here fills that
    // instance's fields, while @Inject NavigationUtil fields elsewhere receive whatever
    // dataProvider.navigationUtil() returns on each request.
    void inject(NavigationUtil navigationUtil);
    // Views are created by inflation or by code, not by Dagger, so injection follows construction.
    // Inside the view's constructor, before this call, its injected fields are still unset.
    void inject(WelcomeView welcomeView);

    void inject(OfficeDetailsActivity officeDetailsActivity);

    void inject(OfficeLoader officeLoader);

    void inject(OfficeMapCarousel officeMapCarousel);

    void inject(OfficesFragment officesFragment);

    void inject(OfficesViewModel officesViewModel);

    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(ChangePasswordViewModel changePasswordViewModel);

    void inject(PaymentsLoader paymentsLoader);

    void inject(EditProfileDynamicScreenFragment editProfileDynamicScreenFragment);

    void inject(EditProfileScriptFragment editProfileScriptFragment);

    void inject(ProfileFragment profileFragment);

    void inject(ProfileV2Fragment profileFragment);
    // Dagger injects according to the declared parameter type. Passing a subclass of
    // ProfileV2ItemFragmentBase fills only fields declared in the base class and its supertypes.
    // @Inject fields added in a subclass stay null unless that subclass gets an overload of its
    // own.
    void inject(ProfileV2ItemFragmentBase itemFragmentBase);
    void inject(ProfileV2Loader loader);
    void inject(ProfileV2ViewModel profileV2ViewModel);

    void inject(RequiredDocumentsContainerFragment requiredDocumentsContainerFragment);

    void inject(RequiredDocumentsDetailsActivity requiredDocumentsDetailsActivity);

    void inject(RequiredDocumentsFragment requiredDocumentsFragment);
    void inject(RequiredDocumentsViewModel requiredDocumentsViewModel);

    void inject(DocumentScannerActivity documentScannerActivity);

    void inject(PhotoCropActivity photoCropActivity);

    void inject(PINActivity pinActivity);

    void inject(SettingsFragment settingsFragment);

    void inject(BackEndSystemsFragment backEndSystemsFragment);

    void inject(BackEndSystemsLoader backEndSystemsLoader);

    void inject(DocumentCategoriesFragment documentCategoriesFragment);

    void inject(DocumentTypeFragment documentTypeFragment);

    void inject(DocumentTypeLoader documentTypeLoader);

    void inject(UploadCasesFragment uploadCasesFragment);

    void inject(UploadDocumentDynamicScreenFragment uploadDocumentDynamicScreenFragment);

    void inject(UploadPhotoFragment uploadPhotoFragment);

    // Injection is per object. A replacement instance of this dialog, or of any type here, starts
    // with unset fields and needs its own call.
    void inject(UploadProgressDialog uploadProgressDialog);

    void inject(UploadReportFragment uploadReportFragment);

    void inject(UploadsActivity uploadsFragment);

    void inject(UploadsFragment uploadReportFragment);

    void inject(WalkthroughActivity walkthroughActivity);


    // Types from the com.lanbedex.dm.framework packages are injected through this component as well,
    // so they can receive CitizenModule bindings besides LanbedexModule's.
    void inject(CaseFormTypeCategory caseFormTypeCategory);
    void inject(MultiFactorAuthenticationViewModel mfaViewModel);

    void inject(PasswordConfirmationActivity passwordConfirmationActivity);

    void inject(TextOverlayActivity textOverlayActivity);

    // Activities from the public io.card.payment library are listed so they can draw on this
    // graph. Only @Inject fields and methods those classes declare are touched. Android creates
    // them, so, as with the screens above, injection happens after construction.
    void inject(CardIOActivity cardIOActivity);
    void inject(DataEntryActivity dataEntryActivity);

    void inject(SavedCardsActivity savedCardsActivity);
}
