package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixnomex.commom.singleinst.BaseHelper;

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
        private static PickPhotoHelper mInstance;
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
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && uri != null) {
            List<String> selection = new ArrayList<>();
            selection.add(uri.getPath());
            PickPhotoHelper.getInstance().putSelection(getIntent().getStringExtra(KEY_TRANSPORT_INFO), selection);
        }
        finish();
    }
}
