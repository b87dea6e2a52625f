/*
 * Loads images by URL into one cache file per URL and can show them in an ImageView. with creates
 * a builder, load and placeholder set its fields, and into or download start fetch. fetch runs a
 * background thread that downloads only when the file is missing, decodes it, and posts the bitmap
 * to the main thread. The file name comes from the MD5 of the URL, so every instance reuses the
 * same file for the same URL.
 */
package com.daldara.game.common.volley.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.daldara.game.common.code.impl.MD5Encode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载：into 先显示占位图，再显示网络图片（已下载的从缓存读取）；download 只下载到缓存，供下次显示。
 */
public class ImageHelper {

    private final Context mContext;
    private String mUrl;
    private int mPlaceholder;

    private ImageHelper(Context context) {
        // Only the application context is kept, so a slow download does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public static ImageHelper with(Context context) {
        return new ImageHelper(context);
    }

    public ImageHelper load(String url) {
        mUrl = url;
        return this;
    }

    public ImageHelper placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public void into(ImageView imageView) {
        // 0 means no placeholder, since 0 is not a valid resource id.
        if (mPlaceholder != 0) {
            imageView.setImageResource(mPlaceholder);
        }
        fetch(imageView);
    }

    public void download() {
        fetch(null);
    }

    private void fetch(final ImageView imageView) {
        // A null or empty URL does nothing; into has still shown the placeholder.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Copied into a final local so a later load on the same instance does not change this
        // fetch.
        final String url = mUrl;
        // The name is "img_" followed by 32 hex characters, inside the app's cache directory.
        final File file = new File(mContext.getCacheDir(), "img_" + MD5Encode.md5(url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An existing file is taken as complete, because save creates it only by renaming
                // a finished temp file.
                if (!file.exists() && !save(url, file)) {
                    return;
                }
                if (imageView != null) {
                    // Decoding runs on the worker thread; a file that is not an image decodes to
                    // null and nothing is shown.
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private static boolean save(String url, File file) {
        // Data goes to a .tmp file first, so a half-finished download never sits under the cache
        // name.
        File temp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            connection.disconnect();
            // The result is true only if the rename succeeds; otherwise nothing is shown this
            // time.
            return temp.renameTo(file);
        } catch (Exception e) {
            Log.d("ImageHelper", "下载图片失败 -> " + url + " " + e.getMessage());
            // The partial temp file is removed, so the next attempt starts fresh.
            temp.delete();
            return false;
        }
    }
}
