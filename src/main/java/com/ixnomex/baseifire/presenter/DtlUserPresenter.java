/*
 * Saves a user through the API and reports the returned id to the upload listener; downloadTask
 * has no body. The type sent to the server is either the single userType id or, when userType is
 * not positive, the ids of the user's roles merged by StringUtil.mergeItems. After a successful
 * save that used the userType id, the user's role list is replaced by one Role built from that
 * type, so the local object matches what was sent.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlUserPresenter extends DtlAbsPresenter<User> {

    public DtlUserPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<User> uploadListener, OnGetDataListener<Long> downListener) {
        super(context, loadDataListener, uploadListener, downListener);
    }

    @Override
    protected void uploadTask(long taskId, User item) {
        String userType;
        boolean isUseTypeId = false;
        // A positive userType wins over the role list, e.g. userType 5 sends "5" whatever roles
        // are set.
        if(item.getUserType() > 0) {
            userType = Long.toString(item.getUserType());
            isUseTypeId = true;
        } else {
            // Each role contributes its id as a string; separator and handling of an empty list
            // belong to StringUtil.mergeItems.
            userType = StringUtil.mergeItems(item.getRole(), new StringUtil.IStringPicker<Role>() {
                @Override
                public String getString(Role role) {
                    return Long.toString(role.getRoleId());
                }
            });
        }
        ApiResponse<Long> response = mApiImpl.saveUser(getLoginUserId(), item.getAgencyId(), item.getAgencyName(), item.getUserId(), item.getName(), userType, item.getMobile(), item.getSignature(),
                item.getUserAccount(), item.getPassword());
        // Roles are rewritten only on success and only when the type id was sent; a failed save
        // leaves the user unchanged.
        if(response.isSuccess() && isUseTypeId) {
            Role newRole = new Role();
            newRole.setRoleId(item.getUserType());
            newRole.setRoleName(item.getUserTypeName());

            List<Role> roles = item.getRole();
            // A user may have no role list yet, so one is created and attached before it is
            // filled.
            if(roles == null) {
                roles = new ArrayList<>();
                item.setRole(roles);
            }
            // Clearing reuses the list the user already holds and leaves exactly one role in it.
            roles.clear();
            roles.add(newRole);
        }
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {

    }

}
