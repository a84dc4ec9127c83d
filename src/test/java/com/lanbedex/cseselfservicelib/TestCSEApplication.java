package com.lanbedex.cseselfservicelib;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.JarURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.bumptech.glide.Glide;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.utils.SecurityUtil;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's side of the start: Robolectric uses this class (the manifest's application name with "Test" before
 * it) in place of CSEApplication. A device has its external storage mounted, Robolectric's default says
 * "removed", and CSEApplication's start (Collect.createODKDirs) refuses to run without it; so the storage is
 * mounted first and the app's own onCreate follows unchanged. A device also grants at install the normal
 * permissions the manifest requests (all of this app's are normal, e.g. HIDE_OVERLAY_WINDOWS that every
 * BaseActivity needs); Robolectric grants none, so they are granted here.
 * Each test is a new start of the app, but Robolectric keeps one JVM (and its statics) for many tests: the
 * process singletons of the earlier start (its context, preferences, database, signed-in flag) are dropped
 * first, as a new process would start without them.
 */
public class TestCSEApplication extends CSEApplication implements TestLifecycleApplication {

    /** Classes holding a process singleton (a static field of their own type, or a Context). */
    private static final String[] PROCESS_SINGLETONS = {
            "org.odk.collect.android.application.Collect",
            "com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil",
            "com.lanbedex.cseselfservicelib.data.CSESharedPreferences",
            "com.lanbedex.cseselfservicelib.data.CSInjectionWrapper",
            "com.lanbedex.citizenframeworklib.navigation.NavigationUtil",
            "com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil",
            "com.lanbedex.citizenframeworklib.data.models.ConnectAccountData",
            "com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper",
            "com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper",
            "com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper",
            "com.lanbedex.dm.framework.InjectionWrapper",
            "com.lanbedex.dm.framework.HeartBeatService",
            "com.lanbedex.dm.framework.networking.DocumentDownloadManager",
            "com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver",
            "com.lanbedex.dm.framework.networking.NetworkRequestManager",
            "com.lanbedex.dm.framework.networking.ConnectionUtil",
            "com.lanbedex.dm.framework.db.DatabaseHelper",
            "com.lanbedex.dm.framework.db.FilterDAO",
            "com.lanbedex.dm.framework.db.DynamicDataDAO",
            "com.lanbedex.dm.framework.db.ParticipantDAO",
            "com.lanbedex.dm.framework.utils.CodeLookupCollection",
            "com.lanbedex.dm.framework.utils.SecurityUtil",
            "com.lanbedex.dm.framework.utils.TextToSpeechUtil",
            "com.lanbedex.dm.framework.utils.CipherUtil",
            "com.lanbedex.dm.framework.utils.BootstrapProperties",
            "com.lanbedex.dm.framework.utils.CameraUtil",
            "com.lanbedex.dm.framework.utils.LocationUtil",
            "com.lanbedex.dm.framework.avatars.AvatarColorGenerator",
            "com.lanbedex.dm.core.data.MemoryCacheUtil",
            "com.lanbedex.dm.core.data.DeviceUtil",
            "com.lanbedex.dm.core.encryption.EncryptionPreferences",
            "com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper",
            "com.lanbedex.dm.documentupload.di.DocumentUploadInjectionHelper",
            "com.google.mlkit.common.sdkinternal.MlKitContext", // held in a static AtomicReference of its type
            "androidx.localbroadcastmanager.content.LocalBroadcastManager", // holds the earlier app's receivers
    };

