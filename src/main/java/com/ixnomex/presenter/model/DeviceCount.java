/*
 * Reports, for one device type, its id, name and icon and how many of its devices are online and
 * offline; all values are read-only.
 */
package com.ixnomex.presenter.model;

/**
 * Online and offline device counts of one device type.
 */
public class DeviceCount extends BaseModel {
    private int deviceType;
    private String deviceTypeName;
    private String unitIcon;
    /**
     * The online and offline counts are kept apart, so a total, if needed, is their sum: 8 online
     * and 2 offline give 10.
     */
    private int deviceOnlineCount;
    private int deviceOfflineCount;

    public int getDeviceOfflineCount() {
        return deviceOfflineCount;
    }

    public int getDeviceOnlineCount() {
        return deviceOnlineCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getUnitIcon() {
        return unitIcon;
    }
}
