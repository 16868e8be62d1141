/*
 * Loads the native library before any other app code runs, then in onCreate configures the Adjust
 * SDK for the production environment and creates the AppOpenManager, which registers itself for
 * lifecycle events.
 */
package com.dravoza.utils;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

public class ApplicationClass extends Application {
    AppOpenManager appOpenManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        System.loadLibrary("pson");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
        appOpenManager = new AppOpenManager(this);
    }
}
