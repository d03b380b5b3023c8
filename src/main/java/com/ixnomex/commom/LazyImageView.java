/*
 * ImageView that loads its image from a path in the background. setPath starts an AsyncTask that
 * turns the path into a local file through toFile, decodes it with the shared IBitmapHelper, and
 * shows the result on the main thread. toFile downloads http and https URLs into the URL-keyed
 * cache from FileManager. mPath is checked when a task completes, so only the latest request is
 * applied and reported to the optional OnLoadListener.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnomex.module.refactoring.image.BitmapHelper;
import com.ixnomex.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 延迟加载图片的 ImageView: 网络图片先下载到缓存文件(FileManager.getCacheFile), 本地路径直接读; 在后台解码
 */
public class LazyImageView extends ImageView {

    /**
     * 把图片文件解码为 Bitmap
     */
    public interface IBitmapHelper {
        Bitmap handle(File file);
    }

    public interface OnLoadListener {
        void onLoad(LazyImageView view, boolean success);
    }

    /**
     * Shared by all instances and called from background threads.
     */
    private static IBitmapHelper sBitmapHelper = new BitmapHelper();

    private String mPath;
    private OnLoadListener mOnLoadListener;

    public LazyImageView(Context context) {
        super(context);
    }

    public LazyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPath() {
        return mPath;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    public void setPath(final String path) {
        mPath = path;
        // An empty path clears the image at once and notifies no listener. mPath is still updated,
        // so any load still running for an older path is discarded.
        if (TextUtils.isEmpty(path)) {
            setImageDrawable(null);
            return;
        }
        // execute() queues the task on AsyncTask's default serial executor, so loads from all
        // views run one after another.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                File file = toFile(path);
                // A missing file or a failed download yields null, which clears the image and
                // reports failure.
                return file != null && file.exists() ? sBitmapHelper.handle(file) : null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // 已换了路径: 丢弃旧结果
                if (!TextUtils.equals(path, mPath)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    setImageDrawable(null);
                }
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoad(LazyImageView.this, bitmap != null);
                }
            }
        }.execute();
    }

    //网络图片下载到缓存, 本地路径原样
    private static File toFile(String path) {
        // The prefixes are matched case-sensitively; any other string is treated as a local file
        // path.
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return new File(path);
        }
        File cache = FileManager.getCacheFile(path);
        // A zero-length cache file does not count as a hit and is downloaded again.
        if (cache.exists() && cache.length() > 0) {
            return cache;
        }
        HttpURLConnection connection = null;
        try {
            File dir = cache.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(path).openConnection();
            // Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // The response streams straight into the cache file; try-with-resources closes both
            // streams even when the copy fails.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(cache)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            return cache;
        } catch (Exception e) {
            LogUtil.loge("LazyImageView load " + path + " " + e);
            // The partly written file is removed so that a later load downloads again instead of
            // taking a truncated file as a cache hit.
            cache.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
