/*
 * Asks the server whether a newer app version exists, sending this build's version name and
 * package name. Both default from the running app at construction and can be overridden by the
 * setters before request starts the task. The resulting Version goes to the success callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

public class AppVersionPresenter extends BasePresenter {

    //包名
    private String packageName;
    //版本名
    private String versionName;

    //回调
    private OnGetDataListener<Version> mSucCallback;

    public AppVersionPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Version> sucCallback) {
        super(context, loadListener);

        mSucCallback = sucCallback;

        packageName = mContext.getPackageName();
        versionName = CommUtil.getAppVersion();
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setVersionName(String versionName){
        this.versionName = versionName;
    }


    public void request(){
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        // In debug builds the package name is cut at .debug, so a.b.debug is sent as a.b. A name
        // that begins with .debug (index 0) is sent unchanged, because only an index above 0
        // triggers the cut.
        String pkgName = this.packageName;
        if(IfireApplication.AppInfo.DEBUG) {
            int idx = pkgName.indexOf(".debug");
            if(idx > 0) pkgName = pkgName.substring(0, idx);
        }
        ApiResponse<Version> response = mApiImpl.requestNewVersion(getLoginUserId(), versionName, 0, pkgName);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
