/*
 * Pairs an agency name with its device count for one read-only row of device statistics.
 */
package com.ixnomex.presenter.model;

/**
 * Device statistics row.
 */
public class DeviceStatic extends BaseModel {
    private String agencyName;
    private int deviceCount;

    public String getAgencyName() {
        return agencyName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }
}
