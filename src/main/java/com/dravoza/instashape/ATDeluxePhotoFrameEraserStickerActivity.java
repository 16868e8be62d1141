/*
 * Lets the user erase parts of Utils.stickerEraserSource with one finger and returns the edited
 * image to the caller. onCreate sizes the views in initViews and fits the image to them in
 * loadImage. DrawTouchListener then maps each touch into bitmap coordinates through startStroke
 * and addPoint and erases along the path in drawCurrentPath. A released stroke joins a ten-step
 * undo stack, and redrawAll replays that stack after each undo or redo. The Done button runs
 * buildResultBitmap and then SaveTask, which stores the result and finishes the activity.
 */
package com.dravoza.instashape;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.nova.instashape.R;

import com.dravoza.eraser.BrushImageView;
import com.dravoza.eraser.TouchImageView;
import com.dravoza.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Eraser screen for Utils.stickerEraserSource. workBitmap holds the fitted image plus strokes that fell
 * off the undo stack. drawLayer is what is shown, rebuilt from workBitmap and the undo stack. The
 * result goes to Utils.stickerEraserResult.
 */
public class ATDeluxePhotoFrameEraserStickerActivity extends Activity {
    /**
     * Number of move points after which a stroke is locked in: once addPoint has counted this
     * many, a second finger no longer aborts the stroke.
     */
    private int pointLimit  = 20;
    private float touchY;
    /**
     * Move points seen in the current stroke, capped at pointLimit and reset to 0 on touch-down,
     * on release and when a stroke is aborted.
     */
    private int pointCount;
    /**
     * Set by addPoint when any point of the current stroke lands strictly inside drawLayer; only
     * such strokes are committed on release.
     */
    private boolean strokeInBounds;
    private float touchX;
    private Path currentPath;
    private Bitmap workBitmap;
    /**
     * Full-size source image; when the view shows a downscaled copy, buildResultBitmap cuts the
     * erased areas out of this bitmap.
     */
    private Bitmap baseBitmap;
    private Bitmap resultBitmap;
    /**
     * Either a downscaled copy of baseBitmap or, when no shrinking is needed, baseBitmap itself.
     */
    private Bitmap scaledBitmap;
    private ImageView backButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView doneButton;
    /**
     * Committed strokes in bitmap coordinates, oldest first; undoWidths holds each stroke's width
     * at the same index, and every push or pop changes both lists together.
     */
    private ArrayList<Path> undoPaths = new ArrayList<>();
    private Vector<Integer> undoWidths = new Vector<>();
    /**
     * Undone strokes, newest undo last, with widths kept index-aligned in redoWidths.
     */
    private ArrayList<Path> redoPaths = new ArrayList<>();
    private Vector<Integer> redoWidths = new Vector<>();
    /**
     * Width in bitmap pixels of the stroke being drawn, fixed at touch-down from brushSize and the
     * zoom at that moment.
     */
    private int strokeWidth;
    private Canvas drawCanvas;
    private Bitmap drawLayer;
    private RelativeLayout imageContainer;
    private LinearLayout ll_top_bar;
    private Point screenSize;
    /**
     * 0 when idle, 1 while drawing a one-finger stroke, 2 after a multi-finger gesture was handed
     * to the view.
     */
    private int touchMode = 0;
    /**
     * Screen pixels subtracted from every touch y, so the erased point lies above the finger;
     * offsetSeekBar sets it from 0 to 350.
     */
    private int verticalOffset = 250;
    /**
     * Undo stack depth; strokes older than this are baked into workBitmap and can no longer be
     * undone.
     */
    private int maxUndoSteps = 10;
    /**
     * True once the current stroke reaches pointLimit points; from then on, extra fingers do not
     * abort it.
     */
    private boolean eraseLimitReached;
    /**
     * Brush diameter in screen pixels; the width seek bar maps progress p to p + 20, so the range
     * is 20 to 170.
     */
    private float brushSize = 70F;
    private BrushImageView brushView;
    private TouchImageView drawingImageView;
    private int viewHeight;
    private int viewWidth;
    /**
     * True when drawLayer is smaller than baseBitmap, which makes buildResultBitmap rebuild the
     * result at full size.
     */
    private boolean hasScaledBitmap;
    private SeekBar offsetSeekBar;
    private SeekBar widthSeekBar;
    /**
     * Shared by scanMediaFile and MediaScanListener, which scans through it and then disconnects
     * it.
     */
    private android.media.MediaScannerConnection connection = null;


