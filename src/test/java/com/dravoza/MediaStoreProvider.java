/*
 * Plays the device's MediaStore inside tests, with the static files list as the whole store and a
 * file's row id equal to its index plus one. query returns every file, or only the one whose id
 * ends the Uri, with _id, _data and _size columns. openFile opens that same file read-only, call
 * appends a scanned file and answers its content Uri, and delete removes a file by path. Tests
 * fill or clear files directly, and the list is shared across the JVM.
 */
package com.dravoza;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's image store (authority "media"): one row per file, newest first, ids from 1. */
public class MediaStoreProvider extends ContentProvider {
    public static final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
        for (int i = 0; i < files.size(); i++) {
            // A Uri ending in digits selects one row by id, so .../media/3 gives files.get(2). Any
            // other last segment, such as the table Uri, lists every row.
            if (!uri.getLastPathSegment().matches("\\d+") || ContentUris.parseId(uri) == i + 1) {
                cursor.addRow(new Object[]{i + 1, files.get(i).getPath(), files.get(i).length()});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            // Ids count from 1, so id 1 opens files.get(0). An unknown id or an unopenable file
            // gives null instead of an exception.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            return null;
        }
    }

    /** Scanning: the platform indexes a camera's file:// output and hands the camera a content Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        files.add(new File(arg));
        Bundle out = new Bundle();
        // The new file's id is the list size after the add, which is the same id query gives its
        // row.
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Deletes the rows of one file: selection "_data=?". */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = files.size();
        // List.remove drops only the first File with an equal path, so the count returned is 1 or
        // 0.
        files.remove(new File(args[0]));
        return before - files.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
