package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.User;

/**
 * Login answer: the user, the permission groups ("g0,g1,g2,g3", comma-separated longs), the
 * refresh period in seconds, the certificate and the dictionary version. title, content and
 * contact carry the notice shown when the login is refused.
 */
public class Session extends BaseModel {
    private User user;
    private long permission;
    private String permissionStr;
    private long refresh;
    private String certificate;
    private long dictVersion;
    private DictValue dictValue;
    private String title;
    private String content;
    private String contact;

    public String getCertificate() {
        return certificate;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public DictValue getDictValue() {
        return dictValue;
    }

    public long getDictVersion() {
        return dictVersion;
    }

    public long getPermission() {
        return permission;
    }

    public String getPermissionStr() {
        return permissionStr;
    }

    public long getRefresh() {
        return refresh;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }
}
