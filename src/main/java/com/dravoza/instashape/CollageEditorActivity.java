/*
 * Decodes each chosen image sampled near its cell size and crops it into its grid cell on a white
 * square. The result is kept in a field, so saving does not redraw it. A Uri that fails to decode
 * leaves its cell white. An empty or missing list ends the screen at once.
 */
package com.dravoza.instashape;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.nova.instashape.R;

import com.dravoza.bitmap.AdjustBitmap;
import com.dravoza.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Lays the images of Utils.uriList out in a grid in one square picture. Save writes it as
 * "<millis>_.png" into Pictures/<app_name>/, where My Creations looks, and opens the viewer on it.
 */
public class CollageEditorActivity extends AppCompatActivity {

    /**
     * Side of the square output, in pixels.
     */
    private static final int SIZE = 1080;
    /**
     * Space between cells and around the border, in pixels.
     */
    private static final int GAP = 12;

    /**
     * Built once in onCreate and reused by saveCollage.
     */
    private Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editor);
        List<Uri> uris = Utils.uriList;
        if (uris == null || uris.isEmpty()) {
            finish();
            return;
        }
        collage = makeCollage(uris);
        ((ImageView) findViewById(R.id.collage_img)).setImageBitmap(collage);

        findViewById(R.id.collage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.collage_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });
    }

    /**
     * Columns are the rounded-up square root of the count, so 2 images sit side by side, 5 take a
     * 3 x 2 grid and 9 a 3 x 3 one. Each image is cropped to the middle of its cell's shape.
     */
    private Bitmap makeCollage(List<Uri> uris) {
        int cols = (int) Math.ceil(Math.sqrt(uris.size()));
        int rows = (uris.size() + cols - 1) / cols;
        // For 5 images (3 cols, 2 rows): cellW = 1068 / 3 - 12 = 344 and cellH = 1068 / 2 - 12 =
        // 522, and 12 + 3 * (344 + 12) fills exactly 1080.
        int cellW = (SIZE - GAP) / cols - GAP;
        int cellH = (SIZE - GAP) / rows - GAP;
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < uris.size(); i++) {
            Bitmap photo = null;
            try {
                // Sampling toward the larger cell side keeps memory low but leaves enough pixels
                // for either side of the crop.
                photo = AdjustBitmap.getCorrectlyOrientedImage(this, uris.get(i), Math.max(cellW, cellH));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photo == null) {
                continue;
            }
            // Image 4 of a 3-column grid lands in column 1, row 1: left = 12 + 356 = 368, top = 12
            // + 534 = 546.
            int left = GAP + (i % cols) * (cellW + GAP);
            int top = GAP + (i / cols) * (cellH + GAP);
            // The largest part of the photo with the cell's aspect, centred.
            float scale = Math.min((float) photo.getWidth() / cellW, (float) photo.getHeight() / cellH);
            // An 800 x 600 photo in a 344 x 522 cell: scale = min(2.33, 1.15) = 1.15, so w = 395,
            // h = 600, x = 202, y = 0.
            int w = Math.round(cellW * scale), h = Math.round(cellH * scale);
            int x = (photo.getWidth() - w) / 2, y = (photo.getHeight() - h) / 2;
            canvas.drawBitmap(photo, new Rect(x, y, x + w, y + h), new Rect(left, top, left + cellW, top + cellH), null);
            // Recycled after drawing, so only one decoded photo is held at a time.
            photo.recycle();
        }
        return out;
    }

    private void saveCollage() {
        // A folder named after app_name inside public Pictures, created if absent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + "_.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the viewer on the saved file, then closes this screen.
        Intent i = new Intent(this, ViewImage_Activity.class);
        i.putExtra("imgPath", file.getAbsolutePath());
        i.putExtra("Type", "Collage");
        i.putExtra("isfromcreation", false);
        startActivity(i);
        finish();
    }
}
