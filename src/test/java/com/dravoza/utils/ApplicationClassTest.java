/*
 * Robolectric tests of the app's application class and of Utils.getResizedBitmap. The first test
 * installs the process lifecycle provider, starts a plain activity, and expects the AppOpenManager
 * log to say no ad can be shown. The second test checks that resizing scales the longer side to
 * the limit and keeps the aspect ratio.
 */
package com.dravoza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationClassTest {

    @Test
    public void applicationStartsWithNativeLibraryAndObservesTheProcess() {
        // attachBaseContext has loaded libpson, or the application could not have been created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        // The platform installs the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // An activity coming up moves the process lifecycle that the installed observer follows,
        // and the log line is checked after it.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("Can not show ad.")));
    }

    @Test
    public void resizedBitmapKeepsTheAspectOnTheLongerSide() {
        // 1000 x 500 has ratio 2, so a limit of 750 gives 750 x 375; the tall 300 x 600 gives 375
        // x 750.
        Bitmap wide = Utils.getResizedBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), 750);
        assertEquals(750, wide.getWidth());
        assertEquals(375, wide.getHeight());
        Bitmap tall = Utils.getResizedBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 750);
        assertEquals(375, tall.getWidth());
        assertEquals(750, tall.getHeight());
    }
}
