/*
 * Shows the splash layout, queries the install referrer and then moves on to HomeScreenActivity.
 * When setup succeeds, the referrer callback stores the lowercased referrer string in private
 * preferences keyed by the package name, and for any response code it schedules navigateRunnable
 * after 500 ms. onDestroy cancels that pending runnable, and onPause and onResume forward the
 * lifecycle to Adjust.
 */
package com.dravoza.instashape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.nova.instashape.R;

import com.adjust.sdk.Adjust;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.Locale;

public class Splash_Activity extends Activity {

    private Runnable navigateRunnable;
    Handler handler;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        handler = new Handler();
		// Calls the native splashLog first; if the layout has no imgmain view, navigation is
		// skipped and the splash stays.
		navigateRunnable = new Runnable() {
			@Override
			public void run() {
				splashLog();
				if (findViewById(R.id.imgmain) == null) return;

				Intent splashIntent = new Intent(Splash_Activity.this, HomeScreenActivity.class);
				startActivity(splashIntent);
				finish();
			}
		};
		referrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				if(responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
					try {
						// Failures reading the referrer are ignored, so navigation still follows.
						String keywords = referrerClient.getInstallReferrer().getInstallReferrer().toLowerCase(Locale.getDefault());
						preferences.edit().putString(getPackageName(), keywords).apply();
					}
					catch (Exception e) { }
					referrerClient.endConnection();
				}
				// Runs for every response code, so a failed setup still leads on to the home
				// screen.
				handler.postDelayed(navigateRunnable, 500);
			}

			@Override
			public void onInstallReferrerServiceDisconnected() { }
		});
    }
    native void splashLog();

    @Override
    protected void onDestroy() {
        // Removes the pending navigation so a destroyed splash never starts the home screen.
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }
}
