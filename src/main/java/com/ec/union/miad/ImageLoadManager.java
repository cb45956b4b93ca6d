package com.ec.union.miad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片加载器
 * 使用前必须进行网络权限申请
 */
class ImageLoadManager extends AsyncTask<Void, Void, Drawable> {

    /**
     * 图片加载监听器
     */
    interface IImageLoadedListener {
        void onLoaded(Drawable drawable);
    }

    private IImageLoadedListener listener;
    private String url;
    private Context context;

    ImageLoadManager(Context context, String url, IImageLoadedListener listener) {
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        BitmapDrawable drawable = null;
        InputStream in = null;
        try {
            //获取图片资源
            URL data = new URL(url);
            URLConnection connection = data.openConnection();
            in = (InputStream) connection.getContent();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];

            int numberCount;
            while ((numberCount = in.read(bytes)) != -1) {
                out.write(bytes, 0, numberCount);
            }

            byte[] imageData = out.toByteArray();
            // Yields null for undecodable bytes; then no drawable is built and the listener gets null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

            //生成Drawable对象
            Resources resources = null;
            // Without a Context, BitmapDrawable is built with null Resources.
            if (context != null) resources = context.getResources();

            if (bitmap != null) drawable = new BitmapDrawable(resources, bitmap);

            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed when reading fails part way too.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Runs on success and failure alike, so the task stops holding the Context once loading
        // ends.
        context = null;
        return drawable;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);

        if (listener != null) {
            // Receives null if any step above threw, including a non-stream content cast, or if
            // the bytes were no image.
            listener.onLoaded(drawable);
        }
    }
}
