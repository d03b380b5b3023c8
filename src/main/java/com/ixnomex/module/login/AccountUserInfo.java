package com.ixnomex.module.login;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One account bound to a mobile number, as listed for the user to pick on the SMS login and
 * password reset screens.
 */
public class AccountUserInfo extends BaseModel {
    private String account;
    private String fullName;
    private String agencyName;
    private String roleName;

    public String getAccount() {
        return account;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getRoleName() {
        return roleName;
    }
}
