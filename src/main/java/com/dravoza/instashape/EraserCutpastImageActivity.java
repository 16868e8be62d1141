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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.nova.instashape.R;

import com.dravoza.bitmap.AdjustBitmap;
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
 * Eraser screen: strokes erase pixels from drawBitmap, up to 10 recent strokes stay undoable, and
 * "done" produces resultBitmap at the photo's resolution.
 */
public class EraserCutpastImageActivity extends Activity
{
	private float touchX,touchY;
	private boolean maxPointsReached;
	private boolean hasValidStroke;
	private int touchMode = 0;
	private int offset = 250;
	private int historyLimit = 10;
	private int pointLimit=20;
	private int pointCount;
	private int containerHeight, containerWidth;
	private int strokeWidth;
	private float brushSize = 70;
	Uri imageUri;
	private Bitmap mainBitmap, scaledBitmap, backgroundBitmap, drawBitmap, resultBitmap;
	private Canvas drawCanvas;
	private ArrayList<Path> pathHistory = new ArrayList<Path>();
	private ArrayList<Path> redoPathHistory = new ArrayList<Path>();
	private Vector<Integer> widthHistory = new Vector<Integer>();
	private Vector<Integer> redoWidthHistory = new Vector<Integer>();
	private Path currentPath;
	private ImageView undoButton, redoButton, doneButton, backButton;
	private LinearLayout topBar;
	private RelativeLayout imageContainer;
	private Point screenSize;
	private TouchImageView drawingImageView;
	private BrushImageView brushView;
	private SeekBar widthSeekBar, offsetSeekBar;
	private boolean bitmapAdjusted;
	private MediaScannerConnection scanConnection;
	int screenWidth, screenHeight;
	File tempFile;
	


	/**
	 * pathHistory and widthHistory must stay index-aligned. Once 10 paths are held, the oldest is
	 * drawn for good into backgroundBitmap and dropped, so undo reaches back at most 10 strokes.
	 */
	private void commitPath()
	{
	
		// if we have reached the limit, save the first path into our backgroundBitmap
		
		if (pathHistory.size() >= historyLimit) {
			// Must run before the removals below, because it reads index 0 of both lists.
			commitFirstPath();
			pathHistory.remove(0);
			widthHistory.remove(0);
		}
		// enable the undo button, since we will have at least one path to undo
		// next
		if (pathHistory.size() == 0) {
			// An empty history here means this is the first undoable stroke, so undo becomes
			// possible.
			undoButton.setEnabled(true);
			redoButton.setEnabled(false);
			
		}
		// add the current path to the history, and start a new one
		widthHistory.add(strokeWidth);
		pathHistory.add(currentPath);
		currentPath = new Path();
		
		
	}

	/**
	 * Draw the current path onto the screen Bitmap
	 */
	
	private void drawCurrentPath()
	{
		Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		// A transparent color with SRC mode replaces pixels with transparency. With the default
		// SRC_OVER mode, a transparent stroke would leave the bitmap unchanged.
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		drawCanvas.drawPath(currentPath, paint);
		// invalidate the image
		drawingImageView.invalidate();
	}
	
	/**
	 * Add a single point to our current stroke, converted from view
	 * coordinates to bitmap coordinates
	 * 
	 * @param bitmap the bitmap being drawn on
	 * @param x touch x in the view
	 * @param y touch y in the view
	 */
	private void addPoint(Bitmap bitmap, float x, float y)
	{
		// increment the counter
		if (pointCount < pointLimit)
		{
			// The count stops at pointLimit (20). After that, maxPointsReached keeps a second
			// finger from cancelling the stroke.
			pointCount++;
			// remember when the max points are reached
			if (pointCount == pointLimit)
				maxPointsReached = true;
		}

		// adjust these touch values back to the original before they were
		// pan/zoomed
		float zoom = getZoom();
		// The offset is removed first, then the pan, then the zoom. Example: touch y 900, offset
		// 250, pan y 50, zoom 2 gives (900 - 250 - 50) / 2 = 300.
		y -= offset;
		// remove the pan translation and the zoom
		PointF p = getTransform();
		x -= p.x;
		y -=p.y;
		x /= zoom;
		y /= zoom;
		int newX = (int) x;
		int newY = (int) y;

		// A stroke counts only once one point falls strictly inside the bitmap. Coordinates equal
		// to 0 or to the width/height do not count.
		if (!hasValidStroke) {
			if (newX > 0 &&
					newX < bitmap.getWidth() &&
					newY > 0 &&
					newY < bitmap.getHeight()) {
				hasValidStroke = true;
			}
			
		}

		// add the point to the current path
		currentPath.lineTo(newX, newY);
	}
	/**
	 * Build the result bitmap. If the drawing bitmap was scaled down to fit
	 * the screen, the erased areas are scaled back up and erased from the
	 * original photo; otherwise the drawing bitmap is copied.
	 */
	
