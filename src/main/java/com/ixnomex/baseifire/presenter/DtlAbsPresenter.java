/*
 * Base for detail screens: download and upload each store their request under the id returned by
 * startTask, and doTask on the worker takes it back out to call downloadTask or uploadTask.
 * Subclasses report through postResult to mDownloadListener or mUploadListener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情 presenter 基类: download 取详情, upload 保存(结果为 id)
 */
public abstract class DtlAbsPresenter<T> extends CondPresenter {

    protected OnGetDataListener<T> mDownloadListener;
    protected OnGetDataListener<Long> mUploadListener;
    //保存时是否先删除原有图片
    protected boolean shouldRestPhotos;
    private T mUploadData;
    //任务 id -> 下载的 id(Long) 或上传的对象
    private final Map<Long, Object> mRequests = new HashMap<>();

    protected DtlAbsPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<T> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadListener);
        this.mDownloadListener = downloadListener;
        this.mUploadListener = uploadListener;
    }

    protected abstract void downloadTask(long taskId, long id);

    protected abstract void uploadTask(long taskId, T item);

    public void download(long id) {
        synchronized (mRequests) {
            // startTask runs inside the lock, so a worker that starts at once waits in doTask
            // until the request is stored.
            mRequests.put(startTask(), Long.valueOf(id));
        }
    }

    public void upload(T item) {
        mUploadData = item;
        synchronized (mRequests) {
            // Wrapped in Object[] so an upload is told apart from a download even when T is Long.
            mRequests.put(startTask(), new Object[]{item});
        }
    }

    @Override
    protected void doTask(long taskId) {
        Object request;
        synchronized (mRequests) {
            // Each request is removed when run, so the map only holds queued tasks; an id with no
            // entry does nothing.
            request = mRequests.remove(taskId);
        }
        if (request instanceof Long) {
            downloadTask(taskId, (Long) request);
        } else if (request != null) {
            uploadTask(taskId, (T) ((Object[]) request)[0]);
        }
    }

    public void setUploadListener(OnGetDataListener<Long> uploadListener) {
        this.mUploadListener = uploadListener;
    }

    public T getUploadData() {
        return mUploadData;
    }

    public void setPhotos(List<String> photos) {
        setFiles(photos);
    }
}
