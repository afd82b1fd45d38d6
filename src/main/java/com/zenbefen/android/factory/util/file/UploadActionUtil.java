/*
 * Picking media for an upload. The screen asks for an image or a video; this class builds the
 * system picker intent (ACTION_GET_CONTENT) and hands it to the screen's OnUploadActionListener,
 * which starts it for a result (for a video the user may instead record one, which the screen
 * does through VideoUploadListener / Go2Util.goCamera). The screen's onActivityResult passes the
 * result to onUploadResult, which copies the picked content to a file of the app (a file:// Uri
 * is used in place), makes a thumbnail and answers on the main thread through
 * OnSaveResultListener.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadActionUtil {

    /**
     * Request codes of the intents this class (and Go2Util.goCamera) starts for a result.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 2001;
    public static final int REQUEST_CODE_PICK_VIDEO = 2002;
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 2003;

    /**
     * Side of the square thumbnails handed back with a video.
     */
    private static final int THUMB_SIZE = 200;

    /**
     * Receives an intent to start for a result: filePath is where the result will be written when
     * known in advance ("" for a picker), isEdit is passed through from the request.
     */
    public interface OnUploadActionListener {
        void onUploadAction(String filePath, Intent intent, int requestCode, Boolean isEdit);
    }

    /**
     * Called when the user chooses to record a new video rather than pick one.
     */
    public interface VideoUploadListener {
        void videoUpload();
    }

    /**
     * Results of onUploadResult, on the main thread: a video (isCamera true when it was just
     * recorded), an audio file picked as media, or an image (isCrop true only for a cropped image;
     * this class does not crop, so it is always false).
     */
    public interface OnSaveResultListener {
        void onSaveVideoResult(String filePath, Bitmap bitmap, Boolean isCamera);

        void onSaveRecordResult(String filePath, Bitmap bitmap);

        void onSaveImageResult(String filePath, Bitmap bitmap, Boolean isCrop);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadActionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hands the image picker intent to the listener with REQUEST_CODE_PICK_IMAGE.
     */
    public void onUploadImageAction(OnUploadActionListener listener, boolean isEdit) {
        if (listener == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        listener.onUploadAction("", intent, REQUEST_CODE_PICK_IMAGE, isEdit);
    }

    /**
     * Asks whether to record a new video (videoUploadListener.videoUpload) or choose one (the
     * video picker intent goes to listener with REQUEST_CODE_PICK_VIDEO).
     */
    public void onUploadVideoAction(final OnUploadActionListener listener, final VideoUploadListener videoUploadListener) {
        String[] items = {activity.getString(R.string.nav_video_record), activity.getString(R.string.nav_video_pick)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nav_video_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            if (videoUploadListener != null) {
                                videoUploadListener.videoUpload();
                            }
                        } else if (listener != null) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("video/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            listener.onUploadAction("", intent, REQUEST_CODE_PICK_VIDEO, false);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Turns a result of one of the request codes above into a file and a thumbnail. The copy runs
     * on a background thread; the listener is called on the main thread. Other request codes,
     * results that are not RESULT_OK and results without a Uri are ignored.
     */
    public void onUploadResult(final int requestCode, int resultCode, Intent data, final OnSaveResultListener listener) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        if (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_PICK_VIDEO
                && requestCode != REQUEST_CODE_VIDEO_CAPTURE) {
            return;
        }
        final Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            LogUtil.e("UploadActionUtil: result " + requestCode + " without a Uri");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String mimeType = getMimeType(uri);
                final String path = toFile(uri, mimeType);
                if (path == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(activity, activity.getString(R.string.nav_file_read_fail), 101);
                        }
                    });
                    return;
                }
                if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                    final Bitmap bitmap = imageThumbnail(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveImageResult(path, bitmap, false);
                        }
                    });
                } else if (mimeType != null && mimeType.startsWith("audio/")) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveRecordResult(path, null);
                        }
                    });
                } else {
                    final boolean isCamera = requestCode == REQUEST_CODE_VIDEO_CAPTURE;
                    final Bitmap bitmap = videoThumbnail(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCamera) {
                                CameraConfig.video_url = path;
                            }
                            listener.onSaveVideoResult(path, bitmap, isCamera);
                        }
                    });
                }
            }
        }, "UploadActionUtil").start();
    }

    private String getMimeType(Uri uri) {
        String type = null;
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                type = activity.getContentResolver().getType(uri);
            }
        } catch (Exception e) {
            type = null;
        }
        if (TextUtils.isEmpty(type)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(ext)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
        }
        return type;
    }

    /**
     * The path of a file:// Uri, or a copy of the content in the app's storage directory; null
     * when it cannot be read.
     */
    private String toFile(Uri uri, String mimeType) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || TextUtils.isEmpty(uri.getScheme())) {
            String path = uri.getPath();
            return path != null && new File(path).isFile() ? path : null;
        }
        File dir = new File(StorageUtils.getPath(activity), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + fileName(uri, mimeType));
        InputStream in = null;
        OutputStream os = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.flush();
            return out.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("UploadActionUtil: cannot copy " + uri + ": " + e.getMessage());
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    /**
     * The content's display name, or "media" with the extension of its MIME type.
     */
    private String fileName(Uri uri, String mimeType) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            name = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(name)) {
            return name.replace('/', '_');
        }
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return TextUtils.isEmpty(ext) ? "media" : "media." + ext;
    }

    /**
     * A reduced copy of the image (about THUMB_SIZE on its shorter side), or null.
     */
    private Bitmap imageThumbnail(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            int shorter = Math.min(options.outWidth, options.outHeight);
            while (shorter > 0 && shorter / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A THUMB_SIZE square frame of the video; when no frame can be read, a plain grey square so
     * the screen still has a cell to show for the video.
     */
    private Bitmap videoThumbnail(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Throwable e) {
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
        }
        return bitmap;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