	private void buildMaskBitmap() {
		
		// Only true when fitImageToScreen shrank the photo, so drawBitmap is smaller than
		// mainBitmap.
		if (bitmapAdjusted) {
			Bitmap mask = Bitmap.createBitmap(mainBitmap.getWidth(),mainBitmap.getHeight(), mainBitmap.getConfig());
			Canvas canvas = new Canvas(mask);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);

			Rect src = new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
			Rect dst = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());

			canvas.drawRect(dst, paint);
			// The mask starts fully opaque. DST_OUT with the upscaled drawBitmap keeps the mask
			// opaque only where drawBitmap was erased.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			canvas.drawBitmap(drawBitmap, src, dst, paint);

			resultBitmap=null;
			resultBitmap = Bitmap.createBitmap(mainBitmap.getWidth(),mainBitmap.getHeight(), mainBitmap.getConfig());

			Canvas resultcanvas = new Canvas(resultBitmap);

			resultcanvas.drawBitmap(mainBitmap, 0, 0, null);

			Paint resultpaint = new Paint();
			// Removing the mask cuts the erased areas out of the full-resolution photo rather than
			// the scaled preview.
			resultpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			resultcanvas.drawBitmap(mask, 0, 0, resultpaint);

			if (mask != null && !mask.isRecycled()) {
				mask.recycle();
			}
		}
		else
		{
			resultBitmap =null;
			// drawBitmap is already photo-sized here; a mutable copy keeps resultBitmap
			// independent of later drawing.
			resultBitmap=drawBitmap.copy(drawBitmap.getConfig(), true);
		}
	}
	
	/**
	 * Scanning can start only after the connection is up, and the connection is closed after the
	 * scan completes.
	 */
	class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient
	{
		final String filePath;
		
		MediaScanListener(String path)
		{
			this.filePath = path;
		}

		@Override
		public void onMediaScannerConnected()
		{
			// start scanning
			scanConnection.scanFile(this.filePath, null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri)
		{
			// done - disconnect
			scanConnection.disconnect();
		}
		
	}
	/**
	 * Publishes the result through Utils.cutPasteResult. If scaling throws, cutPasteResult stays
	 * null, but onPostExecute still reports RESULT_OK.
	 */
	private class ResizeBitmapTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				Utils.cutPasteResult=null;
				Utils.cutPasteResult=Bitmap.createScaledBitmap(resultBitmap, mainBitmap.getWidth(), mainBitmap.getHeight(), false);
				return true;
			} catch (Exception e) {

				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			setResult(RESULT_OK);
			finish();

		}

		@Override
		protected void onPreExecute() {
			// Blocks further touches while the task runs, since the activity finishes right after
			// it.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}
	/**
	 * Called when the 'done' button is clicked. Builds the result bitmap
	 */
	private void finishEditing()
	{
			// build the result bitmap
			buildMaskBitmap();

			// scale the result in the background and finish
			new ResizeBitmapTask().execute();
			
	}
	/**
	 * Re-draw the entire Path history
	 */
	public void redrawHistory() {
		
		// Clear first so erased pixels are not kept. Then lay down the committed background and
		// replay each path with its own stored width.
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		
		drawCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
		
		// draw the recent paths onto the new bitmap
		for (int i = 0; i < pathHistory.size(); i++)
		{
			int singleWidth = widthHistory.get(i);
			Paint paint = new Paint();
			paint.setColor(Color.TRANSPARENT);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			paint.setStrokeWidth(singleWidth);

			Path p = pathHistory.get(i);
			
			drawCanvas.drawPath(p, paint);
		}
		drawingImageView.invalidate();
	}
	/**
	 * Commit the first path into our bitmap. This will draw the first path into
	 * our backgroundBitmap
	 */
	public void commitFirstPath() {
		Canvas backgroundCanvas = new Canvas(backgroundBitmap);
		// Runs once, for index 0 only.
		for (int i = 0; i < 1; i++)
		{
			int singleWidth = widthHistory.get(i);
			Paint paint = new Paint();
			paint.setColor(Color.TRANSPARENT);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			paint.setStrokeWidth(singleWidth);

			Path p = pathHistory.get(i);
			backgroundCanvas.drawPath(p, paint);
		}
	}
	
	
	/**
	 * Get the current pan translation on the drawing view
	 */
	public PointF getTransform() {
		return drawingImageView.getTransform();
	}
	/**
	 * Get the current zoom on the drawing view
	 */
	public float getZoom() {
	
		return drawingImageView.getCurrentZoom();
	}
	
	/**
	 * Requires screenSize to be set already. containerWidth and containerHeight computed here
	 * drive fitImageToScreen.
	 */
	public void initViews() {
		
		backButton= findViewById(R.id.back);
		// initialize the drawing image view and the brush view
				drawingImageView = findViewById(R.id.drawingImageView);
				brushView = findViewById(R.id.brushContainingView);

				// initialize the top tool bar
				topBar = findViewById(R.id.ll_top_bar);
				imageContainer = findViewById(R.id.rl_image_view_container);
				undoButton = findViewById(R.id.iv_undo);
				redoButton = findViewById(R.id.iv_redo);
				doneButton = findViewById(R.id.iv_done);
				offsetSeekBar = findViewById(R.id.sb_offset);
				widthSeekBar = findViewById(R.id.sb_width);

				// make the imageContainer height whatever the screen height is minus
				// the top bar height
				imageContainer.getLayoutParams().height = screenSize.y
						- topBar.getLayoutParams().height;
				containerWidth = screenSize.x;
				containerHeight = imageContainer.getLayoutParams().height;

				
				backButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
						
					}
				});
				// undo button
				undoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						undo();
					}
				});

				// redo button
				redoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						redo();
					}
				});

				// done button - once clicked, start processing image and set result
				doneButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishEditing();
					}
				});

				// add a touch listener to the drawing views
				drawingImageView.setOnTouchListener(new DrawTouchListener());

				// Progress 0..150 maps to brush sizes 20..170; the initial size 70 is progress 50.
				widthSeekBar.setMax(150);
				widthSeekBar.setProgress((int) (brushSize - 20));
				widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());

				// Offset range is 0..350 pixels, starting at 250.
				offsetSeekBar.setMax(350);
				offsetSeekBar.setProgress(offset);
				offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
	}
	public void redo() {
		int redoSize = redoPathHistory.size();
		if (redoSize != 0) {
			if (redoSize == 1) {
				redoButton.setEnabled(false);
			}
			// move the most recent redo path back into the path history
			pathHistory.add(redoPathHistory.remove(redoSize - 1));
			widthHistory.add(redoWidthHistory.remove(redoSize - 1));

			// enable the undo button, because if you did something with your
			// path list, you can undo.
			if (!undoButton.isEnabled()) {
				undoButton.setEnabled(true);
			}
		} else {
			return;
		}

		redrawHistory();
	}
	
	/**
	 * Clear the complete history
	 */
	public void clearHistory() {
		// disable the buttons
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);

		// clear the history stacks
		pathHistory.clear();
		widthHistory.clear();
		redoPathHistory.clear();
		redoWidthHistory.clear();
	}
	/**
	 * Clear the redo history after we start a new stroke
	 * */
	public void clearRedoHistory() {
		redoButton.setEnabled(false);
		redoPathHistory.clear();
		redoWidthHistory.clear();
	}
	
