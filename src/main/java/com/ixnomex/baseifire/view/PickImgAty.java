/*
 * Opens the system content picker for a single image and hands its local file path back through a
 * process-wide helper, keyed by a string the caller chooses. start puts the key in the launch
 * intent. onCreate opens the picker only on a fresh creation. onActivityResult turns the returned
 * Uri into a file path, stores a one-element list under the key and finishes. The caller then
 * reads it with takeSelection and the same key, which removes the entry so each result is read
 * once.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnomex.commom.singleinst.BaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片: 用系统相册选图, 结果按请求方的 key 放入 PickPhotoHelper, 由请求方取走
 */
public class PickImgAty extends Activity {
    private static final String KEY_TRANSPORT_INFO = "KEY_TRANSPORT_INFO";
    private static final int REQUEST_PICK = 1;

    /**
     * 选图结果的中转: key -> 图片路径
     */
    public static class PickPhotoHelper extends BaseHelper {
        /**
         * Created lazily in getInstance, which holds the class lock, so concurrent first calls
         * still share one instance.
         */
        private static PickPhotoHelper mInstance;
        /**
         * Filled when a pick succeeds and emptied by takeSelection; a second put under the same
         * key replaces the earlier list.
         */
        private final Map<String, List<String>> mSelections = new HashMap<>();

        public static synchronized PickPhotoHelper getInstance() {
            if (mInstance == null) {
                mInstance = new PickPhotoHelper();
            }
            return mInstance;
        }

        public synchronized void putSelection(String key, List<String> selection) {
            mSelections.put(key, selection);
        }

        /**
         * 取走 key 的结果, 没有时为 null
         */
        public synchronized List<String> takeSelection(String key) {
            return mSelections.remove(key);
        }

        @Override
        protected synchronized void reset() {
            mSelections.clear();
        }
    }

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, PickImgAty.class);
        intent.putExtra(KEY_TRANSPORT_INFO, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is recreated, so the picker is launched
        // once per fresh start and not again after recreation.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream gives no path, so nothing is stored for the caller.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        // A cancelled pick, missing data or a failed copy all give null; nothing is stored and the
        // caller's takeSelection then returns null.
        String path = resultCode == RESULT_OK && uri != null ? toFilePath(uri) : null;
        if (path != null) {
            List<String> selection = new ArrayList<>();
            selection.add(path);
            PickPhotoHelper.getInstance().putSelection(getIntent().getStringExtra(KEY_TRANSPORT_INFO), selection);
        }
        finish();
    }
}
