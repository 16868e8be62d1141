/*
 * Runs the home screen: it starts image editing from the camera, the gallery, a multi-image
 * collage picker or a downloaded template, and fills three scrolling lists from assets and remote
 * services. Remote loading is a chain: fetchCities posts a request whose success handler fills the
 * city grid and calls fetchAttractions, whose handler calls fetchCategories, whose handler calls
 * fetchBackground to put all templates into that same grid. All five fetch methods use the single
 * progressDialog field as their in-flight marker, so a handler must dismiss and null it before it
 * starts the next link. Gallery, camera and template picks all end as a file path in the static
 * selectedImagePath, sent as the imagePath extra to SecondShape_Activity, while collage picks
 * reach CollageEditorActivity through static fields in Utils. Parsed rows live in static lists, so
 * they are shared with the adapters and outlive any one instance.
 */
package com.dravoza.instashape;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dravoza.adapter.BKGListAdapter;
import com.dravoza.adapter.CityListAdapter;
import com.dravoza.adapter.RecyclerViewItemClickListener;
import com.dravoza.adapter.RendomeTemplateListAdapter;
import com.dravoza.adapter.TemplateCatgoryListAdapter;
import com.dravoza.adapter.TopAtrectionsListAdapter;
import com.dravoza.adapter.TopBannerListAdapter;
import com.dravoza.model.BannerModel;
import com.dravoza.model.CityListModel;
import com.dravoza.model.PlaceDetailListModel;
import com.dravoza.model.TemplateCategoryListModel;
import com.dravoza.model.TemplateListModel;
import com.dravoza.online.JSONParser;
import com.dravoza.utils.AdManager;
import com.dravoza.utils.KeyboardUtils;
import com.dravoza.utils.Utils;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every adapter built here gets this activity as its click listener, and onItemClick tells the
 * clicked kind apart by view id; the BSImagePicker interfaces receive the collage picker's results
 * and its thumbnail loading.
 */
