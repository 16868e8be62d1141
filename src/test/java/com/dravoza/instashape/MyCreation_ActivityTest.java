/*
 * Tests the My Creations screen under Robolectric by writing 40x40 PNG files into Pictures/Insta
 * Shape and then checking the grid, the placeholder, the share chooser and the delete flow. Each
 * file is also recorded in MediaStoreProvider.files, which setUp empties and registers under the
 * "media" authority before every test. open() starts the activity the way Home does and idles the
 * main looper, so the listing is done before any assertion runs. cell() finds a view inside a
 * visible grid row, and answerDelete() checks the confirmation text before it presses a button.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.nova.instashape.R;

import com.dravoza.MediaStoreProvider;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCreation_ActivityTest {
    private File folder;

    @Before
    public void setUp() {
        // My Creations lists its folder in an AsyncTask: run it in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Insta Shape");
        // The folder must exist before creation() writes into it;
        // aFolderThatCannotBeListedShowsThePlaceholder replaces it with a plain file.
        folder.mkdirs();
        // The list is static and outlives each test, so files from an earlier test would otherwise
        // still be recorded.
        MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Puts the picture both on disk and in MediaStoreProvider.files; the delete test later checks
     * that it is gone from both.
     */
    private File creation(String name) throws Exception {
        File file = write(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), new File(folder, name));
        MediaStoreProvider.files.add(file);
        return file;
    }

    /** Opens the screen as Home's My Creations button does. */
    private static MyCreation_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCreation_Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MyCreation_Activity activity = Robolectric.buildActivity(MyCreation_Activity.class, intent).setup().get();
        // This advances the paused main looper's clock by 200 ms, so delayed posts run as well as
        // immediate ones before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static View cell(MyCreation_Activity activity, int position, int id) {
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);
        // getChildAt takes an index among the visible children, not an adapter position. For
        // example, position 1 with first visible position 0 reads child 1, so this only reaches
        // rows that are on screen.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
    }

    private static void answerDelete(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message makes sure the click opened the delete confirmation and not some
        // other dialog.
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling runs what the button triggered (the delete, the toast and the grid refresh)
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheAppsPngsNewestNameFirstAndOpensOneInTheViewer() throws Exception {
        File older = creation("100_Heart.png");
        File newer = creation("200_.png");
        // This .jpg sits in the same folder, yet the count of 2 below shows that only PNGs are
        // listed.
        creation("300_Other.jpg");
        MyCreation_Activity activity = open();
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.TempLinear).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Newest name first: "200_.png" comes before "100_Heart.png", so position 0 holds the
        // newer file and position 1 the older one.
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
        // The label is the part of the name between the number prefix and the extension:
        // "100_Heart.png" shows "Heart".
        assertEquals("Heart", ((TextView) cell(activity, 1, R.id.txtType)).getText().toString());

        cell(activity, 1, R.id.rowimage_Iv).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(older.getPath(), viewer.getStringExtra("imgPath"));
        assertEquals("Heart", viewer.getStringExtra("Type"));
        // The default is false, so this passes only if the extra is present and true.
        assertTrue(viewer.getBooleanExtra("isfromcreation", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFolderThatCannotBeListedShowsThePlaceholder() throws Exception {
        // A file in the folder's place: it exists, but list() has nothing to give.
        assertTrue(folder.delete() && folder.createNewFile());
        // File.list() returns null for a path that is not a directory, so the screen has to take
        // its empty branch.
        MyCreation_Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TempLinear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.MyCreationGrid_gd).getVisibility());
    }

    @Test
    public void sharesAPictureThroughAChooser() throws Exception {
        File file = creation("100_Heart.png");
        MyCreation_Activity activity = open();
        cell(activity, 0, R.id.btnshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND intent itself travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Insta Shape", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deletesOnlyAfterYesAndReopensEmptyWhenTheLastGoes() throws Exception {
        File first = creation("100_a.png");
        File second = creation("200_b.png");
        MyCreation_Activity activity = open();
        GridView grid = activity.findViewById(R.id.MyCreationGrid_gd);

        cell(activity, 0, R.id.btndelete).performClick();
        // Answering No must leave the file in place; the next click finds the same newest row at
        // position 0.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.exists());

        cell(activity, 0, R.id.btndelete).performClick();
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertFalse(MediaStoreProvider.files.contains(second));
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        // After a delete that leaves pictures behind, the grid refreshes in place: one row remains
        // and the activity stays open.
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(activity.isFinishing());

        cell(activity, 0, R.id.btndelete).performClick();
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        // Deleting the last picture restarts the screen instead of refreshing it: a new My
        // Creations activity is started and this one finishes.
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreation_Activity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Building that restart intent shows what the user then sees: the placeholder and no grid.
        MyCreation_Activity empty = Robolectric.buildActivity(MyCreation_Activity.class, reopened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.TempLinear).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.MyCreationGrid_gd).getVisibility());
    }
}
