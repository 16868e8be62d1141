/*
 * Lists the PNG images saved in a folder named after the app under the public Pictures directory
 * and shows them in a grid, or a placeholder layout when none are found. onCreate sets up the
 * window and the shared image loader, then starts LoadImagesTask, which scans the folder off the
 * main thread and hands the sorted paths to a SlicingGAllery_Adapter. The loader must be
 * initialised before the task starts because the adapter is given that instance. Window flags keep
 * the screen on only while the activity is started.
 */
package com.dravoza.instashape;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.nova.instashape.R;

import com.dravoza.utils.AdManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation_Activity extends AppCompatActivity {
    public static final int REQUEST_CODE_PICK = 0x01, REQUEST_CODE_CROP = 0x02;
    GridView myCreationGrid;
    ImageLoader imageLoader;
    ImageView navBackButton;
    ArrayList<String> imagePaths;
    private LinearLayout tempLayout;
    ImageView imageView;
    private Uri imageUri;
    private File tempBackgroundFile;

    AlertDialog dialog;

    /**
     * Configures the process-wide ImageLoader singleton with memory and disk caching, and clears
     * each view before a new image loads into it so recycled grid cells don't briefly show a stale
     * picture.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration defaultConfiguration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).build();
        imageLoader.init(defaultConfiguration);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_creation_);

        AdManager.getInstance().init(this);

        // Installs a VM policy built with no detections enabled, which replaces whatever policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.darkgray));
        }

        // Without mounted external storage, the file falls back to the app's private files
        // directory under the same name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempBackgroundFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempBackgroung.jpg");
        } else {
            tempBackgroundFile = new File(getFilesDir(), "tempBackgroung.jpg");
        }

        RelativeLayout layAdmobBanner=findViewById(R.id.rlAdmobBanner_mycr);



        initLayoutHook();
        initImageLoader();
        // The task is started before the views below are looked up. This still works because
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned
        // and the views are assigned.
        new LoadImagesTask().execute();


        myCreationGrid = findViewById(R.id.MyCreationGrid_gd);
        navBackButton = findViewById(R.id.nav_back);
        tempLayout = findViewById(R.id.TempLinear);
        navBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreation_Activity.this.onBackPressed();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The screen-on flag is set in onCreate and onStart and cleared in onStop and here, so it
        // is only held while the activity is visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    private void initLayoutHook() {
    }


    class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {
        Cursor cursor = null;
        SlicingGAllery_Adapter adapter;

        @Override
        protected Boolean doInBackground(Void... params) {
            String storageFolder;
            storageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + MyCreation_Activity.this.getResources().getString(com.winsontan520.R.string.app_name);
            imagePaths = new ArrayList<>();
            File folder = new File(storageFolder);
            // A missing or unreadable folder leaves the list empty, which leads to the placeholder.
            if (folder.exists()) {
                String[] names = folder.list();
                for (String name : names == null ? new String[0] : names) {
                    File file = new File(folder.getPath() + "/" + name);
                    // The match is on the suffix "png" with no dot and is case-sensitive, so
                    // "photo.PNG" is skipped but a name like "xpng" is accepted.
                    if (file.getName().endsWith("png")) {
                        imagePaths.add(file.getPath());
                    }
                }
                // Sorts full paths in descending string order. For example, ".../img_20.png" comes
                // before ".../img_3.png", because '3' sorts after '2' and the order is then
                // reversed.
                Collections.sort(imagePaths, Collections.reverseOrder());
            }
            // The result is always true and onPostExecute ignores it; only the size of imagePaths
            // decides what is shown.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Either the grid or the placeholder layout is visible, never both.
            if (imagePaths.size() > 0) {
                myCreationGrid.setVisibility(View.VISIBLE);
                tempLayout.setVisibility(View.GONE);
                adapter = new SlicingGAllery_Adapter(MyCreation_Activity.this, imagePaths, imageLoader);
                myCreationGrid.setAdapter(adapter);
            } else {
                myCreationGrid.setVisibility(View.GONE);
                tempLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
