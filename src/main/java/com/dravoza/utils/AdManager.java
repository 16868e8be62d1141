/*
 * Singleton created on first use. init only calls loadAd, and the bodies of loadAd and showAd are
 * empty.
 */
package com.dravoza.utils;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    int clickCount;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context) {
        loadAd(context);
    }

    public void showAd(final Context context) {
    }

    public void loadAd(Context context) {
    }
}
