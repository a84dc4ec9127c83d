/*
 * Supplies this module's implementations to the citizen framework through CitizenDataProvider.
 * These include navigation entries, case list handling, server and logout request helpers,
 * dashboard loading, preferences, card action validation and the HTTP client. Most factories build
 * a new object on every call. Preferences, data access, the file cache and the screen navigator
 * come from getInstance singletons instead. The stored Context is used later: for case row
 * strings, for the case detail pager adapters and for the logout helper behind the
 * server-unavailable handler. The screen ID strings "CASES" and "APPLICATIONS" appear both in the
 * navigator and as IDs the framework asks for, so the copies must stay identical.
 */
package com.lanbedex.cseselfservicelib.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.applications.ApplicationFormsFragment;
import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;
import com.lanbedex.citizenframeworklib.cases.CaseRow;
import com.lanbedex.citizenframeworklib.cases.CasesListFragment;
import com.lanbedex.citizenframeworklib.common.CitizenActionHandler;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.login.LogoutServerUnavailableHandler;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.cases.CPCaseDetailsPagerAdapter;
import com.lanbedex.cseselfservicelib.cases.NCPCaseDetailsPagerAdapter;
import com.lanbedex.cseselfservicelib.common.CSScreenNavigator;
import com.lanbedex.cseselfservicelib.dashboard.CSEDashboardLoader;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSEServerRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.login.CSELogoutRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.PaymentsFragment;
import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.db.DatabaseAdditions;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.dynamic.EmptyPersonInfoLoader;
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DMOkHttpClientProvider;
import com.lanbedex.dm.framework.networking.ServerUnavailableHandler;
import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.CustomActionBarUtilStrategy;
import com.lanbedex.dm.framework.utils.DialogUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

public class CSDataProvider implements CitizenDataProvider {

    /**
     * The anonymous resolvers below read this Context when their methods run, not when they are
     * created, so it must stay valid for as long as they are used.
     */
    private final Context context;

    public CSDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public CSESharedPreferences citizenSharedPreferences() {
        // Returns the same singleton as provideLanbedexSharedPreferences, so both preference
        // interfaces read and write one store.
        return CSESharedPreferences.getInstance();
    }

    @Override
    public CustomNavigator customNavigator() {
        // Each call builds a new navigator, and its item list is rebuilt on every
        // listCustomNavigationItems call.
        return new CustomNavigator() {
            @Override
            public List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems() {
                // The list keeps insertion order: payments, cases, applications. Each pair key is
                // a screen ID. "APPLICATIONS" must equal getApplicationFormsScreenID, and "CASES"
                // must equal the IDs returned by caseMenuResolver.
                List<Pair<String, NavigationUtil.NavigationItem>> navigationItems = new ArrayList<>();

                navigationItems.add(new Pair<>("PAYMENTS",
                        new NavigationUtil.NavigationItem(R.string.navigation_menu_payments, R.string.screen_title_payments,
                                R.drawable.ic_menu_payments, PaymentsFragment.class)));
                navigationItems.add(new Pair<>("CASES",
                        new NavigationUtil.NavigationItem(R.string.navigation_menu_cases, R.string.screen_title_cases,
                                R.drawable.ic_menu_cases, CasesListFragment.class)));
                navigationItems.add(new Pair<>("APPLICATIONS",
                        new NavigationUtil.NavigationItem(R.string.navigation_menu_applications_forms, R.string.screen_title_applications_forms,
                                R.drawable.ic_menu_applications, ApplicationFormsFragment.class)));
                return navigationItems;
            }

            @Override
            public String getApplicationFormsScreenID() {
                return "APPLICATIONS";
            }

            @Override
            public String getAppointmentsV2ScreenID() {
                return "APPOINTMENTSV2";
            }

            @Override
            public int getBadgeCount(String screenID) {
                // Every screen ID gets zero, whatever ID is passed.
                return 0;
            }
        };
    }

    @Override
    public CitizenServerRequestUtil citizenServerRequestUtil() {
        // This method and provideBaseServerRequestUtil each create a separate
        // CSEServerRequestUtil. They do not share an instance.
        return new CSEServerRequestUtil();
    }

    @Override
    public CustomDashboardLoader customDashboardLoader() {
        return new CSEDashboardLoader();
    }

    @Override
    public DialogUtil provideDialogUtil() {
        return new DialogUtil();
    }

    @Override
    public CustomActionBarUtilStrategy provideCustomActionBarStrategy() {
        return new CustomActionBarUtilStrategy() {
            @Override
            public void addCustomIcons(FragmentActivity activity, Fragment fragment, Menu menu) {

            }
        };
    }

