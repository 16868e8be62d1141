/*
 * Loads the image named by the "imagePath" intent extra, shrinks it so its long side is at most
 * the screen width capped at 550 pixels, turns it by its EXIF rotation, and shows it in a
 * SandboxView over a frame whose background is the chosen shape drawable. Category buttons open
 * thumbnail galleries that pick the shape, and the color picker tints it. Done and share both need
 * captureShapeView to fill screenBitmap first: done writes a PNG on a SaveImageTask and opens the
 * viewer, while share writes a JPEG. The editor and remake buttons write sourceBitmap to a temp
 * PNG and start editors with request code 5; a result code of 9 replaces sourceBitmap.
 */
package com.dravoza.instashape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.nova.instashape.R;

import com.dravoza.stickers.DrawableSticker;
import com.dravoza.stickers.StickerView;
import com.dravoza.utils.AdManager;
import com.dravoza.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SecondShape_Activity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {

	/**
	 * Shape backgrounds per category; entry i matches thumbnail i+1 of the matching images array,
	 * because slot 0 of each images array is the close entry.
	 */
	final int animalIcons[] = {
			R.drawable.baaj, R.drawable.fish, R.drawable.dog,
			R.drawable.rabbit, R.drawable.snale, R.drawable.cat,
			R.drawable.penther, R.drawable.camel, R.drawable.beer,
			R.drawable.deer, R.drawable.suturmurgh, R.drawable.zebra,
			R.drawable.tiger, R.drawable.lion, R.drawable.horse };

	final int heartIcons[] = { R.drawable.brokenheart, R.drawable.heartnet,
			R.drawable.dropedheart, R.drawable.crushedheart,
			R.drawable.heartwhole, R.drawable.cornerstriphrt,
			R.drawable.heartcld, R.drawable.doubleheart,
			R.drawable.sidewisehearts, R.drawable.centerbrokenheart,
			R.drawable.hrtwithborder, R.drawable.complte2hrt,
			R.drawable.heartbulb, R.drawable.bettlehert, R.drawable.srtchheart };
	final int natureIcons[] = { R.drawable.cloud, R.drawable.xmas,
			R.drawable.genda, R.drawable.fire, R.drawable.arhul,
			R.drawable.flower1, R.drawable.sun, R.drawable.moon,
			R.drawable.lotus, R.drawable.tree, R.drawable.flower2,
			R.drawable.leaf, R.drawable.batti, R.drawable.butterfly,
			R.drawable.flower };

	final int geometricIcons[] = { R.drawable.bettle, R.drawable.square,
			R.drawable.pentagon, R.drawable.ocatgon, R.drawable.circle,
			R.drawable.hexgon, R.drawable.star, R.drawable.rhombous,
			R.drawable.trinagle, R.drawable.charkra, R.drawable.plam,
			R.drawable.badge, R.drawable.satkon, R.drawable.catori,
			R.drawable.rhombousnet };

	private int screenHeight;
	private FrameLayout imageFrame;
	private String folderName;
	private int sdkVersion;
	private Uri fileUri;
	private File pictureDirectory;
	private RelativeLayout shapeScreen;
	private ImageView shapesButton, colorButton, editorButton;
	Bitmap saveBitmap;
	private FrameLayout frameBackground;
	private LinearLayout categoryLayout;
	private LinearLayout subCategoryLayout;
	StickerView stickerView;

	private float imageRotation;
	/**
	 * Target size written by calculateScaledSize and read by decodeScaledBitmap as the final
	 * bitmap size before rotation.
	 */
	int scaledWidth;
	int scaledHeight;
	/**
	 * Gallery thumbnails, 16 per category: index 0 closes the gallery and indexes 1 to 15 map onto
	 * the 15 entries of the matching icon array.
	 */
	int[] animalImages = {R.drawable.closepress, R.drawable.animal1, R.drawable.animal2, R.drawable.animal3, R.drawable.animal4, R.drawable.animal5, R.drawable.animal6, R.drawable.animal7, R.drawable.animal8, R.drawable.animal9, R.drawable.animal10, R.drawable.animal11, R.drawable.animal12, R.drawable.animal13, R.drawable.animal14, R.drawable.animal15};
	int[] heartImages = {R.drawable.closepress, R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8, R.drawable.heart9, R.drawable.heart10, R.drawable.heart11, R.drawable.heart12, R.drawable.heart13, R.drawable.heart14, R.drawable.heart15};
	int[] natureImages = {R.drawable.closepress, R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5, R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10, R.drawable.nature11, R.drawable.nature12, R.drawable.nature13, R.drawable.nature14, R.drawable.nature15};
	int[] shapeImages = {R.drawable.closepress, R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4, R.drawable.shape5, R.drawable.shape6, R.drawable.shape7, R.drawable.shape8, R.drawable.shape9, R.drawable.shape10, R.drawable.shape11, R.drawable.shape12, R.drawable.shape13, R.drawable.shape14, R.drawable.shape15};
	private Animation galleryAnimation;

	private Button natureShapesButton;

	private Button animalShapesButton;

	private Button heartShapesButton;

	private Button trigoShapesButton;

	private int screenWidth;

	private RelativeLayout shapeParentLayout;
	/**
	 * Tint chosen in the color picker; once colorApplied is set it stays true, so every later
	 * shape choice is drawn in this color.
	 */
	private int selectedColor;
	private ImageView doneButton;
	
	/**
	 * Long-side limit for the decoded image: the screen width, capped at 550 in onCreate before
	 * loadSourceImage runs.
	 */
	private int maxWidth;
	File savedFile;
	String savedPath;
	private boolean colorApplied = false;
	String appFolderName = "InstaShapes";
	
	/**
	 * Set by saveJpegToFolder before it writes, so it holds the intended path even when the write
	 * fails.
	 */
	private String lastSavedPath = null;
	private Bitmap cachedBitmap = null;


	private String imagePath = null;
	/**
	 * Fixed temp PNG path shared by the editor and remake buttons; each press overwrites the same
	 * file.
	 */
	private String tempImagePath = null;
	View shapeView = null;
	

	/**
	 * Decodes the editor's result image from the returned URI, then deletes that file and its
	 * media-store entry, so the bitmap in memory is the only copy left. Any exception gives null.
	 */
	private Bitmap loadBitmapFromIntent(Intent intent, int resultCode,
			int requestCode) {
		try {
			Uri selectedImageUri = intent.getData();
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(
					getContentResolver(), selectedImageUri);

			// Deleting only after the decode above is what keeps the result readable.
			File file = new File(selectedImageUri.getPath());
			if (file.exists()) {
				file.delete();
			}
			// Above API 18 only the scan runs; its deletePath flag makes scanMediaFile remove the
			// media-store row that the scan returns.
			if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				scanMediaFile(selectedImageUri.getPath(), true);
			}
			// At API 18 and below, a media-mounted broadcast for the Pictures folder is sent
			// before the same delete-on-scan.
			if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
				scanMediaFile(selectedImageUri.getPath(), true);
			}

			// A final scan-file broadcast for the deleted path, sent on every API level.
			File imgFile = new File(selectedImageUri.getPath());
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(imgFile);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);

			return bitmap;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Starts the remake editor with request code 5, the same code that onActivityResult checks
	 * together with result code 9. It passes the screen width and the tool titles as extras.
	 */
	private void openRemakeEditor(Uri mSelectedImageUri) {
		String mToolName[] = { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE",
				"OVERLAY", "FRAMES", "BORDER", "RESET" };
		Intent mIntent = new Intent(SecondShape_Activity.this,
				Image_Remake.class);
		mIntent.setData(mSelectedImageUri);
		mIntent.putExtra("picresolution", screenWidth);
		mIntent.putExtra("tool_title", mToolName);
		startActivityForResult(mIntent, 5);
	}

	/**
	 * Returns Pictures/folderName, creating it if needed, and falls back to the Pictures root if
	 * mkdirs fails; folderName must already be set, as onCreate does.
	 */
	private File getPictureDirectory() {
		File picDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {
			picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		if (picDir == null) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		File appPicDir = new File(picDir, folderName);
		if (appPicDir.exists()) {
			return appPicDir;
		} else if (appPicDir.mkdirs()) {
			return appPicDir;
		} else {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
	}

	/**
	 * Reads only the image bounds and fits the long side to maxWidth. For example, 4000x3000 with
	 * maxWidth 550 gives ratio 1.333, so 550x412. Portrait 3000x4000 gives ratio 0.75, so height
	 * 550 and width 412. A square has ratio 1, takes the else branch and gives 550x550.
	 */
	private void calculateScaledSize(String imagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		float ratio = opts.outWidth / (float) opts.outHeight;
		float width, height;
		if (ratio > 1) {
			width = maxWidth;
			height = width / ratio;
		} else {
			height = maxWidth;
			width = height * ratio;
		}
		scaledWidth = (int) width;
		scaledHeight = (int) height;
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees for decodeScaledBitmap's rotation; mirrored
	 * orientations, a missing tag or an IOException all yield 0.
	 */
	private float getExifRotation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// We only recognize a subset of orientation tag values.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Asks the media scanner, through a broadcast, to index the saved file so galleries show it.
	 */
	private void broadcastMediaScan(File savedFile) {
		Intent broadcast = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		broadcast.setData(Uri.fromFile(savedFile));
		this.sendBroadcast(broadcast);
	}

	/**
	 * Must run before saveEditedImage or shareImage. It releases the previous capture, then
	 * enables the drawing cache on the shape_screen view and stores that cache as screenBitmap,
	 * which is the image both of them write out.
	 */
	private void captureShapeView() {
		if (shapeView != null) {
			shapeView.destroyDrawingCache();
		}
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
			System.gc();
		}
		shapeView = shapeParentLayout.findViewById(R.id.shape_screen);
		shapeView.setDrawingCacheEnabled(true);
		screenBitmap = shapeView.getDrawingCache();
	}

	/**
	 * Writes the bitmap as a JPEG under Pictures/folderpath with a random UUID name, so each share
	 * makes a new file. A null bitmap throws NullPointerException inside compress; that is
	 * swallowed and the path is still returned, which is why shareImage checks whether the file
	 * exists.
	 */
	private String saveJpegToFolder(String folderpath, int quality, Bitmap bitmap) {
		String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + folderpath + File.separator;
		File dir = new File(file_path);
		dir.mkdirs();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 5;
		String randomFileName = UUID.randomUUID().toString();
		lastSavedPath = file_path + randomFileName + ".jpg";
		File file = new File(lastSavedPath);
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
			bos.close();
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (NullPointerException e) {
			// no bitmap to save
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lastSavedPath;
	}

	/**
	 * Writes the bitmap as PNG to a fixed tempeditor.png in the InstaShapes folder, replacing any
	 * earlier copy; PNG is lossless, so the quality argument has no effect on the output.
	 */
	private String savePngTemp(int quality, Bitmap bitmap) {
		String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + appFolderName + File.separator;
		File dir = new File(file_path);
		dir.mkdirs();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		tempImagePath = file_path + "tempeditor.png";
		File file = new File(tempImagePath);
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			bos.flush();
			bos.close();
			MediaScannerConnection.scanFile(SecondShape_Activity.this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (NullPointerException e) {
			// no bitmap to save
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempImagePath;
	}

	/**
	 * Scans a path in the background; when deletePath is true and the scan yields a content URI,
	 * the callback deletes that media-store row.
	 */
	private void scanMediaFile(String path, final boolean deletePath) {
		try {
			MediaScannerConnection.scanFile( getApplicationContext(), new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							if (deletePath && uri != null) {
								getApplicationContext().getContentResolver().delete(uri, null, null);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the sub-category strip with one thumbnail per images entry and stores the array
	 * index as each view's id, so the click handler knows which entry was tapped.
	 */
	@SuppressLint("WrongConstant") private void showShapeGallery(final int[] images,final int[] icons) {
		subCategoryLayout.removeAllViews();
		for (int i = 0; i < images.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.gallery_images,null);
			final ImageView galleryImage = view.findViewById(R.id.gallery_img);
			galleryImage.setId(i);
			galleryImage.setImageResource(images[i]);
			subCategoryLayout.addView(view);
			subCategoryLayout.setVisibility(View.VISIBLE);
			subCategoryLayout.startAnimation(galleryAnimation);
			galleryImage.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("WrongConstant")
				@Override
				public void onClick(View v) {
					// Index 0 is the close thumbnail, which brings back the category row.
					if (galleryImage.getId() == 0) {
						categoryLayout.setVisibility(View.VISIBLE);
						subCategoryLayout.setVisibility(View.GONE);
					} else {
						// Picks icons[id - 1]; for example, the third nature thumbnail (id 2)
						// selects natureIcons[1]. Re-tapping the current shape does nothing, which
						// avoids a needless decode.
						if (backgroundResId != icons[galleryImage.getId() - 1]) {
							backgroundResId = icons[galleryImage.getId() - 1];
							// With a color already chosen, the new shape is decoded and tinted
							// again; otherwise the raw drawable is used.
							if (colorApplied) {
								applyColorFilter(selectedColor);
							} else {
								frameBackground.setBackgroundResource(backgroundResId);
							}
							frameBackground.invalidate();
						}
					}

				}
			});
		}
	}

	/**
	 * Current shape drawable; onCreate sets it to the circle, and applyColorFilter decodes
	 * whatever it holds.
	 */
	private int backgroundResId = 0;

	/**
	 * LightingColorFilter(0, color) multiplies each RGB channel by 0 and adds the color, while
	 * leaving alpha unchanged. Every visible pixel of the shape therefore becomes the solid color
	 * and its outline survives; for example, green turns an opaque pixel green and a transparent
	 * one stays transparent. The shape is decoded into a mutable ARGB_8888 copy and drawn onto
	 * itself through the filter.
	 */
	private void applyColorFilter(int color) {
		LightingColorFilter lighting = new LightingColorFilter( 0, color);
		Paint paint = new Paint();
		paint.setColorFilter(lighting);
		try {
			coloredBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId).copy( Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(coloredBitmap);
			c.drawBitmap(coloredBitmap, 0, 0, paint);
			frameBackground.setBackgroundDrawable(new BitmapDrawable( coloredBitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the captured screen as a quality-100 JPEG in the InstaShapes folder and opens the
	 * share screen. The data URI stays null if the file was not written.
	 */
	private void shareImage() {
		String path = saveJpegToFolder(appFolderName, 100, screenBitmap);
		File file = new File(path);
		Uri uri = null;
		if (file.exists()) {
			uri = Uri.fromFile(file);
		}
		Intent shareIntent = new Intent(SecondShape_Activity.this, Share_Activity.class);
		shareIntent.setData(uri);
		shareIntent.putExtra("picresolution", screenWidth);
		shareIntent.putExtra("foldername", appFolderName);
		startActivity(shareIntent);
		System.gc();
	}

	/**
	 * Reads the image path, then its rotation, then the target size, and only then decodes,
	 * because decodeScaledBitmap reads both. A missing extra leaves sourceBitmap null, which
	 * onCreate treats as an unsupported file.
	 */
	public void loadSourceImage() {
		try {
			imagePath = getIntent().getStringExtra("imagePath");
			if (imagePath != null) {
				imageRotation = getExifRotation(imagePath);
				calculateScaledSize(imagePath);
				sourceBitmap = decodeScaledBitmap();
				if (sourceBitmap == null) {
					Toast.makeText(getApplicationContext(), "unsupported image file",Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(),"Insufficient memory, please free some memory space",Toast.LENGTH_SHORT).show();
			sourceBitmap = null;
			finish();
		} catch (Exception ex) {
			sourceBitmap = null;
		}
	}

	/**
	 * Opens the color dialog starting at green; only OK records the color, turns on tinting for
	 * later shape picks and retints the current shape.
	 */
	protected void showColorPicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog( this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				colorApplied = true;
				selectedColor = color;
				applyColorFilter(color);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		dialog.show();
	}

	/**
	 * Builds Pictures/<app_name string>/<current millis>_.png; this folder comes from folderName,
	 * not from the InstaShapes name that the share and temp files use.
	 */
	public String createOutputPath() {
		String outPath = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + "/" + folderName + "/";
		outPath = outPath + System.currentTimeMillis() + "_.png";
		return outPath;
	}

	/**
	 * Shown in the SandboxView, replaced by the editor result in onActivityResult, and written to
	 * the temp PNG by the editor and remake buttons.
	 */
	private Bitmap sourceBitmap = null;

	// Decodes imagePath with a power-of-two sample size, then scales it to the computed size and applies the EXIF rotation
	public Bitmap decodeScaledBitmap() {
		BitmapFactory.Options scaleOpts;
		int srcWidth;
		int srcHeight;
		int divideWidth;
		int divideHeight;
		int isize;
		try {
			scaleOpts = new BitmapFactory.Options();
			// The first pass reads only the dimensions; an IOException here, such as a missing
			// file, returns null.
			scaleOpts.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(imagePath);
			BitmapFactory.decodeStream( in, null, scaleOpts);
			in.close();
			srcWidth = scaleOpts.outWidth;
			srcHeight = scaleOpts.outHeight;
			divideWidth = scaledWidth;
			divideHeight = scaledHeight;
			isize = 1;
		} catch (IOException e) {
			return null;
		}
		// Halves the source size and doubles the sample size until half the width no longer
		// exceeds the target. For 4000x3000 to 550x412: 2000, then 1000, where 500 <= 550 stops
		// the loop with isize 4.
		while (true) {
			if (srcWidth / 2 <= divideWidth) {
				// Scale factors use the halved size, which is about the size of the sampled
				// bitmap: 550/1000 = 0.55 and 412/750 = 0.549.
				float sx = ((float) divideWidth / srcWidth);
				float sy = ((float) divideHeight / srcHeight);
				scaleOpts.inJustDecodeBounds = false;
				scaleOpts.inDither = false;
				scaleOpts.inSampleSize = isize;
				// inScaled false stops density scaling, so the decoded size depends only on
				// inSampleSize.
				scaleOpts.inScaled = false;
				scaleOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					FileInputStream in = new FileInputStream(imagePath);
					Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(in, null, scaleOpts);
					in.close();
					Matrix bitmapTransform = new Matrix();
					bitmapTransform.postScale(sx, sy);
					// Rotation is applied after scaling, so a 90 or 270 degree image comes out
					// with its sides swapped, for example 412x550.
					bitmapTransform.postRotate(imageRotation);
					return Bitmap.createBitmap(sampledSrcBitmap, 0, 0,sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),bitmapTransform, true);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			srcWidth /= 2;
			srcHeight /= 2;
			isize *= 2;
		}
	}

	/**
	 * Drawing-cache capture of the shape screen, set only by captureShapeView.
	 */
	private Bitmap screenBitmap = null;
	/**
	 * Latest tinted shape bitmap; it is replaced on each color or shape change and recycled in
	 * onDestroy.
	 */
	private Bitmap coloredBitmap = null;

	// Saves the captured shape screen as a PNG in the app's picture folder
	protected boolean saveEditedImage() {
		// savedFile is set before anything can fail; onPostExecute passes it on only when writing
		// returned true.
		savedPath = createOutputPath();
		// Runs on the SaveImageTask background thread; the file name holds the current millis, so
		// the delete only matters if a file with that name already exists.
		savedFile = new File(savedPath);
		if (savedFile.exists()) {
			savedFile.delete();
		}
		try {
			// A null screenBitmap makes compress throw; the catch turns that into false.
			saveBitmap = screenBitmap;
			fileUri = (Uri.parse("file://" + savedFile.getPath()));
			try (FileOutputStream outStream = new FileOutputStream(savedFile)) {
				saveBitmap.compress( Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			}
			// The media-scanner call and the broadcast both register the new PNG so it appears in
			// galleries.
			MediaScannerConnection.scanFile( SecondShape_Activity.this, new String[] { savedFile.getAbsolutePath() }, new String[] { "image/png" }, null);
			broadcastMediaScan(savedFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Only the editors' request code 5 with result code 9 is handled; the old source bitmap is
	 * recycled before the result is decoded, and the frame's content is swapped for a new
	 * SandboxView.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == 9) {
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
				System.gc();
			}
			sourceBitmap = loadBitmapFromIntent(data, resultCode, requestCode);
			SandboxView touchView = new SandboxView( getApplicationContext(), sourceBitmap);
			imageFrame.removeAllViews();
			imageFrame.addView(touchView);
		}
	}

	/**
	 * Just the default back behavior, which the back button also calls.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Two switches run in turn; the first handles toolbar buttons and the second handles category
	 * buttons, and since a view has one id only one case matches.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shapes_btn:
			categoryLayout.setVisibility(View.VISIBLE);
			subCategoryLayout.setVisibility(View.GONE);
			break;
		case R.id.shape_color_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.GONE);
			showColorPicker();
			break;
		case R.id.done:
			captureShapeView();
			new SaveImageTask().execute();
			break;
		case R.id.shape_editor_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.GONE);
			// imagePath now points to the temp PNG instead of the original image.
			imagePath = savePngTemp(100, sourceBitmap);
			File f = new File(imagePath);
			Utils.saveBitmapImage(sourceBitmap);
			int height = sourceBitmap.getHeight();
			int width = sourceBitmap.getWidth();
			// Clears the shared pending URI before starting the frame editor for request code 5.
			Utils.pendingUri = null;
			Intent intent = new Intent(this,ATDeluxePhotoFrameEditorActivity.class);
			intent.putExtra("isFromMain", true);
			// The size is sent as height then width, for example "412x550" for a 550-wide,
			// 412-high bitmap.
			intent.putExtra("Size", "" + height + "x" + width);
			intent.putExtra("Tital", "Create Your Own");
			startActivityForResult(intent, 5);
			break;
		case R.id.shape_remake_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.GONE);
			imagePath = savePngTemp(100, sourceBitmap);
			openRemakeEditor(Uri.fromFile(new File(imagePath)));
			break;
		case R.id.shape_share_btn:
			captureShapeView();
			shareImage();
			break;
		}
		switch (view.getId()) {
		case R.id.nature_shapes_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.VISIBLE);
			showShapeGallery(natureImages, natureIcons);
			break;
		case R.id.animal_shapes_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.VISIBLE);
			showShapeGallery(animalImages, animalIcons);
			break;
		case R.id.trigo_shapes_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.VISIBLE);
			showShapeGallery(shapeImages, geometricIcons);
			break;
		case R.id.heart_shapes_btn:
			categoryLayout.setVisibility(View.GONE);
			subCategoryLayout.setVisibility(View.VISIBLE);
			showShapeGallery(heartImages, heartIcons);
			break;
		}
	}

	ImageView backButton;

	/**
	 * The display metrics and the 550 cap must be set before loadSourceImage, because
	 * calculateScaledSize reads maxWidth.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insta_shapes_sceond);
		AdManager.getInstance().loadAd(this);
		// folderName has to be set before getPictureDirectory, which builds its folder from it.
		folderName = getResources().getString(com.winsontan520.R.string.app_name);
		pictureDirectory = getPictureDirectory();
		sdkVersion = Build.VERSION.SDK_INT;
		
		backgroundResId = R.drawable.circle;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		maxWidth = screenWidth;
		if (maxWidth > 550) {
			maxWidth = 550;
		}
		try {
			loadSourceImage();
		} catch (Exception e) {
		}
		shapeParentLayout = findViewById(R.id.shapeparentLayout);
		frameBackground = findViewById(R.id.shape_frame_background);
		subCategoryLayout = findViewById(R.id.dfrntcatgry_shapes_layout);
		categoryLayout = findViewById(R.id.shapes_category_layout);
		shapeScreen = findViewById(R.id.shape_screen);
		shapesButton = findViewById(R.id.shapes_btn);
		colorButton = findViewById(R.id.shape_color_btn);
		editorButton = findViewById(R.id.shape_editor_btn);
		doneButton = findViewById(R.id.done);
		natureShapesButton = findViewById(R.id.nature_shapes_btn);
		animalShapesButton = findViewById(R.id.animal_shapes_btn);
		heartShapesButton = findViewById(R.id.heart_shapes_btn);
		trigoShapesButton = findViewById(R.id.trigo_shapes_btn);

		shapesButton.setOnClickListener(SecondShape_Activity.this);
		colorButton.setOnClickListener(SecondShape_Activity.this);
		editorButton.setOnClickListener(SecondShape_Activity.this);
		doneButton.setOnClickListener(SecondShape_Activity.this);
		findViewById(R.id.shape_remake_btn).setOnClickListener(SecondShape_Activity.this);
		findViewById(R.id.shape_share_btn).setOnClickListener(SecondShape_Activity.this);
		natureShapesButton.setOnClickListener(SecondShape_Activity.this);
		animalShapesButton.setOnClickListener(SecondShape_Activity.this);
		heartShapesButton.setOnClickListener(SecondShape_Activity.this);
		trigoShapesButton.setOnClickListener(SecondShape_Activity.this);

		imageFrame = findViewById(R.id.imageview_frame);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		galleryAnimation = AnimationUtils.loadAnimation(this,R.anim.rightleft_gallery_anims);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) shapeScreen.getLayoutParams();
		// Sets the shape screen's height to the screen width, which makes the editing area square.
		rlp.height = screenWidth;
		shapeScreen.setLayoutParams(rlp);

		// Covers decode failures, a missing extra, and an image that loaded as null.
		if (sourceBitmap != null) {
			SandboxView touchView = new SandboxView( SecondShape_Activity.this, sourceBitmap);
			imageFrame.addView(touchView);
		} else {
			Toast.makeText(getApplicationContext(), "unsupported image file",Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Recycles each bitmap this activity owns, checking each for null and for already being
	 * recycled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
			System.gc();
		}

		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
			System.gc();
		}
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
			System.gc();
		}
		if (coloredBitmap != null && !coloredBitmap.isRecycled()) {
			coloredBitmap.recycle();
			coloredBitmap = null;
			System.gc();
		}
	}

	/**
	 * Empty; the SeekBar listener interface requires these methods.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Adds an animal drawable as a sticker; showIcons and showBorder are static, so they apply to
	 * every StickerView.
	 */
	protected void addAnimalSticker() {
		stickerView.setLocked(false);
		stickerView.setConstrained(true);
		stickerView.addSticker(new DrawableSticker( getResources().getDrawable( R.drawable.animal)), 2);
		StickerView.showIcons = true;
		StickerView.showBorder = true;
		stickerView.invalidate();
	}

	/**
	 * Raw AsyncTask: onPreExecute shows the progress dialog on the UI thread, doInBackground runs
	 * saveEditedImage off it, and onPostExecute receives its Boolean.
	 */
	class SaveImageTask extends AsyncTask {

		ProgressDialog pd;

		@Override
		protected Object doInBackground(Object... params) {
			return saveEditedImage();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (pd != null) {
				pd.dismiss();
			}
			// The viewer opens only when the PNG was written.
			if (!Boolean.TRUE.equals(result)) {
				Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(SecondShape_Activity.this, ViewImage_Activity.class);
			// Logs the saved path at error level before passing it to the viewer.
			Log.e("image path=", savedFile.getAbsolutePath());
			i.putExtra("imgPath", savedFile.getAbsolutePath());
			i.putExtra("Type", "Editor");
			i.putExtra("isfromcreation", false);
			startActivity(i);
			// This activity finishes after the viewer is launched, so back does not return to the
			// editor.
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SecondShape_Activity.this);
			pd.setMessage("Saving the Image!!");
			pd.show();
		}
	}

	/**
	 * Empty; the AnimationListener interface requires these methods.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
