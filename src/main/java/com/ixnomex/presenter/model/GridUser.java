/*
 * Read-only holder for one grid member: identity, contact, grid, role and position fields, each
 * returned by a plain getter. The class never assigns any of them, so each value stays at its Java
 * default (0, 0.0 or null) unless something outside the class fills it.
 */
package com.ixnomex.presenter.model;

/**
 * A grid member.
 */
public class GridUser extends BaseModel {
    private long userId;
    private String name;
    private String userAccount;
    private String mobile;
    private long gridId;
    private String gridName;
    /**
     * Role ids arrive as one String, not a list; getRoleIds hands that text back unchanged, so any
     * splitting is up to the caller.
     */
    private String roleIds;
    private String userTypeName;
    private String gridAgencyIds;
    private String photoUrl;
    private String position;
    /**
     * lat and lng are doubles that default to 0.0, so a member whose position was never filled
     * reads as 0,0 rather than as absent.
     */
    private double lat;
    private double lng;

    public String getGridAgencyIds() {
        return gridAgencyIds;
    }

    public long getGridId() {
        return gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosition() {
        return position;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserTypeName() {
        return userTypeName;
    }
}
