package com.dravoza.instashape;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.dravoza.BackendStub;
import com.dravoza.adapter.RendomeTemplateListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): mvn -B test -Dtest=StartApp. Runs the app in its host from the
 * launcher activity until Home shows, with the backend stand-in running, and writes a screenshot
 * of each screen it shows to target/screens/. Not part of the test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        // What the device does: install the manifest's providers, grant what the user allows.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File screens = new File("target/screens");
        screens.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; ; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Screen " + n + ": " + type.getSimpleName());
            if (activity instanceof HomeScreenActivity) {
                // Home is shown once its load chain has filled the template grid from the backend.
                RecyclerView templates = activity.findViewById(R.id.recycler_Juice);
                run(() -> templates.getAdapter() instanceof RendomeTemplateListAdapter, 30000);
                run(() -> false, 3000);
                shot(activity, new File(screens, n + "_" + type.getSimpleName() + ".png"));
                return;
            }
            shot(activity, new File(screens, n + "_" + type.getSimpleName() + ".png"));
            intent = null;
            for (long end = System.currentTimeMillis() + 10000; intent == null; ) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException(type.getSimpleName() + " opened no other screen");
                }
                run(() -> false, 100);
                Intent next = shadowOf(activity).getNextStartedActivity();
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }
    }

    /** Runs the main looper in real time until done or the time is up. */
    private static void run(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void shot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }
}
