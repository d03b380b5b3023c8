/*
 * Loads the device type dictionary for one search id and keeps it in a cache keyed by that id, so
 * later requests for the same id skip the network. The cache is a static SparseArray shared by all
 * instances and is cleared when SetAty reports a logout. A cache hit is wrapped in a new
 * ApiResponse with flag 0, so the listener gets the same kind of result from either source.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.presenter.model.DeviceDict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceInputTypePresenter extends BasePresenter {
    private int mSearchId;
    private OnGetDataListener<List<DeviceDict>> callback;
    /**
     * Static, so entries outlive each presenter until logout clears them.
     */
    private static SparseArray<List<DeviceDict>> typeCaches = new SparseArray<>();
    static {
        SetAty.addLogoutListener(new SetAty.OnUserLogoutListener() {
            @Override
            public void onLogout() {
                typeCaches.clear();
            }
        });
    }
    public ListDeviceInputTypePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<List<DeviceDict>> callback) {
        super(context, loadDataListener);
        this.callback = callback;
    }

    public void setSearchId(int id) {
        this.mSearchId = id;
    }

    @Override
    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        List<DeviceDict> result = null;

        // The cache is bypassed in debug builds
        if(!IfireApplication.AppInfo.DEBUG) {
            result = typeCaches.get(mSearchId);
        }

        ApiResponse<List<DeviceDict>> response;
        // An empty cached list counts as a miss and is fetched again.
        if(result != null && !result.isEmpty()) {
            response = new ApiResponse<>();
            response.setFlag(0);
            response.setObj(result);
        } else {
            response = mApiImpl.getDeviceTypeDictionary(getLoginUserId(), getLoginAgencyId(), mSearchId);
            if(response.isSuccess()) {
                // Only successful responses are stored; a null or empty object stored here counts
                // as a miss on the next lookup.
                typeCaches.put(mSearchId, response.getObj());
            }
        }
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
