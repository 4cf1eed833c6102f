/*
 * Hands out folders and fresh JPEG paths under one root folder chosen on first use. init picks the
 * root, and dir() calls it when the root is still unset, so callers need not call init first, but
 * MMApp's context must exist by then. newImage only builds a path and creates its folder, never
 * the file itself.
 */
package app.storage;

import android.content.Context;

import com.taltaro.rentcard.application.MMApp;

import java.io.File;

/**
 * The app's folders on external storage (internal storage when none is mounted): downloads, photos
 * and a cache of temporary camera, crop and compressed images. Each image path is a new file name.
 */
public class StorageManager {
    private static StorageManager instance = new StorageManager();
    private File root;
    /**
     * Shared by every image path, so two paths asked for in the same millisecond still differ,
     * e.g. temp_<ms>_0.jpg and camera_<ms>_1.jpg.
     */
    private int sequence;

    public static StorageManager getInstance() {
        return instance;
    }

    public void init() {
        Context context = MMApp.getAppContext();
        root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
    }

    private File dir(String name) {
        if (root == null) {
            init();
        }
        File dir = new File(root, name);
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    private synchronized String newImage(String dirName, String prefix) {
        return new File(dir(dirName), prefix + System.currentTimeMillis() + "_" + (sequence++) + ".jpg").getAbsolutePath();
    }

    public String getDownloadDir() {
        return dir("download").getAbsolutePath();
    }

    public String getPhotoPath() {
        return newImage("photo", "avatar_");
    }

    public String getTempPhotoPath() {
        return newImage("cache", "temp_");
    }

    public String getTempCameraPath() {
        return newImage("cache", "camera_");
    }

    public String getCompressPath() {
        return newImage("cache", "compress_");
    }

    public String getCropPath() {
        return newImage("cache", "crop_");
    }

    /**
     * Deletes the temporary camera, crop and compressed images.
     */
    public void clearCache() {
        File[] files = dir("cache").listFiles();
        // listFiles gives null when the folder cannot be listed; only files directly inside are
        // deleted, and a non-empty subfolder stays.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
