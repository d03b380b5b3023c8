/*
 * User account where the isEnterprise and needResetPassword ints become booleans by testing
 * against 0, while isLeafAgency stays a raw int. The two-argument constructor fills only the
 * account and password; every other field keeps its default until a setter runs. Most fields have
 * setters, but gridId, gridName, isLeafAgency and needResetPassword can only be read or tested
 * here.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * A user account.
 */
public class User extends BaseModel {
    private long userId;
    private String userAccount;
    private String password;
    private String name;
    private long gridId;
    private String gridName;
    private String signature;
    private int userType;
    private String userTypeName;
    private long agencyId;
    private String agencyName;
    private String mobile;
    private int isLeafAgency;
    /**
     * The boolean tests treat any non-zero value as true, so 1 and 2 both give true and only 0
     * gives false.
     */
    private int isEnterprise;
    private int needResetPassword;
    /**
     * Named in the singular but holds a list of Role; setRole stores the given list itself, and
     * getRole returns it or null when never set.
     */
    private List<Role> role;

    public User() {
    }

    /**
     * Leaves userId at 0, every other text field null and every flag at 0.
     */
    public User(String userAccount, String password) {
        this.userAccount = userAccount;
        this.password = password;
    }

    /**
     * Boolean view of the same field that getIsEnterprise returns raw; after setIsEnterprise(3)
     * this returns true.
     */
    public boolean isEnterprise() {
        return isEnterprise != 0;
    }

    /**
     * True when the server asks the user to set a new password before going on.
     */
    public boolean needResetPassword() {
        return needResetPassword != 0;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getGridId() {
        return gridId;
    }

    public String getGridName() {
        return gridName;
    }

    /**
     * Raw value that isEnterprise() reads; setIsEnterprise is the only writer in this class.
     */
    public int getIsEnterprise() {
        return isEnterprise;
    }

    public int getIsLeafAgency() {
        return isLeafAgency;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<Role> getRole() {
        return role;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }
}