    @Override
    public void onCreate() {
        installOpenCV();
        dropProcessSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a device refuses to start an activity no app declares (ActivityNotFoundException); Robolectric starts any
        // unless told to check. What the app hands to the device's own apps (a permission request, the document and
        // photo pickers, a viewer for a document) finds them there: they are installed here
        Shadows.shadowOf(this).checkActivities(true);
        installDeviceApps();
        // a device in use is online: its active network reaches the internet (Robolectric's has no capabilities)
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // a device has its ANDROID_ID (DeviceUtil.getUUID, sent as deviceUUID by forgot password / create account);
        // Robolectric's is unset
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                "5e1f5e4c1ce0a1d2");
        createManifestProviders();
        super.onCreate();
    }

    /** The device's own apps the app hands its intents to: each an activity whose filter takes those intents. */
    private void installDeviceApps() {
        deviceApp(getPackageManager().getPermissionControllerPackageName(), "GrantPermissionsActivity", null,
                PackageManager.ACTION_REQUEST_PERMISSIONS);
        deviceApp("com.android.documentsui", "PickActivity", "*/*", Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT);
        deviceApp("com.android.providers.media.module", "PhotoPickerActivity", "*/*", MediaStore.ACTION_PICK_IMAGES);
        deviceApp("com.android.viewer", "ViewActivity", "*/*", Intent.ACTION_VIEW);
        // the phone app, which dials the number (tel:) it is given
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialActivity");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        Shadows.shadowOf(getPackageManager()).addActivityIfNotPresent(dialer);
        Shadows.shadowOf(getPackageManager()).addIntentFilterForActivity(dialer, dial);
    }

    private void deviceApp(String packageName, String activity, String type, String... actions) {
        ComponentName component = new ComponentName(packageName, packageName + "." + activity);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (type != null) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        ShadowPackageManager packageManager = Shadows.shadowOf(getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * A device has OpenCV's native library for the document scanner, which OpenCVLoader.initLocal loads as
     * "opencv_java4"; the AAR's is built for Android. This host's (org.bytedeco:opencv for Linux on this machine
     * kind, test scope) is unpacked into java.library.path (target/native, surefire's argLine), and the libraries
     * it needs (OpenCV's modules, OpenBLAS) are loaded first, each after its own: its run path does not lead to
     * them, and a loaded one is found by name.
     */
    private static void installOpenCV() {
        String platform = "aarch64".equals(System.getProperty("os.arch")) ? "linux-arm64" : "linux-x86_64";
        Path dir = Paths.get(System.getProperty("java.library.path").split(File.pathSeparator)[0]);
        List<Path> needed = new ArrayList<>();
        try {
            for (String module : new String[] {"opencv", "openblas"}) {
                String prefix = "org/bytedeco/" + module + "/" + platform + "/";
                JarFile jar = ((JarURLConnection) TestCSEApplication.class.getClassLoader().getResource(prefix)
                        .openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    String name = entry.getName().replace(prefix, "");
                    if (!entry.getName().startsWith(prefix) || name.contains("/") || !name.contains(".so")
                            || name.startsWith("libjni")) {
                        continue;
                    }
                    Path file = dir.resolve(name);
                    if (!Files.exists(file)) {
                        // written whole under another name first: another test JVM may be loading it
                        Files.createDirectories(dir);
                        Path part = Files.createTempFile(dir, name, ".part");
                        try (InputStream in = jar.getInputStream(entry)) {
                            Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
                        }
                        Files.move(part, file, StandardCopyOption.ATOMIC_MOVE);
                    }
                    if (!name.equals("libopencv_java.so")) {
                        needed.add(file);
                    }
                }
            }
            // Each Robolectric sandbox is a class loader of its own, and the JVM gives one library file to one class
            // loader: "opencv_java4" leads to this sandbox's own name (a hard link) for the Java library.
            String opencvJava = System.mapLibraryName("opencv_java4");
            Path own = dir.resolve(Integer.toHexString(System.identityHashCode(TestCSEApplication.class.getClassLoader())));
            if (!Files.exists(own.resolve(opencvJava))) {
                Files.createDirectories(own);
                Files.createLink(own.resolve(opencvJava), dir.resolve("libopencv_java.so"));
            }
            Path link = dir.resolve(own.getFileName() + ".link");
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, own.resolve(opencvJava));
            Files.move(link, dir.resolve(opencvJava), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        while (needed.removeIf(library -> {
            try {
                System.load(library.toString());
                return true;
            } catch (UnsatisfiedLinkError itsOwnNotYetLoaded) {
                return false;
            }
        })) {
            // again for those whose own libraries loaded in this round; what never loads is not needed (the GUI
            // module's GTK) or was loaded for an earlier sandbox's class loader
        }
    }

    /**
     * A device creates the content providers the manifest declares before the application's onCreate (e.g. ML
     * Kit's MlKitInitProvider, which initialises MlKitContext for the document scanner); Robolectric creates none.
     */
    private void createManifestProviders() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A test's background work (requests, the app's threads, image loads) ends with the test, while its screens
     * are still those Robolectric clears after it: an answer handed to the main thread later would run during the
     * next test's set-up, on the earlier test's screens, before that test has an app.
     */
    @Override
    public void afterTest(Method method) {
        awaitEarlierWork();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while ((requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Glide.tearDown();
    }

    private static void awaitEarlierWork() {
        CountDownLatch earlierWorkDone = new CountDownLatch(3);
        DMExecutors.ioThread(earlierWorkDone::countDown);
        DMExecutors.formLoaderThread(earlierWorkDone::countDown);
        SecurityUtil.securityThread(earlierWorkDone::countDown);
        try {
            earlierWorkDone.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void dropProcessSingletons() {
        // the earlier start's background work (DMExecutors' and SecurityUtil's threads, kept with the statics) ends
        // first: run later, it would meet this start's emptied singletons and crash into this start's exception handler
        awaitEarlierWork();
        for (String name : PROCESS_SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType() == type || Context.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    } else if (Modifier.isStatic(modifiers) && field.getType() == AtomicReference.class
                            && field.getGenericType() instanceof ParameterizedType
                            && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == type) {
                        field.setAccessible(true);
                        ((AtomicReference<?>) field.get(null)).set(null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        // OrmLite's object cache (one static cache of every DAO) still holds the earlier app's rows
        com.j256.ormlite.dao.BaseDaoImpl.clearAllInternalObjectCaches();
        // the client filters chosen on the events screens are kept for the process (ClientFilterStore)
        com.lanbedex.citizenframeworklib.clientselect.ClientFilterStore.INSTANCE.clearAll();
        // ActivityNavigator (a Kotlin object) holds one click gate for every overlay start of the process; its last
        // click, at the earlier test's clock, lies ahead of this test's clock (Robolectric starts it again), so it
        // would refuse this app's overlays (e.g. the form index opened once on load): a new process has no last click
        try {
            Field gate = com.lanbedex.dm.core.navigation.ActivityNavigator.class.getDeclaredField("clickChecker");
            Field lastClick = com.lanbedex.dm.core.ui.ClickChecker.class.getDeclaredField("lastClickTime");
            gate.setAccessible(true);
            lastClick.setAccessible(true);
            lastClick.setLong(gate.get(null), 0L);
            // CitizenUserDatabasehelper keeps its helper (held as its supertype UserDatabase, on the earlier app's
            // files) while the user name matches the last one: a new process has no last user name
            Field userName = com.lanbedex.dm.framework.db.UserDatabase.class.getDeclaredField("username");
            userName.setAccessible(true);
            userName.set(null, null);
            // AlertDialogFragment reports every dialog's choice through one static SingleLiveEvent, which hands each
            // result to its first active observer only: the earlier apps' screens (never destroyed, e.g. DMDrawActivity)
            // still observe it and would take this app's results: a new process's event has no observers and no
            // pending result. So do the upload question's events (the option chosen, the files kept, the photo taken),
            // which every form screen of the earlier apps still observes.
            Field[] events = {
                    com.lanbedex.dm.core.ui.AlertDialogFragment.class.getDeclaredField("_resultLiveData"),
                    org.odk.collect.android.views.uploads.UploadActionBottomSheet.class.getDeclaredField("_uploadActionSelectedEvent"),
                    com.lanbedex.dm.documentupload.manage.UploadFieldManageFragment.class.getDeclaredField("_onFinishManagementEvent"),
                    com.lanbedex.dm.documentupload.detection.DocumentScannerFragment.class.getDeclaredField("onDocumentScannedEvent")};
            Field pending = com.lanbedex.dm.core.data.SingleLiveEvent.class.getDeclaredField("mPending");
            Field observers = androidx.lifecycle.LiveData.class.getDeclaredField("mObservers");
            pending.setAccessible(true);
            observers.setAccessible(true);
            for (Field results : events) {
                results.setAccessible(true);
                androidx.lifecycle.LiveData<Object> event = (androidx.lifecycle.LiveData<Object>) results.get(null);
                java.util.List<androidx.lifecycle.Observer<Object>> earlier = new java.util.ArrayList<>();
                for (Object entry : (Iterable<?>) observers.get(event)) {
                    earlier.add((androidx.lifecycle.Observer<Object>) ((java.util.Map.Entry<?, ?>) entry).getKey());
                }
                earlier.forEach(event::removeObserver);
                ((java.util.concurrent.atomic.AtomicBoolean) pending.get(event)).set(false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
