/*
 * Holds one agency's alarm figures for trade supervision: its id, name, tag data and three pairs
 * of counts, each pair giving a total and its fixed part. All counts are Strings returned
 * unchanged, so they can be shown directly but must be parsed before any arithmetic.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 行业监管：一个单位的报警统计。The counts come as display strings; tag holds the tag names and
 * tagCount how many there are.
 */
public class TradeAlarmAgency extends BaseModel {
    private long agencyId;
    private String agencyName;
    private int tagCount;
    private String tag;
    /**
     * Fields come in pairs, a total followed by its fixed count, for alerts, then warnings, then
     * faults.
     */
    private String alertCountStr;
    private String fixAlertCountStr;
    private String warningCountStr;
    private String fixWarningCountStr;
    private String faultCountStr;
    private String fixFaultCountStr;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getTagCount() {
        return tagCount;
    }

    public String getTag() {
        return tag;
    }

    public String getAlertCountStr() {
        return alertCountStr;
    }

    public String getFixAlertCountStr() {
        return fixAlertCountStr;
    }

    public String getWarningCountStr() {
        return warningCountStr;
    }

    public String getFixWarningCountStr() {
        return fixWarningCountStr;
    }

    public String getFaultCountStr() {
        return faultCountStr;
    }

    public String getFixFaultCountStr() {
        return fixFaultCountStr;
    }
}
