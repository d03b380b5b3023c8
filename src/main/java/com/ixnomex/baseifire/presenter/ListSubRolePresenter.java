/*
 * Fetches the sub-roles for an agency and caches them in one static map shared by every instance,
 * keyed by login user id and agency id. doListTask checks the cache first and calls getSubRole
 * only when the cache has no usable list. Only successful responses are stored, so a failed call
 * is tried again on the next start().
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSubRolePresenter extends ListAbsPresenter<Role> {

    public ListSubRolePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Role> dataListener) {
        super(context, loadListener, dataListener);
    }

    private long mAgencyId;
    /**
     * Cache key pattern: userId 5 and agencyId 12 give "userId:5, agencyId:12".
     */
    private String format = "userId:%d, agencyId:%d";

    /**
     * Static and synchronized, so it is shared across instances and threads; nothing in this class
     * removes entries.
     */
    private static Map<String, List<Role>> mSubRoles = Collections.synchronizedMap(new HashMap<String, List<Role>>());

    {
        // Instance initializers run after the super constructor returns, so the login agency is
        // read once the base presenter is set up. It is the default until setAgencyId replaces it.
        mAgencyId = getLoginAgencyId();
    }

    public void setAgencyId(long agencyId) {
        // A zero agency id is ignored and the earlier value is kept.
        if (agencyId == 0) {
            return;
        }
        mAgencyId = agencyId;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doListTask(long taskId, int nextPage) {
        List<Role> subRoles = mSubRoles.get(String.format(format, getLoginUserId(), mAgencyId));
        if (CommUtil.isEmptyList(subRoles)) {
            ApiResponse response = mApiImpl.getSubRole(getLoginUserId(), getLoginAgencyId(), mAgencyId);
            if (response.isSuccess()) {
                mSubRoles.put(String.format(format, getLoginUserId(), mAgencyId), (List<Role>) response.getObj());
            }
            postListResult(taskId, response.getFlag(), response.getMsg(), (List) response.getObj(), nextPage, mListDataListener);
        } else {
            // On a cache hit the stored list is posted with flag 0 and an empty message, without
            // calling the API.
            postListResult(taskId, 0, "", subRoles, nextPage, mListDataListener);
        }
    }
}