/**
 * Fits the longer photo side to the container. A photo already smaller than that is returned as
 * is, and bitmapAdjusted stays false. Example: 2000x1000 in a 1080-wide container gives 1080x540
 * at scale 0.54.
 */
public Bitmap fitImageToScreen() {
		
		float photoWidth, photoHeight;

		// get the photo dimensions
		 photoWidth = mainBitmap.getWidth();
		 photoHeight = mainBitmap.getHeight();

		// calculate the new width and height based on the biggest being the
		// drawImageView dimension

		float newWidth;
		float newHeight;
		if (photoWidth > photoHeight) {
			newWidth = containerWidth;
			newHeight = containerWidth * photoHeight / photoWidth;
		} else {
			newWidth = containerHeight * photoWidth / photoHeight;
			newHeight = containerHeight;
		}

		// if either of the new dimensions are bigger, just return the original bitmap
		if (newWidth > photoWidth || newHeight > photoHeight) {
			return mainBitmap;
		}

		// calc the scale
		float newScale = newWidth / photoWidth;

		// The fitted height always equals photoHeight * newScale, so this is zero apart from float
		// rounding.
		float dY = (newHeight - photoHeight * newScale) / 2f;

		// create the new bitmap
		Bitmap scaledBitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		Matrix matrix = new Matrix();

		matrix.postTranslate(0, dY);
		// Pre-scaling applies the scale before the translation.
		matrix.preScale(newScale, newScale);

		// redraw
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(mainBitmap, matrix, paint);
	bitmapAdjusted=true;
		return scaledBitmap;
	}
	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// create the activity
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sticker_eraser);
		
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		currentPath=new Path();
		screenSize = new Point();
		// initViews reads screenSize, so it has to be filled in first.
		getWindowManager().getDefaultDisplay().getSize(screenSize);

		// initialize the views
		initViews();
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		  screenHeight = metrics.heightPixels;
		// The image comes either from the selected Uri or from a temp file in Pictures or, when
		// external storage is not mounted, in app storage.
		if (Utils.selectedImageUri != null)
		{
			imageUri = Utils.selectedImageUri;

			try
			{
				mainBitmap=AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), imageUri, screenHeight);
				// A file that opens but is no image decodes to null.
				if (mainBitmap == null) throw new IOException("Cannot decode " + imageUri);
				// A mutable ARGB_8888 copy, so later canvases can draw into it.
				mainBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);

			} catch (IOException e)
			{
				e.printStackTrace();
				finish();
				return;
			}
		}
		else
		{
			 if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			    	tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "erasetempBackgroung.jpg");
			    }else{
			    	tempFile = new File(getFilesDir(), "erasetempBackgroung.jpg");
			    }

		
		mainBitmap =AdjustBitmap.decodeFile(tempFile, screenHeight, screenWidth);
		mainBitmap =AdjustBitmap.adjustImageOrientation(tempFile, mainBitmap);
		mainBitmap = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		mainBitmap =  Utils.getResizedBitmap(mainBitmap,750);
		// Needs mainBitmap and the container size from initViews.
		resetDrawing();
		
		
		setBrushPosition(screenSize.x / 2, screenSize.y / 2);
		
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
		// Nothing was drawn when the image could not be read.
		if (drawCanvas != null)
		{
			redrawHistory();
		}
		if (backgroundBitmap != null)
		{
			// Each bitmap is nulled after recycling so the null checks elsewhere skip it.
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (mainBitmap != null)
		{
			mainBitmap.recycle();
			mainBitmap = null;
		}
		if (scaledBitmap != null)
		{
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if (drawBitmap != null)
		{
			drawBitmap.recycle();
			drawBitmap = null;
		}
		if (resultBitmap != null)
		{
			resultBitmap.recycle();
			resultBitmap = null;
		}
		

	}
	
	@Override
	protected void onPause()
	{
		// pause
		super.onPause();
	
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// save the current state
		super.onSaveInstanceState(outState);
		
	}
	@Override
	protected void onStop()
	{
		// stop the activity
		super.onStop();
		
	}
/**
 * Recycles the passed bitmap after writing it, so callers must not use it afterwards. The scan is
 * requested even if writing failed.
 */
public void saveBitmap(Bitmap bitmap) {
		
		File dir= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ImageEraser");		
	    dir.mkdir();
	    
		Calendar c=Calendar.getInstance();
		// Fields are concatenated without zero padding, and Calendar.MONTH is zero-based. So month
		// 1 day 11 and month 11 day 1 give the same digits, and saves within the same second share
		// a name; FileOutputStream overwrites an existing file.
		String dateandtime=String.valueOf(c.get(Calendar.MONTH))+String.valueOf(c.get(Calendar.DATE))+String.valueOf(c.get(Calendar.YEAR))+String.valueOf(c.get(Calendar.HOUR_OF_DAY))+String.valueOf(c.get(Calendar.MINUTE))+String.valueOf(c.get(Calendar.SECOND));
		
		File f = new File(dir, dateandtime.toString() + ".png");
		
		
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	
		scanFile(f.toString());
		
	}
	/**
	 * Have the media scanner pick up the newly saved file
	 * @param filePath path of the saved file
	 */
	public void scanFile(String filePath)
	{
		scanConnection = new MediaScannerConnection(this, new MediaScanListener(filePath));
		scanConnection.connect();
	}
	/**
	 * Initialize (or re-initialize) everything to do with drawing
	 */
	
	public void resetDrawing() {
		// Cleared first; fitImageToScreen sets it again only if it scales.
		bitmapAdjusted=false;
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if (drawBitmap != null) {
			drawBitmap.recycle();
			drawBitmap = null;
		}
		drawCanvas = null;
		// get the scaled bitmap
		scaledBitmap = fitImageToScreen();
		// backgroundBitmap receives strokes that fall out of history. drawBitmap is the displayed
		// bitmap, rebuilt from it on every redraw.
		backgroundBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		drawBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		drawCanvas = new Canvas(drawBitmap);
		drawCanvas.drawBitmap(backgroundBitmap, 0, 0, null);

		// set the outputView's image The Bitmap
		drawingImageView.setImageBitmap(drawBitmap);

		// clear the path history
		clearHistory();

		// disable the pan mode
		drawingImageView.setPan(false);

		// redraw the brush
		brushView.invalidate();
	}
	/**
	 * Undo the previous draw on the screen
	 */

	public void undo() {
		int pathSize = pathHistory.size();
		if (pathSize != 0) {
			if (pathSize == 1) {
				undoButton.setEnabled(false);
			}
			// get the path, and add the recent path to the path redoList
			redoPathHistory.add(pathHistory.remove(pathSize - 1));
			redoWidthHistory.add(widthHistory.remove(pathSize - 1));

			// enable the redo button, because if you did something with your
			// path list, you can redo.
			if (!redoButton.isEnabled()) {
				redoButton.setEnabled(true);
			}
		} else {
			return;
		}

		redrawHistory();
	}
	/**
	 * Center brush on a certain view location, then invalidate
	 */
	
	public void setBrushPosition(float x, float y) {
		// The brush is centred on the raw touch. The offset is recorded so updateOffset can move
		// the brush by the change alone.
		brushView.offset = offset;
		brushView.centerX = x;
		brushView.centerY = y;
		brushView.radius = brushSize / 2;
		brushView.invalidate();
	}


	/**
	 * Move the brush by the change in offset
	 */
	public void updateOffset() {
		// change the brush view
		float delta = offset - brushView.offset;
		// Example: offset going from 250 to 300 moves the brush 50 pixels down.
		brushView.centerY += delta;
		brushView.offset = offset;
		brushView.invalidate();
	}
	/**
	 * Update the brush shape
	 */
	
	public void updateBrushSize() {
		// change the brush view
		
		brushView.radius = brushSize / 2;
		brushView.invalidate();
	}
	
	private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// change the brush size
			brushSize = progress + 20;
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
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			offset = progress;
			updateOffset();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}
	
	private class DrawTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int action = event.getAction();
			
			// if more than one finger is down, use it to pan/zoom
			if (event.getPointerCount() != 1 && !maxPointsReached)
			{
				if (pointCount > 0){
				
					redrawHistory();
					currentPath.reset();
					pointCount = 0;
				}
				drawingImageView.onTouchEvent(event);
				touchMode = 2;
			}
			// if one finger, we're drawing
			else if (action == MotionEvent.ACTION_DOWN)
			{
				hasValidStroke = false;
				drawingImageView.onTouchEvent(event);
				touchMode = 1;
				// clear the counter, the reached max point flag
				pointCount = 0;
				maxPointsReached = false;
				
				// start the stroke
				startStroke(event.getX(), event.getY());
				
				// adjust the brush view view to show where they are touching
				setBrushPosition(event.getX(), event.getY());
			}
			else if (action == MotionEvent.ACTION_MOVE)
			{
				if (touchMode == 1) {
					touchX = event.getX();
					touchY = event.getY();

					// adjust the brush view view to show where they are
					// touching
					setBrushPosition(touchX, touchY);
					
					// add the point to the currently drawing path
					addPoint(drawBitmap, touchX, touchY);
					
					// draw this path
					drawCurrentPath();
				}
			}
			else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
			{
				// Only single-finger strokes that touched the bitmap reach history. Others stay on
				// screen only until the next redraw.
				if (touchMode == 1 && hasValidStroke) {
					// commit the path
					commitPath();
				}
				
				maxPointsReached = false;
				
				// reset the pointer count
				pointCount = 0;
				
				touchMode = 0;
			}

			// make sure we turn off drawing when the user stops with 1 finger
			if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
			{
				touchMode = 0;
			}
			return true;
		}
	}


/**
 * Start a stroke on the drawing view
 * @param x touch x in the view
 * @param y touch y in the view
 */
private void startStroke(float x, float y)
{
	// start the stroke
	float zoom = getZoom();
	y -= offset;
	// A new stroke makes the redo entries unreachable, so they are dropped.
	if (redoPathHistory.size() > 0)
	{
		clearRedoHistory();
	}

	// modify the coordinates based on the current zoom level
	PointF p = getTransform();
	x -= p.x;
	y -=p.y;
	x /= zoom;
	y /= zoom;

	// move the path to the starting point, dropping a stroke that was never committed
	currentPath.reset();
	currentPath.moveTo((int) x, (int) y);
	
	// set the width of our stroke
	strokeWidth = (int) (brushSize / zoom);
}
	
}
