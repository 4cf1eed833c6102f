/*
 * Decodes the source at a reduced power-of-two scale, steps the JPEG quality down in memory and
 * writes the final bytes once.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an image as a JPEG of about sizeKb kilobytes: the picture is first read at most
 * MAX_SIDE pixels on its longer side, then the JPEG quality is lowered until the file fits.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * false when the source cannot be read as an image or the output cannot be written.
     */
    public static boolean compress(File src, String outPath, int sizeKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // Halve until the longer side fits. For example, 4000x3000 gives 4000, 2000, then 1000, so
        // sample is 4 and the image is about 1000x750 pixels. An unreadable file leaves the sizes
        // at -1 and sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, down to 10 and stops there, so a picture still larger than sizeKb
        // at quality 10 is written anyway; e.g. sizeKb 200 allows 204800 bytes.
        while (out.size() > sizeKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The JPEG bytes are already in the buffer, so the bitmap can be freed before writing.
        bitmap.recycle();

        try (FileOutputStream file = new FileOutputStream(outPath)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
