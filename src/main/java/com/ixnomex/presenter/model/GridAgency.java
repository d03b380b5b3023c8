/*
 * Describes one enterprise in a grid: its identity, the grid and owning agency, trade, type and
 * level, address with map position and contact, two photo lists, binding and configuration data,
 * last inspection task with its counts, and device and alarm counts. Setters exist only for the
 * fields a caller edits, such as address, contact, grid, type, binding, position and photos; the
 * rest are read-only. GridInspectTask(GridAgency) reads the task id, agency id, name and address
 * from it to build a task. The inherited copy() gives both photo lists new lists.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * An enterprise of a grid, with its last inspection task and device counts.
 */
public class GridAgency extends BaseModel {
    private long agencyId;
    private String agencyName;
    private long gridId;
    private String gridName;
    private long belongAgencyId;
    private String belongAgencyName;
    private long areaId;
    private long tradeId;
    private int agencyType;
    private String agencyTypeName;
    private String levelName;
    private String address;
    private double lat;
    private double lng;
    private String contact;
    private String mobile;
    private List<Photo> photos;
    /**
     * These strings are kept beside the Photo list, and each list has its own setter.
     */
    private List<String> tempPhotoForLocal;
    private AgencyAddress agencyAddressInfo;
    /**
     * Stored as an int: isBind() treats any non-zero value as true, while setIsBind stores the raw
     * value, so after setIsBind(2) the enterprise reads as bound.
     */
    private int isBind;
    private String configTime;
    private String configUserName;
    private int inTask;
    /**
     * This field is read only through getdLevel() and has no setter.
     */
    private int dLevel;
    private String agencyStatus;
    private long gridUserId;
    private String gridUserName;
    /**
     * GridInspectTask(GridAgency) turns this id into its arrangeId; the id reads 0 when no value
     * was filled in.
     */
    private long taskId;
    private String taskStatusName;
    private String lastInspectDate;
    private String taskUserName;
    /**
     * These are four independent counts of the last task, and the class does not check that the
     * qualified, common and serious counts fit within the inspected count.
     */
    private int taskInspectedCount;
    private int taskQualifiedCount;
    private int taskCommonCount;
    private int taskSeriousCount;
    /**
     * The device and alarm totals of the enterprise are read-only, like the task counts.
     */
    private int deviceCount;
    private int alertCount;
    private int warningCount;
    private int faultCount;

    public boolean isBind() {
        return isBind != 0;
    }

    public String getAddress() {
        return address;
    }

    public AgencyAddress getAgencyAddressInfo() {
        return agencyAddressInfo;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyStatus() {
        return agencyStatus;
    }

    public int getAgencyType() {
        return agencyType;
    }

    public String getAgencyTypeName() {
        return agencyTypeName;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getBelongAgencyId() {
        return belongAgencyId;
    }

    public String getBelongAgencyName() {
        return belongAgencyName;
    }

    public String getConfigTime() {
        return configTime;
    }

    public String getConfigUserName() {
        return configUserName;
    }

    public String getContact() {
        return contact;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public long getGridId() {
        return gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public long getGridUserId() {
        return gridUserId;
    }

    public String getGridUserName() {
        return gridUserName;
    }

    public int getInTask() {
        return inTask;
    }

    public String getLastInspectDate() {
        return lastInspectDate;
    }

    public double getLat() {
        return lat;
    }

    public String getLevelName() {
        return levelName;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getTaskCommonCount() {
        return taskCommonCount;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskInspectedCount() {
        return taskInspectedCount;
    }

    public int getTaskQualifiedCount() {
        return taskQualifiedCount;
    }

    public int getTaskSeriousCount() {
        return taskSeriousCount;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public String getTaskUserName() {
        return taskUserName;
    }

    /**
     * Returns the stored list itself, so edits made through it change this enterprise.
     */
    public List<String> getTempPhotoForLocal() {
        return tempPhotoForLocal;
    }

    public long getTradeId() {
        return tradeId;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public int getdLevel() {
        return dLevel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The id and name have separate setters, so changing which enterprise this is takes both
     * calls.
     */
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAgencyType(int agencyType) {
        this.agencyType = agencyType;
    }

    public void setAgencyTypeName(String agencyTypeName) {
        this.agencyTypeName = agencyTypeName;
    }

    public void setBelongAgencyId(long belongAgencyId) {
        this.belongAgencyId = belongAgencyId;
    }

    public void setBelongAgencyName(String belongAgencyName) {
        this.belongAgencyName = belongAgencyName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    /**
     * Takes the raw int, unlike the boolean reader, so the caller passes 0 for an enterprise that
     * is not bound.
     */
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    /**
     * lat and lng default to 0.0, so an enterprise whose position was never set sits at 0,0 until
     * both setters run.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up here.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setTempPhotoForLocal(List<String> tempPhotoForLocal) {
        this.tempPhotoForLocal = tempPhotoForLocal;
    }
}
