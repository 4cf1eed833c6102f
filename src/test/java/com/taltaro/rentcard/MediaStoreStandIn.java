/*
 * A ContentProvider registered under MediaStore's authority that keeps image rows in memory.
 * addImage writes a JPEG into the app's external files folder and inserts it through the content
 * resolver, which routes the insert to this provider. query then returns every row newest first,
 * apart from thumbnail queries. install registers a new instance, so rows from an earlier install
 * do not carry over.
 */
package com.taltaro.rentcard;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The MediaStore, which Robolectric lacks: the images a test writes and inserts (blue ones), newest first. */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Each row is {id, file path, folder name}, matching the query's columns; index 0 is always
     * the newest because insert adds at the front.
     */
    private final List<Object[]> images = new ArrayList<Object[]>();

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG picture into the folder and adds it to the MediaStore; returns its path. */
    public static String addImage(String folder, String name) throws IOException {
        // The folder name is also stored as the bucket name, so addImage("Camera", …) puts the
        // image in the bucket "Camera".
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        writeJpeg(file, Color.BLUE);
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.BUCKET_DISPLAY_NAME, folder);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** A picture of one colour as a camera leaves it. */
    public static void writeJpeg(File file, int color) throws IOException {
        // 200×150 pixels, not square, so any square output must come from cropping.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME});
        // Paths containing "thumbnails" get an empty cursor with the same columns. Projection,
        // selection and sort order are ignored, so every other query returns all rows.
        if (!uri.getPath().contains("thumbnails")) {
            for (Object[] image : images) {
                cursor.addRow(image);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows are never removed, so ids run 1, 2, 3 in insert order while the list reads [3, 2,
        // 1].
        int id = images.size() + 1;
        images.add(0, new Object[]{id, values.getAsString(Media.DATA), values.getAsString(Media.BUCKET_DISPLAY_NAME)});
        return ContentUris.withAppendedId(uri, id);
    }

    /** "scan_file" (Android's check of a camera's output file) answers with the file itself. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The method name is ignored; arg must be a non-null file path, since new File(null)
        // throws.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return 0;
    }
}
