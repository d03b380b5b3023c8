/*
 * Models one check point in two stages: a locally built object carrying the scanned QR code, bind
 * flag and configuration details set through setters, and the server's fuller version with ids,
 * rule and result items. Fields without setters stay at their defaults in a locally built object,
 * so their values only mean something once the server answer has filled them.
 */
package com.ixnomex.presenter.model.check;

import java.util.List;
import com.ixnomex.presenter.model.BaseModel;

/**
 * 巡检点。A scan builds one from the QR code alone (isBind 1); the server answer fills the rest.
 */
public class CheckPoint extends BaseModel {
    /**
     * checkPointId, ruleId and agencyId have getters only, so a locally built point reads 0 in all
     * three.
     */
    private long checkPointId;
    private String name;
    private String address;
    private long ruleId;
    private int tagType;
    /**
     * getItems returns this list itself; nothing in the class fills it, so it is null on a locally
     * built point.
     */
    private List<CheckPointResult> items;

    private String qrCode;
    private int isBind;
    private long agencyId;
    private String configTime;
    private String configUserName;
    private String mobile;

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getConfigTime() {
        return configTime;
    }

    public void setConfigTime(String configTime) {
        this.configTime = configTime;
    }

    public String getConfigUserName() {
        return configUserName;
    }

    public void setConfigUserName(String configUserName) {
        this.configUserName = configUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCheckPointId() {
        return checkPointId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getRuleId() {
        return ruleId;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public List<CheckPointResult> getItems() {
        return items;
    }
}