    /**
     * Scans one file once the connection is up and closes the connection when the scanner reports
     * back.
     */
    class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        final String imageFileName;

        MediaScanListener(final String fileName) {
            imageFileName = fileName;
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            ATDeluxePhotoFrameEraserStickerActivity.this.connection.scanFile(imageFileName, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            ATDeluxePhotoFrameEraserStickerActivity.this.connection.disconnect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sticker_eraser);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currentPath = new Path();
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // initViews must run before loadImage because it sets viewWidth and viewHeight, which
        // getScaledBitmap fits the image to, and finds drawingImageView.
        initViews();

        // The shared source is held by reference, not copied.
        baseBitmap = Utils.stickerEraserSource;

        loadImage();

        /*
         * Place the brush at the center of the display.
         */
        setBrushPosition(screenSize.x / 2, screenSize.y / 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        redrawAll();
        /*
         * Recycle all bitmaps
         */
        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (drawLayer != null) {
            drawLayer.recycle();
            drawLayer = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Draws the in-progress path onto drawLayer. SRC with a transparent colour replaces the
     * covered pixels with full transparency instead of blending, which is what erases them. The
     * whole path is redrawn on each move, so earlier segments are simply overwritten with the same
     * transparency.
     */
    private void drawCurrentPath() {
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        PorterDuffXfermode xfer = new PorterDuffXfermode(
        PorterDuff.Mode.SRC);
        paint.setXfermode(xfer);
        drawCanvas.drawPath(currentPath, paint);

        drawingImageView.invalidate();
    }

    /**
     * Push the current stroke onto the undo stack and start a new path.
     */
    private void commitStroke() {
        /*
         * If we have reached maxUndoSteps, bake the earliest step
         * into the work bitmap.
         */
        if (undoPaths.size() >= maxUndoSteps) {
            // applyStrokeToMask reads index 0, so it must run before the removals below. With
            // maxUndoSteps 10, committing an eleventh stroke bakes the first one and keeps the
            // stack at 10.
            applyStrokeToMask();    // will apply first step on the stack
            /* get rid of first step */
            undoPaths.remove(0);
            undoWidths.remove(0);
        }
        if (redoPaths.size() > 0) {
            /* new undo path - discard all redo levels and start over */
            clearRedo();
        }
        if (undoPaths.size() == 0) {
            /* enable undo if this is our first step */
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        // strokeWidth was fixed in startStroke, so the stored width matches what drawCurrentPath
        // used on screen.
        undoWidths.add(strokeWidth);
        undoPaths.add(currentPath);
        // A fresh Path is needed because undoPaths now owns the old one; resetting it would wipe
        // the stored stroke.
        currentPath = new Path();
    }

    /**
     * Maps the touch-down point into bitmap coordinates. Example: a touch at (500, 900) with
     * verticalOffset 250, translation (-100, 50) and zoom 2 becomes (600, 600), and the path
     * starts at (300, 300).
     */
    private void startStroke(float ex, float ey) {
        int penX, penY;
        float zFactor = getZoom();
        ey -= verticalOffset;

        /*
         * Map the touch point into the coordinates of the displayed bitmap.
         */
        PointF trans = getTranslation();
        ex -= trans.x;
        ey -= trans.y;
        penX = (int) (ex / zFactor);
        penY = (int) (ey / zFactor);
        currentPath.moveTo(penX, penY);
        // Dividing by the zoom keeps the on-screen brush size constant: brushSize 70 at zoom 2
        // gives a 35-pixel stroke in the bitmap.
        strokeWidth = (int) (brushSize / zFactor);
    }

    /**
     * Maps a move point the same way startStroke does and extends the path; the bitmap argument is
     * used only for the strokeInBounds test.
     */
    private void addPoint(Bitmap bitmap, float ex, float ey) {
        int penX, penY;
        float zFactor;

        // The count stops at pointLimit, so eraseLimitReached turns true once per stroke, on the
        // twentieth point.
        if (pointCount < pointLimit) {
            if (++pointCount == pointLimit) {
                eraseLimitReached = true;
            }
        }
        zFactor = getZoom();
        ey -= verticalOffset;

        PointF trans = getTranslation();
        ex -= trans.x;
        ey -= trans.y;
        penX = (int) (ex / zFactor);
        penY = (int) (ey / zFactor);
        /* make a note if the stroke is actually on drawLayer at all */
        if (!strokeInBounds && penX > 0 && penX < bitmap.getWidth()) {
            if (penY > 0 && penY < bitmap.getHeight()) {
                strokeInBounds = true;
            }
        }
        currentPath.lineTo(penX, penY);
    }

    private void finishEditing() {
        // This runs on the UI thread before SaveTask starts, so resultBitmap is ready when
        // doInBackground reads it.
        buildResultBitmap();

        new SaveTask().execute();
    }

    /**
     * The new connection is stored in the field before it connects, because MediaScanListener's
     * callbacks reach it through that field.
     */
    public void scanMediaFile(String fName) {
        (connection = new MediaScannerConnection(this, new MediaScanListener(fName))).connect();
    }

    /**
     * Reset content to default image as shown on launch.
     * Clear the draw layer and the undo history.
     */
    public void loadImage() {
        /* set again by getScaledBitmap() when the image gets scaled down */
        hasScaledBitmap = false;
        // Old bitmaps are recycled before being replaced. drawCanvas is dropped because it draws
        // into the old drawLayer.
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (drawLayer != null) {
            drawLayer.recycle();
            drawLayer = null;
        }
        drawCanvas = null;

        scaledBitmap = getScaledBitmap();
        // The copy is mutable, so applyStrokeToMask can draw into it; drawLayer gets its own blank
        // bitmap of the same size.
        workBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawLayer = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawLayer);
        /*
         * The draw layer starts as a copy of the work bitmap. Erases will be
         * transparent here
         */
        drawCanvas.drawBitmap(workBitmap, 0F, 0F, null);
        // The view shows drawLayer, so anything drawn through drawCanvas appears once the view is
        // invalidated.
        drawingImageView.setImageBitmap(drawLayer);
        /* clear undo and redo history */
        clearHistory();
        drawingImageView.setPan(false);
        brushView.invalidate();
    }

    /**
     * Build the result bitmap: if the base bitmap was scaled down, cut the erased
     * areas of the draw layer out of the full-size base bitmap, else copy the draw layer.
     */
    private void buildResultBitmap() {
        Bitmap drawLayerOverlay;
        // hasScaledBitmap means drawLayer is smaller than baseBitmap. Only the erased areas are carried
        // over at full size, instead of returning an upscaled drawLayer.
        if (hasScaledBitmap) {
            // Example: a 2160 by 1440 base shown as 1080 by 720 makes drawLayer stretch twofold
            // onto this full-size overlay.
            drawLayerOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());

            Canvas canvas = new Canvas(drawLayerOverlay);
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            Rect srcRct = new Rect(0, 0, drawLayer.getWidth(), drawLayer.getHeight());
            Rect dstRct = new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
            // The overlay starts white; DST_OUT with drawLayer then clears it wherever drawLayer
            // is opaque, leaving white only where the user erased.
            canvas.drawRect(dstRct, p);
            PorterDuffXfermode xfer = new PorterDuffXfermode(
                    PorterDuff.Mode.DST_OUT);
            p.setXfermode(xfer);
            canvas.drawBitmap(drawLayer, srcRct, dstRct, p);

            resultBitmap = null;
            resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
            Canvas resultCanvas = new Canvas(resultBitmap);

            // DST_OUT again: the base keeps its pixels except where the overlay is white, and
            // those are cleared, so the erased areas are cut out at full resolution.
            resultCanvas.drawBitmap(baseBitmap, 0, 0, null);
            Paint paint = new Paint();
            paint.setXfermode(xfer);
            resultCanvas.drawBitmap(drawLayerOverlay, 0, 0, paint);
            if (drawLayerOverlay != null) {
                if (!drawLayerOverlay.isRecycled()) {
                    drawLayerOverlay.recycle();
                }
            }
        } else {
            resultBitmap = null;
            // Without scaling, drawLayer already has the base size, so a mutable copy of it is the
            // result.
            resultBitmap = drawLayer.copy(drawLayer.getConfig(), true);
        }
    }

    /**
     * Scale the base bitmap down to fit the view; returns the base bitmap
     * itself if it would have to be enlarged.
     */
    public Bitmap getScaledBitmap() {
        float newWidth, newHeight;
        float baseWidth = baseBitmap.getWidth();
        float baseHeight = baseBitmap.getHeight();
        // Wide images are fitted to viewWidth and all others, square ones included, to viewHeight,
        // keeping the aspect ratio. For example, a 2160 by 1440 base with viewWidth 1080 becomes
        // 1080 by 720.
        if (baseWidth > baseHeight) {
            newWidth = viewWidth;
            newHeight = newWidth * baseHeight / baseWidth;
        } else {
            newHeight = viewHeight;
            newWidth = newHeight * baseWidth / baseHeight;
        }
        // Enlarging is never done. baseBitmap itself is returned and hasScaledBitmap stays false.
        if (newWidth > baseWidth || newHeight > baseHeight) {
            return baseBitmap;
        }
        // The cast truncates: a 1000 by 3000 base fitted to viewHeight 1600 becomes 533 by 1600.
        Bitmap bitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = newWidth / baseWidth;

        Matrix matrix = new Matrix();
        // Since scale is newWidth / baseWidth, baseHeight * scale equals newHeight up to float
        // rounding, so this shift is about zero. preScale applies before the translation.
        matrix.postTranslate(0, (newHeight - baseHeight * scale) / 2);
        matrix.preScale(scale, scale);

        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(baseBitmap, matrix, paint);
        hasScaledBitmap = true;
        return bitmap;
    }

    public void initViews() {
        backButton = findViewById(R.id.back);
        drawingImageView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);
        ll_top_bar = findViewById(R.id.ll_top_bar);
        imageContainer = findViewById(R.id.rl_image_view_container);
        // The image area gets the screen height minus the top bar's height as set in its layout
        // params, not a measured height.
        imageContainer.getLayoutParams().height = screenSize.y - ll_top_bar.getLayoutParams().height;
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        doneButton = findViewById(R.id.iv_done);
        offsetSeekBar = findViewById(R.id.sb_offset);
        widthSeekBar = findViewById(R.id.sb_width);

        viewWidth = screenSize.x;
        // viewWidth and viewHeight are the box that getScaledBitmap fits the image into.
        viewHeight = imageContainer.getLayoutParams().height;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATDeluxePhotoFrameEraserStickerActivity.this.onBackPressed();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        });

