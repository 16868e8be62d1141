/*
 * Tests the screen that shows and shares a captured picture. start() opens it with the same data
 * Uri and extras that SecondShape_Activity.shareImage sends, and sent() takes the chooser a share
 * button starts and returns the ACTION_SEND intent inside it. setUp writes a new 100x100 bitmap
 * under a random .jpg name in Pictures/InstaShapes and keeps its file Uri. The tests cover showing
 * and sharing the picture, the Facebook and Instagram buttons with and without those apps, inputs
 * the screen cannot show, and whether the file survives closing the screen.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.nova.instashape.R;

import com.dravoza.MediaStoreProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Share_ActivityTest {
    /**
     * The display width, passed as picresolution; the shown bitmap is expected to have this width.
     */
    private int width;
    private File photo;
    private Uri uri;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // SecondShape_Activity.shareImage writes the capture as Pictures/InstaShapes/<uuid>.jpg.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaShapes");
        // The random name gives each call to setUp its own file, including the second call inside
        // closingDeletesTheFileUnlessSaved.
        photo = write(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), new File(dir, UUID.randomUUID() + ".jpg"));
        uri = Uri.fromFile(photo);
    }

    /** Starts the screen as SecondShape_Activity.shareImage does. */
    private ActivityController<Share_Activity> start(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class)
                .setData(data)
                .putExtra("picresolution", width)
                .putExtra("foldername", "InstaShapes");
        ActivityController<Share_Activity> controller = Robolectric.buildActivity(Share_Activity.class, intent).setup();
        // Idling finishes the image load and any posts before the caller reads views or toasts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent sent(Share_Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheImageAndSharesItThroughAChooser() {
        Share_Activity activity = start(uri).get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.finalimg)).getDrawable()).getBitmap();
        // The 100-pixel source is shown at the requested resolution width.
        assertEquals(width, shown.getWidth());

        activity.findViewById(R.id.share_btn).performClick();
        Intent send = sent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The type is image/png, whatever the file's .jpg name.
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookAndInstagramAreAddressedOnlyWhenInstalled() throws Exception {
        Share_Activity activity = start(uri).get();
        activity.findViewById(R.id.fb).performClick();
        assertEquals("Facebook is not Installed", ShadowToast.getTextOfLatestToast());
        // Without the app there is only the toast; no intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String app : new String[] { "com.facebook.katana", "com.instagram.android" }) {
            ComponentName composer = new ComponentName(app, app + ".ShareActivity");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(composer);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(composer, filter);
        }
        activity.findViewById(R.id.fb).performClick();
        Intent send = sent(activity);
        // Once the app can be resolved, the send intent is limited to that package and still
        // carries the same file Uri.
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.insta).performClick();
        assertEquals("com.instagram.android", sent(activity).getPackage());
    }

    @Test
    public void anUndecodableFileOrAUriWithNoFileIsReportedAndTheScreenCloses() throws Exception {
        File broken = new File(photo.getParentFile(), "broken.jpg");
        Files.write(broken.toPath(), "not an image".getBytes());
        // The file exists but holds text, so decoding fails and the format toast is shown.
        Share_Activity activity = start(Uri.fromFile(broken)).get();
        assertEquals("Image Format not supported .", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The image store has no row for this Uri.
        MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = start(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).get();
        assertEquals("Unsupported media file.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingDeletesTheFileUnlessSaved() throws Exception {
        // Closing the screen without saving deletes the capture.
        start(uri).pause().stop().destroy();
        assertFalse(photo.exists());

        // setUp runs again to write a new file and to replace photo and uri for the saved case.
        setUp();
        ActivityController<Share_Activity> saved = start(uri);
        // After Save is pressed, the file must survive the same pause, stop and destroy.
        saved.get().findViewById(R.id.save_btn).performClick();
        saved.pause().stop().destroy();
        assertTrue(photo.exists());

        // shareImage passes no Uri when the capture was not written.
        assertTrue(start(null).get().isFinishing());
    }
}
