/*
 * Drives the frame editor's text screen under Robolectric and checks the text and style it hands
 * back through its static fields rather than through a result intent. Each test opens the screen
 * with open and works its views by id through click, clickRow and seek. After most steps it lets
 * the main looper run for 50 ms, then reads the text through the static textInput. The screen's
 * statics outlive a test, so tests that depend on a starting colour or typeface assign those
 * statics before opening. The font tests need the backend started once in startBackend, and they
 * poll with waitFor because their results arrive asynchronously.
 */
package com.dravoza.instashape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.dravoza.BackendStub;
import com.dravoza.utils.ColorPicker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ATDeluxePhotoFrameFontText_ActivityTest {
    /**
     * Runs once for the whole class, before any screen is opened; the font tests read their list
     * and files from this backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Opens the screen as the frame editor does: plain for a new text, with "Msg" to edit one. */
    private static ATDeluxePhotoFrameFontText_Activity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATDeluxePhotoFrameFontText_Activity.class);
        // setup drives the screen through create, start and resume; the idle afterwards lets work
        // posted during start-up run before the test looks at views.
        ATDeluxePhotoFrameFontText_Activity activity = Robolectric.buildActivity(ATDeluxePhotoFrameFontText_Activity.class,
                extras == null ? intent : intent.putExtras(extras)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 50 ms of the paused clock, so UI work
        // posted by a click or a selection completes before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void clickRow(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolls first because a RecyclerView only holds view holders for bound positions;
        // findViewHolderForAdapterPosition returns null for any other position, and the chained
        // click would then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /**
     * There is no idle here because SeekBar calls its change listener from inside setProgress, so
     * the screen's statics are already updated when this returns.
     */
    private static void seek(Activity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    /**
     * textInput is static, so this reads the view of whichever screen was opened last.
     */
    private static String text() {
        return ATDeluxePhotoFrameFontText_Activity.textInput.getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart (about 15 s of real time), running the main looper
        // each round so results posted from other threads are delivered; the assertion fails if
        // the condition never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void doneNeedsTextAndHandsTheTextAndItsStyleBackThroughTheStatics() {
        // Editing a gradient text: the editor fills the statics, then passes "Msg" and "isfrommulti".
        ATDeluxePhotoFrameFontText_Activity.gradientColorStart = Color.RED;
        ATDeluxePhotoFrameFontText_Activity.gradientColorEnd = Color.BLUE;
        ATDeluxePhotoFrameFontText_Activity.textAlpha = 255;
        Intent extras = new Intent().putExtra("Msg", "Hello").putExtra("isfrommulti", true);
        ATDeluxePhotoFrameFontText_Activity activity = open(extras);
        assertEquals("Hello", text());
        assertEquals(Color.RED, ATDeluxePhotoFrameFontText_Activity.textInput.getCurrentTextColor());
        assertTrue(ATDeluxePhotoFrameFontText_Activity.multicolorCheck.isChecked());

        // Empty text must be refused with a toast and must leave the screen open.
        ATDeluxePhotoFrameFontText_Activity.textInput.setText("");
        click(activity, R.id.Correct_Iv);
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ATDeluxePhotoFrameFontText_Activity.textInput.setText("Hi there");
        // Picking a built-in font must set the shared typeface and apply that very object to the
        // text view.
        click(activity, R.id.fonts_2);
        Typeface chosen = ATDeluxePhotoFrameFontText_Activity.currentTypeface;
        assertNotNull(chosen);
        assertSame(chosen, ATDeluxePhotoFrameFontText_Activity.textInput.getTypeface());

        click(activity, R.id.ShadowColor_Iv);
        // Row 1 of the shadow colour list is expected to give entry 1 of HSVColors.
        clickRow(activity, R.id.shadowRecyclerView, 1, R.id.color_Iv);
        // Both offsets are expected to follow DownShadow: after 6 here and 45 on UpShadow,
        // shadowDx and shadowDy are each 6, while Reduase sets the radius to 20.
        seek(activity, R.id.DownShadow_Seek, 6);
        seek(activity, R.id.UpShadow_seek, 45);
        seek(activity, R.id.Reduase_seek, 20);

        click(activity, R.id.Color_Iv);
        // img2 and img1 choose which gradient end a colour row sets: img2 then row 19 sets the end
        // colour, and img1 then row 11 sets the start colour, as the assertions below check.
        click(activity, R.id.img2);
        clickRow(activity, R.id.ColorRecyclerView, 19, R.id.color_Iv);
        click(activity, R.id.img1);
        clickRow(activity, R.id.ColorRecyclerView, 11, R.id.color_Iv);
        // multine_seek sets textAlpha, taking it from the 255 assigned above to 128.
        seek(activity, R.id.multine_seek, 128);

        click(activity, R.id.Correct_Iv);
        // The colour rows follow the order of ColorPicker.HSVColors, so the expected colours are
        // read from the same list by position.
        List<Integer> colors = ColorPicker.HSVColors();
        // Done with text finishes the screen with RESULT_OK; the text and every style value are
        // then read from the statics.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hi there", text());
        assertSame(chosen, ATDeluxePhotoFrameFontText_Activity.currentTypeface);
        assertEquals((int) colors.get(11), ATDeluxePhotoFrameFontText_Activity.gradientColorStart);
        assertEquals((int) colors.get(19), ATDeluxePhotoFrameFontText_Activity.gradientColorEnd);
        assertTrue(ATDeluxePhotoFrameFontText_Activity.multicolorCheck.isChecked());
        assertEquals((int) colors.get(1), ATDeluxePhotoFrameFontText_Activity.shadowColor);
        assertEquals(6, ATDeluxePhotoFrameFontText_Activity.shadowDx);
        assertEquals(6, ATDeluxePhotoFrameFontText_Activity.shadowDy);
        assertEquals(20, ATDeluxePhotoFrameFontText_Activity.shadowRadius);
        assertEquals(128, ATDeluxePhotoFrameFontText_Activity.textAlpha);
    }

    @Test
    public void inAppKeyboardTypesKeysTogglesCaseAndSymbolsAndBackspaceRepeats() {
        ATDeluxePhotoFrameFontText_Activity activity = open(null);
        // The keyboard picker's second choice turns the in-app keyboard on; touching the text shows it.
        click(activity, R.id.KeyChangePress_Iv);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        View edit = activity.findViewById(R.id.edit);
        long now = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xK1).getVisibility());

        // Traced: h and i type lower case, xChange switches to upper case so h types H, then a
        // space; xNum switches to symbols, where the xW key types 1, and xNum again returns to
        // letters still in upper case, so xQ types Q, giving "hiH 1Q".
        for (int key : new int[]{R.id.xH, R.id.xI, R.id.xChange, R.id.xH, R.id.xSpace, R.id.xNum, R.id.xW,
                R.id.xNum, R.id.xQ}) {
            click(activity, key);
        }
        assertEquals("hiH 1Q", text());

        View back = activity.findViewById(R.id.xBack);
        now = SystemClock.uptimeMillis();
        // Backspace acts on touch-down: one character goes at once, a second goes after the clock
        // moves 400 ms, and a third after another 100 ms, so holding the key repeats.
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("hiH 1", text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("hiH ", text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("hiH", text());
        // ACTION_UP must stop the repeat, so a further second of looper time deletes nothing.
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("hiH", text());
    }

    @Test
    public void aLanguageFromTheSpinnerSwapsTheKeysAndEnglishHidesThem() {
        ATDeluxePhotoFrameFontText_Activity activity = open(null);
        Spinner languages = activity.findViewById(R.id.SpnLang);
        // With the default language the in-app keyboard stays hidden and the system keyboard is
        // used.
        assertEquals(View.GONE, activity.findViewById(R.id.xKeyBoard).getVisibility());

        languages.setSelection(1); // Arabic
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xKeyBoard).getVisibility());
        // Index 1 shows the in-app keyboard with relabelled keys; typing xQ inserts exactly its
        // label, and the extra key xS6 stays hidden in this layout.
        assertEquals("\u0636", ((android.widget.Button) activity.findViewById(R.id.xQ)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.xS6).getVisibility());
        click(activity, R.id.xQ);
        assertEquals("\u0636", text());

        // Index 15 uses a layout in which xS6 is shown.
        languages.setSelection(15); // Hindi, one of the 32-key layouts
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xS6).getVisibility());

        languages.setSelection(8); // English: the system keyboard again
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.xKeyBoard).getVisibility());
    }

    @Test
    public void theMicFillsTheTextFromTheRecognisersFirstMatch() {
        ATDeluxePhotoFrameFontText_Activity activity = open(null);
        click(activity, R.id.btnMice);
        // The mic starts the voice screen, which in turn starts the platform speech recogniser for
        // US English.
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ATDeluxePhotoFrameVoiceRecognitionActivity.class.getName(), voice.getComponent().getClassName());

        ActivityController<ATDeluxePhotoFrameVoiceRecognitionActivity> controller =
                Robolectric.buildActivity(ATDeluxePhotoFrameVoiceRecognitionActivity.class, voice).setup();
        Intent recogniser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());
        assertEquals("en-US", recogniser.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Two matches are returned, and only the first is expected to reach the text.
        ArrayList<String> matches = new ArrayList<>(Arrays.asList("hello world", "yellow world"));
        shadowOf(controller.get()).receiveResult(recogniser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        // The voice screen's result is delivered with null data, yet the text is expected to hold
        // the first match, so the text screen cannot be taking it from this result intent.
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, null);
        assertEquals("hello world", text());

        // A cancelled recogniser cancels the voice screen.
        controller = Robolectric.buildActivity(ATDeluxePhotoFrameVoiceRecognitionActivity.class, voice).setup();
        // The new controller started its own recogniser intent; cancelling that intent must finish
        // the voice screen with RESULT_CANCELED.
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(),
                Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void theFontListComesFromTheServerAndATappedFontIsDownloadedAndApplied() throws Exception {
        // Cleared so that a typeface left by an earlier test cannot satisfy the wait below.
        ATDeluxePhotoFrameFontText_Activity.currentTypeface = null;
        ATDeluxePhotoFrameFontText_Activity activity = open(null);
        click(activity, R.id.Fontstyle_Iv);
        RecyclerView fonts = activity.findViewById(R.id.RecyclerFonts);
        // The list adapter appears only after the server's font list has arrived.
        waitFor(() -> fonts.getAdapter() != null);
        // The backend serves each .ttf file in this directory, so the list is expected to have one
        // row per file.
        File[] served = new File("stubs/server/data/fonts").listFiles((dir, name) -> name.endsWith(".ttf"));
        assertEquals(served.length, fonts.getAdapter().getItemCount());

        clickRow(activity, R.id.RecyclerFonts, 1, R.id.imgFonts);
        String url = activity.fontUrls.get(1);
        // A download is saved under Fonts in the app's files directory, named by the part of the
        // font's URL after its last slash.
        File font = new File(activity.getFilesDir(), "Fonts/" + url.substring(url.lastIndexOf('/') + 1));
        waitFor(() -> ATDeluxePhotoFrameFontText_Activity.currentTypeface != null
                && ATDeluxePhotoFrameFontText_Activity.textInput.getTypeface() == ATDeluxePhotoFrameFontText_Activity.currentTypeface
                && font.exists());
        // The saved file must be byte-identical to the served file of the same name.
        assertArrayEquals(Files.readAllBytes(new File(served[0].getParentFile(), font.getName()).toPath()),
                Files.readAllBytes(font.toPath()));

        // Opening the fonts again lists each font once.
        RecyclerView.Adapter<?> first = fonts.getAdapter();
        click(activity, R.id.Fontstyle_Iv);
        // A second tap builds a new adapter; the counts below show that the titles list was
        // refilled, not appended to.
        waitFor(() -> fonts.getAdapter() != first);
        assertEquals(served.length, fonts.getAdapter().getItemCount());
        assertEquals(served.length, activity.fontTitles.size());
    }

    @Test
    public void aFontThatFailsToDownloadSaysSoAndKeepsTheTypeface() throws Exception {
        // Cleared so that the assertNull below depends on this download alone.
        ATDeluxePhotoFrameFontText_Activity.currentTypeface = null;
        ATDeluxePhotoFrameFontText_Activity activity = open(null);
        click(activity, R.id.Fontstyle_Iv);
        RecyclerView fonts = activity.findViewById(R.id.RecyclerFonts);
        waitFor(() -> fonts.getAdapter() != null);
        // A listed font the server no longer has: its download answers 404.
        activity.fontUrls.set(0, "http://fonts-api.example/fonts/Gone.ttf");
        clickRow(activity, R.id.RecyclerFonts, 0, R.id.imgFonts);
        // On a failed download the screen is expected to show this toast, leave the typeface unset
        // and leave no file behind.
        waitFor(() -> "Something went wrong! Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ATDeluxePhotoFrameFontText_Activity.currentTypeface);
        assertFalse(new File(activity.getFilesDir(), "Fonts/Gone.ttf").exists());
    }
}