    @Override
    public BaseMessagingNotificationService provideNotificationService() {
        return new CSESelfServiceMessagingNotificationsService();
    }

    @Override
    public String provideMainClass() {
        return "";
    }

    @Override
    public UploadHandlerGroup provideUploadHandlerGroup() {
        return new UploadHandlerGroup() {
            @Override
            public void initialiseUploadHandlers() {

            }
        };
    }

    @Override
    public ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return null;
    }

    @Override
    public OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return null;
    }

    @Override
    public BaseLogoutRequestUtil provideLogoutRequestUtil(Application application) {
        // Built with the Application here. provideServerUnavailableHandler builds its own instance
        // from the stored Context.
        return new CSELogoutRequestUtil(application, CSEDataAccessUtil.getInstance());
    }

    @Override
    public BaseServerRequestUtil provideBaseServerRequestUtil() {
        return new CSEServerRequestUtil();
    }

    @Override
    public ServerUnavailableHandler provideServerUnavailableHandler(LanbedexSharedPreferences lanbedexSharedPreferences) {
        // Each handler gets a new logout helper built on the data-access singleton. The helper is
        // then wrapped with the given preferences in a LogoutServerUnavailableHandler.
        CSEDataAccessUtil dataAccessUtil = CSEDataAccessUtil.getInstance();
        CSELogoutRequestUtil logoutRequestUtil = new CSELogoutRequestUtil(context, dataAccessUtil);
        return new LogoutServerUnavailableHandler(logoutRequestUtil, lanbedexSharedPreferences);
    }

    @Override
    public BaseMenuUtil provideBaseMenuUtil() {
        return null;
    }

    @Override
    public LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return CSESharedPreferences.getInstance();
    }

    @Override
    public XFormRelatableLoader xFormRelatableLoader() {
        return null;
    }

    @Override
    public BaseFileCacheUtil provideBaseFileCacheUtil() {
        return SelfServiceFileCacheUtil.getInstance();
    }

    @Override
    public BaseImageUtil provideBaseImageUtil() {
        return new SelfServiceImageUtil();
    }

    @Override
    public FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexSharedPreferences lanbedexSharedPreferences) {
        return null;
    }

    @Override
    public DatabaseAdditions provideDatabaseAdditions() {
        return null;
    }

    @Override
    public FormOverviewSession formOverviewSession() {
        // Fetched once, when the session object is created. Every method of the session reads or
        // writes the single overviewTutorialSeen key in this store.
        SharedPreferences sharedPreferences = CSESharedPreferences.getInstance().getSharedPreferences();
        return new FormOverviewSession() {
            private static final String OVERVIEW_TUTORIAL_SEEN = "overviewTutorialSeen";

            @Override
            public boolean shouldShowOverviewExplanation() {
                // A missing key counts as not seen, so a fresh store or a cleared key shows the
                // explanation.
                boolean tutorialSeen = sharedPreferences.getBoolean(OVERVIEW_TUTORIAL_SEEN, false);
                return !tutorialSeen;
            }

            @Override
            public void onOverviewExplanationViewed() {
                // apply writes to disk in the background but updates the in-memory value at once.
                // A shouldShowOverviewExplanation call right after this therefore already returns
                // false.
                sharedPreferences
                        .edit()
                        .putBoolean(OVERVIEW_TUTORIAL_SEEN, true)
                        .apply();
            }

            @Override
            public void onNewSession() {
                // Removing the key has the same effect on reads as setting it to false, because
                // the read default is false. The explanation shows again after a new session
                // starts.
                sharedPreferences
                        .edit()
                        .remove(OVERVIEW_TUTORIAL_SEEN)
                        .apply();
            }
        };
    }

    @Override
    public ActionHandler cardActionHandler() {
        return new CitizenActionHandler();
    }

    @Override
    public CitizenDataAccess citizenDataAccess() {
        return CSEDataAccessUtil.getInstance();
    }

    @Override
    public CaseMenuResolver caseMenuResolver(CitizenSharedPreferences citizenSharedPreferences) {
        return new CaseMenuResolver() {
            @Override
            public String getCasesScreenID() {
                return "CASES";
            }

            @Override
            public String casesListScreenID() {
                return "CASES";
            }

            @Override
            public List<CaseRow> parseCaseListRows(List<? extends CaseData> caseListData) {
                // Produces one row per case, in input order. An empty list yields an empty result.
                List<CaseRow> caseRows = new ArrayList<>();
                for (CaseData caseData : caseListData) {
                    String name = caseData.getOtherPartyName();

                    String status = caseData.getCaseStatusLocalizedString();
                    String extra = caseData.getCaseStatusFurtherInfo();
                    String statusLabel;
                    // A null or an empty extra value is handled the same way. For example, status
                    // "Open" with no extra uses case_status with one argument. With extra
                    // "Awaiting documents", case_status_extra receives both values.
                    if (StringUtil.isNullOrEmpty(extra)) {
                        statusLabel = context.getString(R.string.case_status, status);
                    } else {
                        statusLabel = context.getString(R.string.case_status_extra, status, extra);
                    }
                    // Each row carries the case itself, the other party's name, the case reference
                    // and the formatted status label.
                    caseRows.add(new CaseRow(caseData, name, caseData.getReference(),
                            statusLabel));
                }

                return caseRows;
            }

            @Override
            public void loadClientCaseList(boolean fullLoad, ProgressBar progressView) {
                // Passes fullLoad and the progress bar unchanged to the data-access singleton.
                CSEDataAccessUtil citizenDataAccess = CSEDataAccessUtil.getInstance();
                citizenDataAccess.loadCases(fullLoad, progressView);
            }

            @Override
            public List<JSONMenu> listCaseDetailsScreens(CaseData item) {
                // A null case returns an empty list, and no menu lookup is made.
                if (item == null) {
                    return new ArrayList<>();
                }
                // Only the exact role string "CP" selects menuCPCase. Every other role, including
                // null, selects menuNCPCase. The chosen menu name is then looked up together with
                // the case's tags in the preferences given to caseMenuResolver.
                String menuName = "CP".equals(item.getCaseRole()) ? "menuCPCase" : "menuNCPCase";
                return citizenSharedPreferences.getJSONMenus(menuName, item.getTags());
            }

            @Override
            public BaseDetailsPagerAdapter createDetailsPagerAdapter(FragmentManager childFragmentManager, CaseData item) {
                // Uses the same "CP" test as listCaseDetailsScreens, so the menus and the pager
                // agree on the role. item must be non-null here, because its role is read
                // directly.
                if ("CP".equals(item.getCaseRole())) {
                    return new CPCaseDetailsPagerAdapter(item, childFragmentManager, context);
                } else {
                    return new NCPCaseDetailsPagerAdapter(item, childFragmentManager, context);
                }
            }
        };
    }

    @Override
    public NavigationUtil navigationUtil() {
        // navigationUtil and screenNavigator return the same CSScreenNavigator singleton under two
        // interfaces.
        return CSScreenNavigator.getInstance();
    }

    @Override
    public ScreenNavigator screenNavigator() {
        return CSScreenNavigator.getInstance();
    }

    @Override
    public ClientRelatableLoader provideClientRelatableLoader() {
        return null;
    }

    @Override
    public TransferredCaseLoader transferredCaseLoader() {
        return null;
    }

    @Override
    public ActionValidator cardActionValidator() {
        // The validator passes its argument to this list's contains, so it accepts only an exact,
        // case-sensitive match with one of these nine strings. For example, "FORM" passes, while
        // "form" and "VIDEO" fail.
        List<String> validTypes = new ArrayList<>();
        Collections.addAll(validTypes, "URL", "SMS", "SCREEN", "EMAIL", "PHONE", "FORM", "APPLICATION", "CASE", "MODAL");
        return validTypes::contains;
    }

    @Override
    public FragmentUtil provideFragmentUtil() {
        return null;
    }

    @Override
    public VisitRelatable.RELATABLE_TYPE provideVisitParentType() {
        return null;
    }

    @Override
    public ReminderRelatable.RELATABLE_TYPE provideReminderParentType() {
        return null;
    }

    @Override
    public BootstrapPropertiesOverrides getBootstrapPropertiesOverrides() {
        return new BootstrapPropertiesOverrides() {
            @Override
            public String getDefaultEncryptionAlgorithm() {
                // Only the default encryption algorithm name is overridden. PBKDF2WithHmacSHA512
                // is the standard Java name for PBKDF2 key derivation with HMAC-SHA-512.
                return "PBKDF2WithHmacSHA512";
            }
        };
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Takes the client from the shared DMOkHttpClientProvider.INSTANCE instead of building a
        // separate one here.
        return DMOkHttpClientProvider.INSTANCE.provideOkHttpClient();
    }

    @Override
    public PersonInfoLoader personInfoLoader() {
        return new EmptyPersonInfoLoader();
    }
}
