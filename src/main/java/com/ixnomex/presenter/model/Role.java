/*
 * Role with an int id and a name, both readable and settable without checks; roleId is 0 and
 * roleName is null when never set.
 */
package com.ixnomex.presenter.model;

/**
 * A user role.
 */
public class Role extends BaseModel {
    private int roleId;
    private String roleName;

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
