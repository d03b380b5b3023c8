/*
 * Returns the dictionary entries for one parent id, preferring the local database copy for the
 * session's dictionary version and downloading the dictionaries when that copy is missing. The
 * lookup and the download run under a lock on the class, so only one instance at a time checks and
 * downloads. A download is written to the database on a separate MultiTaskTool task, while the
 * downloaded entries are posted right away.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.db.DictDBHelper;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class ListDictPresenter extends ListDictAbsPresenter {
    private final boolean isDownloadAllDicts = false;
    public ListDictPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Dict> callback, Long dictPid) {
        super(context, loadDataListener, callback);
        // mDictPid is both the database lookup key and the download parameter.
        this.mDictPid = dictPid;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        List<Dict> result = null;
        synchronized (ListDictPresenter.class) {
            SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
            // Without a session the version is -1, and the lookup below uses that key.
            long mDictVersion = sessionInfo != null ? sessionInfo.getDictVersion() : -1;
            // The map for this parent is keyed by version; only the list stored under the current
            // version is used.
            Map<Long, List<Dict>>  dictMap = DictDBHelper.getDicts(mDictPid);
            result = dictMap.get(mDictVersion);

            // Download the dictionaries when the local copy is missing or outdated
            if(CommUtil.isEmptyList(result)) {
                ApiResponse<DictDetial> response = mApiImpl.getStaticDictionary(getLoginUserId(), getLoginAgencyId(), mDictPid);
                if(response.isSuccess()) {
                    // The downloaded map is keyed by parent id, unlike the version-keyed map read
                    // from the database.
                    final Map<Long, List<Dict>> dicts = response.getObj().getDicts();
                    final int version = response.getObj().getVersion();

                    // The database write is handed to another task, so posting does not wait for
                    // it.
                    MultiTaskTool.getInstance().addTask(() -> DictDBHelper.updateDicts(dicts, version));

                    // If the download lacks this parent id, result stays empty and the error path
                    // below runs.
                    if(dicts.containsKey(mDictPid)) {
                        result = dicts.get(mDictPid);
                    }
                } else {
                    LogUtil.loge("ListDictPresenter err " + response.getFlag() + "," + response.getMsg());
                }
            }
        }

        // A non-empty list is posted with flag 0; an empty or missing one becomes flag -100 with
        // err_dict_type_nofound.
        if(result != null && !result.isEmpty()) {
            postListResult(taskId, 0, "", result, taskSubId, mListDataListener);
        } else {
            LogUtil.loge("can not find dict type " + mDictPid);
            postListResult(taskId, -100, R.string.err_dict_type_nofound, null, taskSubId, mListDataListener);
        }
    }
}
