/*
 * Static helpers with no shared state. getPath and toUri convert between the Uri a picker or crop
 * screen hands back and a file path, and exifRotation tells how far to turn the decoded image.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * File helpers around the crop screen: a content or file Uri to a path, a path to a file Uri, and
 * the rotation that a photo's EXIF data asks for.
 */
public class CropHelper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; other schemes are looked up through the content
        // resolver's image DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the cursor is closed on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static int exifRotation(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, missing and mirrored orientations, and an unreadable file, all give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
