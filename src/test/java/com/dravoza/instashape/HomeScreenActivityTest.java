/*
 * Drives the home screen under Robolectric end to end: the splash hand-off, the asset banner strip
 * and its dots, the camera, gallery and rate buttons, the collage picker through to My Creations,
 * and the network load chain of cities, places, categories and templates. setUp empties the static
 * lists and the shared media-provider file list, so one test's data cannot carry into the next.
 * Helpers build Home, advance the paused main looper by set times and write solid-colour photos
 * into the public Pictures folder. Every test but the load-chain one calls offline(), so the chain
 * stops at its toast and the asset banners stay.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.asksira.bsimagepicker.BSImagePicker;
import com.dravoza.BackendStub;
import com.dravoza.MediaStoreProvider;
import com.dravoza.adapter.RendomeTemplateListAdapter;
import com.dravoza.adapter.TopAtrectionsListAdapter;
import com.dravoza.model.TemplateListModel;
import com.dravoza.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test asserts on views, toasts and started intents recorded by Robolectric's shadows rather
 * than on a real device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    /**
     * Public Pictures folder; the camera's 'Hello Camera', the collage's 'Insta Shape' and the
     * templates' 'Banner_images' folders are asserted to sit directly under it.
     */
    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Before
    public void setUp() {
        // My Creations lists its folder in an AsyncTask: run it in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The permissions the flows use are granted on the shadow application before any activity
        // is built.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // These are static fields and hold their contents across tests; without emptying them,
        // counts such as the 3 cities or the 6 templates asserted later would include an earlier
        // test's rows.
        HomeScreenActivity.cityList.clear();
        HomeScreenActivity.attractionList.clear();
        HomeScreenActivity.templateCategoryList.clear();
        HomeScreenActivity.templateList.clear();
        HomeScreenActivity.selectedImagePath = null;
        Utils.uriList = null;
        // Provider row ids follow this list by position: id 1 is files.get(0) in the camera test
        // and id 3 is files.get(2) in the gallery test, so it must start empty.
        MediaStoreProvider.files.clear();
    }

    /** Without a network Home keeps its banners: the load chain only toasts. */
    private static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network is what Home treats as offline, giving the 'No Internet Conection'
        // toast checked in the splash test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static HomeScreenActivity home() {
        // setup() runs the activity through create, start and resume; idle(100) then runs what
        // those steps posted to the paused looper.
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        idle(100);
        // The permission request (granted already).
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static void idle(long ms) {
        // The paused looper runs posted and delayed tasks only when its clock is advanced; idleFor
        // moves it by ms and runs everything due, so an app delay such as the banner strip's
        // two-second return is reached by idling that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the network or Glide has answered. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Answers come from other threads in real time, so each round sleeps 20 ms of wall time,
        // advances the looper 20 ms to deliver posted callbacks and checks again; after 20 seconds
        // of wall time the assert fails.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    private static File photo(String name, int color) throws Exception {
        // A 300x200 bitmap of one colour; the name may include a subfolder, as the camera test's
        // 'Hello Camera/...' does.
        return write(solid(300, 200, color), new File(pictures(), name));
    }

    /** Asserts that the shape screen was started on the given file. */
    private static void assertOpensShape(Activity activity, String path) {
        // getNextStartedActivity consumes the intent, so each call sees the next one started; the
        // path is read back from the 'imagePath' string extra.
        Intent shape = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondShape_Activity.class.getName(), shape.getComponent().getClassName());
        assertEquals(path, shape.getStringExtra("imagePath"));
    }

    /** A cloud provider: its rows have a name and a size but no file path. */
    public static class CloudProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"cloud.jpg", 1000});
            return cursor;
        }
    }

    private static int dotColor(LinearLayout dots, int i) {
        // Reads the pixel at (10,10) of the dot's background bitmap, so each dot must have a
        // BitmapDrawable background at least 11 pixels wide and high.
        return ((BitmapDrawable) dots.getChildAt(i).getBackground()).getBitmap().getPixel(10, 10);
    }

    /** Asserts that the dot of the item in view, and only it, is lit. */
    private static void assertLit(LinearLayout dots, int lit) {
        // The lit colour is read from the round_yellow resource rather than written as a constant;
        // every other dot must be exactly Color.WHITE.
        int yellow = ((BitmapDrawable) dots.getResources().getDrawable(R.drawable.round_yellow)).getBitmap().getPixel(10, 10);
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == lit ? yellow : Color.WHITE, dotColor(dots, i));
        }
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so callers idle
        // before using it.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void splashWritesTheNativeLogLineAndOpensHome() {
        // The splash is built before going offline; idle(1000) covers its delay, after which it
        // has logged 'opening Home' under tag 'pson', started Home and begun finishing.
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        offline();
        idle(1000);
        assertTrue(ShadowLog.getLogsForTag("pson").stream().anyMatch(log -> log.msg.contains("opening Home")));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the splash's own intent; offline, the chain stops at its toast and
        // the category title keeps 'All Templates'.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
        assertEquals("All Templates", ((TextView) home.findViewById(R.id.TxtCname)).getText().toString());
        assertEquals("No Internet Conection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersFromAssetsWithADotEachThatFollowsTheScroll() throws Exception {
        offline();
        HomeScreenActivity activity = home();
        // The strip has one banner per file in the assets' banner folder, so the expected counts
        // follow that listing; at least two are needed for the scroll checks.
        int count = activity.getAssets().list("banner").length;
        RecyclerView banners = activity.findViewById(R.id.RecTopAttractions);
        LinearLayout dots = activity.findViewById(R.id.LinDotes);
        assertTrue(count > 1);
        assertEquals(count, banners.getAdapter().getItemCount());
        assertEquals(count, dots.getChildCount());
        assertLit(dots, 0);

        // smoothScrollToPosition animates over looper time, so idle(1000) lets it settle and the
        // dots follow.
        banners.smoothScrollToPosition(1);
        idle(1000);
        assertLit(dots, 1);

        // At the last banner the strip goes back to the first after two seconds.
        banners.smoothScrollToPosition(count - 1);
        idle(1000);
        assertLit(dots, count - 1);
        idle(2000);
        // A first completely visible position of 0 shows the strip itself scrolled back, not only
        // the dot.
        assertEquals(0, ((LinearLayoutManager) banners.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertLit(dots, 0);
    }

    @Test
    public void cameraGalleryAndRateGoToTheirAppsAndPicturesOpenTheShapeScreen() throws Exception {
        offline();
        HomeScreenActivity activity = home();

        // Registered only now; the camera click inserts a row here and gets id 1, whose file is
        // files.get(0).
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity.findViewById(R.id.ivCamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        File output = MediaStoreProvider.files.get(0);
        assertEquals(new File(pictures(), "Hello Camera"), output.getParentFile());
        // The test writes the red photo into the camera file itself, as the camera app would; the
        // result carries no data, so Home must use the path it kept at the click.
        photo("Hello Camera/" + output.getName(), Color.RED);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertOpensShape(activity, output.getPath());

        activity.findViewById(R.id.ivCamera).performClick();
        // A cancelled capture only toasts, and assertNull shows no shape screen followed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each camera click added a file to the list, the cancelled one included, so picked.jpg
        // lands at index 2 and is reached through row id 3.
        MediaStoreProvider.files.add(photo("picked.jpg", Color.GREEN));
        activity.findViewById(R.id.ivGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)));
        assertOpensShape(activity, MediaStoreProvider.files.get(2).getPath());

        // A pick without an image is refused.
        activity.findViewById(R.id.ivGallery).performClick();
        // A result with no data Uri is refused with the toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("unsupported media file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // So is a pick from a provider that has no file path.
        Robolectric.setupContentProvider(CloudProvider.class, "cloud");
        activity.findViewById(R.id.ivGallery).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/1")));
        assertEquals("unsupported media file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rate opens the store page for the app id with ACTION_VIEW.
        activity.findViewById(R.id.ivRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=app.nova.instashape"), rate.getData());
    }

    @Test
    public void aCameraFolderThatCannotBeMadeIsRefusedAndThePictureSurvivesRecreation() throws Exception {
        offline();
        // Built through a controller rather than home() so the same controller can recreate Home
        // later.
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        idle(100);
        shadowOf(controller.get()).clearNextStartedActivities();
        // The camera folder's name is a link into a file: no folder can be made there.
        File blocker = new File(pictures(), "blocker");
        assertTrue(blocker.createNewFile());
        // The link's target path runs through a plain file, so creating the folder fails and the
        // click only toasts.
        Path link = Files.createSymbolicLink(new File(pictures(), "Hello Camera").toPath(), new File(blocker, "x").toPath());
        controller.get().findViewById(R.id.ivCamera).performClick();
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Removing the link lets the next click create the real folder.
        Files.delete(link);

        // Registered after the failed click, so that click left no row and the next click's file
        // is files.get(0).
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller.get().findViewById(R.id.ivCamera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        File output = MediaStoreProvider.files.get(0);
        photo("Hello Camera/" + output.getName(), Color.RED);
        // The system recreates Home while the camera app is open.
        HomeScreenActivity activity = controller.recreate().get();
        idle(100);
        shadowOf(activity).clearNextStartedActivities();
        // The result reaches the new instance with no data; the shape screen still opens on the
        // kept path, so Home carries it through recreation.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertOpensShape(activity, output.getPath());
    }

    @Test
    public void collagePickerDoneOpensTheCollageAndSaveLandsItInMyCreations() throws Exception {
        offline();
        // These three photos become the picker's three grid cells, in this order; the provider is
        // registered before the collage click that lists them.
        MediaStoreProvider.files.add(photo("red.jpg", Color.RED));
        MediaStoreProvider.files.add(photo("blue.jpg", Color.BLUE));
        MediaStoreProvider.files.add(photo("old.jpg", Color.GREEN));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        HomeScreenActivity activity = home();

        activity.findViewById(R.id.ivCollage).performClick();
        idle(100);
        // The picker is found by its 'picker' tag; the test relies on the sheet's first child
        // being the grid and its second the done button.
        BSImagePicker picker = (BSImagePicker) activity.getSupportFragmentManager().findFragmentByTag("picker");
        ViewGroup sheet = (ViewGroup) picker.getView();
        GridView grid = (GridView) sheet.getChildAt(0);
        assertEquals(3, grid.getCount());
        // Ticking positions 0 and 1 selects red then blue; done hands both to Utils.uriList and
        // starts the collage editor with isFromMain2 true.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        sheet.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFromMain2", false));
        assertEquals(2, Utils.uriList.size());

        CollageEditorActivity collage = Robolectric.buildActivity(CollageEditorActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) collage.findViewById(R.id.collage_img)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        // Two images sit side by side, in the order they were ticked.
        int middle = shown.getHeight() / 2;
        assertEquals(255, Color.red(shown.getPixel(shown.getWidth() / 4, middle)), 8);
        assertEquals(255, Color.blue(shown.getPixel(shown.getWidth() * 3 / 4, middle)), 8);

        // Save writes a PNG ending '_.png' into Pictures/Insta Shape, opens the viewer on it and
        // finishes the editor; equal widths show it was saved at the shown size.
        collage.findViewById(R.id.collage_save).performClick();
        Intent viewer = shadowOf(collage).getNextStartedActivity();
        assertEquals(ViewImage_Activity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("imgPath"));
        assertEquals(new File(pictures(), "Insta Shape"), saved.getParentFile());
        assertTrue(saved.getName().endsWith("_.png"));
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(collage.isFinishing());

        activity.findViewById(R.id.ivMyCreation).performClick();
        MyCreation_Activity creations = Robolectric.buildActivity(MyCreation_Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // My Creations lists its folder through the AsyncTask that setUp runs in place; idle(100)
        // delivers the result to the grid's adapter.
        idle(100);
        GridView list = creations.findViewById(R.id.MyCreationGrid_gd);
        assertTrue(((SlicingGAllery_Adapter) list.getAdapter()).imgPath.contains(saved.getPath()));
    }

    @Test
    public void loadChainFillsCategoriesAndTemplatesThatOpenTheShapeScreen() throws Exception {
        // This test stays online and starts BackendStub before Home, so the load chain gets
        // answers rather than stopping at the toast.
        BackendStub.start();
        HomeScreenActivity activity = home();
        RecyclerView templates = activity.findViewById(R.id.recycler_Juice);
        RecyclerView categories = activity.findViewById(R.id.RecCategory);
        // Installing RendomeTemplateListAdapter is the chain's last step, so once it is there the
        // earlier steps have answered.
        waitFor(() -> templates.getAdapter() instanceof RendomeTemplateListAdapter);
        // Cities, then top places in the banner strip, then categories, then all templates.
        assertEquals(3, activity.cityAdapter.getItemCount());
        assertTrue(((RecyclerView) activity.findViewById(R.id.RecTopAttractions)).getAdapter() instanceof TopAtrectionsListAdapter);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(6, templates.getAdapter().getItemCount());
        // The places' dots replace the banners' ones.
        LinearLayout dots = activity.findViewById(R.id.LinDotes);
        // The places' dots replace the banners' dots, one per attraction.
        assertEquals(HomeScreenActivity.attractionList.size(), dots.getChildCount());
        assertLit(dots, 0);

        // The keyboard covers the lower half (the host takes the visible frame from the display): the grid scrolls into view.
        View root = activity.getWindow().getDecorView();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getHeight() / 2);
        // Dispatching a global layout makes Home's layout listener read the smaller visible frame
        // and start the scroll.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // The host draws no frames: draw them, as the scroll advances at each.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames, about a second, give the scroll time to finish.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            root.draw(canvas);
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int[] grid = new int[2];
        templates.getLocationInWindow(grid);
        // The grid's top must lie inside the visible frame, at or below its top and above its
        // bottom.
        assertTrue(grid[1] + " in " + visible, grid[1] >= visible.top && grid[1] < visible.bottom);

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("RO");
        assertEquals(1, activity.cityAdapter.getItemCount());
        assertEquals("Rome", activity.cityAdapter.cityList.get(0).getCity());

        // The current adapter is kept so the wait can tell when the category's templates replace
        // it; idle(100) lays out the category rows so row() finds position 1.
        RecyclerView.Adapter<?> all = templates.getAdapter();
        idle(100);
        // Category row 1 is 'Nature'; its 2 templates each carry bcId '2', so the list is filtered
        // by the category's id.
        row(categories, 1, R.id.LinMainTemplateCategory).performClick();
        assertEquals("Nature", ((TextView) activity.findViewById(R.id.TxtCname)).getText().toString());
        waitFor(() -> templates.getAdapter() != all);
        assertEquals(2, templates.getAdapter().getItemCount());
        for (TemplateListModel template : HomeScreenActivity.templateList) {
            assertEquals("2", template.getBcId());
        }

        idle(100);
        row(templates, 0, R.id.LinThumb).performClick();
        // peekNextStartedActivity leaves the intent in place, so assertOpensShape can still
        // consume it after the wait.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent shape = shadowOf(activity).peekNextStartedActivity();
        File saved = new File(shape.getStringExtra("imagePath"));
        assertEquals(new File(pictures(), "Banner_images"), saved.getParentFile());
        Bitmap full = BitmapFactory.decodeFile("stubs/server/data/backgrounds/Nature/drop.png");
        // Equal widths with the full source image show the template saved at full size, not as its
        // thumbnail.
        assertEquals(full.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertOpensShape(activity, saved.getPath());
    }
}
