/*
 * Bundles one agency's profile, location, rule list and many per-category counts into a single
 * object for statistics screens. It does no arithmetic of its own: every count, and the percentage
 * text, is returned exactly as stored. agencyId alone has a setter; every other field is read
 * through a getter only.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;
import java.util.List;

/**
 * 巡检企业的统计信息：企业资料、巡检点/巡检记录/设备事件的各项计数和巡检规则。
 * Field names are the JSON names of the server answer. Counts read 0 until set.
 */
public class CheckAgencyStatInfo extends BaseModel {
    private long agencyId;
    private String agencyName;
    private String address;
    private String contact;
    private String mobile;
    private String license;
    private String checkStatus;
    private int dLevel;
    /**
     * Both lists are returned as held, not copied, so a caller's edits change this object; either
     * reads null when never filled, which CommUtil.isEmptyList treats the same as empty.
     */
    private List<Photo> photos;
    /**
     * Coordinates are plain doubles, so an unset position reads as 0.0, 0.0 rather than null.
     */
    private double lat;
    private double lng;
    /**
     * Point, record and device-event counts are separate ints; nothing here checks, for example,
     * that qualified plus disqualified equals selfCheckRecordCount.
     */
    private int checkPointCount;
    private int pointDangerCount;
    private int pointExpiredCount;
    private int securityCount;
    private int selfCheckRecordCount;
    private int recordExpiredCount;
    private int recordQualifiedCount;
    private int recordDisqualifiedCount;
    private int deviceCount;
    private int alertCount;
    private int warningCount;
    private int faultCount;
    /**
     * The qualified share arrives as ready-made text and is not derived here from
     * recordQualifiedCount and selfCheckRecordCount.
     */
    private String recordQualifiedPer;
    /**
     * The agency total is text while the per-state agency counts after it are ints, so the total
     * must be parsed before it can be compared with them.
     */
    private String agencyCountStr;
    private int agencyQualifiedCount;
    private int agencyDisqualifiedCount;
    private int agencyUnpreparedCount;
    private int agencyAlarmCount;
    private List<CheckRule> rules;

    public long getAgencyId() {
        return agencyId;
    }

    /**
     * The one setter, so app code can mark which agency an instance belongs to.
     */
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLicense() {
        return license;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public int getdLevel() {
        return dLevel;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getPointDangerCount() {
        return pointDangerCount;
    }

    public int getPointExpiredCount() {
        return pointExpiredCount;
    }

    public int getSecurityCount() {
        return securityCount;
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

    public int getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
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

    public String getRecordQualifiedPer() {
        return recordQualifiedPer;
    }

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public int getAgencyQualifiedCount() {
        return agencyQualifiedCount;
    }

    public int getAgencyDisqualifiedCount() {
        return agencyDisqualifiedCount;
    }

    public int getAgencyUnpreparedCount() {
        return agencyUnpreparedCount;
    }

    public int getAgencyAlarmCount() {
        return agencyAlarmCount;
    }

    public List<CheckRule> getRules() {
        return rules;
    }
}
