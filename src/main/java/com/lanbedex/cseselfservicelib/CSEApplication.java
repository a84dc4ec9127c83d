/*
 * Application class for the self-service app. onCreate initializes the framework singletons,
 * builds the Dagger component and clears stale session flags before it finishes start-up. setup()
 * initializes the shared preferences, file cache, data access, device and code lookup singletons.
 * onCreate reads CSESharedPreferences.getInstance(), so it depends on CSESharedPreferences.init
 * having run, which in this class happens only in setup(). Both data-provider getters build a new
 * CSDataProvider on every call, and the login activity is reported as the main screen.
 */
package com.lanbedex.cseselfservicelib;

import android.app.Activity;
import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.cseselfservicelib.data.CSComponent;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.cseselfservicelib.data.DaggerCSComponent;
import com.lanbedex.cseselfservicelib.di.CSDataProvider;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.SecurityUtil;

public class CSEApplication extends CitizenApplication {
    public CSComponent csComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        CSInjectionWrapper.init(this);
        BootstrapProperties.init(this);
        ConnectionUtil.init(this);
        HeartBeatService.init(this);
        // Must come after BootstrapProperties.init above, because the default log level is read
        // from its instance.
        LogUtil.init(BootstrapProperties.getInstance().getDefaultLogLevel());
        SecurityUtil.init(this);
        NavigationUtil.init(this);

        DocumentDownloadManager.getInstance().clear();

        // getCitizenDataProvider() is called once per module here, so CitizenModule and
        // LanbedexModule each receive their own CSDataProvider instance.
        csComponent = DaggerCSComponent.builder()
                .citizenModule(new CitizenModule(this, getCitizenDataProvider()))
                .lanbedexModule(new LanbedexModule(getCitizenDataProvider(), this))
                .build();

        CSESharedPreferences prefs = CSESharedPreferences.getInstance();
        // Reset on every launch, so configuration counts as not loaded until later code sets this
        // flag again.
        prefs.setConfigLoaded(false);

        // A logged-in flag that survives into a fresh start aborts initialization with
        // AppInitException. The flag is cleared before the throw, so the next launch passes this
        // check and finishes start-up.
        if (prefs.isLoggedIn()) {
            prefs.setLoggedIn(false);
            throw new LanbedexApplication.AppInitException();
        }

        prefs.setLoggedIn(false);
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(this);
        citizenSharedPreferences.setPdfCoverImageProcessing(true);

        // Start-up ends by registering the network observer and then signalling completion through
        // onInitComplete().
        registerNetworkObserver();
        onInitComplete();
    }

    @Override
    protected void setup() {
        // Every singleton below receives the application context, except CodeLookupCollection,
        // which is given this application object.
        Context context = getApplicationContext();
        CSESharedPreferences.init(context);
        SelfServiceFileCacheUtil.init(context);
        CSEDataAccessUtil.init(context, SelfServiceFileCacheUtil.getInstance());
        DeviceUtil.init(context);
        CodeLookupCollection.init(this);
    }

    @Override
    public DataProvider getDataProvider() {
        // Delegates to getCitizenDataProvider(), so each call also yields a new CSDataProvider.
        return getCitizenDataProvider();
    }

    @Override
    public CitizenDataProvider getCitizenDataProvider() {
        // Nothing is cached: every call constructs a new provider bound to this application.
        return new CSDataProvider(this);
    }

    @Override
    public Class<? extends Activity> getMainScreenClass() {
        return CSELoginActivity.class;
    }
}
