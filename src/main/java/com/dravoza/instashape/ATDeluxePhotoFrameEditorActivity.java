/*
 * Starts by loading the photo and, once the editing area has been laid out, sizing the sticker
 * view from the "Size" extra. Each tool button hands a bitmap to another screen through Utils
 * statics and waits for a result, and onActivityResult reads the answer back from the matching
 * static. Text styling travels the same way, through static fields of
 * ATDeluxePhotoFrameFontText_Activity that onTypefaceClicked fills and addText reads.
 * editingSticker is shared between those two: set, it makes the next text result restyle that
 * sticker instead of adding a new one.
 */
package com.dravoza.instashape;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.adapter.PatternListAdapter;
import com.dravoza.adapter.RecyclerViewItemClickListener;
import com.dravoza.stickers.DrawableSticker;
import com.dravoza.stickers.Sticker;
import com.dravoza.stickers.StickerView;
import com.dravoza.stickers.TextSticker;
import com.dravoza.utils.ScratchView;
import com.dravoza.utils.Utils;
import com.dravoza.utils.Wallpapermodel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.nova.instashape.R;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The frame editor: the photo handed over by Utils.saveBitmapImage (or Utils.pendingUri), a
 * scratch-off pattern over it and stickers over both. Text, cut-paste, sticker eraser and
 * segmentation run in their own screens. Done writes the composed picture to a PNG and answers
 * with result code 9 and the file's Uri.
 */
