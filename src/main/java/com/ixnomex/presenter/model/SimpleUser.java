/*
 * Name and mobile pair with plain getters and setters; either value may be null when never set.
 */
package com.ixnomex.presenter.model;

/**
 * A name and mobile pair.
 */
public class SimpleUser extends BaseModel {
    private String userName;
    private String userMobile;

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
