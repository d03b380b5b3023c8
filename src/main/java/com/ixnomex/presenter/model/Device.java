/*
 * Models one device unit: its type and parent type, agency and building placement, floor and
 * position, size, threshold range, user data, linked DTU, counts of attached devices, int status
 * flags, last alarm, map position, photos and latest measured values. Boolean accessors read each
 * flag as true when it is non-zero, and only the approval flag can be written back. The nested
 * DataUnit pairs a value with its units for the list of readings. The inherited copy() moves every
 * field and gives photos and the readings list new lists, but the elements in those lists are
 * still shared with the source.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * A device (unit) record. extendInfo is the comma-separated list of the extra fields its type
 * uses.
 */
public class Device extends BaseModel {
    private long unitId;
    private int unitTypeId;
    private String unitTypeName;
    /**
     * This field is read through getpTypeId() and has no setter, so of the shown methods only the
     * inherited copy() replaces it.
     */
    private int pTypeId;
    private int property;
    private String extendInfo;
    private String typeStr;
    private String userCode;
    private String validateCode;
    private String certificateCode;
    private long agencyId;
    private String agencyName;
    private long buildingId;
    private String buildingName;
    /**
     * Floor and position are kept as free text, not as numbers.
     */
    private String floor;
    private String position;
    private String contact;
    private String mobile;
    /**
     * The model id and name have separate setters, so a caller that changes the model sets both.
     */
    private int modelId;
    private String modelName;
    /**
     * The size is held in three int fields, and the class states no unit for them.
     */
    private int unitLength;
    private int unitWidth;
    private int unitHeight;
    /**
     * The two thresholds are set independently and the class never compares them, so callers keep
     * minValue below maxValue themselves.
     */
    private float maxValue;
    private float minValue;
    private String username;
    private String password;
    private int port;
    /**
     * Only the DTU id has a setter; the DTU name and online state are read-only and do not change
     * when setDtuId changes the id.
     */
    private long dtuId;
    private String dtuName;
    private int dtuOnlineState;
    // -1: 服务器没有给出 (不是主机 / 没有关联设备)
    private int deviceCount = -1;
    /**
     * This count also starts at -1. A Device built with new keeps -1 until a value is written, so
     * callers test for -1, not 0, to tell a missing count from zero devices.
     */
    private int subDeviceCount = -1;
    private List<Photo> photos;
    /**
     * The flags are ints. The is...() methods below map any non-zero value to true, so 2 or -1
     * read as true and only 0 reads as false.
     */
    private int isApproved;
    private int isSubDevice;
    private int isSubApproved;
    private int isOnline;
    private int isDisplayChart;
    /**
     * Unlike the other flags, this one is returned raw by getIsSoundBtn(), with no boolean
     * conversion.
     */
    private int isSoundBtn;
    private String alarmDate;
    private String alarmTypeName;
    private int alarmType;
    private int repairState;
    /**
     * The coordinates default to 0.0 and have no setters here.
     */
    private double lat;
    private double lng;
    /**
     * Holds the latest readings as DataUnit entries; the field is null until filled because it has
     * no initializer.
     */
    private List<DataUnit> list;

    public boolean isApproved() {
        return isApproved != 0;
    }

    /**
     * Writes back only 1 or 0, so a stored 2 becomes 1 after isApproved() is read and the result
     * is passed back in.
     */
    public void setApproved(boolean approved) {
        this.isApproved = approved ? 1 : 0;
    }

    public boolean isSubDevice() {
        return isSubDevice != 0;
    }

    public boolean isSubApproved() {
        return isSubApproved != 0;
    }

    public boolean isOnline() {
        return isOnline != 0;
    }

    public boolean isDisplayChart() {
        return isDisplayChart != 0;
    }

    /**
     * One measured value of a device with its units, e.g. 1.5 and "MPa".
     */
    public static class DataUnit extends BaseModel {
        /**
         * The value is held as a float, which carries about seven significant decimal digits.
         */
        private float value;
        private String units;

        public String getUnits() {
            return units;
        }

        public float getValue() {
            return value;
        }
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getContact() {
        return contact;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public long getDtuId() {
        return dtuId;
    }

    public String getDtuName() {
        return dtuName;
    }

    public int getDtuOnlineState() {
        return dtuOnlineState;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getFloor() {
        return floor;
    }

    public int getIsSoundBtn() {
        return isSoundBtn;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this device.
     */
    public List<DataUnit> getList() {
        return list;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getPosition() {
        return position;
    }

    public int getProperty() {
        return property;
    }

    public int getRepairState() {
        return repairState;
    }

    public int getSubDeviceCount() {
        return subDeviceCount;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public int getUnitHeight() {
        return unitHeight;
    }

    public long getUnitId() {
        return unitId;
    }

    public int getUnitLength() {
        return unitLength;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public int getUnitWidth() {
        return unitWidth;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public int getpTypeId() {
        return pTypeId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDtuId(long dtuId) {
        this.dtuId = dtuId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUnitHeight(int unitHeight) {
        this.unitHeight = unitHeight;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setUnitLength(int unitLength) {
        this.unitLength = unitLength;
    }

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public void setUnitWidth(int unitWidth) {
        this.unitWidth = unitWidth;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }
}
