/*
 * Loads pictures into ImageViews: the placeholder is shown at once, the picture (an http(s) url, a
 * file:// url, a file path or a File) is fetched and decoded on a background thread, scaled down
 * with inSampleSize to about the asked size, and set on the main thread if the ImageView still
 * wants that picture (a recycled view asked for another one meanwhile keeps the newer one).
 * Decoded pictures are kept in a small memory cache.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Every member is static, so all callers share one cache, one table of wanted pictures and one
 * pool of loader threads.
 */
public class ImageLoaderUtil {
    private static final String TAG = "ImageLoaderUtil";
    /** Longest side used when a caller gives no size. */
    private static final int DEFAULT_SIZE = 400;

    /** Placeholders: small pictures, large pictures, avatars. */
    public static int loading_50 = R.drawable.default_logo_loading_400;
    public static int loading_400 = R.drawable.default_logo_loading_400;
    public static int default_avatar = R.drawable.contribute9_user_default_icon;

    /** The picture each ImageView waits for (main thread only). */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();
    /**
     * The budget is in bytes: the smaller of an eighth of the heap limit and 32 MiB, so a 192 MiB
     * limit gives 24 MiB. Keys carry the asked size, so one picture asked at two sizes takes two
     * entries.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counting each bitmap by its byte count makes the limit above a byte limit,
                    // not an entry count; a 400x300 ARGB_8888 bitmap counts 480,000.
                    return value.getByteCount();
                }
            };
    /**
     * Three threads run the fetch and decode jobs, so at most three pictures load at once and the
     * rest wait in the pool's queue; as daemon threads they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Width and height only choose how far the picture is scaled down when decoded; how it is
     * drawn is up to the ImageView.
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        load(url, null, imageView, placeholder, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        load(url, null, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        // With placeholder 0 nothing is set first, so until the picture arrives the view keeps
        // what it showed before, which on a recycled view can be an older picture.
        load(url, null, imageView, 0, width, height);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        load(null, file, imageView, placeholder, 0, 0);
    }

    /**
     * Must run on the main thread: it touches the ImageView and WANTED, and the background job
     * reads WANTED only from a post back to the main thread.
     */
    private static void load(String url, File file, final ImageView imageView, int placeholder, int width, int height) {
        if (imageView == null) {
            return;
        }
        final String source = file != null ? file.getAbsolutePath() : url;
        if (TextUtils.isEmpty(source)) {
            // Dropping the entry means a load still running for an earlier source finds no match
            // and leaves this view alone.
            WANTED.remove(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        // A missing side follows the other one: 0x0 becomes 400x400, 200x0 becomes 200x200, 0x300
        // becomes 300x300.
        final int w = width > 0 ? width : (height > 0 ? height : DEFAULT_SIZE);
        final int h = height > 0 ? height : w;
        final String key = source + "@" + w + "x" + h;
        // Recorded before the cache check, so a cache hit also wins over an older load still on
        // its way to this view.
        WANTED.put(imageView, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source, w, h);
                // On failure the placeholder or older image stays, and nothing is cached, so the
                // next call for this source tries again.
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has since asked for something else, so a later request
                // with the same key is a hit.
                CACHE.put(key, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs on the main thread, where WANTED is written; a view asked
                        // for another picture or cleared meanwhile is left as it is.
                        if (key.equals(WANTED.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads all bytes first, then decodes twice: once for the bounds only and once with the chosen
     * sample size. Any exception or error, out of memory included, is logged and gives null.
     */
    private static Bitmap decode(String source, int width, int height) {
        try {
            byte[] data = read(source);
            if (data == null || data.length == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Doubles the sample while both halved sides stay at or above the asked size: a
                // 1600x1200 picture asked at 400x400 gets 2 (800x600), because 4 would give only
                // 300 high.
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            // Fresh options, so inJustDecodeBounds is off and the real bitmap is decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable e) {
            Log.w(TAG, "cannot load " + source + ": " + e);
            return null;
        }
    }

    /**
     * Gives null for a response code other than 200 or for a path that is not a regular file;
     * other failures are thrown on to decode.
     */
    private static byte[] read(String source) throws Exception {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            // 10 s to connect and 15 s per read, so a stalled server ends the job with an
            // exception instead of holding a loader thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            in = connection.getInputStream();
        } else {
            File file = new File(source.startsWith("file://") ? source.substring(7) : source);
            if (!file.isFile()) {
                return null;
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs whether or not the copy succeeded, closing the stream and, for urls, the
            // connection.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