public class HomeScreenActivity extends AppCompatActivity implements
		RecyclerViewItemClickListener, BSImagePicker.OnSingleImageSelectedListener,
		BSImagePicker.OnMultiImageSelectedListener,BSImagePicker.ImageLoaderDelegate, BSImagePicker.OnSelectImageCancelledListener {


	private ImageView cameraButton,galleryButton,collageButton,myCreationButton,rateButton;
	TextView titleText;
	private TextView headerText;

	/**
	 * Assigned only in onCreate, so it refers to the most recently created instance.
	 */
	public static HomeScreenActivity instance;
	private static final int REQUEST_CAPTURE_IMAGE = 2;
	private static final int REQUEST_PERMISSIONS = 1;
	private static final int REQUEST_COLLAGE_IMAGE = 8;

	/**
	 * The gallery, camera and template flows each set this just before SecondShape_Activity
	 * starts, and the same value also travels as the imagePath extra.
	 */
	public static String selectedImagePath;
	public static String savedImagePath;
	private static final String CAMERA_FOLDER_NAME ="Hello Camera";
	/**
	 * Shares the value 1 with REQUEST_PERMISSIONS without conflict, because permission answers
	 * arrive in onRequestPermissionsResult and pick results in onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;

	protected static Uri lastCaptureUri = null;
	/**
	 * Output target handed to the camera app; onActivityResult reads its path once the capture
	 * returns, which is why onSaveInstanceState keeps it.
	 */
	private Uri cameraImageUri;

	/**
	 * Doubles as the in-flight marker for the fetch methods: while non-null, a fetch call only
	 * dismisses it and sends nothing.
	 */
	private ProgressDialog progressDialog;

	private RecyclerView cityRecycler;
	private RecyclerView attractionsRecycler;
	private RecyclerView categoryRecycler;


	CityListAdapter cityAdapter;
	TopAtrectionsListAdapter attractionsAdapter;
	EditText searchEditText;
	/**
	 * Static, so rows survive recreation; CitiesLoadTask parses only when it is empty, while
	 * CitiesResponseHandler appends to it without clearing.
	 */
	public static List<CityListModel> cityList=new ArrayList<>();

	private ImageView menuImageView;
	public static List<PlaceDetailListModel> attractionList=new ArrayList<>();

	public static int selectedCityIndex=0;


	NestedScrollView mainScrollView;
	private ImageView backButton;
	LinearLayout dotsLayout;
	LinearLayout menuLayout;
	Timer timer ;

	TemplateCatgoryListAdapter categoryAdapter;
	private TextToSpeech textToSpeech;

	public static List<TemplateCategoryListModel> templateCategoryList = new ArrayList<>();

	//Rendom Template List
	RendomeTemplateListAdapter templateAdapter;
	/**
	 * Filled by both background handlers and read by position in onItemClick, so clicked positions
	 * match only while the shown adapter wraps this same list.
	 */
	public static List<TemplateListModel> templateList = new ArrayList<>();
	private int scrollPosition;
	public static int currentPageIndex=0;
	BottomAppBar bottomAppBar;
	ImageView frameImageView,overlayImageView,cropImageView;
	TextView subtitleText;
	BKGListAdapter backgroundAdapter;
	String[] bannerFiles;
	TopBannerListAdapter bannerAdapter;

	private ImageView[] dotViews;




	final long DELAY_MS = 500;
	final long PERIOD_MS = 3000;

	int sliderIndex=-1;

	/**
	 * Query bodies sent as parameters by fetchCities and fetchAttractions respectively.
	 */
	String cityQueryJson = "{\"name\":\"cities\"}";
	String attractionQueryJson = "{\"name\":\"places_top_listed\"}";

	/**
	 * The order fixes the grantResults indices read in onRequestPermissionsResult: 0 is read
	 * storage, 1 write storage, 2 camera.
	 */
	String[] permissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first so that a capture result delivered to a recreated instance still knows
		// which file the camera wrote.
		if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		// Set only here; onPause, onStop and onDestroy clear it, and nothing adds it again when
		// the activity resumes.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_home_screen);
		AdManager.getInstance().showAd(this);
		instance = this;
		requestAppPermissions();

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());


		// Views must be bound before the listeners, the keyboard callback and loadBanners, all of
		// which use these fields.
		initViews();
		setupClickListeners();


		KeyboardUtils.addKeyboardToggleListener(this, isShow ->
		{
			Log.d("keyboard", "keyboard visible: "+isShow);
			if(isShow){

				// Offset of the city grid inside the scroll content: the grandparent's top plus
				// the grid's own top in its parent, so the grid lands at the top of the screen
				// above the keyboard.
				int h= ((View) cityRecycler.getParent().getParent()).getTop()+cityRecycler.getTop();
				mainScrollView.smoothScrollTo(0,h);
			}
			else{
				mainScrollView.smoothScrollTo(0,0);
			}

		});


		titleText.setText("All Templates");
		// Starts the remote loading chain; the progress dialog it shows stays until the cities
		// handler finishes.
		fetchCities();

		// bannerList starts null for each new instance, so banners load once per instance, and
		// only after initViews has bound attractionsRecycler and dotsLayout.
		if(bannerList==null){
			bannerList=new ArrayList<>();
			loadBanners();
		}

	}

	/**
	 * Steps the attractions strip sideways on a timer. Each step is two item widths less 80 px, an
	 * item being half the screen width: on a 1080 px wide screen, itemWidth 540, scrollByDx 500,
	 * so each tick scrolls 1000 px.
	 */
	private void startAutoScroll() {
		final Handler handler = new Handler();
		final Runnable Update = new Runnable() {
			public void run() {

				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int displayWidth = displayMetrics.widthPixels;
				int itemWidth = displayWidth / 2;
				int scrollByDx = itemWidth - 40;
				attractionsRecycler.smoothScrollBy(scrollByDx  * 2, 0);

				// sliderIndex starts at -1 and counts up to attractionList.size() before wrapping
				// to 0; with 3 attractions it runs -1, 0, 1, 2, 3, 0, 1 and so on.
				if(sliderIndex==attractionList.size()){
					sliderIndex=0;
				}
				else
				{
					sliderIndex++;
				}
			}
		};
		// The TimerTask runs on the timer's own thread, so it only posts Update to the handler,
		// which was created on the calling thread; the first tick comes after 3000 ms, then one
		// every 2500 ms.
		timer = new Timer(); // This will create a new Thread
		timer .schedule(new TimerTask() { // task to be scheduled

			@Override
			public void run() {
				handler.post(Update);
			}
		}, 3000, 2500);


	}


	private void setupClickListeners() {


		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The file is named and its folder created before the camera app starts, so a
				// failed mkdirs is reported here instead of after the capture.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraImageUri = createImageUri(MEDIA_TYPE_IMAGE);
				if (cameraImageUri == null) {
					Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
					return;
				}
				// With EXTRA_OUTPUT set the camera writes the full image to this file, and the
				// result Intent is not needed; onActivityResult reads cameraImageUri instead.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			}
		});

		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The result comes back under REQUEST_PICK_IMAGE; the imagePath extra carries the
				// previous selection, which may still be null.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.putExtra("imagePath", selectedImagePath);
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});


		collageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The authority must match a FileProvider declared for this package; the user has
				// to choose between 2 and 9 images, and the picker answers through
				// onMultiImageSelected or onCancelled.
				BSImagePicker multiSelectionPicker =
						new BSImagePicker.Builder(getPackageName() + ".provider")
								.setMaximumDisplayingImages(Integer.MAX_VALUE)
								.isMultiSelect()
								.setMinimumMultiSelectCount(2)
								.setMaximumMultiSelectCount(9)
								.build();

				multiSelectionPicker.show(getSupportFragmentManager(), "picker");



			}
		});

		myCreationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// CLEAR_TOP reuses an existing MyCreation_Activity in the task instead of stacking
				// a second one on top of it.
				Intent intent=new Intent(HomeScreenActivity.this, MyCreation_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				HomeScreenActivity.this.startActivity(intent);
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens this package's store listing through any app that handles the view intent.
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(intent);

			}
		});

		bottomAppBar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(HomeScreenActivity.this, "button clicke", Toast.LENGTH_SHORT).show();
			}
		});

	}


	@Override
	public void onItemClick(int position, View view, String data, boolean longClick) {

		// Adapters pass the clicked child view, so its id selects the action: a template thumbnail
		// or a category chip.
		switch (view.getId()) {
			case R.id.LinThumb:


				// The full-size background URL, not the thumbnail, is downloaded, since the saved
				// file becomes the image being edited.
				String path = templateList.get(position).getBackgroundsUrl();

				RequestOptions requestOptions = new RequestOptions()
						.placeholder(R.drawable.image_thumb);

				// Both listener callbacks refresh the clicked cell so its placeholder state is
				// redrawn, and return false so Glide still hands the bitmap to the target below.
				Glide.with(this)
						.asBitmap()
						.load(Uri.parse(path))
						.apply(requestOptions)
						.listener(new RequestListener<Bitmap>() {
							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

								templateAdapter.notifyItemChanged(position);
								return false;
							}

							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

								templateAdapter.notifyItemChanged(position);
								return false;
							}
						})
						.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								// The bitmap must be written to disk first, because
								// SecondShape_Activity receives a file path and not a bitmap.
								String path = saveBannerBitmap(resource);
								Log.e("Templatepath = >",""+path);
								if (path == null) return;
								selectedImagePath=path;
								startActivity(new Intent(HomeScreenActivity.this, SecondShape_Activity.class).putExtra("imagePath", selectedImagePath));
							}
						});
				break;

			case R.id.LinMainTemplateCategory:

				// The category id selects which backgrounds fetchBackgrounds asks for, and the
				// title shows the chosen category's name.
				String categoryIndex = templateCategoryList.get(position).getCategoryId();
				titleText.setText(templateCategoryList.get(position).getCategoryName());
				fetchBackgrounds(categoryIndex);
				break;

			default:
				break;

		}



	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays 0 when the URI is null, which sends the pick to the unsupported-media toast.
		int fileSize=0;

		if(requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null){

			Uri contentURI = data.getData();


			if(contentURI != null)
			{
				try
				{
					// Any provider error while sizing ends the pick here with a toast;
					// getMediaFileSize propagates such exceptions.
					fileSize = getMediaFileSize(contentURI);
				}
				catch (Exception e){

					Toast.makeText(this, "unsupported media file", Toast.LENGTH_SHORT).show();
					return;
				}

			}
			// Only a size of 0 (no row) is refused; -1, meaning the provider has no size column,
			// is let through to the path lookup.
			if(contentURI != null && fileSize != 0)
			{
				// The DATA column yields a file system path, which the editor needs in place of a
				// content URI.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(contentURI,
						filePathColumn, null, null, null);
				// A provider with no row or no file path (a cloud or document provider) is
				// reported as unsupported.
				int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
				if (cursor != null) cursor.close();
				if (selectedImagePath == null) {
					Toast.makeText(this, "unsupported media file", Toast.LENGTH_SHORT).show();
					return;
				}



				Log.e("path",selectedImagePath);
				startActivity(new Intent(this, SecondShape_Activity.class).putExtra("imagePath", selectedImagePath));

			}
			else
			{
				Toast.makeText(this, "unsupported media file", Toast.LENGTH_SHORT).show();

			}
		}

		if (requestCode == REQUEST_CAPTURE_IMAGE ) {
			if (resultCode == Activity.RESULT_OK) {

				selectedImagePath = cameraImageUri.getPath();
				startActivity(new Intent(this, SecondShape_Activity.class).putExtra("imagePath", selectedImagePath));
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		}

		// The collage result's URI is handed over through the static Utils.pendingUri instead of
		// an extra.
		if(requestCode==REQUEST_COLLAGE_IMAGE && resultCode==Activity.RESULT_OK && data!=null){

			Utils.pendingUri=data.getData();
			Intent intent=new Intent(getApplicationContext(), CollageEditorActivity.class);
			intent.putExtra("isFromMain2", true);

			startActivity(intent);
		}



	}


	public void hideSystemUi() {
		// From API 12 to API 18 a raw visibility value is set; from API 19 sticky immersive mode
		// hides the navigation bar, which reappears on a swipe and hides again by itself.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			this.getWindow().getDecorView().setSystemUiVisibility(8);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
		}
	}


	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this instance; its output path must reach the next one.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Checks only that the answer is for this activity's own request code and is not empty,
		// which happens when the request is interrupted.
		if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0) {


			// Indices follow the order of the permissions field.
			boolean ReadStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			boolean WriteStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
			boolean Camera= grantResults[2] == PackageManager.PERMISSION_GRANTED;


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The rationale dialog appears only when the platform says all three deserve an
				// explanation; if any one was denied with "don't ask again" or granted, nothing is
				// shown.
				if(shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
						&& shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

					showConfirmDialog("You need to allow access to all the permissions",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										// Asks again for the same three permissions with the same
										// request code, so the answer comes back through this
										// method.
										requestPermissions(HomeScreenActivity.this.permissions, REQUEST_PERMISSIONS);
									}
								}
							});
				}
			}


		}
	}


	private void showConfirmDialog(String message,
								   DialogInterface.OnClickListener listener) {
		// Cancel has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
		builder.setMessage(message)
				.setPositiveButton("OK", listener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}


	@Override
	public void onBackPressed() {
		// One listener handles both buttons, telling them apart by the which value.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// The lists are emptied before the process ends, so no stale rows remain
						// if the same process were kept.
						bannerList.clear();
						templateList.clear();
						templateCategoryList.clear();
						finish();
						// Ends the whole process after finish(), not just this activity, so the
						// static lists and fields are gone on next launch.
						System.exit(0);
						break;

					case DialogInterface.BUTTON_NEGATIVE:


						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
		builder.setMessage("Are you sure, You want to exit?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

	}





	/**
	 * Reads the CityList.json asset into a string for CitiesLoadTask; returns null when the asset
	 * cannot be opened or read.
	 */
	public String readCityJson() {
		String json = null;
		try {
			InputStream is = getAssets().open("CityList.json");

			// available() sizes the buffer to the remaining asset bytes, and one read call fills
			// it.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}


	private void requestAppPermissions() {


		// All three permissions are asked for together on every onCreate; the answer arrives in
		// onRequestPermissionsResult with REQUEST_PERMISSIONS.
		ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
	}

	/**
	 * Left empty: the picker is built with isMultiSelect, so results come through
	 * onMultiImageSelected.
	 */
	@Override
	public void onSingleImageSelected(Uri uri, String tag) {

	}

	@Override
	public void onMultiImageSelected(List<Uri> uriList, String tag) {

		// Stored before the size check, so Utils.uriList holds the picker's answer even when it is
		// empty or null.
		Utils.uriList=uriList;

		// CollageEditorActivity takes the images from Utils.uriList; the isFromMain2 extra tells
		// it how it was started.
		if (uriList != null && uriList.size() != 0 ) {
			Intent intent=new Intent(getApplicationContext(), CollageEditorActivity.class);
			intent.putExtra("isFromMain2", true);
			startActivity(intent);

		}


	}

	@Override
	public void onCancelled(boolean isMultiSelecting, String tag) {

	}


	public Uri createImageUri(int type) {

		// Null when the picture folder cannot be made.
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	private static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), CAMERA_FOLDER_NAME);
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists())
		{
			if (! mediaStorageDir.mkdirs())
			{
				Log.d(CAMERA_FOLDER_NAME, "Oops! Failed create " + CAMERA_FOLDER_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		// Only MEDIA_TYPE_IMAGE is handled; any other type yields null, as does a failed mkdirs.
		if (type == MEDIA_TYPE_IMAGE){


			// The file is only named here, not created; the camera app writes it. The name has
			// one-second resolution from the yyyyMMdd_HHmmss pattern, so two captures within the
			// same second get the same name.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +
					"IMG_"+ timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Called by BSImagePicker to draw each thumbnail, so the picker's grid loads images through
	 * Glide.
	 */
	@Override
	public void loadImage(Uri imageUri, ImageView ivImage) {

		Glide.with(this).load(imageUri).into(ivImage);

	}



	/**
	 * Reads the TopAtrections.json asset into a string for AttractionsLoadTask; returns null when
	 * the asset cannot be opened or read.
	 */
	public String readAttractionJson() {
		String json = null;
		try {

			InputStream is = getAssets().open("TopAtrections.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}



	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	/**
	 * loadBanners adds one TRUE to each list per banner, keeping both lists the length of
	 * bannerList.
	 */
	private List<Boolean> selectedFlags = new ArrayList<>();
	private List<Boolean> visibleFlags = new ArrayList<>();

	/**
	 * Endpoint for the POST queries of fetchCities and fetchAttractions; apiFormat goes with each
	 * query body.
	 */
	private String apiUrl = "http://api.example/webservice/"+"webservice.php";
	private String apiFormat = "json";
	private List<BannerModel> bannerList = null;



	/**
	 * Builds the banner strip from the files in the banner asset folder and shows it in
	 * attractionsRecycler with one dot per banner. PlacesResponseHandler later replaces both the
	 * adapter and the dots with attractions.
	 */
	private void loadBanners() {
		bannerList.clear();

		// The folder listing is cached in bannerFiles, so later calls reuse the names read the
		// first time.
		if (bannerFiles == null) {
			AssetManager assetManager = getAssets();
			try {
				this.bannerFiles = assetManager.list("banner");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < bannerFiles.length; i++) {
			try {
				InputStream in = getAssets().open("banner/" + bannerFiles[i]);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();

				// The id is the file's index in the folder listing, so a skipped file leaves a
				// gap: for files a, b, c where b fails to open, ids are "0" and "2".
				BannerModel bannersModel = new BannerModel(
						String.valueOf(i),
						"file:///android_asset/banner/" + bannerFiles[i],
						bannerFiles[i],
						true
				);
				bannerList.add(bannersModel);


			} catch (IOException e) {
				// A file that cannot be opened or read is left out and the rest still load.
				continue;
			}

		}

		for (int i = 0; i < bannerList.size(); i++) {
			selectedFlags.add(i, Boolean.TRUE);
			visibleFlags.add(i, Boolean.TRUE);
		}

		// The new adapter replaces whatever attractionsRecycler showed, with this activity
		// handling its clicks.
		bannerAdapter=null;
		bannerAdapter = new TopBannerListAdapter(HomeScreenActivity.this, bannerList);
		bannerAdapter.setOnItemClickListener(HomeScreenActivity.this);
		attractionsRecycler.setAdapter(bannerAdapter);

		View[] views = new View[bannerList.size()];
		// Each dot is 20 by 20 px with 5 px margins, and all dots share this one params object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
		params.setMargins(5,5,5,5);

		for( int i=0; i<bannerList.size();i++){

			views[i] = new View(HomeScreenActivity.this);
			views[i].setLayoutParams(params);
			// The first dot starts yellow to mark the first banner as current; the scroll listener
			// in initViews moves the yellow dot afterwards.
			views[i].setBackgroundResource(i == 0 ? R.drawable.round_yellow : R.drawable.round_white);
			dotsLayout.addView(views[i]);
		}
	}

	/**
	 * Returns the OpenableColumns.SIZE value of the first row, 0 when there is no row, or -1 when
	 * the provider has no such column. Query exceptions propagate to the caller.
	 */
	private int getMediaFileSize(Uri uri)
	{
		Cursor c = this.getContentResolver().query(uri, null, null, null, null);
		int size = c.getColumnIndex(OpenableColumns.SIZE);
		if (size != -1) size = c.moveToFirst() ? c.getInt(size) : 0;
		c.close();

		return size;
	}

	/**
	 * Writes the bitmap as a JPEG under the public Pictures/Banner_images folder and returns its
	 * absolute path, or null when writing fails.
	 */
	private String saveBannerBitmap(Bitmap finalBitmap)
	{
		String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		File myDir = new File(root + "/Banner_images");
		if (!myDir.exists())
		{
			myDir.mkdirs();
		}
		Random generator = new Random();
		int n = 10000;
		// nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to Image-9999.jpg; a
		// repeated number, such as 42 drawn twice, makes the second save replace the first file.
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		// Any older file with the chosen name is removed so the new image is not mixed with stale
		// bytes.
		if (file.exists()) file.delete();

		try (FileOutputStream out = new FileOutputStream(file))
		{
			// JPEG at quality 90 out of 100; compress answers false when it could not write.
			if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) return null;
			out.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Nothing usable was written.
			return null;
		}

		// Only reached when compress succeeded and the stream closed.
		return file.getAbsolutePath();
	}

	/**
	 * getRealMetrics needs API 17, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	private Boolean hasNavigationBar(WindowManager windowManager)
	{
		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		// The real size includes system bars and the plain metrics leave them out; for real
		// 1080x2340 and app 1080x2214 the height gap is 126 px, so the result is true.
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}




	/**
	 * Binds the views, gives each list its layout manager, and wires the dot-following scroll
	 * listener and the city search filter.
	 */
	private void initViews() {

		cameraButton = findViewById(R.id.ivCamera);
		galleryButton = findViewById(R.id.ivGallery);
		collageButton = findViewById(R.id.ivCollage);
		myCreationButton = findViewById(R.id.ivMyCreation);
		rateButton = findViewById(R.id.ivRate);

		bottomAppBar=findViewById(R.id.bottom_app_bar);
		mainScrollView = findViewById(R.id.NSVMain);
		searchEditText=findViewById(R.id.edtSearch);
		dotsLayout = findViewById(R.id.LinDotes);
		menuImageView=findViewById(R.id.Iv_Menu);

		backButton=findViewById(R.id.Iv_Back);


		cityRecycler=findViewById(R.id.recycler_Juice);
		attractionsRecycler=findViewById(R.id.RecTopAttractions);
		categoryRecycler=findViewById(R.id.RecCategory);

		titleText=findViewById(R.id.TxtCname);

		// Two columns; this grid shows cities first and later the template list that the
		// background handlers put into it.
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		cityRecycler.setLayoutManager(gridLayoutManager);

		final LinearLayoutManager attractionLayoutManager = new LinearLayoutManager(HomeScreenActivity.this, RecyclerView.HORIZONTAL, false);
		// Tracks the horizontal strip so the yellow dot follows the first fully visible item once
		// scrolling settles.
		attractionsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if( newState == RecyclerView.SCROLL_STATE_DRAGGING ) {

				} else if( newState == RecyclerView.SCROLL_STATE_IDLE ) {

					// -1 when no item is fully visible, in which case no index matches and every
					// dot turns white.
					int firstVisiblePos = attractionLayoutManager.findFirstCompletelyVisibleItemPosition();


					// Dots are matched to items by index, so dot i stands for item i of whichever
					// adapter is shown.
					for(int i =0; i<dotsLayout.getChildCount();i++)
					{
						if(firstVisiblePos==i){
							dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_yellow);
						}
						else
						{
							dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_white);
						}
					}

					// Once the last banner is reached, the list jumps back to the first one after
					// 2000 ms and only its dot is lit again.
					if( firstVisiblePos == bannerList.size()-1 )
					{

						// The 2000 ms delay lets the last item stay on screen before the strip
						// returns to the start.
						attractionsRecycler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// This method will be executed once the timer is over
								attractionsRecycler.scrollToPosition(0);
								for (int i = 1; i < dotsLayout.getChildCount(); i++) {
									dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_white);
								}
								dotsLayout.getChildAt(0).setBackgroundResource(R.drawable.round_yellow);

							}
						}, 2000);

					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int firstVisiblePosition =  attractionLayoutManager.findFirstCompletelyVisibleItemPosition();
			}
		});
		attractionsRecycler.setLayoutManager(attractionLayoutManager);


		// Horizontal strip for template categories, filled by CategoryResponseHandler.
		LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		categoryRecycler.setLayoutManager(categoryLayoutManager);



		// Nested scrolling is turned off so the surrounding NestedScrollView scrolls the whole
		// page as one.
		cityRecycler.setNestedScrollingEnabled(false);
		attractionsRecycler.setNestedScrollingEnabled(false);
		categoryRecycler.setNestedScrollingEnabled(false);


		// Does nothing until a city adapter exists; afterwards each keystroke passes the
		// lowercased text to its filter.
		searchEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if( cityAdapter!=null)
				{
					// Lowercased with the default locale so the filter compares text in one case.
					String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
					cityAdapter.filter(text);
				}

			}

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
			}
		});
	}



	/**
	 * Fills cityList from the bundled asset on a worker thread and shows it once done; the list is
	 * parsed only while empty, so repeated runs reuse earlier rows.
	 */
	private class CitiesLoadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... strings) {


			if(cityList.size()<=0){
				try {
					String jsonLocation = readCityJson();
					JSONArray jRoot = new JSONArray(jsonLocation);
					for (int i = 0; i < jRoot.length(); i++) {
						String jObjCityName = jRoot.getJSONObject(i).getString("city");
						String jObjCityId = jRoot.getJSONObject(i).getString("id");
						String jObjCityImage = jRoot.getJSONObject(i).getString("imagelink");


						CityListModel model = new CityListModel();
						model.setCity(jObjCityName);
						model.setId(jObjCityId);
						model.setImageLink(jObjCityImage);
						cityList.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The result string carries no information; onPostExecute ignores it.
			return "Executed";
		}

		/**
		 * Runs on the main thread, so it may touch the recycler; the adapter is rebuilt over the
		 * shared static list.
		 */
		@Override
		protected void onPostExecute(String s) {


			cityAdapter = null;
			cityAdapter = new CityListAdapter(HomeScreenActivity.this, cityList);
			cityAdapter.setOnItemClickListener(HomeScreenActivity.this);
			cityRecycler.setAdapter(cityAdapter);

			Log.e("All List Size", String.valueOf(cityList.size()));

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}


	/**
	 * Same pattern as CitiesLoadTask for the attractions asset, then adds one dot per attraction
	 * to dotsLayout.
	 */
	private class AttractionsLoadTask extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... strings) {


			// Skipped when the list already holds rows from an earlier load or from
			// PlacesResponseHandler.
			if(attractionList.size()<=0){
				try {
					String jsonAttractionLocation = readAttractionJson();
					JSONArray jRootatt = new JSONArray(jsonAttractionLocation);

					for (int i = 0; i < jRootatt.length(); i++) {
						String jAddress = jRootatt.getJSONObject(i).getString("address");
						String jByair = jRootatt.getJSONObject(i).getString("byair");
						String jByroad = jRootatt.getJSONObject(i).getString("byroad");
						String jBytrain = jRootatt.getJSONObject(i).getString("bytrain");
						String jCategory = jRootatt.getJSONObject(i).getString("category");

						String jcity = jRootatt.getJSONObject(i).getString("city");
						String jcontactNo = jRootatt.getJSONObject(i).getString("contactno");
						String jdetails = jRootatt.getJSONObject(i).getString("details");
						String jId = jRootatt.getJSONObject(i).getString("id");
						String jimagelink = jRootatt.getJSONObject(i).getString("imagelink");

						String jlabel = jRootatt.getJSONObject(i).getString("label");
						String jLat = jRootatt.getJSONObject(i).getString("lat");
						String jLon = jRootatt.getJSONObject(i).getString("long");
						String jphotogallerylink = jRootatt.getJSONObject(i).getString("photogallerylink");
						String jplacename = jRootatt.getJSONObject(i).getString("placename");

						String attractionImage = jRootatt.getJSONObject(i).getString("attraction_image");
						Log.e("attraction_image=>", String.valueOf(attractionImage));


						PlaceDetailListModel model=new PlaceDetailListModel();

						model.setAddress(jAddress);
						model.setByAir(jByair);
						model.setByRoad(jByroad);
						model.setByTrain(jBytrain);
						model.setCategory(jCategory);

						model.setCity(jcity);
						model.setContactNo(jcontactNo);
						model.setDetails(jdetails);
						model.setId(jId);
						model.setImageLink(jimagelink);

						model.setLabel(jlabel);
						model.setLat(jLat);
						model.setLong(jLon);
						model.setPhotoGalleryLink(jphotogallerylink);
						model.setPlaceName(jplacename);
						model.setAttractionImage(attractionImage);

						attractionList.add(model);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return "Executed";
		}

		@Override
		protected void onPostExecute(String s) {


			attractionsAdapter = null;
			attractionsAdapter = new TopAtrectionsListAdapter(HomeScreenActivity.this, attractionList);
			attractionsAdapter.setOnItemClickListener(HomeScreenActivity.this);
			attractionsRecycler.setAdapter(attractionsAdapter);


			// These dots are all yellow and are added after any dots already in dotsLayout,
			// without removing them.
			View[] views = new View[attractionList.size()];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
			params.setMargins(5,5,5,5);

			for( int i=0; i<attractionList.size();i++){

				views[i] = new View(HomeScreenActivity.this);
				views[i].setLayoutParams(params);
				views[i].setBackgroundResource(R.drawable.round_yellow);
				dotsLayout.addView(views[i]);

			}

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}



	/**
	 * First link of the loading chain: when the network is up and no dialog is showing, shows the
	 * dialog and posts the cities query to apiUrl. If a dialog is showing, the call only dismisses
	 * it and sends nothing.
	 */
	private void fetchCities(){
		try {

			if (Utils.isNetworkAvailable(HomeScreenActivity.this)) {

				// The dialog field serves as a busy flag, so callers in the chain null it before
				// calling here to make the request go out.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(HomeScreenActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);

					// Posting with delay 0 runs the request after the current main-thread work,
					// once the dialog has been shown.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							// 60000 ms, a 60 second timeout for the request.
							client.setTimeout(60000);

							try {
								URL apiURL = new URL(apiUrl);


								// Parameters are built by JSONParser.putParams from apiFormat and
								// the query body; the reply goes to CitiesResponseHandler.
								client.post(HomeScreenActivity.this, apiURL.toString(), JSONParser.putParams(apiFormat, cityQueryJson), new CitiesResponseHandler());


							} catch (MalformedURLException e) {
								e.printStackTrace();
							}


						}
					}, 0);
				}
			} else {
				Toast.makeText(HomeScreenActivity.this,"No Internet Conection", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e){
			// Covers only what runs before the Runnable is posted; the Runnable's body runs later,
			// outside this try.
			e.printStackTrace();
		}

	}

	/**
	 * Second link: same busy-flag pattern as fetchCities, posting the attractions query; called
	 * from CitiesResponseHandler once cities are shown.
	 */
	private void fetchAttractions(){
		try {

			if (Utils.isNetworkAvailable(HomeScreenActivity.this)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(HomeScreenActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);

							try {
								URL apiURL = new URL(apiUrl);


								client.post(HomeScreenActivity.this, apiURL.toString(), JSONParser.putParams(apiFormat, attractionQueryJson), new PlacesResponseHandler());


							} catch (MalformedURLException e) {
								e.printStackTrace();
							}


						}
					}, 0);
				}
			} else {
				Toast.makeText(HomeScreenActivity.this,"No Internet Conection", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Third link: same busy-flag pattern, but a GET for the category list from the background
	 * service; called from PlacesResponseHandler.
	 */
	private void fetchCategories(){
		try {

			if (Utils.isNetworkAvailable(HomeScreenActivity.this)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(HomeScreenActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);

							try {
								URL apiURL = new URL(" http://backgrounds.example/api");

								// The path is appended to the base URL's string;
								// CategoryResponseHandler receives the reply.
								client.get(HomeScreenActivity.this, apiURL.toString() + "/get_backgroundcategories", new CategoryResponseHandler());

							} catch (MalformedURLException e) {
								e.printStackTrace();
							}


						}
					}, 0);
				}
			} else {
				Toast.makeText(HomeScreenActivity.this,"No Internet Conection", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Fourth link: a GET for all templates, called from CategoryResponseHandler;
	 * BackgroundResponseHandler shows them in the grid.
	 */
	private void fetchBackground(){
		try {

			if (Utils.isNetworkAvailable(HomeScreenActivity.this)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(HomeScreenActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);

							try {
								URL apiURL = new URL(" http://backgrounds.example/api");

								client.get(HomeScreenActivity.this, apiURL.toString() + "/get_background", new BackgroundResponseHandler());

							} catch (MalformedURLException e) {
								e.printStackTrace();
							}


						}
					}, 0);
				}
			} else {
				Toast.makeText(HomeScreenActivity.this,"No Internet Conection", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Loads the templates of one category, chosen by its id in onItemClick; the id is appended to
	 * the path as given. Like the other fetches, a call made while a dialog is showing only
	 * dismisses it.
	 */
	private void fetchBackgrounds(String id){
		try {

			if (Utils.isNetworkAvailable(HomeScreenActivity.this)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				} else {
					progressDialog = new ProgressDialog(HomeScreenActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage("please wait!!");
					progressDialog.show();
					progressDialog.setProgress(0);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							client.setTimeout(60000);

							try {
								URL apiURL = new URL(" http://backgrounds.example/api");

								// BackgroundsResponseHandler puts the result in the grid in place
								// of the current templates.
								client.get(HomeScreenActivity.this, apiURL.toString() + "/get_backgrounds/"+id, new BackgroundsResponseHandler());


							} catch (MalformedURLException e) {
								e.printStackTrace();
							}


						}
					}, 0);
				}
			} else {
				Toast.makeText(HomeScreenActivity.this,"No Internet Conection", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e){
			e.printStackTrace();
		}

	}

	//////////////////////////////api responce hendler for citylist//////////////////////////
	private class CitiesResponseHandler extends AsyncHttpResponseHandler {

		/**
		 * Dismisses the dialog; onFinish clears the field, so the next fetch call sends again.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(HomeScreenActivity.this,"Something went wrong!" +
					" Please try again later.", Toast.LENGTH_SHORT).show();

		}

		/**
		 * Dismisses and clears the dialog, so the next fetch call sends its request.
		 */
		@Override
		public void onFinish() {
			super.onFinish();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String responseString) {
			super.onSuccess(responseString);

			// A null or empty body parses nothing, adds no rows and ends the chain; onFinish still
			// clears the dialog.
			if(responseString!=null){

				try{
					if(responseString.length()>0){
						// Rows are under the result key of the top-level object; a missing key or
						// field throws and lands in the catch below.
						JSONArray resultArray =new JSONObject(responseString).getJSONArray("result");

						for(int i=0;i<resultArray.length();i++)
						{
							String city = resultArray.getJSONObject(i).getString("city");
							String id= resultArray.getJSONObject(i).getString("id");
							String imagelink=resultArray.getJSONObject(i).getString("imagelink");

							CityListModel model = new CityListModel();

							model.setCity(city);
							model.setId(id);
							model.setImageLink(imagelink);
							cityList.add(model);

						}

						// The city adapter is rebuilt over the whole cityList so the grid shows
						// every row now in it.
						cityAdapter = null;
						cityAdapter = new CityListAdapter(HomeScreenActivity.this, cityList);
						cityAdapter.setOnItemClickListener(HomeScreenActivity.this);
						cityRecycler.setAdapter(cityAdapter);

						// Must be nulled before fetchAttractions, which otherwise would treat the
						// call as a dismiss and send nothing.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						fetchAttractions();

					}


				}catch (Exception e){
					e.printStackTrace();

					// Parsing stops the chain here: the dialog is dismissed but left in the field
					// until onFinish clears it.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				}

			}
		}
	}

	//////////////////////////////api responce hendler for attractionlist//////////////////////////
	private class PlacesResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(HomeScreenActivity.this,"Something went wrong!" +
					" Please try again later.", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String responseString) {
			super.onSuccess(responseString);

			// Cleared before parsing so the list holds only this reply's rows, unlike the city
			// handler.
			attractionList.clear();

			if(responseString!=null){

				try{
					if(responseString.length()>0){
						// Same result key layout as the cities reply, with one object per
						// attraction.
						JSONArray resultArray =new JSONObject(responseString).getJSONArray("result");

						for(int i=0;i<resultArray.length();i++)
						{
							String address = resultArray.getJSONObject(i).getString("address");
							String byair= resultArray.getJSONObject(i).getString("byair");
							String byroad=resultArray.getJSONObject(i).getString("byroad");

							String bytrain =resultArray.getJSONObject(i).getString("bytrain");
							String category =resultArray.getJSONObject(i).getString("category");
							String city =resultArray.getJSONObject(i).getString("city");

							String contactno =resultArray.getJSONObject(i).getString("contactno");
							String details =resultArray.getJSONObject(i).getString("details");
							String id =resultArray.getJSONObject(i).getString("id");

							String imagelink =resultArray.getJSONObject(i).getString("imagelink");
							String label =resultArray.getJSONObject(i).getString("label");
							String latitude =resultArray.getJSONObject(i).getString("lat");

							String longitude =resultArray.getJSONObject(i).getString("long");
							String photogallerylink =resultArray.getJSONObject(i).getString("photogallerylink");
							String placename =resultArray.getJSONObject(i).getString("placename");
							String attractionImage = resultArray.getJSONObject(i).getString("attraction_image");



							PlaceDetailListModel model=new PlaceDetailListModel();

							model.setAddress(address);
							model.setByAir(byair);
							model.setByRoad(byroad);
							model.setByTrain(bytrain);
							model.setCategory(category);

							model.setCity(city);
							model.setContactNo(contactno);
							model.setDetails(details);
							model.setId(id);
							model.setImageLink(imagelink);

							model.setLabel(label);
							model.setLat(latitude);
							model.setLong(longitude);
							model.setPhotoGalleryLink(photogallerylink);
							model.setPlaceName(placename);
							model.setAttractionImage(attractionImage);


							attractionList.add(model);


						}

						// Replaces the banner adapter loadBanners set on attractionsRecycler.
						attractionsAdapter = null;
						attractionsAdapter = new TopAtrectionsListAdapter(HomeScreenActivity.this, attractionList);
						attractionsAdapter.setOnItemClickListener(HomeScreenActivity.this);
						attractionsRecycler.setAdapter(attractionsAdapter);

						// Only the first dot starts yellow. The dots replace any already in
						// dotsLayout.
						dotsLayout.removeAllViews();
						View[] views = new View[attractionList.size()];
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
						params.setMargins(5,5,5,5);

						for( int i=0; i<attractionList.size();i++){

							views[i] = new View(HomeScreenActivity.this);
							views[i].setLayoutParams(params);
							if( i == 0 ){
								views[i].setBackgroundResource(R.drawable.round_yellow);
							}else
							{
								views[i].setBackgroundResource(R.drawable.round_white);
							}
							dotsLayout.addView(views[i]);

						}


						// Nulled before fetchCategories so that call sends its request.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						fetchCategories();


					}


				}catch (Exception e){
					e.printStackTrace();

					// On a parse error the chain stops, and categories and templates are not
					// requested.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				}

			}
		}




	}

	//////////////////////////////api responce hendler for Categoris List//////////////////////////
	private class CategoryResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(HomeScreenActivity.this,"Something went wrong!" +
					" Please try again later.", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String responseString) {
			super.onSuccess(responseString);

			Log.e("len","onSuccess For category"+responseString);

			// Cleared first so the category strip shows only this reply's rows.
			templateCategoryList.clear();
			if(responseString!=null){

				try{
					if(responseString.length()>0){
						// Rows are under the data key, unlike the result key of the apiUrl
						// replies.
						JSONArray resultArray =new JSONObject(responseString).getJSONArray("data");

						for(int i=0;i<resultArray.length();i++)
						{
							String bc_id = resultArray.getJSONObject(i).getString("bc_id");
							String background_category_name= resultArray.getJSONObject(i).getString("background_category_name");
							// Reads the same background_category_name field again, so the display
							// name equals the category name.
							String background_category_name_a=resultArray.getJSONObject(i).getString("background_category_name");

							TemplateCategoryListModel model=new TemplateCategoryListModel();


							model.setCategoryId(bc_id);
							model.setCategoryName(background_category_name);
							model.setDisplayName(background_category_name_a);
							templateCategoryList.add(model);
						}

						categoryAdapter = null;
						categoryAdapter = new TemplateCatgoryListAdapter(HomeScreenActivity.this, templateCategoryList);
						categoryAdapter.setOnItemClickListener(HomeScreenActivity.this);
						categoryRecycler.setAdapter(categoryAdapter);


						// Nulled before fetchBackground so that call sends its request.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						// Last link of the startup chain; the template grid replaces the city grid
						// when that reply arrives.
						fetchBackground();


					}



				}catch (Exception e){
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				}

			}
		}

	}

	//////////////////////////////api responce hendler for Background List//////////////////////////
	private class BackgroundResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(HomeScreenActivity.this,"Something went wrong!" +
					" Please try again later.", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String responseString) {
			super.onSuccess(responseString);

			Log.e("len","onSuccess For Template"+responseString);

			// Cleared before parsing so the grid shows only this reply's templates.
			templateList.clear();
			if(responseString!=null){

				try{
					if(responseString.length()>0){
						// Each row gives a template id, its category id, a thumbnail URL and the
						// full background URL used by onItemClick.
						JSONArray resultArray =new JSONObject(responseString).getJSONArray("data");

						for(int i=0;i<resultArray.length();i++)
						{
							String b_id = resultArray.getJSONObject(i).getString("b_id");
							String bc_id= resultArray.getJSONObject(i).getString("bc_id");
							String thumbnail=resultArray.getJSONObject(i).getString("thumbnail");

							String backgrounds_url =resultArray.getJSONObject(i).getString("backgrounds_url");


							TemplateListModel model=new TemplateListModel();


							model.setBId(b_id);
							model.setBcId(bc_id);
							model.setThumbnail(thumbnail);
							model.setBackgroundsUrl(backgrounds_url);
							templateList.add(model);
						}

						templateAdapter = null;
						templateAdapter = new RendomeTemplateListAdapter(HomeScreenActivity.this, templateList);
						templateAdapter.setItemClickListener(HomeScreenActivity.this);
						// The templates take over cityRecycler, so the city adapter is no longer
						// shown and search filtering has no visible effect.
						cityRecycler.setAdapter(templateAdapter);


						// The chain ends here, so no further fetch follows the dismissal.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}


					}



				}catch (Exception e){
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				}

			}
		}

	}

	//////////////////////////////api responce hendler for to show Background from selected Cateory//////////////////////////
	private class BackgroundsResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Toast.makeText(HomeScreenActivity.this,"Something went wrong!" +
					" Please try again later.", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String responseString) {
			super.onSuccess(responseString);

			Log.e("len","onSuccess For Template"+responseString);

			// Cleared before parsing so that only the chosen category's templates remain for
			// onItemClick's position lookups.
			templateList.clear();
			if(responseString!=null){

				try{
					if(responseString.length()>0){
						JSONArray resultArray =new JSONObject(responseString).getJSONArray("data");

						for(int i=0;i<resultArray.length();i++)
						{
							String b_id = resultArray.getJSONObject(i).getString("b_id");
							String bc_id= resultArray.getJSONObject(i).getString("bc_id");
							String thumbnail=resultArray.getJSONObject(i).getString("thumbnail");

							String backgrounds_url =resultArray.getJSONObject(i).getString("backgrounds_url");


							TemplateListModel model=new TemplateListModel();


							model.setBId(b_id);
							model.setBcId(bc_id);
							model.setThumbnail(thumbnail);
							model.setBackgroundsUrl(backgrounds_url);
							templateList.add(model);
						}

						templateAdapter = null;
						templateAdapter = new RendomeTemplateListAdapter(HomeScreenActivity.this, templateList);
						templateAdapter.setItemClickListener(HomeScreenActivity.this);
						// Replaces whatever the grid showed, cities or the full template list,
						// with the chosen category's templates.
						cityRecycler.setAdapter(templateAdapter);


						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}


					}



				}catch (Exception e){
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

				}

			}
		}

	}


}
