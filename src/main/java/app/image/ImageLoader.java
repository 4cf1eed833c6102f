/*
 * Every public entry point leads to display(ImageView, String). That method shows the cached
 * bitmap or a placeholder and queues decoding on a pool of three threads. decode reads the whole
 * stream, measures the image and picks a power-of-two sample size so the longer side ends at 1024
 * or less. The bitmap is cached and posted back to the main thread, where the pending map decides
 * whether the view still wants that source.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from an http(s) URL or an absolute file path in an ImageView: a placeholder at
 * once, the picture when it has loaded on a background thread (kept in a memory cache). The many
 * names are those the screens call; they all do the same.
 */
public class ImageLoader {
    private static final int MAX_SIDE = 1024;
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes through sizeOf, so the cache holds about 8 MB of bitmaps. For example, a 1024
     * by 768 ARGB_8888 bitmap takes 3 MB, so two fit.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Remembers the last source asked for by each view, and its weak keys let views that are gone
     * drop out. It is touched only in display and in the posted main-thread runnable, so display
     * must be called on the main thread to keep this map single-threaded.
     */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public static void display(final ImageView view, final String source) {
        if (TextUtils.isEmpty(source)) {
            // Removing the entry stops an earlier load that is still running from replacing the
            // placeholder when it finishes.
            pending.remove(view);
            view.setImageResource(R.mipmap.rent_card_placeholder_rect);
            return;
        }
        Bitmap cached = cache.get(source);
        // Recorded before the cache result is used, so a cache hit also overrides any slower load
        // already started for this view.
        pending.put(view, source);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(R.mipmap.rent_card_placeholder_rect);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source);
                if (bitmap != null) {
                    cache.put(source, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view has since been given another source, as a recycled row would
                        // be, the late bitmap is dropped. The cache still keeps it for the next
                        // request.
                        if (bitmap != null && source.equals(pending.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String source) {
        try {
            InputStream in;
            if (source.startsWith("http://") || source.startsWith("https://")) {
                in = new URL(source).openConnection().getInputStream();
            } else {
                in = new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
            }
            // The whole image is buffered because it is decoded twice: once for its size and once
            // for its pixels. Reading stops when read returns 0 or -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = 1;
            // Doubles the sample size while the longer side divided by it is still over 1024. For
            // example, 4000 by 3000 goes 1, 2, 4, because 4000/2 is 2000 and 4000/4 is 1000,
            // giving a 1000 by 750 bitmap. If the bytes are not an image, both sizes stay -1, the
            // loop never runs and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            LogUtils.d("image not loaded: " + source + " " + e);
            return null;
        }
    }

    /**
     * Shows the local photo when it exists (a picture just taken), else the stored image.
     */
    public static void display(ImageView view, String url, Uri localPhoto) {
        // The file is checked on disk at each call, so once it is gone the url is shown instead.
        File file = localPhoto == null ? null : new File(localPhoto.getPath());
        display(view, file != null && file.exists() ? file.getAbsolutePath() : url);
    }

    public static void displayAvatar(ImageView view, String url) {
        display(view, url);
    }

    public static void displayImage(ImageView view, String url) {
        display(view, url);
    }

    public static void displayThumb(ImageView view, String url) {
        display(view, url);
    }

    public static void showImage(ImageView view, String url) {
        display(view, url);
    }

    public static void load(ImageView view, String url) {
        display(view, url);
    }

    public static void loadAvatar(ImageView view, String url) {
        display(view, url);
    }

    public static void loadCover(ImageView view, String url) {
        display(view, url);
    }

    public static void loadSmallImage(ImageView view, String url) {
        display(view, url);
    }

    public static void loadImageFromPath(ImageView view, String path) {
        display(view, path);
    }

    public static void loadPhoto(ImageView view, String url) {
        display(view, url);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        display(view, url);
    }

    public static void loadImage(Fragment fragment, ImageView view, String url) {
        display(view, url);
    }

    public static void displayProjectImage(Context context, ImageView view, String url) {
        display(view, url);
    }

    public static void loadLocalImage(Fragment fragment, ImageView view, String path) {
        display(view, path);
    }
}
