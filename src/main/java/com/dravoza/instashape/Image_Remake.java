/*
 * Loads the image named by the launching intent, decodes it scaled and upright in a background
 * task, and lets the user edit it with GPU filters, vintage, frame and overlay textures, crop
 * ratios, rotation and flips, and a coloured border. sourceBitmap holds the committed image, while
 * each open tool works on a preview or working bitmap. The apply control copies that result into
 * sourceBitmap and hands it to gpuImage; back discards it and restores sourceBitmap. Tool buttons
 * are built only after a successful load, from the "tool_title" extra, and carry fixed numeric ids
 * that onClick, resetToolButtonIcons and switchToolPanel all dispatch on. The done control writes
 * sourceBitmap as a PNG to the public Pictures folder and returns that file's URI with result code
 * 9.
 */
package com.dravoza.instashape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.nova.instashape.R;

import com.edmodo.cropper.CropImageView;
import com.dravoza.instashape.GPUImageFilterTools.OnGpuImageFilterChosenListener;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Acts as its own click, seek bar and animation listener. The click handler serves the tool
 * buttons plus the apply and done controls, and the seek bar is shared between filter strength and
 * border width.
 */
public class Image_Remake extends Activity implements OnClickListener, OnSeekBarChangeListener, AnimationListener
{
	/* Currently selected vintage, frame or overlay resource */
	public static int selectedResource = -1;

	/* Activity All Gallery Variable */
	LinearLayout effectGallery, overlayGallery, vintageGallery, frameGallery, toolButtonContainer,orientationGallery;

	/**
	 * Like the other galleries, these rows start hidden and are filled by addToolButtons; opening
	 * one tool hides the others, so at most one is normally visible.
	 */
	LinearLayout cropGallery, borderGallery;

	/**
	 * Shown while a tool is open; a click on it commits the open tool's result to sourceBitmap.
	 */
	LinearLayout applyLayout;
	/**
	 * Shown when no tool is open; a click on it saves sourceBitmap and finishes with the saved
	 * file's URI.
	 */
	LinearLayout doneLayout;
	ImageButton doneButton;
	TextView titleText;

	RelativeLayout galleryLayout;

	LinearLayout seekBarLayout;

	ImageView previewImage;

	/**
	 * Rebuilt by setFilter for every new filter, so seek bar progress in onProgressChanged always
	 * adjusts the filter currently set on gpuImage.
	 */
	private GPUImageFilterTools.FilterAdjuster filterAdjuster;

	SeekBar seekBar;

	/**
	 * Replaces previewImage while the crop tool is open, and is cleared again when that tool is
	 * applied or backed out of.
	 */
	CropImageView cropView;

	/* Effect Lists */
	public ArrayList<Bitmap> effectThumbnails = new ArrayList<Bitmap>(25);

	/* Activity Variables */
	Boolean confirmExit = true, hasEdits = false;
	/**
	 * sourceBitmap is the committed image; borderBitmap is the bordered preview and rotatedBitmap
	 * the orientation working copy, each copied into sourceBitmap only on apply.
	 */
	Bitmap sourceBitmap = null, borderBitmap = null, rotatedBitmap = null;
	/**
	 * Taken from the intent data in readIntentExtras, then resolved to a file path in the load
	 * task.
	 */
	Uri imageUri = null;
	/**
	 * imagePath is kept so the reset dialog can decode the original file again; savedImagePath is
	 * written by saveBitmapToGallery and read by the done handlers.
	 */
	String imagePath = null, savedImagePath;

	/* Gallery Animations */
	Animation hideButtonAnim, showButtonAnim, slideInAnim, hideButtonUpAnim, showButtonUpAnim, showButtonDownAnim;

	/* Border Variables */
	int borderWidth = 8;
	/**
	 * Opaque white by default; replaced by the colour chosen in showColorPicker.
	 */
	int borderColor = Color.parseColor("#ffffff");

	/* Activity Layout Variables */
	int screenHeight, screenWidth, targetWidth, targetHeight, resolution;
	int sdkVersion;
	/**
	 * Read from the "tool_title" extra; its order sets the order of the tool buttons, and only
	 * tools named in it get a button and a filled gallery.
	 */
	String[] toolTitles = null;

	/* GPU Image settings */
	public GPUImage gpuImage;
	/**
	 * Kept in step with gpuImage by setFilter and passed to Thumbnail_Effect when the effect
	 * thumbnails are built.
	 */
	public GPUImageFilter currentFilter;
	public float previewScale;

	/* Rotation Settings */
	Float rotation;

