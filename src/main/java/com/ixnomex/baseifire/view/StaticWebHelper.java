/*
 * Process-wide singleton that fetches a URL for a numeric type from the server and opens it in an
 * external viewer. skipActionView records the type, an application context and a load listener,
 * then UrlPresenter asks the API for the URL and passes the result toward mCallback. mCallback's
 * loadUrl then fires an ACTION_VIEW intent. The type is kept between calls, so the two-argument
 * overload and getType reuse the last value set.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class StaticWebHelper {
    private static StaticWebHelper mIns;
    private Context mContext;
    private int mType;

    public static final int URL_TYPE_HELPER = 1;


    private static final String KEY_WEB_URL_TYPE = "KEY_WEB_URL_TYPE";



    private OnLoadDataListener mOnLoadDataListener;
    private OnGetDataListener<String> mCallback = new OnGetDataListener<String>() {
        @Override
        public void onSuccess(String msg, String url) {
            loadUrl(url);
        }
    };

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized StaticWebHelper getInstance() {
        if (mIns == null) mIns = new StaticWebHelper();
        return mIns;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {

        return mType;
    }

    public void skipActionView(Context context, OnLoadDataListener onLoadDataListener) {
        skipActionView(context, onLoadDataListener, mType);
    }

    public void skipActionView(Context context, OnLoadDataListener onLoadDataListener,
                            int type) {
        mType = type;
        // Only the application context is stored, so the singleton does not keep the caller's
        // activity; the presenter still receives the original context.
        mContext = context.getApplicationContext();
        mOnLoadDataListener = onLoadDataListener;
        // A type of 0 or less loads nothing; for example, a new instance called through the
        // two-argument overload before setType does nothing.
        if (mType > 0) {
            new UrlPresenter(context, mOnLoadDataListener, mCallback, mType).load();
        }
    }

    private void loadUrl(String url) {
        // A null or empty URL is ignored without any message.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag is needed because mContext is the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private class UrlPresenter extends BasePresenter {

        protected UrlPresenter(Context context,
                               OnLoadDataListener onLoadDataListener, OnGetDataListener<String> callback,
                               int urlType) {
            super(context, onLoadDataListener);
            mCallback = callback;
            mUrlType = urlType;
        }

        private int mUrlType;

        /**
         * This field shadows the outer mCallback, and the constructor fills this inner copy.
         */
        private OnGetDataListener<String> mCallback;

        public void load() {
            startTask();
        }

        @Override
        protected void doTask(long taskId) {
            ApiResponse<String> response = mApiImpl.getStaticUrl(getLoginUserId(), mUrlType);
            // The response's flag, message and URL are handed to postResult together with
            // mCallback, whose onSuccess opens the URL.
            postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mCallback);
        }
    }
}
