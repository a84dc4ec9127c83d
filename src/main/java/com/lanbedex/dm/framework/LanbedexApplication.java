package com.lanbedex.dm.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.discussions.di.DaggerDiscussionsComponent;
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper;
import com.lanbedex.dm.documentupload.di.DaggerDocumentUploadComponent;
import com.lanbedex.dm.documentupload.di.DocumentUploadInjectionHelper;
import com.lanbedex.dm.documentupload.di.DocumentUploadModule;
import com.lanbedex.dm.framework.di.DaggerLanbedexComponent;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexComponent;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.dynamic.DynamicScreenReadOnlyFieldResolverCollection;
import com.lanbedex.dm.framework.exception.LanbedexExceptionHandler;
import com.lanbedex.dm.framework.networking.ImageNetworkTracker;
import com.lanbedex.dm.framework.networking.NetworkStateChangeReporter;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.gms.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.List;

import org.odk.collect.android.utilities.HTMLUtil;

/**
 * Base application that builds the Dagger component, chains an uncaught-exception handler and
 * tracks resumed activities by class name. getDataProvider() and getMainScreenClass() return null
 * here, so an app must subclass this to supply them.
 */
public class LanbedexApplication extends Application {

    private ConnectivityManager cm;

    public LanbedexComponent lanbedexComponent;

    private List<String> foregroundActivities;

    // Most recently resumed activity, cleared when it is paused.
    private Activity currentActivity;

