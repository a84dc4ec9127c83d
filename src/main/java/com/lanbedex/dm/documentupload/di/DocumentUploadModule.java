/*
 * Supplies the document upload graph with three values passed in at construction: the file
 * accessor, the context and the encrypter. It also supplies the app's default shared preferences
 * and an analytics tracker chosen by a boolean resource. provideAnalytics yields null when that
 * resource is false, and provideAnalyticsTracker turns the null into a DummyAnalyticsTracker.
 */
package com.lanbedex.dm.documentupload.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.core.encryption.Encrypter;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.DummyAnalyticsTracker;
import com.lanbedex.dm.core.logging.FirebaseAnalyticsTracker;
import com.lanbedex.dm.documentupload.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Provides;

@dagger.Module
public class DocumentUploadModule {
    private final FileAccessor fileAccessor;
    private final Context context;
    private final Encrypter encrypter;

    /**
     * None of the arguments are checked here. A null fileAccessor or encrypter only fails later,
     * when the matching factory rejects the null this module returns.
     */
    public DocumentUploadModule(FileAccessor fileAccessor,Context context,Encrypter encrypter) {
        this.fileAccessor = fileAccessor;
        this.context = context;
        this.encrypter = encrypter;

    }

    @Provides
    public FileAccessor fileAccessor(){
        return this.fileAccessor;
    }

    @Provides
    public SharedPreferences sharedPreferences(){
        // Returns the context's default preferences file, so every settings object built from it
        // reads and writes the same storage.
        return  PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    public Encrypter encrypter(){
        return encrypter;
    }



    @Provides
    FirebaseAnalytics provideAnalytics()
    {
        // When the R.bool.Analytics resource is false, no FirebaseAnalytics instance is ever
        // requested.
        boolean analyticsEnabled = context.getResources().getBoolean(R.bool.Analytics);

        if (analyticsEnabled)
        {
            return FirebaseAnalytics.getInstance(context);
        }

        // Returning null is allowed here because the factory for this method applies no null
        // check, unlike the factories for the other providers.
        return null;
    }

    @Provides
    AnalyticsTracker provideAnalyticsTracker(FirebaseAnalytics firebaseAnalytics)
    {
        if (firebaseAnalytics == null)
        {
            return new DummyAnalyticsTracker();
        }
        else
        {
            return new FirebaseAnalyticsTracker(firebaseAnalytics);
        }
    }

}
