/*
 * Backs the saved-images grid with its own copy of file paths. getView inflates or reuses a row
 * through ViewHolder, has the image loader display the file, derives a type label from the file
 * name and wires open, share and delete actions to the row's position. Deletion runs through
 * DeleteClickListener, a confirmation dialog and DeleteConfirmListener into deleteImage, which
 * removes the file, its media store row and the list entry. The open and delete handlers cast
 * context to MyCreation_Activity, so the adapter must be created with that activity.
 */
package com.dravoza.instashape;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.winsontan520.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlicingGAllery_Adapter extends BaseAdapter {


    /**
     * Used for inflation, resources, toasts and starting activities, and as the dialog host for
     * DeleteClickListener.
     */
    final Context context;
    private LayoutInflater inflater;
    /**
     * Filled with a copy of the caller's list, so removals here leave the caller's list unchanged.
     */
    ArrayList<String> imgPath= new ArrayList<String>();
    ImageLoader imageLoader;
    int imageWidth=0;
    int imageHeight;
    String label,title;

    public SlicingGAllery_Adapter(Context c, ArrayList<String> path, ImageLoader imgLoad) {
        this.context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgPath.addAll(path);
        imageLoader=imgLoad;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int device_width = dm.widthPixels;
        // set grid images width and height
        imageWidth = device_width / 2;
        imageHeight = imageWidth + 90;
    }

    /**
     * Removes the store rows whose file path equals the file's canonical path, falling back to the
     * absolute path when canonicalization fails. If no row matched and the absolute path differs,
     * as with a symbolic link in the path, it retries once with the absolute path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes from the external Files table, which spans every media type, passing the path as
        // a bound argument.
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Deletes the file, its store row and then the list entry. When the list becomes empty it
     * reopens MyCreation_Activity and finishes the current one. The toast also shows when the file
     * was already missing and nothing changed; a file that cannot be deleted stays listed.
     */
    public void deleteImage(final int pos) {


        String labelName=context.getResources().getString(R.string.app_name);
        String filePath= imgPath.get(pos);
        File file = new File(filePath);

        if (file.exists()) {
            if (!file.delete()) {
                Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Store row first, then the list entry; notifyDataSetChanged redraws the grid with the
            // later rows shifted up by one.
            deleteFileFromMediaStore(context.getContentResolver(), file);
            removeItem(pos);
            notifyDataSetChanged();
            // The finish call casts context, so this branch requires the adapter's context to be a
            // MyCreation_Activity.
            if (imgPath.size() <= 0) {
                Intent i = new Intent(context, MyCreation_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                ((MyCreation_Activity) context).finish();
            }

        }
        Toast.makeText(context, "Delete Successfully..", Toast.LENGTH_SHORT).show();
    }


    void removeItem( int index) {
        imgPath.remove(index);
    }

    @Override
    public int getCount() {
        return imgPath.size();
    }

    @Override
    public Object getItem(int position) {
        return imgPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every later row's id shifts after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows are inflated and their views cached in a ViewHolder tag, while recycled rows
        // reuse it; the square size is set only at inflation because a recycled view already has
        // it.
        if (convertView == null) {
            convertView = inflater.inflate(app.nova.instashape.R.layout.row_mycreationgallery, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(app.nova.instashape.R.id.rowimage_Iv);
            holder.typeText=convertView.findViewById(app.nova.instashape.R.id.txtType);
            holder.tempImageView=convertView.findViewById(app.nova.instashape.R.id.rowtemp_Iv);
            holder.deleteButton=convertView.findViewById(app.nova.instashape.R.id.btndelete);
            holder.shareButton=convertView.findViewById(app.nova.instashape.R.id.btnshare);


            holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageWidth) );

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(app.nova.instashape.R.color.trans).showImageForEmptyUri(app.nova.instashape.R.color.trans)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ALPHA_8).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();



        imageLoader.displayImage(Uri.parse("file://"+imgPath.get(position)).toString(), holder.imageView);
        // Type label from the file name: for '/x/photo_Heart.jpg' the name is 'photo_Heart.jpg',
        // the part after the last underscore is 'Heart.jpg', and the text before its last dot,
        // 'Heart', is shown. Without an underscore the whole name is used, and each name must
        // contain a dot after its last underscore.
        final String fileName = imgPath.get(position).substring(imgPath.get(position).lastIndexOf("/")+1);
        String typeWithExtension = fileName.substring(fileName.lastIndexOf("_")+1);
        final String type=typeWithExtension.substring(0, typeWithExtension.lastIndexOf("."));

        holder.typeText.setText(type);

        // Listeners are reassigned on every call, so a recycled row always acts on its current
        // position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the image viewer with the path and type, flagged as coming from the
                // creation gallery, then finishes the hosting activity.
                Intent i=new Intent(context,ViewImage_Activity.class);
                i.putExtra("imgPath",""+imgPath.get(position));
                i.putExtra("isfromcreation", true);
                i.putExtra("Type", type);
                Log.i(">>>Path>>","  "+imgPath.get(position));
                context.startActivity(i);
                ((MyCreation_Activity) context).finish();



            }
        });

        // Deleting always goes through the confirmation dialog first.
        holder.deleteButton.setOnClickListener( new DeleteClickListener(this, position));

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the file through a file: URI, with the app name as the subject.
                File sharefile =new File(imgPath.get(position));

                String labelName=context.getResources().getString(R.string.app_name);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, labelName);
                Uri uri = Uri.fromFile(sharefile);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(share, "Share Image"));
            }
        });


        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView imageView,tempImageView;
        TextView typeText;
        Button deleteButton,shareButton;
    }
}
