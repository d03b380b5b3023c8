/*
 * Base for screens that check for a newer app version. requestNewVersion asks the server, keeps
 * the answer in mServerVersion and passes it to the subclass through updateVersionInfo. When the
 * user confirms the dialog, DownloadAsync fetches the package from the version's url into the
 * cache dir and opens the system installer. Cancel and dismiss do nothing.
 */
package com.ixnomex.baseifire.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AppVersionPresenter;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 可检查新版本的界面: requestNewVersion 取服务端版本, 确认后下载并安装
 */
public abstract class VersionAbsAty extends BaseActivity implements DialogHelper.DialogListener {

    protected Version mServerVersion;

    protected void requestNewVersion() {
        AppVersionPresenter presenter = new AppVersionPresenter(this, this, new OnGetDataListener<Version>() {
            @Override
            public void onSuccess(String msg, Version version) {
                mServerVersion = version;
                updateVersionInfo(version);
            }
        });
        presenter.request();
    }

    protected abstract void updateVersionInfo(Version version);

    /**
     * 确认更新: 下载新版本
     */
    @Override
    public void onDialogConfirm() {
        // Confirming before any version has arrived, or with a version that has no url, does
        // nothing.
        if (mServerVersion != null && mServerVersion.getUrl() != null) {
            // The true flag shows a progress bar instead of a toast.
            new DownloadAsync(this, mServerVersion.getUrl(), true).execute();
        }
    }

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * 下载安装包到缓存目录后交给系统安装
     */
    public static class DownloadAsync extends AsyncTask<Void, Integer, File> {
        private final Context mContext;
        private final String mUrl;
        private final boolean isShowProgress;
        private ProgressDialog mProgressDialog;

        public DownloadAsync(Context context, String url, boolean showProgress) {
            this.mContext = context;
            this.mUrl = url;
            this.isShowProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            // A progress dialog cannot be cancelled, so the user waits for the result; with
            // showProgress false only a toast appears.
            if (isShowProgress) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage(mContext.getString(R.string.update_downloading));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } else {
                ToastUtil.showToast(mContext, R.string.update_downloading);
            }
        }

        @Override
        protected File doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mUrl).openConnection();
                // 15 seconds to connect and 30 seconds for each read before the download fails.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // -1 when the server sends no length; in that case no progress is published and
                // the bar stays at 0.
                int total = connection.getContentLength();
                // The external cache is used when present, else the internal cache. The name is
                // fixed, so each download overwrites the previous one.
                File file = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(),
                        "update.apk");
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    long done = 0;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // done is a long so done * 100 cannot overflow on large files. For
                            // example, 5 MB done of 20 MB publishes 25.
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }
                return file;
            } catch (Exception e) {
                LogUtil.loge("DownloadAsync " + mUrl + " " + e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Dismissed before installing or reporting, so the dialog does not stay over the
            // installer.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (file == null) {
                ToastUtil.showToast(mContext, R.string.update_download_failed);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(mContext, R.string.update_download_failed);
            }
        }
    }
}
