/*
 * Shows one image passed in as Intent data and lets the user mark it kept or share it. onCreate
 * records the screen width and starts LoadImageAsycTask, which reads the extras on the UI thread,
 * then resolves the URI to a path and decodes a scaled, EXIF-rotated bitmap in the background. The
 * share buttons reuse that bitmap, writing it as a JPEG under the public Pictures folder when
 * imageUri's path is not an existing file. imageUri, bitmap and isSaved are shared by the buttons
 * and onDestroy, which deletes the file behind imageUri unless isSaved was set.
 */
package com.dravoza.instashape;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.nova.instashape.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Share_Activity extends Activity {

    /**
     * Set only by the save button; onDestroy reads it to decide whether the file behind imageUri
     * is kept or removed.
     */
    public Boolean isSaved = false;
    /**
     * Starts as the launching Intent's data; the share buttons replace it with a file: URI after
     * writing the bitmap out, so onDestroy then acts on that written copy.
     */
    Uri imageUri = null;
    String filePath;
    /**
     * screenWidth is the display width in pixels; targetWidth is the long-side limit used for
     * decoding and defaults to screenWidth; scaledWidth and scaledHeight are written by
     * calculateScaledSize and read by loadScaledBitmap.
     */
    int screenWidth, targetWidth, scaledHeight, scaledWidth;
    ImageView finalImageView;
    Bitmap bitmap;
    int sdkVersion;
    /**
     * Path of the last JPEG written by saveBitmapToFile, set even before the write is attempted.
     */
    private String savedImagePath = null;
    /**
     * Subfolder of the public Pictures directory for written images, also used as the share
     * subject and SMS body.
     */
    private String folderName = null;
    ImageButton saveButton, shareButton, facebookButton;
    TextView instaButtonText;

    /**
     * A package counts as installed when the package manager can return its info; an unknown name
     * raises NameNotFoundException and gives false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed = true;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException unused) {
            installed = false;
        }
        return installed;
    }

    /**
     * Fits the long side to maxSide and keeps the aspect ratio, reading only the header bounds. For
     * example, 4000x3000 with maxSide=1080 has a ratio of 1.333 and gives 1080x810, while 3000x4000
     * gives 810x1080. Square images take the else branch and give maxSide by maxSide.
     */
    private void calculateScaledSize(String path, float maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed header read leaves both sides at -1, so the ratio is 1 and the result is the
        // square maxSide by maxSide.
        float ratio = ((float) options.outWidth) / ((float) options.outHeight);
        int width = (int) maxSide;
        int height = width;
        if (ratio > 1.0f) {
            height = (int) (maxSide / ratio);
        } else {
            width = (int) (maxSide * ratio);
        }
        this.scaledWidth = width;
        this.scaledHeight = height;
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation. Only the three rotations are handled, so
     * mirrored values, a missing tag or a read failure all give 0.
     */
    private float readExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90.0f : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180.0f : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270.0f : 0.0f;
        } catch (IOException e) {
            e.printStackTrace();
            return 0.0f;
        }
    }


    /**
     * Runs on the UI thread from onPreExecute, after onCreate has set screenWidth, so a missing
     * 'picresolution' extra falls back to the screen width.
     */
    private void readIntentExtras() {
        Intent originateIntent = getIntent();
        this.imageUri = originateIntent.getData();
        this.targetWidth = originateIntent.getIntExtra("picresolution", this.screenWidth);
        this.folderName = originateIntent.getStringExtra("foldername");
    }

    @SuppressWarnings("deprecation")
    private String getPathFromUri(Uri imageUri) {
        String result;
        Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
        if (cursor == null) {
            result = imageUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // Null without a row or a file path column: the file is reported unsupported.
            result = hasRow && idx != -1 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG at the given quality (0 to 100) to Pictures/foldername/ under a
     * random UUID file name and returns that path, so repeated saves get distinct files instead of
     * overwriting each other.
     */
    private String saveBitmapToFile(String foldername, int compressionRatio, Bitmap bitmap) {
        File picturesDir;
        String root = null;
        FileOutputStream fOutStream;
        BufferedOutputStream os;
        picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        root = String.valueOf(picturesDir);
        String s = File.separator;

        // The trailing separator lets the file name be appended directly, e.g. folder 'MyFolder'
        // gives <Pictures>/MyFolder/<uuid>.jpg.
        root = root + s + foldername + s;
        File dir = new File(root);
        // Creates any missing parent folders; an existing folder is left as it is.
        dir.mkdirs();

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inSampleSize = 5;

        String sign = UUID.randomUUID().toString();
        String file = sign + ".jpg";
        savedImagePath = root + file;
        File outFile = new File(savedImagePath);

        String[] toBeScanned = null;

        try {
            if (outFile.exists()) {
                outFile.delete();
                outFile.createNewFile();
            } else {
                outFile.createNewFile();
            }
            fOutStream = new FileOutputStream(outFile);
            os = new BufferedOutputStream(fOutStream);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRatio, os);
                os.flush();
            } finally {
                os.close();
            }
            // Set only after the stream is flushed and closed, so a write that fails part way is
            // never handed to the media scanner.
            toBeScanned = new String[]{outFile.toString()};
        } catch (NullPointerException ne) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Scanning adds the new file to the media store so gallery apps list it; the completion
        // callback does nothing.
        if (toBeScanned != null) MediaScannerConnection.scanFile(Share_Activity.this, toBeScanned, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });


        return savedImagePath;
    }

    /**
     * Scans path into the media store; with deleteAfterScan set, the content URI the scanner
     * reports is then deleted, dropping the store's row for that path. onDestroy calls it this way
     * after deleting the file itself.
     */
    private void scanMediaFile(final String path, final boolean deleteAfterScan) {
        try {
            MediaScannerConnection.scanFile(this.getApplicationContext(),
                    new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(final String path, final Uri uri) {
                            // The scanner may report no URI, in which case there is no row to
                            // delete.
                            if (deleteAfterScan && uri != null) {
                                getApplicationContext().getContentResolver().delete(uri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes path to scaledWidth x scaledHeight, then rotates it. calculateScaledSize must run
     * first. Returns null when the file cannot be opened or decoded.
     */
    public Bitmap loadScaledBitmap(String path, float rotationAngle) {

        BitmapFactory.Options options;
        int srcWidth, srcHeight, targetW, targetH, sampleSize;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // First pass reads only the header, giving the source dimensions without allocating
            // pixels.
            FileInputStream in = new FileInputStream(path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            srcWidth = options.outWidth;
            srcHeight = options.outHeight;
            targetW = this.scaledWidth;
            targetH = this.scaledHeight;
            sampleSize = 1;
        } catch (IOException e) {
            return null;
        }
        // Doubles the sample size while halving the tracked width and height, so they follow the
        // size a power-of-two sampled decode produces. E.g. 4000x3000 to a 1080x810 target: half
        // of 4000 is 2000, over 1080, so sample 2 and 2000x1500; the next half, 1000, is at most
        // 1080, so the decode uses sample 2.
        while (true) {
            int halfWidth = srcWidth / 2;
            // decode at the current sample size once halving again would drop below the target width
            if (halfWidth <= targetW) {
                // Residual scale from the sampled size to the exact target; in the example
                // 1080/2000 and 810/1500 both give 0.54, so a sampled 2000x1500 decode becomes
                // 1080x810.
                float scaleX = ((float) targetW) / ((float) srcWidth);
                float scaleY = ((float) targetH) / ((float) srcHeight);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inSampleSize = sampleSize;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    FileInputStream in = new FileInputStream(path);
                    Bitmap scaledBmp = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    if (scaledBmp == null) return null;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    // Rotation is applied after scaling, so a 90 or 270 degree angle swaps the
                    // final width and height, e.g. 1080x810 becomes 810x1080.
                    matrix.postRotate(rotationAngle);
                    // With filtering on, createBitmap applies scale and rotation in one step and
                    // returns a new bitmap built from scaledBmp.
                    return Bitmap.createBitmap(scaledBmp, 0, 0, scaledBmp.getWidth(), scaledBmp.getHeight(), matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            srcHeight /= 2;
            sampleSize *= 2;
            srcWidth = halfWidth;
        }

    }



    /**
     * Builds an ACTION_SEND image/jpeg intent for every activity whose package name or class name,
     * lowercased, contains appPackage, each pinned to its package and carrying uri as the stream.
     * The match is a substring test, and appPackage itself is not lowercased.
     */
    public void shareToApp(String appPackage, Uri uri) {

        List<Intent> targetShareIntents;
        try {
            targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            List<ResolveInfo> resInfos = getPackageManager()
                    .queryIntentActivities(shareIntent, 0);
            // When no activity handles image sharing at all, nothing is started.
            if (resInfos.isEmpty()) {
                return;
            }
            for (ResolveInfo resInfo : resInfos) {
                Intent targetedShareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("image/jpeg");
                if (resInfo.activityInfo.packageName.toLowerCase().contains(appPackage) ||
                        resInfo.activityInfo.name.toLowerCase().contains(appPackage)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "This photo is created by App Name");

                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    targetedShareIntent.setPackage(resInfo.activityInfo.packageName);
                    targetShareIntents.add(targetedShareIntent);
                }
            }
        } catch (Exception e) {
            // Any failure while querying activities or building intents is logged and the share is
            // dropped.
            Log.v("VM", "Exception while sending image on" + appPackage + " " + e.getMessage());
            return;
        }
        // The first matching intent is taken out of the list to be the chooser's target, and the
        // remaining ones are offered beside it as initial intents.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }


    /**
     * Loads the image for display: onPreExecute and onPostExecute run on the UI thread, while
     * doInBackground fills filePath, rotationAngle and bitmap on a worker thread.
     */
    public class LoadImageAsycTask extends AsyncTask<Void, Void, Void> {
        Float rotationAngle;
        /**
         * True when the URI resolved to a path with an accepted extension, even if decoding then
         * failed; onPostExecute checks the bitmap separately.
         */
        Boolean btLoadImage = false;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            // A non-cancelable progress dialog covers the screen until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Share_Activity.this, "", "Loading...");
            progressDialog.setCancelable(false);

            // Must run before doInBackground, which reads imageUri and targetWidth.
            readIntentExtras();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {

            if (imageUri == null) {
                btLoadImage = false;
            } else {

                filePath = getPathFromUri(imageUri);

                // Only .png, .jpg, .jpeg and .bmp endings are accepted, matched case-sensitively;
                // a null path, from a row without a file path column, takes the unsupported
                // branch.
                if (filePath != null && (filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".bmp"))) {
                    rotationAngle = readExifRotation(filePath);
                    // Order matters: calculateScaledSize sets scaledWidth and scaledHeight, which
                    // loadScaledBitmap then reads; the rotation is read first and passed along.
                    calculateScaledSize(filePath, targetWidth);
                    bitmap = loadScaledBitmap(filePath, rotationAngle);
                    btLoadImage = true;
                } else {
                    btLoadImage = false;
                }
            }
            return null;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void param) {

            if (btLoadImage) {
                // A null bitmap, or one with a side of 5 pixels or less, is reported as an
                // unsupported format and the screen closes.
                if (bitmap != null && (bitmap.getHeight() > 5) && (bitmap.getWidth() > 5)) {
                    finalImageView.setImageBitmap(bitmap);
                } else {

                    Toast.makeText(getApplicationContext(), "Image Format not supported .", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {

                Toast.makeText(getApplicationContext(), "Unsupported media file.", Toast.LENGTH_SHORT).show();
                finish();
            }
            // The dialog is dismissed on every path, including after finish() has been called.
            progressDialog.dismiss();
            super.onPostExecute(param);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare_activity);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The display width becomes the default long-side limit until readIntentExtras reads
        // 'picresolution'.
        this.screenWidth = dm.widthPixels;
        this.targetWidth = screenWidth;
        this.sdkVersion = Build.VERSION.SDK_INT;

        finalImageView = findViewById(R.id.finalimg);
        saveButton = findViewById(R.id.save_btn);
        shareButton = findViewById(R.id.share_btn);
        facebookButton = findViewById(R.id.fb);
        instaButtonText = findViewById(R.id.insta);

        // The buttons can be tapped while loading is still running; the share handlers return
        // early when imageUri's path is not a file and bitmap is still null.
        new LoadImageAsycTask().execute();

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only marks the image as kept; no file is written here. isSaved true makes
                // onDestroy release the bitmap without deleting the file behind imageUri, and a
                // second tap or a null imageUri shows the 'already saved' message.
                if (imageUri != null && !isSaved) {

                    Toast.makeText(getApplicationContext(), "Image Saved successfully.", Toast.LENGTH_SHORT).show();

                    isSaved = true;
                } else {
                    Toast.makeText(getApplicationContext(), "Image already saved in SD card.", Toast.LENGTH_SHORT).show();
                }


            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // When imageUri's path is not an existing file, the decoded bitmap is written to
                // the Pictures subfolder at quality 100, and a file: URI to that copy is shared
                // and kept in imageUri.
                File file = new File(imageUri.getPath());
                if (!file.exists()) {
                    if (bitmap == null) return;

                    File savedFile = new File(saveBitmapToFile(folderName, 100, bitmap));
                    imageUri = Uri.parse("file:" + savedFile);
                }

                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                final String shareBody = folderName;

                // folderName serves as both the SMS body and the subject.
                shareIntent.putExtra("sms_body", shareBody);
                shareIntent.setType("image/png");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        shareBody);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        imageUri);
                startActivity(Intent.createChooser(shareIntent,
                        "Share image by..."));
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks the hard-coded app package before sharing; when it is absent only a toast
                // is shown.
                if (isAppInstalled("com.facebook.katana")) {
                    File file = new File(imageUri.getPath());
                    if (!file.exists()) {
                        if (bitmap == null) return;

                        File savedFile = new File(saveBitmapToFile(folderName, 100, bitmap));
                        imageUri = Uri.parse("file:" + savedFile);
                    }
                    // shareToApp limits the choices to activities whose package or class name
                    // contains this package.
                    shareToApp("com.facebook.katana", imageUri);
                } else {
                    Toast.makeText(Share_Activity.this, "Facebook is not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        instaButtonText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same flow as the button above, for a different hard-coded app package.
                if (isAppInstalled("com.instagram.android")) {
                    File file = new File(imageUri.getPath());
                    if (!file.exists()) {
                        if (bitmap == null) return;

                        File savedFile = new File(saveBitmapToFile(folderName, 100, bitmap));
                        imageUri = Uri.parse("file:" + savedFile);
                    }
                    shareToApp("com.instagram.android", imageUri);
                } else {
                    Toast.makeText(Share_Activity.this, "Instagram is not Installed", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * When the image was marked saved or there is no imageUri, only the bitmap is recycled and the
     * fields are reset. Otherwise the file at imageUri's path is deleted and the media store is
     * told about it, through scanMediaFile with deletion above API 18 or a scan broadcast on API
     * 18 and below.
     */
    @Override
    protected void onDestroy() {

        if (isSaved) {

            // Recycling frees the pixel memory, and the field is cleared so nothing draws the
            // recycled bitmap afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            isSaved = false;
            imageUri = null;
        } else {
            if (imageUri == null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                    System.gc();
                }
                isSaved = false;
                imageUri = null;

            } else {

                File file = new File(imageUri.getPath());
                if (file.exists()) {
                    file.delete();
                }
                // The two version checks are complementary, so exactly one of the two media store
                // paths runs.
                if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    scanMediaFile(imageUri.getPath(), true);
                }
                if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        Intent scanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(new File(imageUri
                                .getPath())));
                        sendBroadcast(scanIntent);
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onDestroy();
    }


}
