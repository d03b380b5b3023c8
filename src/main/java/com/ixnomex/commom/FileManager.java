/*
 * Resolves app-private storage locations: a URL-keyed image cache and a pictures directory for
 * output files. The static helpers derive a cache path from the MD5 of a URL. The singleton
 * instance creates output picture files. Both go through getRootDir, which prefers external app
 * storage and falls back to internal storage.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.os.Environment;

import com.ixnomex.utils.EncryptUtil;

import java.io.File;
import java.io.IOException;

/**
 * 本地文件：图片缓存（按url）和输出的图片文件
 */
public class FileManager {
    private static FileManager mIns;

    public static synchronized FileManager getInstance() {
        if (mIns == null) {
            mIns = new FileManager();
        }
        return mIns;
    }

    private FileManager() {
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the internal files
     * directory is used instead; that fallback directory is not created here.
     */
    private static File getRootDir(String type) {
        Context context = SingleInstance.getAppContext();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        return dir;
    }

    /**
     * url对应的缓存文件（文件名为url的MD5）
     */
    public static File getCacheFile(String url) {
        return new File(getRootDir("cache"), EncryptUtil.makeMD5(url));
    }

    public static boolean deleteCacheFile(String url) {
        if (url == null) {
            return false;
        }
        File file = getCacheFile(url);
        // False covers both cases: nothing was cached for the URL, or the delete failed.
        return file.exists() && file.delete();
    }

    /**
     * 在图片目录下新建文件
     */
    public File getOutputPictureFile(String name) throws IOException {
        File dir = getRootDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs failed " + dir);
        }
        File file = new File(dir, name);
        // The result of createNewFile is ignored, so when a file with this name already exists it
        // is returned unchanged rather than recreated.
        file.createNewFile();
        return file;
    }
}
