/*
 * Daily safety figures for an agency: a date string, device count text and an online rate. Only
 * the date can be set here; the others are read-only.
 */
package com.ixnomex.presenter.model;

/**
 * Safety figures of an agency for one day.
 */
public class SafeData extends BaseModel {
    private String date;
    private String deviceCountStr;
    /**
     * A double with no range check; it is 0.0 when never filled.
     */
    private double onLineRate;

    public String getDate() {
        return date;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public double getOnLineRate() {
        return onLineRate;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
