/*
 * Creates the process's ProvidersCache and FileTypeLookup once in onCreate, and lets any code with
 * a Context reach them through static getters on the application context.
 */
package com.android.documentsui;

import android.app.Application;
import android.content.Context;

/**
 * The app's start: it makes the app's one ProvidersCache and FileTypeLookup.
 */
public class DocumentsApplication extends Application {
    private ProvidersCache mProviders;
    private FileTypeLookup mFileTypeLookup;

    @Override
    public void onCreate() {
        super.onCreate();
        mProviders = new ProvidersCache(this);
        mFileTypeLookup = new FileTypeLookup();
    }

    /**
     * The cast throws ClassCastException when the application is of another class.
     */
    public static ProvidersCache getProvidersCache(Context context) {
        return ((DocumentsApplication) context.getApplicationContext()).mProviders;
    }

    public static FileTypeLookup getFileTypeLookup(Context context) {
        return ((DocumentsApplication) context.getApplicationContext()).mFileTypeLookup;
    }
}
