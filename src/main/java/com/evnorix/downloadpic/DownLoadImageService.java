/*
 * A Runnable meant for a worker thread: run() takes the bitmap given at construction, or else
 * blocks until Glide loads url, writes the image as a JPEG into a folder under the public Pictures
 * directory, then reports to the callback. A success hands over the bitmap; any exception along
 * the way, including a null fileName or a failed load, ends in onDownLoadFailed.
 */
package com.evnorix.downloadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture to Pictures/新建文件夹/&lt;fileName&gt;.jpg on the thread that runs it: the given bitmap,
 * or else the image loaded from url. Reports the result to the callback on that thread.
 */
public class DownLoadImageService implements Runnable {
    private final String url;
    private final String fileName;
    private final Context context;
    private final Bitmap bitmap;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(String url, String fileName, Context context, Bitmap bitmap, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.fileName = fileName;
        this.context = context;
        this.bitmap = bitmap;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            Bitmap image = bitmap;
            if (image == null) {
                // submit().get() blocks until Glide finishes and throws when called on the main
                // thread, so run() must be executed off the main thread.
                image = Glide.with(context).asBitmap().load(url).submit().get();
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
            dir.mkdirs();
            // Slashes are stripped so the name cannot reach into subfolders: "a/b" becomes ab.jpg.
            // An existing file with that name is overwritten.
            File file = new File(dir, fileName.replace("/", "") + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // 100 is the highest JPEG quality; the stream is closed in finally even if
                // compress throws.
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            callBack.onDownLoadSuccess(image);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onDownLoadFailed();
        }
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadSuccess(Bitmap bitmap);

        void onDownLoadFailed();
    }
}