	/* Load Effects Images */
	private void addEffectThumbnails()
	{

		// Titles are matched to thumbnails by index, so effectThumbnails must hold no more than
		// these 24 entries for every thumbnail to get a title.
		final String[] effectTitles = { "Gray", "Hue", "Bright", "Satiety", "Contrast", "Red", "Green", "Blue", "Emboss", "Sharpen", "Poster",
				"Whiten", "Expose", "Shadow", "Mono", "Vignette", "Tone", "Sepia", "Gamma", "Invert", "Pixel", "3*3", "Sobel", "Group" };
		// One tappable view per rendered thumbnail; its index doubles as the filter number passed
		// to applyEffect.
		for (int i = 0; i < effectThumbnails.size(); i++)
		{

			View effectView = getLayoutInflater().inflate(R.layout.pic_effect_layout, null);

			final ImageView effectImage = effectView.findViewById(R.id.image);
			TextView txtView = effectView.findViewById(R.id.txt_view);

			// The click handler reads this id back as the filter number, so the view id and the
			// thumbnail index must stay equal.
			effectImage.setId(i);
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			effectImage.setLayoutParams(params);

			Bitmap thumbnail = effectThumbnails.get(i);

			txtView.setText(effectTitles[i]);

			effectImage.setImageBitmap(thumbnail);

			effectGallery.addView(effectView);
			effectImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = true;

					// The filter is chosen in the task's background step and the preview is
					// rendered afterwards on the UI thread in onPostExecute.
					new EffectAsnyTask().execute(effectImage.getId());

					// For these filter numbers the strength slider row is hidden; for every other
					// number it is shown so filterAdjuster can tune the filter.
					if (effectImage.getId() == 0 || effectImage.getId() == 14 || effectImage.getId() == 16 || effectImage.getId() == 19
							|| effectImage.getId() == 23 || effectImage.getId() == 5 || effectImage.getId() == 6 || effectImage.getId() == 7)
					{

						seekBarLayout.setVisibility(View.GONE);
					}
					else
					{

						seekBar.setVisibility(View.VISIBLE);
						seekBarLayout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/* Load All Vintage Images */
	private void addVintageButtons()
	{

		// Two parallel arrays: index i shows thumbResources[i] in the gallery and stores
		// resources[i] as the full-size texture choice.
		final int[] thumbResources = { R.drawable.vintage_pic_small1, R.drawable.vintage_pic_small2, R.drawable.vintage_pic_small3,
				R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small5, R.drawable.vintage_pic_small6, R.drawable.vintage_pic_small7,
				R.drawable.vintage_pic_small8, R.drawable.vintage_pic_small9, R.drawable.vintage_pic_small10, R.drawable.vintage_pic_small11,
				R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small13, };

		final int[] resources = { R.drawable.vintage_pic1, R.drawable.vintage_pic2, R.drawable.vintage_pic3, R.drawable.vintage_pic4,
				R.drawable.vintage_pic5, R.drawable.vintage_pic6, R.drawable.vintage_pic7, R.drawable.vintage_pic8, R.drawable.vintage_pic9,
				R.drawable.vintage_pic10, R.drawable.vintage_pic11, R.drawable.vintage_pic12, R.drawable.vintage_pic13, };
		// The count of 13 must match both array lengths, or the lookups by view id go out of
		// range.
		for (int i = 0; i < 13; i++)
		{
			View emptyView = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);
			final ImageView lookupImage = emptyView.findViewById(R.id.lookup_img);
			lookupImage.setId(i);
			lookupImage.setImageResource(thumbResources[i]);
			vintageGallery.addView(emptyView);
			lookupImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = true;

					// A tap on the texture already chosen returns before re-rendering; opening the
					// gallery resets selectedResource to -1, so the first tap always renders.
					if (selectedResource == resources[lookupImage.getId()])
					{
						return;
					}

					// Stored before applyEffect(24), the filter number this gallery shares with
					// the overlay gallery.
					selectedResource = resources[lookupImage.getId()];

					applyEffect(24);
					try
					{
						// Rendered synchronously on the UI thread, unlike the effect gallery's
						// task; on a null or out-of-memory failure the unfiltered source is shown
						// and reloaded into gpuImage.
						Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
						previewImage.setImageBitmap(bitmap);
					}
					catch (NullPointerException e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
					}
					catch (OutOfMemoryError e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
						System.gc();
					}
					catch (Exception e)
					{
					}
				}
			});
		}

	}

	/* Load All Border Images */
	private void addBorderButtons()
	{

		// Button id 0 opens the colour picker and id 1 the width slider, matching the two branches
		// of showBorderOption.
		final int[] thumbResources = { R.drawable.bordercolorpress, R.drawable.bordersizepress, };

		for (int i = 0; i < 2; i++)
		{
			View emptyView = getLayoutInflater().inflate(R.layout.pic_border_layout, null);
			final ImageButton borderButton = emptyView.findViewById(R.id.border_img);
			borderButton.setId(i);
			borderButton.setImageResource(thumbResources[i]);
			borderGallery.addView(emptyView);
			borderButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = false;

					// The width and colour chosen here change only the preview in borderBitmap;
					// sourceBitmap changes when the tool is applied.
					showBorderOption(borderButton.getId());
				}
			});
		}
	}

	/* Load All Frame Images */

	private void addFrameButtons()
	{

		// Parallel arrays as for vintage: the small image is shown, and the matching full-size
		// frame is stored in selectedResource.
		final int[] thumbResources = { R.drawable.frame_pic_small1, R.drawable.frame_pic_small2, R.drawable.frame_pic_small3,
				R.drawable.frame_pic_small4, R.drawable.frame_pic_small5, R.drawable.frame_pic_small6, R.drawable.frame_pic_small7,
				R.drawable.frame_pic_small8, R.drawable.frame_pic_small9, R.drawable.frame_pic_small10, R.drawable.frame_pic_small11,
				R.drawable.frame_pic_small12, R.drawable.frame_pic_small13, R.drawable.frame_pic_small14, R.drawable.frame_pic_small15,
				R.drawable.frame_pic_small16, R.drawable.frame_pic_small17, R.drawable.frame_pic_small18, R.drawable.frame_pic_small19,
				R.drawable.frame_pic_small20, R.drawable.frame_pic_small21, R.drawable.frame_pic_small22, R.drawable.frame_pic_small23,
				R.drawable.frame_pic_small24, R.drawable.frame_pic_small25, };

		final int[] resources = { R.drawable.frame_pic1, R.drawable.frame_pic2, R.drawable.frame_pic3, R.drawable.frame_pic4,
				R.drawable.frame_pic5, R.drawable.frame_pic6, R.drawable.frame_pic7, R.drawable.frame_pic8, R.drawable.frame_pic9,
				R.drawable.frame_pic10, R.drawable.frame_pic11, R.drawable.frame_pic12, R.drawable.frame_pic13, R.drawable.frame_pic14,
				R.drawable.frame_pic15, R.drawable.frame_pic16, R.drawable.frame_pic17, R.drawable.frame_pic18, R.drawable.frame_pic19,
				R.drawable.frame_pic20, R.drawable.frame_pic21, R.drawable.frame_pic22, R.drawable.frame_pic23, R.drawable.frame_pic24,
				R.drawable.frame_pic25, };
		// The count of 25 must match both frame array lengths.
		for (int i = 0; i < 25; i++)
		{
			View emptyView = getLayoutInflater().inflate(R.layout.pic_frame_layout, null);
			final ImageView frameImage = emptyView.findViewById(R.id.frame_img);
			frameImage.setId(i);
			frameImage.setImageResource(thumbResources[i]);
			frameGallery.addView(emptyView);
			frameImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = true;

					// Repeated taps on the current frame are ignored; opening the frames tool
					// resets the choice to -1.
					if (selectedResource == resources[frameImage.getId()])
					{
						return;
					}

					selectedResource = resources[frameImage.getId()];

					// Frames use filter number 25, while vintage and overlay textures share 24.
					applyEffect(25);
					try
					{
						Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
						previewImage.setImageBitmap(bitmap);
					}
					catch (NullPointerException e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
					}
					catch (OutOfMemoryError e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);

						System.gc();
					}
					catch (Exception e)
					{
					}
				}
			});
		}

	}

	/* Load All Overlay Images */

	private void addOverlayButtons()
	{

		// Parallel arrays of 21 thumbnails and full-size overlay textures, indexed by the view id
		// set below.
		final int[] thumbResources = { R.drawable.overlay_pic_small1, R.drawable.overlay_pic_small2, R.drawable.overlay_pic_small3,
				R.drawable.overlay_pic_small4, R.drawable.overlay_pic_small5, R.drawable.overlay_pic_small6, R.drawable.overlay_pic_small7,
				R.drawable.overlay_pic_small8, R.drawable.overlay_pic_small9, R.drawable.overlay_pic_small10,
				R.drawable.overlay_pic_small11, R.drawable.overlay_pic_small12, R.drawable.overlay_pic_small13,
				R.drawable.overlay_pic_small14, R.drawable.overlay_pic_small15, R.drawable.overlay_pic_small16,
				R.drawable.overlay_pic_small17, R.drawable.overlay_pic_small18, R.drawable.overlay_pic_small19,
				R.drawable.overlay_pic_small20, R.drawable.overlay_pic_small21, };

		final int[] resources = { R.drawable.overlay_pic1, R.drawable.overlay_pic2, R.drawable.overlay_pic3, R.drawable.overlay_pic4,
				R.drawable.overlay_pic5, R.drawable.overlay_pic6, R.drawable.overlay_pic7, R.drawable.overlay_pic8, R.drawable.overlay_pic9,
				R.drawable.overlay_pic10, R.drawable.overlay_pic11, R.drawable.overlay_pic12, R.drawable.overlay_pic13,
				R.drawable.overlay_pic14, R.drawable.overlay_pic15, R.drawable.overlay_pic16, R.drawable.overlay_pic17,
				R.drawable.overlay_pic18, R.drawable.overlay_pic19, R.drawable.overlay_pic20, R.drawable.overlay_pic21, };

		for (int i = 0; i < 21; i++)
		{
			View emptyView = getLayoutInflater().inflate(R.layout.pic_overlay_layout, null);
			final ImageView overlayImage = emptyView.findViewById(R.id.overlay_img);
			overlayImage.setId(i);
			overlayImage.setImageResource(thumbResources[i]);
			overlayGallery.addView(emptyView);
			overlayImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = true;

					// Same duplicate-tap guard as the vintage and frame galleries.
					if (selectedResource == resources[overlayImage.getId()])
					{
						return;
					}

					selectedResource = resources[overlayImage.getId()];

					// Overlays reuse filter number 24; only the texture stored in selectedResource
					// tells them apart from vintage.
					applyEffect(24);
					try
					{
						Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
						previewImage.setImageBitmap(bitmap);
					}
					catch (NullPointerException e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
					}
					catch (OutOfMemoryError e)
					{
						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
					}
					catch (Exception e)
					{
					}
				}
			});
		}

	}

	/* Load All Crop Options */
	private void addCropRatioButtons()
	{

		// The button id is the index into this array, and the switch below maps each index to the
		// same width:height pair as its label, e.g. id 11 gives setAspectRatio(9, 16).
		final String[] ratios = { "custom", "1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "4:6", "4:5", "5:6", "5:7", "9:16", "16:9" };
		for (int i = 0; i < 13; i++)
		{

			View emptyView = getLayoutInflater().inflate(R.layout.pic_crop_layout, null);
			final Button cropButton = emptyView.findViewById(R.id.crop_btn);
			cropButton.setId(i);
			cropButton.setText(ratios[i]);

			cropGallery.addView(emptyView);
			cropButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hasEdits = false;

					// Index 0 frees the crop box to any shape; every other index fixes it to its
					// ratio.
					switch (cropButton.getId())
					{
					case 0:
						cropView.setFixedAspectRatio(false);
						break;
					case 1:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(1, 1);
						break;
					case 2:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(2, 1);
						break;
					case 3:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(1, 2);
						break;

					case 4:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(3, 2);
						break;
					case 5:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(2, 3);
						break;
					case 6:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(4, 3);
						break;
					case 7:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(4, 6);
						break;
					case 8:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(4, 5);
						break;
					case 9:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(5, 6);
						break;
					case 10:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(5, 7);
						break;
					case 11:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(9, 16);
						break;
					case 12:
						cropView.setFixedAspectRatio(true);
						cropView.setAspectRatio(16, 9);
						break;

					}
				}
			});
		}
	}

	/* Load All Tool Buttons */
	private void addToolButtons()
	{

		// A title matching none of the names still adds a button, which keeps the id from the
		// inflated layout and has no image set here.
		for (String title : toolTitles)
		{

			View emptyView = getLayoutInflater().inflate(R.layout.pic_btn_layout, null);
			ImageButton effectButton = emptyView.findViewById(R.id.btn_image);

			effectButton.setOnClickListener(this);

			if ("CROP".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.cropeditpress);
				// Tool ids are 1 effects, 2 crop, 3 vintage, 4 frames, 5 overlay, 6 reset, 7
				// border and 8 orientation; onClick, resetToolButtonIcons and switchToolPanel use
				// the same numbers.
				effectButton.setId(2);

				addCropRatioButtons();
			}

			if ("ORIENTATION".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.orienteditpress);
				effectButton.setId(8);

				setupOrientationButtons();
			}

			if ("EFFECTS".equalsIgnoreCase(title))
			{
				// The sample picture is rendered through every effect into effectThumbnails first,
				// since addEffectThumbnails only iterates over what that list already holds.
				Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
				Thumbnail_Effect.createGalleryImageList(temp, currentFilter, effectThumbnails);
				effectButton.setImageResource(R.drawable.effecteditpress);
				effectButton.setId(1);

				addEffectThumbnails();

				// The sample is recycled only after all thumbnails have been drawn from it.
				if (temp != null && !temp.isRecycled())
				{
					temp.recycle();
					System.gc();
				}
			}

			if ("VINTAGE".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.vintageeditpress);
				effectButton.setId(3);

				addVintageButtons();
			}
			if ("FRAMES".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.frameeditpress);
				effectButton.setId(4);

				addFrameButtons();
			}
			if ("OVERLAY".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.overlayeditpress);
				effectButton.setId(5);

				addOverlayButtons();
			}
			if ("BORDER".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.bordereditpress);
				effectButton.setId(7);

				addBorderButtons();
			}
			if ("RESET".equalsIgnoreCase(title))
			{
				effectButton.setImageResource(R.drawable.reseteditorpress);
				effectButton.setId(6);
			}

			// The button is added whether or not its title matched.
			toolButtonContainer.addView(emptyView);
		}
	}

	private void setupOrientationButtons()
	{

		// These buttons live in the activity layout rather than being inflated, so they are only
		// wired up here.
		ImageButton flipXButton = findViewById(R.id.flip_x);
		ImageButton flipYButton = findViewById(R.id.flip_y);
		ImageButton rotateLeftButton = findViewById(R.id.rotate_left);
		ImageButton rotateRightButton = findViewById(R.id.rotate_right);

		// Each of the four buttons gets weight 1 against a weight sum of 4, so they share the row
		// width equally.
		LinearLayout.LayoutParams flipXParams = (LinearLayout.LayoutParams) flipXButton.getLayoutParams();
		flipXParams.weight = 1;
		flipXButton.setLayoutParams(flipXParams);

		LinearLayout.LayoutParams flipYParams = (LinearLayout.LayoutParams) flipYButton.getLayoutParams();
		flipYParams.weight = 1;
		flipYButton.setLayoutParams(flipYParams);

		LinearLayout.LayoutParams rotateLeftParams = (LinearLayout.LayoutParams) rotateLeftButton.getLayoutParams();
		rotateLeftParams.weight = 1;
		rotateLeftButton.setLayoutParams(rotateLeftParams);

		LinearLayout.LayoutParams rotateRightParams = (LinearLayout.LayoutParams) rotateRightButton.getLayoutParams();
		rotateRightParams.weight = 1;
		rotateRightButton.setLayoutParams(rotateRightParams);

		orientationGallery.setWeightSum(4.0f);

		rotateLeftButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hasEdits = false;

				// Each turn replaces rotatedBitmap with a newly rotated bitmap, so a ±90° turn
				// swaps its width and height; sourceBitmap is untouched until apply.
				rotatedBitmap = rotateBitmap(rotatedBitmap, -90.0f);
				previewImage.setImageBitmap(rotatedBitmap);

			}
		});

		rotateRightButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rotatedBitmap = rotateBitmap(rotatedBitmap, 90.0f);
				previewImage.setImageBitmap(rotatedBitmap);
			}
		});

		flipXButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Flips are animated first and only then shown, see flipHorizontal and
				// flipVertical.
				flipHorizontal();
			}
		});

		flipYButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flipVertical();
			}
		});

	}

	private void flipVertical()
	{

		// The animation runs on the Firstimage view, and the flip itself is applied to
		// rotatedBitmap.
		final View v = findViewById(R.id.Firstimage);
		final View container = findViewById(R.id.iv_imagemaker);

		FlipAnimationY flipAnim = new FlipAnimationY(container, container);
		v.startAnimation(flipAnim);

		flipAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

				// Type 1 mirrors top to bottom; the flipped bitmap is shown only once the
				// animation ends.
				rotatedBitmap = flipBitmap(rotatedBitmap, 1);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				previewImage.setImageBitmap(rotatedBitmap);
			}
		});
	}

	private void flipHorizontal()
	{

		final View v = findViewById(R.id.Firstimage);
		final View container = findViewById(R.id.iv_imagemaker);

		Animation flipAnim = new FlipAnimationX(container, container);
		v.startAnimation(flipAnim);

		flipAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

				// Type 2 mirrors left to right, applied when the animation starts and displayed
				// when it ends.
				rotatedBitmap = flipBitmap(rotatedBitmap, 2);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				previewImage.setImageBitmap(rotatedBitmap);
			}
		});
	}

	/* Get Actually Click Buttons */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v)
	{
		// Dispatches on the view id: tool buttons use the small numbers set in addToolButtons, and
		// the apply and done controls use their layout ids.
		int id = v.getId();

		// Every tool icon goes back to its normal image before the tapped one gets its pressed
		// image.
		resetToolButtonIcons();

		// Hidden on every click; effect taps and the border size button show it again.
		seekBarLayout.setVisibility(View.GONE);

		/********************************************/
		/***************** CROP ***************/
		/********************************************/

		if (id == 2)
		{

			ImageButton cropButton = (ImageButton) v;
			cropButton.setImageResource(R.drawable.click_crop);

			// Hides the other galleries one by one, leaving previewImage for the crop branch to
			// hide itself.
			if (effectGallery.getVisibility() == View.VISIBLE)
			{
				effectGallery.setVisibility(View.GONE);
			}
			if (vintageGallery.getVisibility() == View.VISIBLE)
			{
				vintageGallery.setVisibility(View.GONE);
			}
			if (frameGallery.getVisibility() == View.VISIBLE)
			{
				frameGallery.setVisibility(View.GONE);
			}

			if (borderGallery.getVisibility() == View.VISIBLE)
			{
				borderGallery.setVisibility(View.GONE);
			}

			if (overlayGallery.getVisibility() == View.VISIBLE)
			{
				overlayGallery.setVisibility(View.GONE);
			}
			if (orientationGallery.getVisibility() == View.VISIBLE)
			{
				orientationGallery.setVisibility(View.GONE);
			}

			// confirmExit stays false while a tool is open; apply and back set it true again.
			confirmExit = false;
			hasEdits = false;
			previewImage.setVisibility(View.GONE);
			// The crop view always starts from the committed image, so any uncommitted preview is
			// discarded.
			cropView.setImageBitmap(sourceBitmap);
			cropView.setVisibility(View.VISIBLE);

			cropGallery.startAnimation(slideInAnim);
			cropGallery.setVisibility(View.VISIBLE);

			// Swaps in the apply panel and sets the crop title once the swap animation ends.
			switchToolPanel(applyLayout, doneLayout, 2);
		}
		/********************************************/
		/***************** ORIENTATION ***************/
		/********************************************/
		if (id == 8)
		{
			ImageButton orientationButton = (ImageButton) v;
			orientationButton.setImageResource(R.drawable.click_orien);
			confirmExit = false;
			hasEdits = false;

			hideAllGalleries();

			// The orientation tool works on a mutable copy so that back can drop every rotation
			// and flip without touching sourceBitmap.
			rotatedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

			orientationGallery.startAnimation(slideInAnim);
			orientationGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 8);
		}

		/********************************************/
		/***************** EFFECT ***************/
		/********************************************/
		if (id == 1)
		{

			ImageButton effectButton = (ImageButton) v;
			effectButton.setImageResource(R.drawable.click_effect);
			confirmExit = false;
			hasEdits = false;
			hideAllGalleries();

			// Cleared so the first texture tap after opening a gallery is not skipped as a repeat.
			selectedResource = -1;

			effectGallery.startAnimation(slideInAnim);

			effectGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 1);

			// Filter strength uses 0 to 100; the border size option switches the same bar to a
			// maximum of 50.
			seekBar.setMax(100);
		}
		/********************************************/
		/***************** VINTAGE ***************/
		/********************************************/
		if (id == 3)
		{
			ImageButton effectButton = (ImageButton) v;
			effectButton.setImageResource(R.drawable.click_vintage);

			hideAllGalleries();

			selectedResource = -1;
			confirmExit = false;

			vintageGallery.startAnimation(slideInAnim);

			vintageGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 3);
		}
		/********************************************/
		/***************** FRAMES ***************/
		/********************************************/

		if (id == 4)
		{
			ImageButton effectButton = (ImageButton) v;
			effectButton.setImageResource(R.drawable.click_frames);
			confirmExit = false;
			hasEdits = false;
			hideAllGalleries();

			selectedResource = -1;

			frameGallery.startAnimation(slideInAnim);

			frameGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 4);
		}

		/********************************************/
		/***************** OVERLAY ***************/
		/********************************************/
		if (id == 5)
		{
			ImageButton effectButton = (ImageButton) v;
			effectButton.setImageResource(R.drawable.click_overlay);

			hideAllGalleries();

			selectedResource = -1;
			confirmExit = false;

			overlayGallery.startAnimation(slideInAnim);

			overlayGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 5);
		}
		/********************************************/
		/***************** BORDER ***************/
		/********************************************/
		if (id == 7)
		{
			ImageButton effectButton = (ImageButton) v;
			effectButton.setImageResource(R.drawable.click_border);
			confirmExit = false;
			hasEdits = false;

			hideAllGalleries();

			borderGallery.startAnimation(slideInAnim);

			borderGallery.setVisibility(View.VISIBLE);

			switchToolPanel(applyLayout, doneLayout, 7);

			// The bordered preview is rebuilt from sourceBitmap with the current width and colour,
			// and the previous preview is recycled only after its replacement exists.
			Bitmap oldBitmap = borderBitmap;

			borderBitmap = addBorder(sourceBitmap, borderWidth, borderColor);
			previewImage.setImageBitmap(borderBitmap);

			if (oldBitmap != null && !oldBitmap.isRecycled())
			{
				oldBitmap.recycle();
				System.gc();
			}
		}
		/********************************************/
		/***************** RESET ***************/
		/********************************************/
		if (id == 6)
		{
			// The reset dialog does the reload; here the galleries are just closed.
			hasEdits = false;
			hideAllGalleries();

			showResetDialog("You are loosing your edited image.Do you want to reset?");
			confirmExit = true;
		}
		/********************************************/
		/***************** APPLY ***************/
		/********************************************/
		if (id == R.id.pic_apply_layout)
		{

			// Each block below checks which gallery is visible; opening a tool hides the others,
			// so normally only one block runs.
			if (cropGallery.getVisibility() == View.VISIBLE)
			{
				// The cropped result is copied into a mutable ARGB_8888 bitmap, which becomes
				// sourceBitmap and is loaded into gpuImage.
				final Bitmap croppedImage = cropView.getCroppedImage();

				sourceBitmap = croppedImage.copy(Bitmap.Config.ARGB_8888, true);

				cropGallery.setVisibility(View.GONE);
				cropView.setVisibility(View.GONE);
				// Clears the crop view's image now that its result has been taken.
				cropView.setImageResource(0);

				previewImage.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);

				if (!croppedImage.isRecycled())
				{
					croppedImage.recycle();
					System.gc();
				}

			}

			if (effectGallery.getVisibility() == View.VISIBLE)
			{
				// hasEdits turns true only after an effect tap, so opening and applying the
				// effects tool without a tap keeps sourceBitmap.
				if (hasEdits)
				{
					Bitmap oldBitmap = sourceBitmap;

					try
					{
						// Renders gpuImage's current image with its current filter; on failure
						// sourceBitmap keeps the old image, which is then set again.
						sourceBitmap = gpuImage.getBitmapWithFilterApplied();
					}
					catch (OutOfMemoryError e)
					{
					}
					catch (Exception e)
					{
					}

					previewImage.setImageBitmap(sourceBitmap);
					gpuImage.setImage(sourceBitmap);

					// Recycled only after the new source is on screen and has been passed to
					// gpuImage; a failed render keeps the old source, which stays.
					if (oldBitmap != null && oldBitmap != sourceBitmap && !oldBitmap.isRecycled())
					{
						oldBitmap.recycle();
						System.gc();
					}
				}

				effectGallery.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);

			}

			// borderBitmap was built when the border tool opened and is rebuilt on each width or
			// colour change.
			if (borderGallery.getVisibility() == View.VISIBLE)
			{
				borderGallery.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);

				// The bordered preview is copied into sourceBitmap and the preview itself is
				// recycled and cleared.
				sourceBitmap = borderBitmap.copy(Bitmap.Config.ARGB_8888, true);
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);

				if (borderBitmap != null && !borderBitmap.isRecycled())
				{
					borderBitmap.recycle();
					borderBitmap = null;
					System.gc();
				}
			}

			// A texture tool commits only when a texture was chosen and a tap recorded an edit.
			if (vintageGallery.getVisibility() == View.VISIBLE)
			{
				if (selectedResource != -1)
				{
					if (hasEdits)
					{
						Bitmap oldBitmap = sourceBitmap;
						try
						{
							sourceBitmap = gpuImage.getBitmapWithFilterApplied();
						}
						catch (OutOfMemoryError e)
						{
						}
						catch (Exception e)
						{
						}

						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
						if (oldBitmap != null && oldBitmap != sourceBitmap && !oldBitmap.isRecycled())
						{
							oldBitmap.recycle();
							System.gc();
						}
					}
				}

				vintageGallery.setVisibility(View.GONE);
			}

			if (overlayGallery.getVisibility() == View.VISIBLE)
			{
				if (selectedResource != -1)
				{
					if (hasEdits)
					{
						Bitmap oldBitmap = sourceBitmap;
						try
						{
							sourceBitmap = gpuImage.getBitmapWithFilterApplied();
						}
						catch (OutOfMemoryError e)
						{
						}
						catch (Exception e)
						{
						}

						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
						if (oldBitmap != null && oldBitmap != sourceBitmap && !oldBitmap.isRecycled())
						{
							oldBitmap.recycle();
							System.gc();
						}
					}
				}

				overlayGallery.setVisibility(View.GONE);
			}
			if (frameGallery.getVisibility() == View.VISIBLE)
			{
				if (selectedResource != -1)
				{
					if (hasEdits)
					{
						Bitmap oldBitmap = sourceBitmap;
						try
						{
							sourceBitmap = gpuImage.getBitmapWithFilterApplied();
						}
						catch (OutOfMemoryError e)
						{
						}
						catch (Exception e)
						{
						}

						previewImage.setImageBitmap(sourceBitmap);
						gpuImage.setImage(sourceBitmap);
						if (oldBitmap != null && oldBitmap != sourceBitmap && !oldBitmap.isRecycled())
						{
							oldBitmap.recycle();
							System.gc();
						}
					}
				}

				frameGallery.setVisibility(View.GONE);
			}

			// The working copy keeps its own config when copied into sourceBitmap, and is then
			// recycled and cleared.
			if (orientationGallery.getVisibility() == View.VISIBLE)
			{
				orientationGallery.setVisibility(View.GONE);

				sourceBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), true);
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);

				if (rotatedBitmap != null && !rotatedBitmap.isRecycled())
				{
					rotatedBitmap.recycle();
					rotatedBitmap = null;
					System.gc();
				}
			}
			// Back to the done panel with the default editor title, number 9.
			switchToolPanel(doneLayout, applyLayout, 9);

			toolButtonContainer.startAnimation(hideButtonUpAnim);
			toolButtonContainer.setVisibility(View.VISIBLE);

			// With no tool open, back now asks before leaving.
			confirmExit = true;
		}
		/********************************************/
		/***************** DONE FINISH ***************/
		/********************************************/

		if (id == R.id.pic_done_layout)
		{
			Log.e("Imagepath save=>", "" + savedImagePath);

			hasEdits = false;

			// A random UUID name gives each save its own file; PNG is lossless, so the quality of
			// 100 does not change the output.
			saveBitmapToGallery(UUID.randomUUID().toString(), 100, sourceBitmap);

			// saveBitmapToGallery deletes the file when writing fails, so on failure the activity
			// simply stays open.
			File file = new File(savedImagePath);

			if (file.exists())
			{
				Uri uri = Uri.fromFile(file);

				Intent resultData = new Intent();
				resultData.setData(uri);
				// The caller receives result code 9 with the saved file's URI as the intent data.
				setResult(9, resultData);
				finish();
			}
		}

		// The done button inside the done panel saves the same way as the panel itself.
		if (id == R.id.pic_done)
		{
			Log.e("Imagepath save=>", "" + savedImagePath);

			hasEdits = false;

			saveBitmapToGallery(UUID.randomUUID().toString(), 100, sourceBitmap);

			File file = new File(savedImagePath);

			if (file.exists())
			{
				Uri uri = Uri.fromFile(file);
				Intent resultData = new Intent();
				resultData.setData(uri);
				setResult(9, resultData);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);
		ActivityManager am;

		// reqGlEsVersion packs the major version in its upper 16 bits and the minor in the lower
		// 16, so 0x20000 means version 2.0.
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		/* Editor needs OpenGL ES 2.0 */
		boolean isSupport = (info.reqGlEsVersion >= 0x20000);

		if (!isSupport)
		{
			Toast.makeText(getApplicationContext(), "Editor is not supported in this device.", Toast.LENGTH_SHORT).show();
			// finish() only marks the activity to close, so onCreate returns before the image load.
			finish();
			return;
		}

		/* Get Display Metric */
		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		// resolution defaults to the screen width and may be replaced by the "picresolution" extra
		// in readIntentExtras; it is the target size of the image's longer side.
		resolution = screenWidth = metrics.widthPixels;

		/*---------------------------------Get All Id from Layout Xml---------------------------------------*/

		toolButtonContainer = findViewById(R.id.btn_gallery);

		toolButtonContainer.setVisibility(View.VISIBLE);

		doneLayout = findViewById(R.id.pic_done_layout);

		doneButton = findViewById(R.id.pic_done);

		applyLayout = findViewById(R.id.pic_apply_layout);

		galleryLayout = findViewById(R.id.gallery_layout);

		// The tool area stays hidden until the load task has finished.
		galleryLayout.setVisibility(View.GONE);

		doneLayout.setVisibility(View.VISIBLE);
		applyLayout.setVisibility(View.GONE);

		/*---------------------------------Get All ID from Layout Xml---------------------------------------*/

		/* Get all Layout Object from layout xml */

		effectGallery = findViewById(R.id.effect_gallery);

		overlayGallery = findViewById(R.id.overlay_gallery);

		vintageGallery = findViewById(R.id.vintage_gallery);
		frameGallery = findViewById(R.id.frame_gallery);

		cropGallery = findViewById(R.id.crop_gallery);

		borderGallery = findViewById(R.id.border_gallery);

		cropView = findViewById(R.id.pic_CropImageView);

		orientationGallery = findViewById(R.id.orientation_gallery);
		orientationGallery.setVisibility(View.GONE);

		/* Set Visibility ot the Layout Objects */

		cropView.setGuidelines(1);
		cropView.setImageResource(0);
		cropView.setVisibility(View.GONE);

		frameGallery.setVisibility(View.GONE);
		vintageGallery.setVisibility(View.GONE);
		overlayGallery.setVisibility(View.GONE);
		effectGallery.setVisibility(View.GONE);
		borderGallery.setVisibility(View.GONE);

		cropGallery.setVisibility(View.GONE);

		/* Get All Seekbar and Textview */
		seekBar = findViewById(R.id.pic_seekbar);

		seekBar.setOnSeekBarChangeListener(this);

		titleText = findViewById(R.id.pic_txteditor);

		titleText.setText("Editor");

		seekBarLayout = findViewById(R.id.seekbarlayout);
		seekBarLayout.setVisibility(View.GONE);

		previewImage = findViewById(R.id.iv_imagemaker);

		doneLayout.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		applyLayout.setOnClickListener(this);

		/* Load the image to edit */

		gpuImage = new GPUImage(this);

		sdkVersion = Build.VERSION.SDK_INT;
		// onPreExecute runs inside execute, but onPostExecute runs only after onCreate returns, so
		// the animations loaded below exist before any tool button is built.
		new LoadImageAsycTask().execute();

		/* Load All Animations */

		hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);

		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);

		// Loads the same animation resource as showButtonUpAnim but as a separate instance;
		// switchToolPanel replaces its listener on every call.
		showButtonAnim = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);

		showButtonUpAnim = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		showButtonDownAnim = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);

		hideButtonUpAnim = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		hasEdits = false;

		// effectBitmap is a static bitmap in GPUImageFilterTools, recycled and cleared here
		// together with the activity.
		if (GPUImageFilterTools.effectBitmap != null && !GPUImageFilterTools.effectBitmap.isRecycled())
		{
			GPUImageFilterTools.effectBitmap.recycle();
			GPUImageFilterTools.effectBitmap = null;
			System.gc();
		}

		if (sourceBitmap != null && !sourceBitmap.isRecycled())
		{
			sourceBitmap.recycle();
			sourceBitmap = null;
			System.gc();
		}

		if (rotatedBitmap != null && !rotatedBitmap.isRecycled())
		{
			rotatedBitmap.recycle();
			rotatedBitmap = null;
			System.gc();
		}
		if (borderBitmap != null && !borderBitmap.isRecycled())
		{
			borderBitmap.recycle();
			borderBitmap = null;
			System.gc();
		}

		// Thumbnails are recycled in place while the list itself is kept.
		int size = effectThumbnails.size();
		for (int i = 0; i < size; i++)
		{
			Bitmap temp = effectThumbnails.get(i);

			if (temp != null && !temp.isRecycled())
			{
				temp.recycle();
				System.gc();
			}
		}
		hideButtonAnim.cancel();
		slideInAnim.cancel();
		showButtonAnim.cancel();
		showButtonDownAnim.cancel();
		hideButtonUpAnim.cancel();
		showButtonUpAnim.cancel();
		// Detaches background drawable callbacks and removes child views under the root layout.
		recycleViewTree(findViewById(R.id.mainlayout));
	}
	/**
	 * Walks the tree depth first, detaching each background's callback and then removing each
	 * group's children; an exception is printed and ends that branch.
	 */
	private void recycleViewTree(View v){
        try{

            if(null != v.getBackground()){
                v.getBackground().setCallback(null);
            }

            if (v instanceof ViewGroup) {

                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    recycleViewTree(((ViewGroup) v).getChildAt(i));
                }
                ((ViewGroup) v).removeAllViews();
            }
        }
         catch (Exception e){
            e.printStackTrace();
        }
    }

	private void resetToolButtonIcons()
	{

		for (int i = 0; i < toolButtonContainer.getChildCount(); i++)
		{
			// Each child is expected to be the LinearLayout from pic_btn_layout whose first child
			// is the tool's ImageButton.
			LinearLayout childItem = (LinearLayout) toolButtonContainer.getChildAt(i);
			ImageButton toolButton = (ImageButton) childItem.getChildAt(0);

			// Ids follow the numbering from addToolButtons; a button with another id keeps its
			// image.
			switch (toolButton.getId())
			{
			case 1:
				toolButton.setImageResource(R.drawable.effecteditpress);
				break;
			case 2:
				toolButton.setImageResource(R.drawable.cropeditpress);
				break;
			case 3:
				toolButton.setImageResource(R.drawable.vintageeditpress);
				break;
			case 4:
				toolButton.setImageResource(R.drawable.frameeditpress);
				break;
			case 5:
				toolButton.setImageResource(R.drawable.overlayeditpress);
				break;
			case 6:
				toolButton.setImageResource(R.drawable.reseteditorpress);
				break;
			case 7:
				toolButton.setImageResource(R.drawable.bordereditpress);
				break;
			case 8:
				toolButton.setImageResource(R.drawable.orienteditpress);
				break;
			}
		}
	}

	private void hideAllGalleries()
	{

		// The crop tool hides previewImage, so closing it must show the preview again.
		if (cropView.getVisibility() == View.VISIBLE)
		{
			cropView.setVisibility(View.GONE);
			previewImage.setVisibility(View.VISIBLE);
		}
		if (orientationGallery.getVisibility() == View.VISIBLE)
		{
			orientationGallery.setVisibility(View.GONE);
		}
		if (cropGallery.getVisibility() == View.VISIBLE)
		{
			cropGallery.setVisibility(View.GONE);
		}
		if (effectGallery.getVisibility() == View.VISIBLE)
		{
			effectGallery.setVisibility(View.GONE);
		}
		if (vintageGallery.getVisibility() == View.VISIBLE)
		{
			vintageGallery.setVisibility(View.GONE);
		}
		if (frameGallery.getVisibility() == View.VISIBLE)
		{
			frameGallery.setVisibility(View.GONE);
		}
		if (borderGallery.getVisibility() == View.VISIBLE)
		{
			borderGallery.setVisibility(View.GONE);
		}
		if (overlayGallery.getVisibility() == View.VISIBLE)
		{
			overlayGallery.setVisibility(View.GONE);
		}
	}

	/* Compute Target Width and Height */
	private void computeTargetSize(String path, float width)
	{
		// Reads only the stored size, without allocating pixels.
		BitmapFactory.Options op = new BitmapFactory.Options();

		op.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, op);

		float imageWidth = op.outWidth;
		float imageHeight = op.outHeight;

		// Sets the longer side to width and scales the other by the aspect ratio: 4000x3000 with
		// width 1080 gives 1080x810, and 3000x4000 gives 810x1080. Square images take the else
		// branch, with both sides equal to width.
		float actualAspectRatio = imageWidth / imageHeight;

		float targetWidth = 0, targetHeight = 0;

		if (actualAspectRatio > 1)
		{
			targetHeight = (width / actualAspectRatio);
			targetWidth = width;
		}
		else
		{
			targetWidth = width * actualAspectRatio;
			targetHeight = width;
		}

		// These sizes use the file's stored orientation; decodeScaledBitmap scales to them first
		// and applies the EXIF rotation afterwards.
		this.targetWidth = (int) targetWidth;
		this.targetHeight = (int) targetHeight;

	}
	/* Compute Target Width and Height */

	/* Read Original Angle of Captured Images */
	private float readExifRotation(String path)
	{
		float degree = 0;

		ExifInterface exif;
		try
		{
			exif = new ExifInterface(path);

			// Only the three plain rotations are mapped; a normal, mirrored or missing orientation
			// tag gives 0 degrees.
			int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (result)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An unreadable file is treated as unrotated.
			degree = 0;
		}

		return degree;
	}

	/* Read orignal angle of Captured Images */

	/* All Dialog Implementation */
	public void showExitDialog(String alertMessage)
	{
		// Yes finishes with RESULT_CANCELED and no data, discarding every edit; no only closes the
		// dialog.
		final Dialog dialog = new Dialog(this);

		// A transparent window background lets the custom layout's own shape show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.pic_reset_dialog);

		TextView resetMessage = dialog.findViewById(R.id.pic_reset_txt);

		resetMessage.setText(alertMessage);

		TextView yesButton = dialog.findViewById(R.id.pic_dialog_yes);

		TextView noButton = dialog.findViewById(R.id.pic_dialog_no);

		yesButton.setText(getString(R.string.leave_edt));
		noButton.setText(getString(R.string.keep_edt));

		yesButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();

				Intent resultData = new Intent();
				setResult(RESULT_CANCELED, resultData);
				finish();
			}
		});

		noButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/* All Dialog Implementation */
	/* Show Reset Dialog */
	public void showResetDialog(String alertMessage)
	{
		final Dialog dialog = new Dialog(this);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.pic_reset_dialog);

		TextView resetMessage = dialog.findViewById(R.id.pic_reset_txt);

		resetMessage.setText(alertMessage);

		TextView yesButton = dialog.findViewById(R.id.pic_dialog_yes);

		TextView noButton = dialog.findViewById(R.id.pic_dialog_no);

		yesButton.setText(getString(R.string.reset_edt));
		noButton.setText(getString(R.string.continue_edt));

		yesButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Reloads from imagePath with the same steps as the load task, discarding every
				// committed edit; the old bitmap is recycled only once the new one is shown.
				Bitmap oldBitmap = sourceBitmap;

				if (imagePath != null)
				{
					dialog.dismiss();

					// Clears gpuImage's current image before the freshly decoded one is set.
					gpuImage.deleteImage();

					rotation = readExifRotation(imagePath);
					computeTargetSize(imagePath, resolution);
					sourceBitmap = decodeScaledBitmap(imagePath, rotation);

					gpuImage.setImage(sourceBitmap);
					previewImage.setImageBitmap(sourceBitmap);

					Toast.makeText(getApplicationContext(), "Your original image is back !!!", Toast.LENGTH_SHORT).show();

					if (oldBitmap != null && !oldBitmap.isRecycled())
					{
						oldBitmap.recycle();

						System.gc();
					}
				}
				else
				{
					// Without a path the dialog stays open and sourceBitmap is unchanged.
					Toast.makeText(getApplicationContext(), "Invalid image path.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		noButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/* Show Reset Dialog */

	/* Show Border Color Picker (0) or Border Size Seekbar (1) */
	private void showBorderOption(int option)
	{
		// Option 0 opens the colour picker; option 1 shows the size slider.
		if (option == 0)
		{
			showColorPicker();
			seekBar.setVisibility(View.GONE);
			return;
		}
		if (option == 1)
		{
			seekBarLayout.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			// Progress is the width minus 2, and onProgressChanged adds 2 back, so widths run from
			// 2 to 52; the default 8 shows as progress 6.
			seekBar.setMax(50);
			seekBar.setProgress(borderWidth - 2);
		}
	}

	/* Show Color Picker */
	public void showColorPicker()
	{
		// The picker opens on the current border colour; cancel changes nothing, while OK stores
		// the colour and redraws the bordered preview.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, borderColor, new OnAmbilWarnaListener()
		{
			// Executes, when user click Cancel button
			public void onCancel(AmbilWarnaDialog dialog)
			{
			}

			// Executes, when user click OK button
			public void onOk(AmbilWarnaDialog dialog, int color)
			{
				borderColor = color;
				try
				{
					borderBitmap = addBorder(sourceBitmap, borderWidth, color);
					previewImage.setImageBitmap(borderBitmap);
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "Image not Supported", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.show();
	}

	/* Show Color Picker */

	/* Cross Fade Two Views without Larger Animation */
	public void crossFadeViews(final View toFade, final View toShow)
	{

		// The listener is set on the shared hideButtonAnim, so a later call replaces it: toFade
		// stays visible during the animation, then is hidden while toShow slides in.
		toFade.startAnimation(hideButtonAnim);

		hideButtonAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				toFade.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				toFade.setVisibility(View.GONE);
				toShow.startAnimation(slideInAnim);
				toShow.setVisibility(View.VISIBLE);
			}
		});
	}

	/* Swap the done/apply panels and update the title */
	public void switchToolPanel(final View showPanel, final View hidePanel, final int newTitle)
	{

		// The outgoing panel and the title animate out together; at the end the panels swap, the
		// incoming one animates in, and the title text changes.
		hidePanel.startAnimation(showButtonAnim);

		titleText.startAnimation(showButtonAnim);

		// The listener belongs to the shared showButtonAnim, so a later call replaces it and only
		// the most recent call's panels are swapped.
		showButtonAnim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				titleText.startAnimation(showButtonDownAnim);
				hidePanel.setVisibility(View.GONE);
				showPanel.setVisibility(View.VISIBLE);
				showPanel.startAnimation(showButtonDownAnim);

				// Title numbers match the tool ids from addToolButtons; 9 and any other value give
				// the default editor title.
				switch (newTitle)
				{
				case 1:
					titleText.setText(getString(R.string.edt_effect));
					break;
				case 2:
					titleText.setText(getString(R.string.edt_crop));
					break;
				case 3:
					titleText.setText(getString(R.string.edt_vintage));
					break;
				case 4:
					titleText.setText(getString(R.string.edt_frame));
					break;
				case 5:
					titleText.setText(getString(R.string.edt_overlay));
					break;
				case 6:
					titleText.setText(getString(R.string.edt_reset));
					break;
				case 7:
					titleText.setText(getString(R.string.edt_border));
					break;
				case 8:
					titleText.setText(getString(R.string.edt_orientation));
					break;
				case 9:
					titleText.setText(getString(R.string.edt_editor));
					break;
				default:
					titleText.setText(getString(R.string.edt_editor));
					break;

				}
			}
		});
	}

	/* Get Actal Path of Real Image */
	private String getRealPathFromUri(Uri contentUri)
	{
		// A URI with no content provider result, such as a plain file URI, falls back to its own
		// path.
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

		if (cursor == null)
		{
			return contentUri.getPath();
		}

		boolean hasRow = cursor.moveToFirst();

		// Reads the "_data" column, which holds the file path for media store entries; null
		// without a row or that column.
		int index = cursor.getColumnIndex("_data");
		String result = hasRow && index != -1 ? cursor.getString(index) : null;

		// The cursor is closed before returning, whichever value was read.
		cursor.close();

		return result;
	}

	/**
	 * A new task is created for each effect tap; it selects the filter off the UI thread and
	 * renders the preview in onPostExecute.
	 */
	public class EffectAsnyTask extends AsyncTask<Integer, Void, Void>
	{
		/**
		 * Holds the preview rendered by this task, so that the recycle step below works on the
		 * bitmap it replaces.
		 */
		Bitmap previousBitmap;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			applyEffect(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Bitmap toRecycle = previousBitmap;
			try
			{
				// Renders sourceBitmap through the filter chosen in doInBackground; a failure
				// shows the unfiltered source instead.
				previousBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
				previewImage.setImageBitmap(previousBitmap);
			}
			catch (NullPointerException e)
			{
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);
			}
			catch (OutOfMemoryError e)
			{
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);
				System.gc();
			}
			catch (Exception e)
			{
			}

			if (toRecycle != null && !toRecycle.isRecycled())
			{
				toRecycle.recycle();
				System.gc();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Filter numbers 0 to 23 come from the effect thumbnails, 24 from vintage and overlay taps,
	 * and 25 from frame taps.
	 */
	protected void applyEffect(int filterNumber)
	{

		GPUImageFilterTools.Applyeffects(filterNumber, this, new OnGpuImageFilterChosenListener()
		{
			@Override
			public void onFilterChosen(GPUImageFilter filter)
			{
				// The chosen filter goes through setFilter so that currentFilter, gpuImage and
				// filterAdjuster stay in step.
				setFilter(filter);
				gpuImage.requestRender();
			}
		});
	}

	/**
	 * Type 1 mirrors vertically and type 2 horizontally; any other type returns null without
	 * creating a bitmap.
	 */
	public Bitmap flipBitmap(Bitmap source, int type)
	{

		Matrix matrix = new Matrix();

		if (type == 1)
		{
			matrix.preScale(1.0f, -1.0f);
		}
		else if (type == 2)
		{
			matrix.preScale(-1.0f, 1.0f);
		}
		else
		{
			return null;
		}

		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public void setFilter(final GPUImageFilter filter)
	{
		// A non-null filter always replaces the current one, and a null one is accepted only while
		// no filter has been set yet.
		if (currentFilter == null || filter != null)
		{
			currentFilter = filter;
			gpuImage.setFilter(currentFilter);
			filterAdjuster = new GPUImageFilterTools.FilterAdjuster(currentFilter);
		}
	}

	/**
	 * Decode an image and scale it down based on a maximum resolution.
	 *
	 * @param path
	 *            Path to the original image
	 * @return The decoded output image on success, null if the path is not
	 *         valid.
	 */
	public Bitmap decodeScaledBitmap(String path, float angle)
	{
		// Two passes: first read the stored size, then decode at a power-of-two sample size and
		// scale to the exact target with a matrix.
		Options o;
		int widthTmp, heightTmp;
		try
		{
			o = new Options();

			// The bounds pass allocates no pixels.
			o.inJustDecodeBounds = true;

			FileInputStream in = new FileInputStream(path);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			widthTmp = o.outWidth;
			heightTmp = o.outHeight;
		}
		catch (IOException e)
		{
			return null;
		}

		int scale = 1;

		// Halves the size until half the width would be no wider than targetWidth. For 4000x3000
		// with a 1080x810 target, one halving gives 2000x1500 at sample size 2, then the matrix
		// scales by 0.54 to 1080x810.
		while (true)
		{
			// An image already at or below about twice the target, such as 800 wide for 1080,
			// decodes at sample size 1 and is scaled up by the matrix.
			if (widthTmp / 2 <= targetWidth)
			{
				float widthScale = (float) targetWidth / widthTmp;
				float heightScale = (float) targetHeight / heightTmp;

				o.inJustDecodeBounds = false;

				o.inDither = false;

				o.inSampleSize = scale;
				// inScaled false stops density scaling, so the decoded size depends only on the
				// sample size.
				o.inScaled = false;
				o.inPreferredConfig = Config.ARGB_8888;

				try
				{
					FileInputStream in = new FileInputStream(path);
					Bitmap out = BitmapFactory.decodeStream(in, null, o);
					in.close();

					Matrix matrix = new Matrix();
					matrix.postScale(widthScale, heightScale);
					// Rotation is applied after scaling, so a 90° image leaves this method with
					// targetWidth and targetHeight swapped.
					matrix.postRotate(angle);

					out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
					return out;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
			}

			widthTmp /= 2;
			heightTmp /= 2;
			scale *= 2;
		}
	}

	/* AsynckTask To Load Images */
	public class LoadImageAsycTask extends AsyncTask<Void, Void, Void>
	{

		/**
		 * loadSucceeded is set in the background step and read in onPostExecute, which decides
		 * between building the tools and finishing.
		 */
		Boolean loadSucceeded;
		ProgressDialog loadingDialog;
		Float rotationDegrees;

		@Override
		protected void onPreExecute()
		{
			// The progress dialog cannot be cancelled, so the user waits for the load to end; the
			// intent extras are read here on the UI thread before the background work.
			loadingDialog = ProgressDialog.show(Image_Remake.this, "", "Loading...");

			loadingDialog.setCancelable(false);

			readIntentExtras();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				if (imageUri == null)
				{
					loadSucceeded = false;
				}

				// Turns the content URI into a file path, since both the decode and the EXIF read
				// take a path.
				imagePath = getRealPathFromUri(imageUri);

				// Only paths ending in one of these extensions are decoded, compared
				// case-sensitively; any other path marks the load failed.
				if (imagePath != null && imagePath.endsWith(".png") || imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")
						|| imagePath.endsWith(".bmp"))
				{

					Log.e("Imagepath=>", "" + imagePath);

					rotationDegrees = readExifRotation(imagePath);

					computeTargetSize(imagePath, resolution);

					// Decoding runs on the background thread; the bitmap is displayed only in
					// onPostExecute.
					sourceBitmap = decodeScaledBitmap(imagePath, rotationDegrees);

					loadSucceeded = true;
				}
				else
				{
					loadSucceeded = false;
				}

			}
			catch (OutOfMemoryError e)
			{
				// Errors during the load mark it failed, and onPostExecute then shows a message
				// and finishes.
				loadSucceeded = false;
			}
			catch (NullPointerException oe)
			{
				loadSucceeded = false;
			}

			catch (Exception e)
			{
				loadSucceeded = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			// The tool area is shown before the result check, even on a load that then finishes
			// the activity.
			galleryLayout.setVisibility(View.VISIBLE);

			if (loadSucceeded)
			{
				// A decoded image must be larger than 5 pixels on each side to be edited.
				if (sourceBitmap != null && sourceBitmap.getHeight() > 5 && sourceBitmap.getWidth() > 5)
				{
					previewImage.setImageBitmap(sourceBitmap);
					gpuImage.setImage(sourceBitmap);
					addToolButtons();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Image Format not supported .", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Unsupported media file.", Toast.LENGTH_SHORT).show();
				finish();
			}

			// The dialog is dismissed on both paths, after finish has been requested.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	/* AsynckTask To Load Images */

	private void readIntentExtras()
	{
		// Supplies the image URI, the tool titles and the longest-side size, falling back to the
		// screen width when no "picresolution" extra is given.
		Intent intent = getIntent();

		imageUri = intent.getData();

		toolTitles = intent.getStringArrayExtra("tool_title");

		resolution = intent.getIntExtra("picresolution", screenWidth);
	}

	protected Bitmap addBorder(Bitmap bmp, int borderSize, int borderColor)
	{
		// Returns a new bitmap of the same size: the border colour fills it, then the image is
		// drawn only into the rect inset by borderSize, so the border covers the image's outer
		// pixels. A 1000x800 image with borderSize 8 keeps pixels from (8,8) to (992,792).
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpWithBorder);

		Paint paint = new Paint();

		Rect rect = new Rect(borderSize, borderSize, bmp.getWidth() - borderSize, bmp.getHeight() - borderSize);
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		canvas.drawColor(borderColor);

		// Using the same rect as source and destination copies that region without scaling.
		canvas.drawBitmap(bmp, rect, rect, paint);

		return bmpWithBorder;
	}

	public Bitmap rotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Filtering is on, so rotations other than multiples of 90° would smooth the result.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * The three animation callbacks required by the interface are left empty; the animations used
	 * here set their own listeners.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@SuppressLint("WrongConstant")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			// Back while any tool is open closes that tool and restores the committed image
			// instead of leaving.
			if (cropGallery.getVisibility() == View.VISIBLE || effectGallery.getVisibility() == View.VISIBLE
					|| vintageGallery.getVisibility() == View.VISIBLE || overlayGallery.getVisibility() == View.VISIBLE
					|| frameGallery.getVisibility() == View.VISIBLE ||borderGallery.getVisibility() == View.VISIBLE
					|| orientationGallery.getVisibility() == View.VISIBLE)
			{

				titleText.setText("Editor");
				confirmExit = true;

				toolButtonContainer.setVisibility(View.VISIBLE);
				toolButtonContainer.startAnimation(hideButtonUpAnim);

				switchToolPanel(doneLayout, applyLayout, 9);

				// The committed image goes back on screen and into gpuImage, dropping any
				// uncommitted filter preview.
				previewImage.setImageBitmap(sourceBitmap);
				gpuImage.setImage(sourceBitmap);

				// The galleries are still visible at this point, so each check below finds the
				// tool that was open.
				if (cropGallery.getVisibility() == View.VISIBLE)
				{
					cropView.setVisibility(View.GONE);
					cropGallery.setVisibility(View.GONE);
					cropView.setImageResource(0);

					previewImage.setVisibility(View.VISIBLE);
				}
				if (effectGallery.getVisibility() == View.VISIBLE)
				{
					effectGallery.setVisibility(View.GONE);
					seekBarLayout.setVisibility(View.GONE);
				}

				if (frameGallery.getVisibility() == View.VISIBLE)
				{
					frameGallery.setVisibility(View.GONE);
				}
				if (vintageGallery.getVisibility() == View.VISIBLE)
				{
					vintageGallery.setVisibility(View.GONE);
				}
				if (overlayGallery.getVisibility() == View.VISIBLE)
				{
					overlayGallery.setVisibility(View.GONE);
				}
				if (orientationGallery.getVisibility() == View.VISIBLE)
				{
					orientationGallery.setVisibility(View.GONE);

					// The orientation and border working bitmaps are recycled here, because back
					// discards them.
					if (rotatedBitmap != null && !rotatedBitmap.isRecycled())
					{
						rotatedBitmap.recycle();
						rotatedBitmap = null;
						System.gc();
					}
				}
				if (borderGallery.getVisibility() == View.VISIBLE)
				{
					seekBarLayout.setVisibility(View.GONE);
					borderGallery.setVisibility(View.GONE);

					if (borderBitmap != null && !borderBitmap.isRecycled())
					{
						borderBitmap.recycle();
						borderBitmap = null;
						System.gc();
					}
				}

			}
			else if (confirmExit)
			{
				// With no tool open and exit confirmation on, back is consumed and the exit dialog
				// decides.
				showExitDialog(getString(R.string.pic_exit_txt));
				gpuImage.setImage(sourceBitmap);
				return true;
			}

		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{

		// The seek bar is shared: while the border gallery is visible it sets the width, otherwise
		// it adjusts the current filter.
		if (borderGallery.getVisibility() == View.VISIBLE)
		{
			// Only the width is stored while dragging; the bordered preview is redrawn when the
			// drag ends.
			borderWidth = progress + 2;
		}
		else
		{
			if (filterAdjuster != null)
			{
				filterAdjuster.adjust(progress);
			}
			// Filter changes are rendered by gpuImage on each progress step.
			gpuImage.requestRender();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// On release the bordered preview is rebuilt at the new width, and the previous one is
		// recycled after its replacement exists.
		if (borderGallery.getVisibility() == View.VISIBLE)
		{

			Bitmap oldBitmap = borderBitmap;

			borderBitmap = addBorder(sourceBitmap, borderWidth, borderColor);

			if (oldBitmap != null && !oldBitmap.isRecycled())
			{
				oldBitmap.recycle();
				System.gc();
			}
			previewImage.setImageBitmap(borderBitmap);
		}
		else
		{

			// The effect preview is redrawn from sourceBitmap with the adjusted filter only when
			// the drag ends.
			if (effectGallery.getVisibility() == View.VISIBLE)
			{
				try
				{
					Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
					previewImage.setImageBitmap(bitmap);
				}
				catch (NullPointerException e)
				{
					previewImage.setImageBitmap(sourceBitmap);
				}
				catch (OutOfMemoryError e)
				{
					return;
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public boolean saveBitmapToGallery(String fileName, int compressLevel, Bitmap sourceBitmap)
	{

		// Writes to the public Pictures directory, creating it when it does not exist.
		String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		String folder = root + File.separator;
		File folderFile = new File(folder);
		folderFile.mkdirs();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 5;

		// The file name is the given name plus ".png", matching the PNG format used below.
		savedImagePath = folder + File.separator + fileName + ".png";

		File file = new File(savedImagePath);
		String[] scanPaths = null;

		try
		{
			// An existing file of that name is deleted and created again, so the save always
			// starts from an empty file.
			if (file.exists())
			{
				file.delete();

				file.createNewFile();
			}
			else
			{
				file.createNewFile();
			}

			FileOutputStream outputStream = new FileOutputStream(file);

			// try-with-resources closes the buffered stream and with it the file stream, even when
			// compress throws.
			try (BufferedOutputStream bos = new BufferedOutputStream(outputStream))
			{
				sourceBitmap.compress(Bitmap.CompressFormat.PNG, compressLevel, bos);
				bos.flush();
			}

			// Set only after a successful write; the failure paths return before the scan.
			scanPaths = new String[] { file.toString() };
		}
		catch (NullPointerException ex)
		{
			// On failure the partly written file is deleted, so a caller checking file.exists sees
			// no file.
			file.delete();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file.delete();
			return false;
		}

		// Asks the media scanner to index the new file so gallery apps list it; the completion
		// callback does nothing.
		MediaScannerConnection.scanFile(Image_Remake.this, scanPaths, null, new OnScanCompletedListener()
		{
			@Override
			public void onScanCompleted(String path, Uri uri)
			{

			}
		});

		return true;
	}
}
