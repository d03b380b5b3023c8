/*
 * Describes one self-checking small agency: its profile, location, QR code and photos, its check
 * and device-event counts, and its last and next check. Only the agency id and the editable
 * contact details (name, address, contact, mobile) have setters, so app code can prepare or update
 * those, while every count and time is read as received.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;
import java.util.List;

/**
 * 小场所（自查单位）的资料和自查统计。Field names are the JSON names of the server answer.
 * lastRecordId is 0 when the agency has no check record yet.
 */
public class SelfCheckAgency extends BaseModel {
    /**
     * agencyId, belongAgencyId and gridId are separate longs that read 0 until set; belongAgencyId
     * and gridId can only be filled from outside the class.
     */
    private long agencyId;
    private String agencyName;
    private long belongAgencyId;
    private long gridId;
    private String address;
    /**
     * Coordinates are doubles that default to 0.0, so an unset position reads as 0.0, 0.0.
     */
    private double lng;
    private double lat;
    private String contact;
    private String mobile;
    private String qrCode;
    /**
     * The photo list is returned as held, not copied, and is null when never filled.
     */
    private List<Photo> photos;
    private int dLevel;
    private String checkStatus;
    private String license;
    /**
     * Record counts are kept separately; the class does not check that the qualified, common and
     * serious counts add up to selfCheckRecordCount.
     */
    private int selfCheckRecordCount;
    private int recordExpiredCount;
    private int recordQualifiedCount;
    private int recordCommonCount;
    private int recordSeriousCount;
    private int deviceCount;
    private int alertCount;
    private int warningCount;
    private int faultCount;
    private long lastRecordId;
    /**
     * Last and next check times are text as received; nothing here parses or compares them, though
     * CommUtil.compareDays can measure the gap once they are turned into a Date.
     */
    private String lastCheckTime;
    private String lastCheckUserName;
    private String nextCheckTime;

    public long getAgencyId() {
        return agencyId;
    }

    /**
     * Each setter writes one field without checks, so a null or empty name or address is stored as
     * given.
     */
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getBelongAgencyId() {
        return belongAgencyId;
    }

    public long getGridId() {
        return gridId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQrCode() {
        return qrCode;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getdLevel() {
        return dLevel;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getLicense() {
        return license;
    }

    public int getSelfCheckRecordCount() {
        return selfCheckRecordCount;
    }

    public int getRecordExpiredCount() {
        return recordExpiredCount;
    }

    public int getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public int getRecordCommonCount() {
        return recordCommonCount;
    }

    public int getRecordSeriousCount() {
        return recordSeriousCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public long getLastRecordId() {
        return lastRecordId;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public String getLastCheckUserName() {
        return lastCheckUserName;
    }

    public String getNextCheckTime() {
        return nextCheckTime;
    }
}
