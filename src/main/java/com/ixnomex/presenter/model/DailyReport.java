/*
 * Holds the statistics-tab figures in two forms: six numeric counts (alerts, warnings and faults,
 * and how many of each were fixed) and preformatted strings. Strings cover those counts plus
 * device, agency, alarm, mesh-qualified, check and hidden figures. The class has no setters, so of
 * the shown methods only the inherited copy() fills one instance from another.
 */
package com.ixnomex.presenter.model;

/**
 * Report figures shown on the statistics tab.
 */
public class DailyReport extends BaseModel {
    /**
     * The counts are long, so totals beyond the int range still fit.
     */
    private long alertCount;
    private long warningCount;
    private long faultCount;
    private long fixAlertCount;
    private long fixWarningCount;
    private long fixFaultCount;
    /**
     * The string fields are separate values, not derived from the long counts, so nothing here
     * keeps alertCountStr in step with alertCount.
     */
    private String alertCountStr;
    private String warningCountStr;
    private String faultCountStr;
    private String fixAlertCountStr;
    private String fixWarningCountStr;
    private String fixFaultCountStr;
    /**
     * These six figures have no numeric field here, so the string is their only form.
     */
    private String deviceCountStr;
    private String agencyCountStr;
    private String alarmCountStr;
    private String meshQualifiedStr;
    private String checkCountStr;
    private String hiddenCountStr;

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public String getAlarmCountStr() {
        return alarmCountStr;
    }

    public long getAlertCount() {
        return alertCount;
    }

    public String getAlertCountStr() {
        return alertCountStr;
    }

    public String getCheckCountStr() {
        return checkCountStr;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public long getFaultCount() {
        return faultCount;
    }

    public String getFaultCountStr() {
        return faultCountStr;
    }

    public long getFixAlertCount() {
        return fixAlertCount;
    }

    public String getFixAlertCountStr() {
        return fixAlertCountStr;
    }

    public long getFixFaultCount() {
        return fixFaultCount;
    }

    public String getFixFaultCountStr() {
        return fixFaultCountStr;
    }

    public long getFixWarningCount() {
        return fixWarningCount;
    }

    public String getFixWarningCountStr() {
        return fixWarningCountStr;
    }

    public String getHiddenCountStr() {
        return hiddenCountStr;
    }

    public String getMeshQualifiedStr() {
        return meshQualifiedStr;
    }

    public long getWarningCount() {
        return warningCount;
    }

    public String getWarningCountStr() {
        return warningCountStr;
    }
}
