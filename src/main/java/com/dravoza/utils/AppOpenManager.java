/*
 * Hooks one object into both per-activity callbacks and the process lifecycle; the constructor
 * registers it with the application and with ProcessLifecycleOwner, so creating it once at
 * application start is enough. Each time the process comes to the foreground, showAdIfAvailable
 * logs its decision and otherwise calls fetchAd. currentActivity follows the most recently started
 * or resumed activity.
 */
package com.dravoza.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Observes activity and process lifecycle to handle app open ads.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = "AppOpenManager";

    private final Application application;
    private Activity currentActivity;
    /**
     * Static, so every instance shares it; it is checked before an ad may be shown.
     */
    private static boolean adShowing = false;

    public AppOpenManager(Application myApplication) {
        this.application = myApplication;

        this.application.registerActivityLifecycleCallbacks(this);

        // The process-level ON_START fires when the first activity starts after the app was in the
        // background, not on every activity change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void fetchAd() {

        if (isAdAvailable()) {

        }
    }

    /**
     * Reports whether an ad can be shown; currently never.
     */
    public boolean isAdAvailable() {
        return false;
    }

    /**
     * Logs whether an ad can be shown, otherwise tries to fetch one.
     */
    public void showAdIfAvailable() {

        if (!adShowing && isAdAvailable()) {
            Log.d(TAG, "Will show ad.");

        } else {
            Log.d(TAG, "Can not show ad.");
            fetchAd();
        }
    }

    /**
     * LifecycleObserver method called when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(TAG, "onStart");
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both start and resume update the reference, so it tracks the activity now in the
        // foreground.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        currentActivity = null;
    }

}
