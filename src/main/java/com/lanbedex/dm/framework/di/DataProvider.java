/*
 * Declares the factory methods an application implements to supply the framework's collaborators,
 * grouped by comment into data, networking, uploading, ui and utils. Most take no arguments. The
 * server-unavailable handler, the configuration and offline-data requests and the custom form
 * widget resolver take LanbedexSharedPreferences. The logout, configuration and offline-data
 * requests take the Application, so callers must hold those first. Nothing here says whether a
 * call builds a new object or returns a shared one.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.framework.cardactions.ActionHandler;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.db.DatabaseAdditions;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.json.ClientRelatableLoader;
import com.lanbedex.dm.framework.json.TransferredCaseLoader;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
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

import javax.inject.Named;

import okhttp3.OkHttpClient;

public interface DataProvider {
    //data
    BootstrapPropertiesOverrides getBootstrapPropertiesOverrides();

    DatabaseAdditions provideDatabaseAdditions();

    /**
     * Reminder and visit parent types are returned by the implementation rather than fixed in the
     * framework, so each implementation picks its own pair.
     */
    ReminderRelatable.RELATABLE_TYPE provideReminderParentType();

    VisitRelatable.RELATABLE_TYPE provideVisitParentType();

    TransferredCaseLoader transferredCaseLoader();

    XFormRelatableLoader xFormRelatableLoader();

    ClientRelatableLoader provideClientRelatableLoader();

    FormOverviewSession formOverviewSession();

    ScreenNavigator screenNavigator();

    PersonInfoLoader personInfoLoader();

    //networking
    ServerUnavailableHandler provideServerUnavailableHandler(LanbedexSharedPreferences lanbedexSharedPreferences);

    OkHttpClient getOkHttpClient();

    BaseServerRequestUtil provideBaseServerRequestUtil();

    BaseLogoutRequestUtil provideLogoutRequestUtil(Application application);

    ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application);

    OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences prefs, Application application);

    //uploading
    ActionHandler cardActionHandler();

    UploadHandlerGroup provideUploadHandlerGroup();

    //ui
    CustomActionBarUtilStrategy provideCustomActionBarStrategy();

    ActionValidator cardActionValidator();

    BaseMenuUtil provideBaseMenuUtil();

    BaseMessagingNotificationService provideNotificationService();

    FragmentUtil provideFragmentUtil();

    DialogUtil provideDialogUtil();

    //utils
    FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexSharedPreferences lanbedexSharedPreferences);

    BaseFileCacheUtil provideBaseFileCacheUtil();

    BaseImageUtil provideBaseImageUtil();

    /**
     * Several methods above need LanbedexSharedPreferences as an argument; a caller that lacks one
     * can take it from here first and pass it on.
     */
    LanbedexSharedPreferences provideLanbedexSharedPreferences();

    @Named("mainScreenClassName")
    String provideMainClass();
}
