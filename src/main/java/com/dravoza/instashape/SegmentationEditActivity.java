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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import java.util.Vector;

public class SegmentationEditActivity extends Activity {
    private Bitmap baseBitmap;
    private Canvas drawCanvas;
    private Bitmap drawBitmap;
    private Bitmap scaledBitmap;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private Path currentPath;
    private RelativeLayout imageContainer;
    private LinearLayout topBar;
    private ImageView redoButton;
    private ImageView undoButton;


    private ImageView doneButton;
    private SeekBar offsetSeekBar;
    private int offsetProgress = 250;
    private SeekBar widthSeekBar;
    private ImageView originalImageView;
    private Button drawButton;
    private Button eraseButton;
    private TouchImageView drawingView;
    private BrushImageView brushView;
    private float touchX;
    private float touchY;

    // this is for saving the "step" history
    private int maxHistory = 10;

    private float brushSize = 70;

    // if the brush will be erasing or not
    // TODO: change this to a boolean, or some other appropriate data type
    // -1 = touch drawing disabled
    // 0 = erase
    // 1 = draw
    private int eraseMode = 0;

    private ImageView backButton;

    // storing the paths taken for the purpose of undoing
    private ArrayList<Path> paths = new ArrayList<Path>();
    // used while redoing
    private ArrayList<Path> redoPaths = new ArrayList<Path>();

    private ArrayList<Integer> strokeModes = new ArrayList<Integer>();
    private ArrayList<Integer> redoStrokeModes = new ArrayList<Integer>();

    // storing the stroke input widths for each stroke for the purpose of undoing

    private Vector<Integer> strokeWidths = new Vector<Integer>();
    // used while redoing
    private Vector<Integer> redoStrokeWidths = new Vector<Integer>();

    private Point screenSize;
    private int screenWidth;
    private int containerHeight;
    private boolean brushReady;

    private boolean strokeInBounds;

    private int strokeWidth;

    // after this many move points a stroke is no longer cancelled by a multi-touch
    private int maxPointsPerStroke = 20;
    private int pointCount;

    //0 means non touch state
    // 1 means started as a single touch
    // 2 means a multi touch started, so ignore all single touch actions until next fresh touch
    private int touchMode = 0;
    public SegmentationEditActivity() {
        strokeModes = new ArrayList<Integer>();
        paths = new ArrayList<Path>();
        redoPaths = new ArrayList<Path>();
        redoStrokeModes =  new ArrayList<Integer>();

        strokeWidths = new Vector<Integer>();
        redoStrokeWidths = new Vector<Integer>();

        touchMode = 0;
    }

    /**
     * History stays at most maxHistory entries. Only strokes that entered the bitmap are saved.
     */
    private void savePath() {
        // get some of the history
        // invariant: paths.size() will never be greater than maxHistory


        // if the scratches reached the max history, remove the oldest history entry and add newest (current path)
        if(paths.size() >= maxHistory) {
            // Must run before remove(0), because it reads index 0. The oldest stroke is baked into
            // baseBitmap, so redrawAll still shows it, but it can no longer be undone.
            flattenOldestPath();
            // remove the oldest
            paths.remove(0);
            // paths, strokeWidths and strokeModes are parallel by index. Every add or remove must
            // touch all three, or redrawAll and flattenOldestPath pair the wrong width or mode
            // with a path.
            strokeWidths.remove(0);
            strokeModes.remove(0);
        }

        if(paths.size() == 0) {
            // The first saved stroke enables undo and clears redo. The caller has already emptied
            // redo when the stroke began.
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }

        // add this to stack
        strokeWidths.add(strokeWidth);
        // The Path object itself is stored, so currentPath must be replaced, not reset, after
        // this.
        paths.add(currentPath);
        strokeModes.add(eraseMode);

        // reset for next usage
        currentPath = new Path();
    }
    private void drawStroke() {
        // set the stroke
        Paint drawPaint = new Paint();
        // todo: this value should be dependent on the screen's density somehow

        drawPaint.setStrokeWidth(strokeWidth);
        // set this to the erase/draw color
        if (eraseMode == 0) {
            drawPaint.setColor(Color.TRANSPARENT);
        } else {
            drawPaint.setColor(Utils.scratchColor);
        }
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC replaces the pixels under the stroke instead of blending. This is what lets a
        // TRANSPARENT paint punch holes in drawBitmap.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // draw the last traced path on the canvas
        drawCanvas.drawPath(currentPath, drawPaint);
        // invalidate to make the view show newest draws
        drawingView.invalidate();
    }