    private ConnectivityManager.NetworkCallback networkCallback;
    @Override
    public void onCreate() {
        super.onCreate();

        // Setup networking for Android
        cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        // Holds canonical class names, not instances. Two live instances of the same class share
        // one entry.
        foregroundActivities = new ArrayList<>();

        // Must run before the component is built and before HeartBeatService.init.
        // HeartBeatService reaches lanbedexComponent through InjectionWrapper, so the component must
        // be assigned first.
        InjectionWrapper.init(this);
        // getDataProvider() is called while onCreate is still running. An override must not depend
        // on subclass state that is set after super.onCreate().
        lanbedexComponent =
                DaggerLanbedexComponent.builder()
                        .lanbedexModule(new LanbedexModule(this.getDataProvider(), this))
                        .build();

        // Runs after lanbedexComponent is assigned, so overrides of setup() can use injection.
        setup();

        ImageNetworkTracker.clear();
        // The previous default handler is passed on so LanbedexExceptionHandler can chain to it
        // instead of replacing it.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new LanbedexExceptionHandler(
                getApplicationContext(), uncaughtExceptionHandler));

        // Register lifecycle callbacks
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                removeForegroundActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                addForegroundActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

        });
    }

    /**
     * Any initialization placed in this method will be invoked during onCreate.
     */
    protected void setup() {
    }

    /**
     * Nothing in this class calls this method. Its steps need a non-null getDataProvider(),
     * because provideBaseFileCacheUtil() is called on it.
     */
    protected void onInitComplete() {
        initMapRenderer(getApplicationContext());
        populateDynamicScreenReadOnlyFieldResolverCollection();
        DocumentUploadModule documentUploadModule = new DocumentUploadModule(
                this.getDataProvider().provideBaseFileCacheUtil(),
                getApplicationContext(),
                CipherUtil.getInstance()
        );

        DocumentUploadInjectionHelper.Companion.getInstance()
                .setDocumentUploadComponent(
                        DaggerDocumentUploadComponent
                                .builder()
                                .documentUploadModule(documentUploadModule)
                                .build()
                );

        DiscussionsInjectionHelper.Companion.getInstance()
                .setDiscussionsComponent(
                        DaggerDiscussionsComponent
                                .builder()
                                .lanbedexModule(new LanbedexModule(this.getDataProvider(), this))
                                .build()
                );
    }

    /**
     * Sets the MapsInitializer Renderer to LATEST when the maps renderer override is enabled.
     */
    private void initMapRenderer(Context context) {
        final String TAG = "MapsRenderer";
        if (BootstrapProperties.getInstance().isMapsRendererOverrideEnabled()) {
            // The callback reports the renderer actually in use, which can be LEGACY even though
            // LATEST was requested.
            MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, renderer -> {
                String message;
                switch (renderer) {
                    case LATEST:
                        message = "The latest version of the renderer is used.";
                        break;
                    case LEGACY:
                        message = "The legacy version of the renderer is used.";
                        break;
                    default:
                        // Reached only if the Renderer enum gains a constant not handled above.
                        throw new IncompatibleClassChangeError();
                }
                LogUtil.debug(TAG, message);
            });
        } else {
            LogUtil.debug(TAG, "Maps Renderer override not enabled.");
        }
    }


    /**
     * Registers a callback that refreshes the network state whenever an internet-capable
     * network becomes available or is lost.
     */
    protected void registerNetworkObserver() {
        networkCallback = createNetworkCallback();
        // Only networks with internet capability trigger the callbacks. Both gaining and losing
        // one lead to the same refresh.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(request, networkCallback);
    }

    private ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                NetworkStateChangeReporter.refreshNetwork(getApplicationContext());
            }

            @Override
            public void onLost(Network network) {
                NetworkStateChangeReporter.refreshNetwork(getApplicationContext());
            }
        };
    }

    private String getNameForActivity(Activity activity) {

        if (activity == null) {

            return null;

        } else {

            // getCanonicalName() returns null for anonymous and local classes, so such activities
            // are never tracked.
            return activity.getClass().getCanonicalName();

        }

    }

    /**
     * A second resumed instance of an already-listed class is not added and does not become
     * currentActivity.
     */
    private void addForegroundActivity(Activity activity) {

        final String name = getNameForActivity(activity);

        if (!TextValidator.isNullOrEmpty(name)) {

            if (!foregroundActivities.contains(name)) {

                foregroundActivities.add(name);

                currentActivity = activity;

            }

        }

    }

    /**
     * Returns whether or not an alert should be displayed relative to the given {@link Activity}.
     *
     * @param activity The alert's currently-displayed {@link Activity} instance, or {@code null}.
     * @return {@code true} if no {@link Activity App Activities} are registered as being in the
     * foreground or the {@link Activity} parameter matches any item in the list of registered
     * foreground {@link Activity App Activities}, {@code false} otherwise
     */
    public boolean canShowTimeoutAlert(Activity activity) {

        // An empty list returns true, for example when no activity is resumed. A null activity or
        // a null name returns true only in that case.
        final String name = getNameForActivity(activity);

        return this.foregroundActivities.isEmpty() || (!StringUtil.isNullOrEmpty(name) &&
                this.foregroundActivities.contains(name));

    }

    /**
     * currentActivity is cleared whenever a listed class pauses, even if another instance was
     * stored as current.
     */
    private void removeForegroundActivity(Activity activity) {

        String name = getNameForActivity(activity);

        if (!StringUtil.isNullOrEmpty(name) && this.foregroundActivities.contains(name)) {

            this.foregroundActivities.remove(name);

            this.currentActivity = null;

        }

    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Creates an HTMLUtil that sets HTML text on a view.
     *
     * @return HTMLUtil instance
     */
    protected HTMLUtil createHTMLUtil() {
        // The argument order differs: HTMLUtil takes (view, text), while StringUtil.setHTML takes
        // (text, view).
        return (view, text) -> StringUtil.setHTML(text, view);
    }

    public Class<? extends Activity> getMainScreenClass() {
        return null;
    }

    /**
     * Overrides should call this first, so the shared collection starts empty before entries are
     * added.
     */
    protected void populateDynamicScreenReadOnlyFieldResolverCollection() {
        DynamicScreenReadOnlyFieldResolverCollection.Companion.getInstance().clear();
    }

    public DataProvider getDataProvider() {

        return null;
    }

    public static class AppInitException extends RuntimeException {
    }

}
