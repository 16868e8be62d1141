/*
 * Robolectric tests of ViewImage_Activity: each test writes a small solid image into the app's
 * cache directory and launches the viewer with an intent carrying the image's path, a shape type
 * and the from-creation flag. The tests then check the title, the decoded pixels, and where the
 * back button leads.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.nova.instashape.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewImage_ActivityTest {

    /** Starts the viewer as My Creations' grid (SlicingGAllery_Adapter) or the shape screen's Done does. */
    private ViewImage_Activity start(boolean fromCreation) throws Exception {
        // The image is 40 x 30 and solid blue, so any pixel inside it is blue, and the width check
        // below fails if the viewer rescales it.
        File file = write(solid(40, 30, Color.BLUE), new File(RuntimeEnvironment.getApplication().getCacheDir(), "1_Heart.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage_Activity.class)
                .putExtra("imgPath", file.getAbsolutePath())
                .putExtra("isfromcreation", fromCreation)
                .putExtra("Type", "Heart");
        // setup() takes the activity through create, start, resume and visible, so its views are
        // inflated and clickable when it is returned.
        return Robolectric.buildActivity(ViewImage_Activity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageWithItsTypeAsTitle() throws Exception {
        ViewImage_Activity viewer = start(false);
        assertEquals("Heart", ((TextView) viewer.findViewById(R.id.viewimage_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.viewimage_img)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // (20, 15) is the centre of the 40 x 30 image.
        assertEquals(Color.BLUE, shown.getPixel(20, 15));
    }

    @Test
    public void backReturnsToMyCreationsOnlyWhenOpenedFromThere() throws Exception {
        ViewImage_Activity viewer = start(false);
        viewer.findViewById(R.id.viewimage_back).performClick();
        assertTrue(viewer.isFinishing());
        // getNextStartedActivity gives null when nothing was started, so when the viewer is opened
        // from elsewhere, back only finishes it.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // A second, fresh activity is needed because the first is already finishing.
        viewer = start(true);
        viewer.findViewById(R.id.viewimage_back).performClick();
        assertTrue(viewer.isFinishing());
        // The target is checked by the class name inside the started intent's component.
        assertEquals("com.dravoza.instashape.MyCreation_Activity",
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