    public static int getBitmapColor(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.setScale((float)(1.0/bitmap.getWidth()), 0.5f);
        // Needs a bitmap at least 2 pixels tall, or createBitmap throws. The first two rows shrink
        // to 1x1. With filtering off, the result is a single sampled pixel rather than an average.
        Bitmap reduced = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 2, m, false);
        int color = reduced.getPixel(0, 0);
        return color;
    }

    private void addStrokePoint(Bitmap bmp_, float x_, float y_) {
        // pointCount stops at maxPointsPerStroke. brushReady turns true exactly when the 20th move
        // point arrives and stays true until the next up or down.
        if (pointCount < maxPointsPerStroke) {
            pointCount++;
            if (pointCount == maxPointsPerStroke) {
                brushReady = true;
            }
        }

        // get the current pan transform
        PointF transformPoint = getTransform();

        // get the scale factor
        float zoomFactor = getZoom();

        // map the touch point into bitmap coordinates, so the stroke stays under the touched point
        // irrespective of how much the image is being zoomed
        int x = (int) ((x_ - transformPoint.x) / zoomFactor);
        // Map the screen point into drawBitmap pixels. The y value is first shifted up by
        // offsetProgress, so the stroke lands that far above the finger. Example: touch (300,
        // 900), offset 250, pan (-100, 50), zoom 2 gives x = (300 + 100) / 2 = 200 and y = (900 -
        // 250 - 50) / 2 = 300.
        int y = (int) (((y_ - offsetProgress) - transformPoint.y) / zoomFactor);

        // if the move is finally within bounds
        if (!strokeInBounds && x > 0 && x < bmp_.getWidth() && y > 0 && y < bmp_.getHeight()) {
            // this stroke is a valid stroke to generate result from
            strokeInBounds = true;
        }

        // continue creation of the current path from the last point
        currentPath.lineTo(x, y);
    }

    private void buildResultBitmap() {
        if (hasScaledBitmap) {
            Bitmap srcAlpha = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas alphaCanvas = new Canvas(srcAlpha);
            Paint alphaPaint = new Paint();

            Rect srcRect = new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
            Rect dstRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            // A default Paint fills srcAlpha fully opaque. DST_OUT with drawBitmap, stretched to
            // source size, then clears it wherever drawBitmap has alpha. srcAlpha ends up opaque
            // only where strokes erased.
            alphaCanvas.drawRect(dstRect, alphaPaint);

            alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            alphaCanvas.drawBitmap(drawBitmap, srcRect, dstRect, alphaPaint);

            resultBitmap = null;
            resultBitmap =  Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());

            Canvas finalCanvas = new Canvas(resultBitmap);
            finalCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            Paint finalPaint = new Paint();
            finalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The second DST_OUT keeps source pixels in proportion to drawBitmap alpha. Alpha 255
            // keeps a pixel and 0 removes it.
            finalCanvas.drawBitmap(srcAlpha, 0, 0, finalPaint);

            if (srcAlpha != null && !srcAlpha.isRecycled()) {
                srcAlpha.recycle();
            }

        } else {
            resultBitmap = null;
            // Without scaling, drawBitmap already has the source size, so it is copied as is,
            // stroke colors included.
            resultBitmap =  drawBitmap.copy(drawBitmap.getConfig(), true);
        }
    }

    private void startStroke( float x_, float y_) {
        // start generating a fresh path
        float zoomFactor = getZoom();

        y_ = y_ - offsetProgress;
        if (redoPaths.size() > 0) {
            // Any new stroke drops the redo branch, even one that is later cancelled by a second
            // finger or never enters the bitmap.
            clearRedoHistory();
        }

        // moveTo makes sure, the path starts from its original position
        PointF p = getTransform();
        int x = (int) ((x_ - p.x) / zoomFactor);
        int y = (int) (((y_) - p.y) / zoomFactor);
        currentPath.moveTo(x, y);
        // The width is stored in bitmap pixels, so it looks brushSize wide on screen at the zoom
        // the stroke began with. Example: brushSize 70 at zoom 2 stores 35. Zooming later does not
        // change the stored width.
        strokeWidth = (int)(brushSize / zoomFactor);
    }

    private void applyResult() {
        buildResultBitmap();
        SaveResultTask saver = new SaveResultTask();
        saver.execute();
    }



    /**
     * Strokes are replayed oldest first on top of baseBitmap. Order matters, since a later erase
     * must override an earlier draw over the same pixels.
     */
    public void redrawAll() {
        // clear with transparency. Clears the last touched stroke
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // draw the initial base bitmap onto it
        drawCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
        // redraw the paths in the array

        for (int j = 0; j < paths.size(); j ++) {
            int pathWidth = strokeWidths.get(j);
            Paint drawPaint = new Paint();
            if (strokeModes.get(j) == 0) {
                drawPaint.setColor(Color.TRANSPARENT);
            } else {
                drawPaint.setColor(Utils.scratchColor);
            }

            // todo: this value should be dependent on the screen's density somehow
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setAntiAlias(true);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);

            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            drawPaint.setStrokeWidth(pathWidth);
            drawCanvas.drawPath(paths.get(j), drawPaint);
        }

        // invalidate to make the view show newest draws
        drawingView.invalidate();
    }

    /**
     * Draws onto baseBitmap, not drawCanvas. The loop covers index 0 only, so paths must not be
     * empty when this is called.
     */
    public void flattenOldestPath() {
        // draws only the oldest path permanently onto the base bitmap
        Canvas mCanvas =  new Canvas(baseBitmap);
        for (int j = 0; j < 1; j ++) {
            int pathWidth = strokeWidths.get(j);
            Paint drawPaint = new Paint();
            if (strokeModes.get(j) == 0) {
                drawPaint.setColor(Color.TRANSPARENT);
            } else {
                drawPaint.setColor(Utils.scratchColor);
            }

            // todo: this value should be dependent on the screen's density somehow
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setAntiAlias(true);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);

            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            drawPaint.setStrokeWidth(pathWidth);
            mCanvas.drawPath(paths.get(j), drawPaint);
        }
    }




    public PointF getTransform() {
        return drawingView.getTransform();
    }
    public float getZoom() {
        return drawingView.getCurrentZoom();
    }

    public void initViews() {
        backButton = findViewById(R.id.back);
        originalImageView = findViewById(R.id.ivOriginalBitmap);
        // intitialize both the buttons
        eraseButton = findViewById(R.id.btnErase);
        drawButton = findViewById(R.id.btnDraw);


        eraseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                eraseMode = 0;
            }
        });
        drawButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                eraseMode = 1;
            }
        });

        drawingView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);

        topBar = findViewById(R.id.ll_top_bar);

        imageContainer = findViewById(R.id.rl_image_view_container);

        // initialize the apply and undo image views, along with the width seekbar
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);

        doneButton = findViewById(R.id.iv_done);

        offsetSeekBar = findViewById(R.id.sb_offset);
        widthSeekBar = findViewById(R.id.sb_width);

        // Assumes the top bar layout height is a fixed pixel size. MATCH_PARENT or WRAP_CONTENT
        // would give a negative constant here. screenSize must be filled before initViews runs.
        int containerHeightNew = screenSize.y - topBar.getLayoutParams().height;
        imageContainer.getLayoutParams().height = containerHeightNew;
        screenWidth = screenSize.x;
        containerHeight = imageContainer.getLayoutParams().height;
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        undoButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                undo();

            }
        });

        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                redo();
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setAlpha(100);
                applyResult();

            }
        });

        drawingView.setOnTouchListener(new DrawTouchListener());
        // set the current value of the brush

        widthSeekBar.setMax(150);
        // The seekbar range 0..150 maps to brush sizes 20..170. The starting size 70 gives
        // progress 50.
        widthSeekBar.setProgress((int) (brushSize - 20.0f));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());

        // Offset range is 0..350 pixels, starting at 250.
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(offsetProgress);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
    }

    public void redo() {
        // do the redo stuff
        int size = redoPaths.size();
        // if there are available ones to redo
        if (size != 0) {



            // The last redo entry disables redo. The three redo lists are parallel, so size from
            // redoPaths indexes all of them.
            if (size == 1) {
                // disable redo button
                redoButton.setEnabled(false);
            }
            // remove the last one from the redo list into paths
            paths.add(redoPaths.remove(size - 1));
            strokeModes.add(redoStrokeModes.remove(size - 1));
            strokeWidths.add(redoStrokeWidths.remove(size - 1));

            // enable undo
            if (!undoButton.isEnabled()) {
                undoButton.setEnabled(true);
            }

            // redraw what is left
            redrawAll();
        }

    }

    public void  clearHistory() {
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        paths.clear();
        strokeModes.clear();
        strokeWidths.clear();
        redoPaths.clear();
        redoStrokeModes.clear();
        redoStrokeWidths.clear();
    }

    public void clearRedoHistory() {
        redoButton.setEnabled(false);
        redoPaths.clear();
        redoStrokeModes.clear();
        redoStrokeWidths.clear();
    }

    // take the bitmap, and calculate the dimentions according to the screen width and height
    // container size. The scaled value should fit snugly into the outermost one into the corresponding
    // direction.
    public Bitmap scaleBitmapToFit() {
        float originalWidth = sourceBitmap.getWidth();
        float originalHeight = sourceBitmap.getHeight();
        float newWidth;
        float newHeight;

        // Square images take the portrait branch. Example: 2000x1000 with screenWidth 1080 gives
        // 1080x540. 1200x2400 with containerHeight 1600 gives 800x1600.
        if (originalWidth > originalHeight) {
            // original image is a landscape one
            // image has to be fit horizontally
            newWidth = screenWidth;
            // calculated from: originalHeight / originalWidth = newHeight / newWidth
            newHeight = newWidth * originalHeight / originalWidth;
        } else {
            newHeight = containerHeight;
            newWidth = newHeight * originalWidth / originalHeight;
        }
        // now check if the newWidth or newHeight is greater than originalWidth/Height.
        // if so, keep returning the originalBitmap, as there isn't any point in scaling up, anyway
        if (newWidth > originalWidth || newHeight > originalHeight) {
            return sourceBitmap;
        } else {
            // create the new bitmap now, scale it down
            // Fit the new bitmap into the drawingView, centered vertically.
            Bitmap bmp = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            float scale = newWidth / originalWidth;

            Matrix matrix = new Matrix();
            // paste the image at the middle vertical coordinates
            matrix.postTranslate(0, (newHeight - (scale * originalHeight)) / 2);
            matrix.preScale(scale, scale);

            Paint paint=new Paint();
            paint.setFilterBitmap(true);
            c.drawBitmap(sourceBitmap, matrix, paint);
            hasScaledBitmap = true;
            return bmp;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_segmentation_edit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        currentPath = new Path();
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        initViews();
        originalImageView.setImageBitmap(Utils.originalBitmap);

        sourceBitmap = Utils.editSourceBitmap;

        Utils.scratchColor = getResources().getColor(R.color.colorSegment);
        setupBitmaps();
        setBrushPosition(screenSize.x / 2, screenSize.y / 2);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run before the bitmaps below are recycled, since it draws into drawCanvas and
        // baseBitmap.
        redrawAll();
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        // sourceBitmap is the same object as Utils.editSourceBitmap, so this recycles the shared
        // bitmap as well.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (drawBitmap != null) {
            drawBitmap.recycle();
            drawBitmap = null;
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


    public void saveBitmap(Bitmap bmp) {
        File storageDir = new File(
                android.os.Environment.getExternalStoragePublicDirectory(
                        android.os.Environment.DIRECTORY_PICTURES
                ),
                "ImageEraser"
        );

        // if saving for the first time, create the directory
        storageDir.mkdir();

        // create unique filename for the evaluated Image
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        // filename includes the timestamp of creation for the file, each field padded to its
        // width, so that files saved in different seconds never share a name
        String timeStamp =  String.format(java.util.Locale.US, "%02d", calendar.get(java.util.Calendar.MONTH))
                + String.format(java.util.Locale.US, "%02d", calendar.get(java.util.Calendar.DAY_OF_MONTH))
                + String.valueOf(calendar.get(java.util.Calendar.YEAR))
                + String.format(java.util.Locale.US, "%02d", calendar.get(java.util.Calendar.HOUR_OF_DAY))
                + String.format(java.util.Locale.US, "%02d", calendar.get(java.util.Calendar.MINUTE))
                + String.format(java.util.Locale.US, "%02d", calendar.get(java.util.Calendar.SECOND));
        File image = new File(storageDir, timeStamp.toString() + ".png");

        try{
            FileOutputStream out = new FileOutputStream(image);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        // The bitmap passed in is recycled here, so callers must not use it afterwards.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        scanMediaFile(image.toString());
    }



    public void   scanMediaFile(String path) {
        mediaScanner = new MediaScannerConnection(this, new FileScanListener(path) );
        mediaScanner.connect() ;//You can use listener to know through the notification when your image is saved.
    }
    private MediaScannerConnection mediaScanner;
    class FileScanListener implements MediaScannerConnection.MediaScannerConnectionClient{

        final String filePath;
        FileScanListener(String path){
            this.filePath = path;
        }
        @Override
        public void onMediaScannerConnected() {
            mediaScanner.scanFile(filePath, null);
        }
        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Each scan gets its own connection, closed once that scan reports back.
            mediaScanner.disconnect();
        }

    }
    public void setupBitmaps() {
        // Must be reset before scaleBitmapToFit, which sets it only when it returns a downscaled
        // copy.
        hasScaledBitmap = false;
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (drawBitmap != null) {
            drawBitmap.recycle();
            drawBitmap = null;
        }
        drawCanvas = null;


        scaledBitmap = scaleBitmapToFit();

        baseBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // create the bitmap with the base bitmap's dimensions, as the drawing canvas
        drawBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // create a canvas on this to draw the alterations on
        drawCanvas = new Canvas(drawBitmap);
        drawCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);

        drawingView.setAlpha(65); // transparency
        drawingView.setImageBitmap(drawBitmap);

        // clear all the stored paths, that affected the previous bitmap


        clearHistory();

        drawingView.setPan(false);

        brushView.invalidate();
    }

    public void undo() {
        // do the undo stuff
        int size = paths.size();
        if (size != 0) {

            // Removing the last history entry disables undo. Strokes already flattened into
            // baseBitmap stay visible.
            if (size == 1) {
                // disable undo button

                undoButton.setEnabled(false);

            }
            // add one previous to redo layer
            redoStrokeModes.add(strokeModes.remove(size-1));
            redoPaths.add(paths.remove(size-1));
            redoStrokeWidths.add(strokeWidths.remove(size-1));


            // enable redo
            if (!redoButton.isEnabled()) {
                redoButton.setEnabled(true);
            }
            // redraw what is left
            redrawAll();
        }

    }

    public void setBrushPosition(float x, float y) {
        brushView.offset = offsetProgress;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize / 2; // radius of the brush circle
        brushView.invalidate();
    }

    public void updateBrushOffset() {
        // Moves the brush circle by the change in offset. Example: 250 to 300 moves centerY down
        // 50.
        float diff = offsetProgress - brushView.offset;
        brushView.centerY += diff;
        brushView.offset = offsetProgress;
        brushView.invalidate();
    }

    public void updateBrushSize() {
        brushView.radius  = brushSize / 2;
        brushView.invalidate();
    }

    private boolean hasScaledBitmap;




    private class DrawTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // drawing is disabled, let the view handle the event
            if (eraseMode == -1) {
                // eraseMode -1 turns drawing off. Returning false lets the view handle the touch.
                return false;
            }
            int action = event.getAction();

            // A second finger before the stroke has maxPointsPerStroke move points is taken as a
            // pinch or pan. The partial stroke is wiped by repainting from base and history, and
            // touchMode 2 ignores further moves until a fresh ACTION_DOWN. Once brushReady is set,
            // extra fingers no longer cancel the stroke.
            if (event.getPointerCount() != 1  && !brushReady) {
                if (pointCount > 0) { // a short stroke was started; discard it and restore the canvas
                    redrawAll();
                    currentPath.reset();
                    pointCount = 0;
                }

                // multiple touches. let the drawingView handle it
                drawingView.onTouchEvent(event);
                touchMode = 2;
            } else if (action == MotionEvent.ACTION_DOWN) {

                strokeInBounds = false;
                drawingView.onTouchEvent(event);
                touchMode = 1;
                pointCount = 0;
                brushReady = false;
                startStroke( event.getX(), event.getY());
                // coordinate correction for the ImageView offset offsetProgress
                setBrushPosition(event.getX(), event.getY());

            } else if (action == MotionEvent.ACTION_MOVE) {

                if (touchMode == 1) {
                    touchX = event.getX();
                    touchY = event.getY();
                    // coordinate correction for the ImageView offset offsetProgress
                    setBrushPosition(touchX, touchY);
                    addStrokePoint(drawBitmap, touchX, touchY);
                    drawStroke();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                // a path has been finished. make necessary changes to undo stack...

                if (touchMode == 1) {
                    // only add to undo stack, only if a stroke was actually made,
                    // that was inside the bounds of the source bitmap
                    if (strokeInBounds) {
                        savePath();


                    }



                }


                brushReady = false;
                pointCount = 0;
                touchMode = 0;

            }

            // This runs for up events from the multi-touch branch too, so touchMode always returns
            // to 0 after any up.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                touchMode = 0;
            }

            return true;
        }
    }

    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // set the width accordingly
            brushSize = 20.0f + progress;
            updateBrushSize();
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // set the offset accordingly
            offsetProgress = progress;
            updateBrushOffset();
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private class SaveResultTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... args) {
            try {


                Utils.editedBitmap = null;
                // Brings the result back to the source size. A result that was never scaled is
                // already that size.
                Utils.editedBitmap = Bitmap.createScaledBitmap(resultBitmap, Utils.editSourceBitmap.getWidth(), Utils.editSourceBitmap.getHeight(), false);


                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean scaled) {

            // RESULT_OK only when the result was scaled.
            setResult(scaled ? RESULT_OK : RESULT_CANCELED);
            onBackPressed();
        }


        @Override
        protected void onPreExecute() {
            // Blocks further touches while the result is scaled, so no stroke or second done press
            // can change resultBitmap meanwhile.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

}
