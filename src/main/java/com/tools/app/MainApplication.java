/*
 * As the base context attaches, MultiDex.install runs first so classes from secondary dex files
 * can load, and then App.init receives this application.
 */
package com.tools.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import unnamed.App;

public final class MainApplication extends Application {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
        App.init(this);
    }
}