public class ATDeluxePhotoFrameEditorActivity extends AppCompatActivity implements View.OnClickListener,
		RecyclerViewItemClickListener, StickerView.OnStickerOperationListener {
	/**
	 * Request codes that onActivityResult uses to tell which screen answered.
	 */
	private static final int REQUEST_TEXT = 1, REQUEST_CUT = 2, REQUEST_ERASE = 3, REQUEST_SEGMENT = 4;

	/**
	 * Three index-parallel lists, one entry per asset in "pattern", all starting true, handed
	 * together to the adapter.
	 */
	List<Wallpapermodel> patternModels = new ArrayList<>();
	List<Boolean> patternSelected = new ArrayList<>();
	List<Boolean> patternEnabled = new ArrayList<>();
	PatternListAdapter patternAdapter;
	int selectedFrame = -1;
	Bitmap patternBitmap;
	ScratchView scratchView;

	private StickerView stickerView;
	private ImageView photoView;
	/**
	 * The base picture; segmentation replaces it, and its pixel size fixes the size of the saved
	 * output.
	 */
	private Bitmap photo;
	/** The text sticker whose text screen is open, null for new text. */
	private TextSticker editingSticker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_editor);
		((TextView) findViewById(R.id.editor_title)).setText(getIntent().getStringExtra("Tital"));
		stickerView = findViewById(R.id.sticker_view);
		stickerView.setOnStickerOperationListener(this);
		photoView = findViewById(R.id.editor_photo);
		scratchView = findViewById(R.id.scratch_view);
		// With no pending Uri, the photo comes from Utils.savedBitmap.
		if (Utils.pendingUri == null) {
			// A copy: the caller recycles its bitmap once this screen has answered.
			photo = Utils.savedBitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			try (InputStream in = getContentResolver().openInputStream(Utils.pendingUri)) {
				// Decoded at full size, with no sampling.
				photo = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				Toast.makeText(this, "unsupported image file", Toast.LENGTH_SHORT).show();
				// Finishing and returning here skips all view, list and button setup below.
				finish();
				return;
			}
		}
		photoView.setImageBitmap(photo);
		// The "Size" extra reads as height then width, so "4x3" means 4 high and 3 wide.
		fitEditingArea(getIntent().getStringExtra("Size").split("x"));

		try {
			for (String name : getAssets().list("pattern")) {
				patternModels.add(new Wallpapermodel("file:///android_asset/pattern/" + name, true));
				patternSelected.add(true);
				patternEnabled.add(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		RecyclerView patternList = findViewById(R.id.pattern_list);
		patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		patternAdapter = new PatternListAdapter(this, patternModels, patternSelected, patternEnabled);
		patternAdapter.setItemClickListener(this);
		patternList.setAdapter(patternAdapter);

		// All six buttons go through onClick, which switches on the view id.
		for (int id : new int[] { R.id.back, R.id.done, R.id.btn_text, R.id.btn_cut, R.id.btn_erase, R.id.btn_segment }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** Gives the sticker view the largest size of the "HxW" aspect that fits the editing area. */
	private void fitEditingArea(String[] size) {
		final float height = Float.parseFloat(size[0]), width = Float.parseFloat(size[1]);
		final View area = findViewById(R.id.editor_area);
		// Sizes are zero until the first layout pass, so the fit waits for a global layout
		// callback.
		area.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Passes with no size yet are ignored and the listener stays registered for the
				// next one.
				if (area.getWidth() == 0 || area.getHeight() == 0) {
					return;
				}
				// Removed before resizing, since the new layout params cause another layout that
				// would otherwise run this again.
				area.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// For an area of 1080 x 1600 and "4x3": scale = min(1080 / 3, 1600 / 4) = 360, so
				// the sticker view becomes 1080 x 1440, centred.
				float scale = Math.min(area.getWidth() / width, area.getHeight() / height);
				stickerView.setLayoutParams(new FrameLayout.LayoutParams(Math.round(width * scale),
						Math.round(height * scale), Gravity.CENTER));
			}
		});
	}

	@Override
	public void onItemClick(int pos, View v, String value, boolean clickFlag) {
		// Only Yes does anything, through a ResetClickListener given this screen and the tapped
		// position.
		new AlertDialog.Builder(this).setMessage("Apply this pattern?")
				.setPositiveButton("Yes", new ResetClickListener(this, pos)).setNegativeButton("No", null).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.done:
			saveAndFinish();
			break;
		case R.id.btn_text:
			// Cleared so addText builds a new sticker instead of restyling an old one.
			editingSticker = null;
			startActivityForResult(new Intent(this, ATDeluxePhotoFrameFontText_Activity.class), REQUEST_TEXT);
			break;
		case R.id.btn_cut:
			// Uses public Pictures when external storage is mounted, otherwise the app's files
			// dir.
			File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : getFilesDir();
			dir.mkdirs();
			// The photo is written to this JPEG before the cut screen opens; if writing fails, the
			// screen is not opened.
			if (!writeImage(photo, Bitmap.CompressFormat.JPEG, new File(dir, "erasetempBackgroung.jpg"))) {
				return;
			}
			Utils.selectedImageUri = null;
			startActivityForResult(new Intent(this, EraserCutpastImageActivity.class), REQUEST_CUT);
			break;
		case R.id.btn_erase:
			// Text stickers, or no selection, get the toast instead.
			if (!(stickerView.getCurrentSticker() instanceof DrawableSticker)) {
				Toast.makeText(this, "Select a sticker to erase", Toast.LENGTH_SHORT).show();
				return;
			}
			// The cast relies on drawable stickers holding a BitmapDrawable, as the ones added
			// from the cut result do.
			Bitmap sticker = ((BitmapDrawable) stickerView.getCurrentSticker().getDrawable()).getBitmap();
			// A mutable ARGB_8888 copy, so the sticker keeps its own bitmap until a result
			// replaces it.
			Utils.stickerEraserSource = sticker.copy(Bitmap.Config.ARGB_8888, true);
			startActivityForResult(new Intent(this, ATDeluxePhotoFrameEraserStickerActivity.class), REQUEST_ERASE);
			break;
		case R.id.btn_segment:
			// originalBitmap is the photo itself; editSourceBitmap is a separate mutable copy.
			Utils.originalBitmap = photo;
			Utils.editSourceBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
			startActivityForResult(new Intent(this, SegmentationEditActivity.class), REQUEST_SEGMENT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a cancelled text screen, editingSticker stays set; btn_text clears it before new
		// text.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_TEXT:
			addText();
			break;
		case REQUEST_CUT:
			// A null result leaves the stickers unchanged.
			if (Utils.cutPasteResult != null) {
				stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Utils.cutPasteResult)));
			}
			break;
		case REQUEST_ERASE:
			if (Utils.stickerEraserResult != null) {
				// Replaces the drawable of whichever sticker is current when the result arrives.
				stickerView.getCurrentSticker().setDrawable(new BitmapDrawable(getResources(), Utils.stickerEraserResult));
				stickerView.invalidate();
			}
			break;
		case REQUEST_SEGMENT:
			if (Utils.editedBitmap != null) {
				// Later saves take their size from this new photo.
				photo = Utils.editedBitmap;
				photoView.setImageBitmap(photo);
			}
			break;
		}
	}

	/** Builds a text sticker from the text screen's statics, or restyles the one being edited. */
	private void addText() {
		// Reusing editingSticker keeps its position and transform; only its styling changes.
		TextSticker text = editingSticker != null ? editingSticker : new TextSticker(this);
		text.setText(ATDeluxePhotoFrameFontText_Activity.textInput.getText().toString());
		text.setTypeface(ATDeluxePhotoFrameFontText_Activity.currentTypeface);
		// The gradient start colour serves as the text colour.
		text.setTextColor(ATDeluxePhotoFrameFontText_Activity.gradientColorStart);
		text.setGradientEndColor(ATDeluxePhotoFrameFontText_Activity.gradientColorEnd);
		text.setMulticolor(ATDeluxePhotoFrameFontText_Activity.multicolorCheck.isChecked());
		// Called after both colours and the multicolor flag are set, so it sees all three.
		text.applyGradient();
		text.setShadowColor(ATDeluxePhotoFrameFontText_Activity.shadowColor);
		text.setShadowOffset(ATDeluxePhotoFrameFontText_Activity.shadowDx, ATDeluxePhotoFrameFontText_Activity.shadowDy);
		text.setShadowRadius(ATDeluxePhotoFrameFontText_Activity.shadowRadius);
		text.setTextAlpha(ATDeluxePhotoFrameFontText_Activity.textAlpha);
		// Resized last, after text and typeface are in place.
		text.resizeText();
		// The edited sticker is already in the view, so only a new one is added.
		if (editingSticker == null) {
			stickerView.addSticker(text);
		}
		// Reset so the next text result makes a new sticker unless another typeface click sets it
		// again.
		editingSticker = null;
		stickerView.invalidate();
	}

	@Override
	public void onStickerZoomFinished(Sticker sticker) {
	}

	@Override
	public void onColorPickerClicked(final Sticker sticker) {
		// Starts at green; SRC_IN with a colour filter keeps each pixel's alpha and replaces its
		// colour, which tints the sticker's shape in one flat colour.
		new AmbilWarnaDialog(this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				sticker.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				stickerView.invalidate();
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		}).show();
	}

	@Override
	public void onTypefaceClicked(Sticker sticker) {
		// The cast assumes this callback only comes for text stickers.
		editingSticker = (TextSticker) sticker;
		ATDeluxePhotoFrameFontText_Activity.currentTypeface = editingSticker.getTypeface();
		// The paint colour carries the text alpha, which the text screen keeps apart.
		ATDeluxePhotoFrameFontText_Activity.gradientColorStart = 0xFF000000 | editingSticker.getColor();
		// The remaining style fields are copied as they are, so the text screen opens on the
		// sticker's current look.
		ATDeluxePhotoFrameFontText_Activity.gradientColorEnd = editingSticker.getGradientEndColor();
		ATDeluxePhotoFrameFontText_Activity.shadowColor = editingSticker.getShadowColor();
		ATDeluxePhotoFrameFontText_Activity.shadowDx = editingSticker.getShadowDx();
		ATDeluxePhotoFrameFontText_Activity.shadowDy = editingSticker.getShadowDy();
		ATDeluxePhotoFrameFontText_Activity.shadowRadius = editingSticker.getShadowRadius();
		ATDeluxePhotoFrameFontText_Activity.textAlpha = editingSticker.getAlpha();
		// Answers with REQUEST_TEXT, where the still-set editingSticker makes addText restyle it.
		startActivityForResult(new Intent(this, ATDeluxePhotoFrameFontText_Activity.class)
				.putExtra("Msg", editingSticker.getText()).putExtra("isfrommulti", editingSticker.isMulticolor()),
				REQUEST_TEXT);
	}

	/** Draws photo, pattern layer and stickers (without border and icons) at the photo's size. */
	private void saveAndFinish() {
		// The output matches the photo's pixel size, not the sticker view's on-screen size.
		Bitmap picture = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		// For a 3000 x 4000 photo in a 1080 x 1440 view, both factors are about 2.78, so the
		// view's content fills the bitmap.
		canvas.scale(picture.getWidth() / (float) stickerView.getWidth(), picture.getHeight() / (float) stickerView.getHeight());
		stickerView.setLocked(true);
		stickerView.draw(canvas);
		// Unlocked straight after drawing, so editing can go on if the write below fails.
		stickerView.setLocked(false);
		// The millisecond timestamp gives each save its own name in the cache dir.
		File file = new File(getCacheDir(), System.currentTimeMillis() + "_frame.png");
		if (writeImage(picture, Bitmap.CompressFormat.PNG, file)) {
			// The result carries a file Uri to this cache file.
			setResult(9, new Intent().setData(Uri.fromFile(file)));
			finish();
		}
	}

	/**
	 * Quality 100 matters only for JPEG; on an IOException it shows a toast and returns false so
	 * callers stop.
	 */
	private boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
			return true;
		} catch (IOException e) {
			Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
