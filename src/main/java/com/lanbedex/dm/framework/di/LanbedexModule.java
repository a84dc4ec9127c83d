/*
 * Supplies the objects the app's dependency graph hands out, as a Dagger module built around a
 * DataProvider and the Application. Nearly every binding forwards to a DataProvider method, so
 * that object decides which concrete classes the app receives, and the module itself caches
 * nothing between calls. Some bindings take other bindings as parameters. The
 * LanbedexSharedPreferences binding feeds the SharedPreferences, configuration, offline-data,
 * server-unavailable and form-widget bindings, and the Application binding feeds analytics, logout
 * and the request bindings. Analytics is chained: a boolean resource decides whether a
 * FirebaseAnalytics exists, and that decides which AnalyticsTracker is built.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.DummyAnalyticsTracker;
import com.lanbedex.dm.core.logging.FirebaseAnalyticsTracker;
import com.lanbedex.dm.framework.R;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;

@dagger.Module
public class LanbedexModule {

    /**
     * Source for almost every binding below; it is called afresh on each request, so what it
     * returns per call decides whether consumers share one instance.
     */
    private final DataProvider dataProvider;
    /**
     * Returned by both application() and context(), so asking for either Application or Context
     * yields this same object.
     */
    private final Application application;

    /**
     * Both arguments are stored as given; because the constructor takes arguments, the component
     * must be handed this instance rather than creating one itself.
     */
    public LanbedexModule(DataProvider dataProvider, Application application) {
        this.dataProvider = dataProvider;
        this.application = application;
    }

    @Provides
    Application application(){
        return application;
    }

    /**
     * Widens the Application to Context, so anything injected with Context gets the
     * application-wide context, never an activity.
     */
    @Provides
    Context context(){
        return application;
    }

    @Provides
    DialogUtil provideDialogUtil(){
        return dataProvider.provideDialogUtil();
    }

    @Provides
    CustomActionBarUtilStrategy provideCustomActionBarStrategy() {
        return dataProvider.provideCustomActionBarStrategy();
    }

    @Provides
    FragmentUtil provideFragmentUtil(){
        return dataProvider.provideFragmentUtil();
    }

    @Provides
    BaseMenuUtil provideBaseMenuUtil(){
        return dataProvider.provideBaseMenuUtil();
    }

    @Provides
    BaseMessagingNotificationService provideNotificationService(){
        return dataProvider.provideNotificationService();
    }

    @Provides
    ClientRelatableLoader provideClientRelatableLoader(){
        return dataProvider.provideClientRelatableLoader();
    }

    @Provides
    @Named("mainScreenClassName")
    String provideMainClass(){
        return dataProvider.provideMainClass();
    }

    @Provides
    UploadHandlerGroup provideUploadHandlerGroup(){
        return dataProvider.provideUploadHandlerGroup();
    }

    /**
     * The Application parameter is resolved through application() above, so it is this module's
     * own field passed back in.
     */
    @Provides
    BaseLogoutRequestUtil provideLogoutRequestUtil(Application application){
        return dataProvider.provideLogoutRequestUtil(application);
    }

    @Provides
    BaseServerRequestUtil provideBaseServerRequestUtil(){
        return dataProvider.provideBaseServerRequestUtil();
    }

    @Provides
    @Nullable
    FirebaseAnalytics provideAnalytics(Application application) {
        return application.getResources().getBoolean(R.bool.Analytics) ? FirebaseAnalytics.getInstance(application) : null;
    }

    /**
     * Chooses the tracker from the result above: with the Analytics flag false the argument is
     * null and a DummyAnalyticsTracker comes back; with it true a FirebaseAnalyticsTracker wraps
     * the instance. It never returns null.
     */
    @Provides
    AnalyticsTracker provideAnalyticsTracker(@Nullable FirebaseAnalytics firebaseAnalytics) {
        return firebaseAnalytics == null ? new DummyAnalyticsTracker() : new FirebaseAnalyticsTracker(firebaseAnalytics);
    }

    /**
     * Receives LanbedexSharedPreferences from provideLanbedexSharedPreferences() and the
     * Application from application(), and hands both to the DataProvider unchanged.
     */
    @Provides
    ConfigurationRequest provideConfigurationRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return dataProvider.provideConfigurationRequest(lanbedexSharedPreferences, application);
    }

    @Provides
    OfflineDataRequest provideOfflineDataRequest(LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
        return dataProvider.provideOfflineDataRequest(lanbedexSharedPreferences, application);
    }

    @Provides
    ServerUnavailableHandler provideServerUnavailableHandler(LanbedexSharedPreferences lanbedexSharedPreferences) {
        return dataProvider.provideServerUnavailableHandler(lanbedexSharedPreferences);
    }

    /**
     * Feeds the SharedPreferences, request, server-unavailable and form-widget bindings; nothing
     * is cached here, so each of those gets whatever the DataProvider returns on that call.
     */
    @Provides
    LanbedexSharedPreferences provideLanbedexSharedPreferences() {
        return dataProvider.provideLanbedexSharedPreferences();
    }

    /**
     * Taken from the injected LanbedexSharedPreferences, so it follows whatever store the
     * DataProvider chose.
     */
    @Provides
    SharedPreferences provideSharedPreferences(LanbedexSharedPreferences lanbedexSharedPreferences) {
        return lanbedexSharedPreferences.getSharedPreferences();
    }

    /**
     * The two RELATABLE_TYPE bindings are different nested types, so Dagger tells them apart
     * without a qualifier.
     */
    @Provides
    ReminderRelatable.RELATABLE_TYPE provideReminderParentType() {
        return dataProvider.provideReminderParentType();
    }

    @Provides
    VisitRelatable.RELATABLE_TYPE provideVisitParentType() {
        return dataProvider.provideVisitParentType();
    }

    @Provides
    BaseFileCacheUtil provideBaseFileCacheUtil() {
        return dataProvider.provideBaseFileCacheUtil();
    }

    @Provides
    BaseImageUtil provideBaseImageUtil() {
        return dataProvider.provideBaseImageUtil();
    }

    @Provides
    DatabaseAdditions provideDatabaseAdditions() {
        return dataProvider.provideDatabaseAdditions();
    }

    @Provides
    FormGenerator.FormWidgetResolver customFormWidgetResolver(LanbedexSharedPreferences lanbedexSharedPreferences) {
        return dataProvider.customFormWidgetResolver(lanbedexSharedPreferences);
    }

    @Provides
    FormOverviewSession formOverviewSession() {
        return dataProvider.formOverviewSession();
    }

    @Provides
    TransferredCaseLoader transferredCaseLoader() {
        return dataProvider.transferredCaseLoader();
    }

    @Provides
    ActionHandler cardActionHandler() {
        return dataProvider.cardActionHandler();
    }

    @Provides
    ScreenNavigator screenNavigator() {
        return dataProvider.screenNavigator();
    }

    @Provides
    ActionValidator cardActionValidator() {
        return dataProvider.cardActionValidator();
    }

    @Provides
    XFormRelatableLoader xFormRelatableLoader() {
        return dataProvider.xFormRelatableLoader();
    }

    @Provides
    BootstrapPropertiesOverrides bootstrapPropertiesOverrides() {
        return dataProvider.getBootstrapPropertiesOverrides();
    }

    @Provides
    OkHttpClient okHttpClient() {
        return dataProvider.getOkHttpClient();
    }

    @Provides
    PersonInfoLoader personInfoLoader() {
        return dataProvider.personInfoLoader();
    }
}