        drawingImageView.setOnTouchListener(new DrawTouchListener());
        widthSeekBar.setMax(150);
        // Progress is brushSize minus 20, matching the p + 20 in WidthSeekListener; the default of
        // 70 starts the bar at 50.
        widthSeekBar.setProgress((int)(brushSize-20));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(verticalOffset);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
    }

    /**
     * Turns one-finger touches into erase strokes and hands multi-finger events to
     * drawingImageView.
     */
    private class DrawTouchListener implements View.OnTouchListener {
        DrawTouchListener() {}
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            /*
             * Send gesture to View if more than one touch is detected,
             * unless the current stroke has reached the point limit.
             * If touch count is 1 for ACTION_DOWN, initialize draw
             */
            if (event.getPointerCount() != 1 && !eraseLimitReached) {
                // An aborted stroke is wiped from drawLayer by redrawAll, which replays only
                // committed strokes.
                if (pointCount > 0) {
                    /* abort the current stroke */
                    redrawAll();
                    currentPath.reset();
                    pointCount = 0;
                }
                drawingImageView.onTouchEvent(event);
                // touchMode 2 makes later one-finger moves do nothing until release.
                touchMode = 2;
            } else if (action == MotionEvent.ACTION_DOWN) {
                strokeInBounds = false;
                drawingImageView.onTouchEvent(event);//for panning
                touchMode = 1;
                pointCount = 0;
                eraseLimitReached = false;
                // startStroke applies verticalOffset itself; the brush is given the raw finger
                // position.
                startStroke(event.getX(),event.getY());
                setBrushPosition(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {

                if (touchMode == 1) {
                    /*
                     * Stroke
                     */
                    touchX = event.getX();
                    touchY = event.getY();
                    setBrushPosition(touchX, touchY);
                    // addPoint runs before drawCurrentPath so the newest segment is included in
                    // the drawing.
                    addPoint(drawLayer, touchX, touchY);
                    drawCurrentPath();
                }

            } else if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_POINTER_UP) {
                if (touchMode == 1) {
                    /*
                     * Commit the stroke only if it touched the displayed bitmap.
                     */
                    if (strokeInBounds) {
                        commitStroke();
                    }
                }

                // The per-stroke state is reset on every release, whether or not the stroke was
                // committed.
                eraseLimitReached = false;
                pointCount = 0;
                touchMode = 0;
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                /* if touchMode was not 1 it should be 0 anyway */
                touchMode = 0;
            }
            return true;
        }
    }

    /**
     * Both helpers read the view's current transform, which startStroke and addPoint undo to reach
     * bitmap coordinates.
     */
    public PointF getTranslation() {
        return drawingImageView.getTransform();
    }

    public float getZoom() {
        return drawingImageView.getCurrentZoom();
    }

    /**
     * Moves the newest redo step, with its width, back on top of the undo stack and rebuilds
     * drawLayer.
     */
    public void redo() {
        int sz = redoPaths.size();
        if (sz == 0) {
            return;
        } else if (sz == 1) {
            // The button is disabled before the last redo step is popped.
            redoButton.setEnabled(false);
        }
        sz--;
        undoPaths.add(redoPaths.remove(sz));
        undoWidths.add(redoWidths.remove(sz));
        if (!undoButton.isEnabled()) {
            undoButton.setEnabled(true);
        }
        redrawAll();
    }

    /**
     * Empties both redo lists and disables redo.
     */
    public void clearRedo() {
        /* when a new erase path is committed we clear any previous 'redo' steps */
        redoButton.setEnabled(false);
        redoPaths.clear();
        redoWidths.clear();
    }

    /**
     * Empties all four history lists and disables both buttons.
     */
    public void clearHistory() {
        /* when a new image is loaded */
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoPaths.clear();
        undoWidths.clear();
        redoPaths.clear();
        redoWidths.clear();
    }

    /**
     * Mirror of redo: the top stroke moves to the redo stack, and redrawAll drops it from
     * drawLayer. Strokes already baked into workBitmap are no longer on the stack.
     */
    public void undo() {
        int sz = undoPaths.size();
        if (sz == 0) {
            return;
        } else if (sz == 1) {
            undoButton.setEnabled(false);
        }
        sz--;
        redoPaths.add(undoPaths.remove(sz));
        redoWidths.add(undoWidths.remove(sz));
        if (!redoButton.isEnabled()) {
            redoButton.setEnabled(true);
        }
        redrawAll();
    }
    /**
     * Rebuilds drawLayer from scratch: clear it, copy workBitmap, then replay each committed
     * stroke oldest first at its own width, erasing with transparent SRC as drawCurrentPath does.
     * An uncommitted path is not drawn.
     */
    public void redrawAll() {

        // Clearing first matters because drawing workBitmap on top would not reset pixels that
        // workBitmap itself leaves transparent.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(workBitmap, 0, 0, null);
        Paint paint;
        int sz = undoPaths.size();
        for (int i = 0; i < sz; i++) {
            /* Each path in path stack is at a given brush size */
            int width = undoWidths.get(i);
            paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            PorterDuffXfermode xfer = new PorterDuffXfermode(
                    PorterDuff.Mode.SRC);
            paint.setXfermode(xfer);
            paint.setStrokeWidth(width);

            drawCanvas.drawPath(undoPaths.get(i), paint);
        }
        drawingImageView.invalidate();
    }
    /**
     * Bake the oldest undo step into the work bitmap.
     */
    public void applyStrokeToMask() {
        // The loop runs once, for index 0 only, so only the oldest stroke is baked; commitStroke
        // removes it from both lists afterwards.
        Canvas canvas = new Canvas(workBitmap);
        Paint paint;
        int sz = 1;
        for (int i = 0; i < sz; i++) {
            /* Each path in path stack is at a given brush size */
            int width = undoWidths.get(i);
            paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            PorterDuffXfermode xfer = new PorterDuffXfermode(
                    PorterDuff.Mode.SRC);
            paint.setXfermode(xfer);
            paint.setStrokeWidth(width);

            canvas.drawPath(undoPaths.get(i), paint);
        }
    }

    /**
     * Copies resultBitmap into Utils.stickerEraserResult off the UI thread, then closes the
     * screen.
     */
    private class SaveTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // The window stops taking touches, so no stroke or button can change state while the
            // result is stored.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Boolean doInBackground(String... strarray) {
            try {
                Utils.stickerEraserResult = null;
                // Scaled back to the size of the source image. stickerEraserResult is nulled first, so
                // a failure leaves it null rather than holding an older result.
                Utils.stickerEraserResult = Bitmap.createScaledBitmap(ATDeluxePhotoFrameEraserStickerActivity.this.resultBitmap, Utils.stickerEraserSource.getWidth(), Utils.stickerEraserSource.getHeight(), false);
                return true;
            } catch (Exception e) {
            }
            // Reached only when the copy throws; the exception is dropped.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            // RESULT_OK is set whichever value doInBackground returned; a failed copy shows up
            // only as a null Utils.stickerEraserResult.
            setResult(RESULT_OK);
            ATDeluxePhotoFrameEraserStickerActivity.this.finish();
        }
    }

    /**
     * Writes the bitmap as a PNG into an ImageEraser folder under the public Pictures directory,
     * recycles it, and asks the media scanner to index the file.
     */
    public void saveBitmap(Bitmap bitmap) {
        String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File dir = new File(extStorageDirectory, "ImageEraser");
        // mkdir leaves an existing folder alone.
        dir.mkdir();

        Calendar calendar = Calendar.getInstance();
        StringBuilder dateString = new StringBuilder();

        // The name joins month, day, year, hour, minute and second with no separators;
        // Calendar.MONTH counts from zero.
        dateString.append(String.valueOf(calendar.get(Calendar.MONTH)));
        dateString.append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dateString.append(String.valueOf(calendar.get(Calendar.YEAR)));
        dateString.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        dateString.append(String.valueOf(calendar.get(Calendar.MINUTE)));
        dateString.append(String.valueOf(calendar.get(Calendar.SECOND)));

        File file = new File(dir, dateString.toString() + ".png");

        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored and transparency is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled even when writing failed, so callers must not use it after this
        // call.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        scanMediaFile(file.toString());
    }

    /**
     * Gives brushView the raw finger position, the current offset and a radius of half brushSize,
     * then redraws it.
     */
    public void setBrushPosition(float x, float y) {
        brushView.offset = verticalOffset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();
    }

    public void updateOffset() {
        // The brush moves by the change in offset, not to the new value: going from 250 to 300
        // adds 50 to centerY.
        int delta = verticalOffset - brushView.offset;
        brushView.centerY += delta;
        brushView.offset = verticalOffset;
        brushView.invalidate();
    }

    public void updateBrushSize() {
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();
    }


    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        WidthSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 150 gives a 20 to 170 pixel brush; strokes already drawn keep their
            // own widths.
            ATDeluxePhotoFrameEraserStickerActivity.this.brushSize = progress + 20.0f;
            ATDeluxePhotoFrameEraserStickerActivity.this.updateBrushSize();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        OffsetSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // startStroke and addPoint read verticalOffset on every touch, so the next stroke uses
            // the new value.
            ATDeluxePhotoFrameEraserStickerActivity.this.verticalOffset = progress;
            ATDeluxePhotoFrameEraserStickerActivity.this.updateOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
