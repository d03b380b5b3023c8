/*
 * Holds device statistics for one agency. There are collect, alone and fire device counts and a
 * total, each with a preformatted string, plus the collect online rate, the agency id and name,
 * and a leaf flag. Values are only stored and returned, except isLeaf(), which reads the int flag
 * as a boolean.
 */
package com.ixnomex.presenter.model;

public class DeviceCounts extends BaseModel {
    private int collectDeviceCount;
    /**
     * Each Str field is set on its own, apart from its int counterpart; for example,
     * setDeviceTotal leaves deviceTotalStr unchanged.
     */
    private String collectDeviceCountStr;
    private double collectDeviceOnlineRate;
    private int aloneDeviceCount;
    private long agencyId;
    private int fireDeviceCount;
    /**
     * Kept as an int, so getIsLeaf and setIsLeaf carry the raw value and isLeaf() interprets it.
     */
    private int isLeaf;
    private String aloneDeviceCountStr;
    private String agencyName;
    private String fireDeviceCountStr;
    /**
     * Not summed from the category counts here; it holds whatever was set.
     */
    private int deviceTotal;
    private String deviceTotalStr;

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
        this.deviceTotal = deviceTotal;
    }

    public int getCollectDeviceCount() {
        return collectDeviceCount;
    }

    public void setCollectDeviceCount(int collectDeviceCount) {
        this.collectDeviceCount = collectDeviceCount;
    }

    public String getCollectDeviceCountStr() {
        return collectDeviceCountStr;
    }

    public void setCollectDeviceCountStr(String collectDeviceCountStr) {
        this.collectDeviceCountStr = collectDeviceCountStr;
    }

    public double getCollectDeviceOnlineRate() {
        return collectDeviceOnlineRate;
    }

    public void setCollectDeviceOnlineRate(double collectDeviceOnlineRate) {
        this.collectDeviceOnlineRate = collectDeviceOnlineRate;
    }

    public int getAloneDeviceCount() {
        return aloneDeviceCount;
    }

    public void setAloneDeviceCount(int aloneDeviceCount) {
        this.aloneDeviceCount = aloneDeviceCount;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getFireDeviceCount() {
        return fireDeviceCount;
    }

    public void setFireDeviceCount(int fireDeviceCount) {
        this.fireDeviceCount = fireDeviceCount;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public boolean isLeaf() {
        // True only for exactly 1; the values 0, 2 and -1 all give false.
        return isLeaf == 1;
    }

    public String getAloneDeviceCountStr() {
        return aloneDeviceCountStr;
    }

    public void setAloneDeviceCountStr(String aloneDeviceCountStr) {
        this.aloneDeviceCountStr = aloneDeviceCountStr;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getFireDeviceCountStr() {
        return fireDeviceCountStr;
    }

    public void setFireDeviceCountStr(String fireDeviceCountStr) {
        this.fireDeviceCountStr = fireDeviceCountStr;
    }

    public String getDeviceTotalStr() {
        return deviceTotalStr;
    }

    public void setDeviceTotalStr(String deviceTotalStr) {
        this.deviceTotalStr = deviceTotalStr;
    }
}
