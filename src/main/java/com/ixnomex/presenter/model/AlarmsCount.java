/*
 * Carries alarm statistics as plain fields. There are totals for alert, warning and fault, each
 * split into fix and unFix counts, plus a to-do count, a device count already formatted as text,
 * and an online rate. No method computes or checks a value; each getter returns what its setter
 * stored.
 */
package com.ixnomex.presenter.model;

public class AlarmsCount extends BaseModel {
    private int alert;

    private int warning;

    private int fault;

    /**
     * Fix and unFix counts are stored apart; nothing here keeps them adding up to the matching
     * total.
     */
    private int fixAlert;

    private int fixWarning;

    private int fixFault;

    private int unFixAlert;

    private int unFixWarning;

    private int unFixFault;

    private int todoCount;

    /**
     * Text only, not derived from any int field in this class.
     */
    private String deviceCountStr;

    /**
     * Stored as a float with no range check or scaling here.
     */
    private float onLineRate;

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getFixAlert() {
        return fixAlert;
    }

    public void setFixAlert(int fixAlert) {
        this.fixAlert = fixAlert;
    }

    public int getFixWarning() {
        return fixWarning;
    }

    public void setFixWarning(int fixWarning) {
        this.fixWarning = fixWarning;
    }

    public int getFixFault() {
        return fixFault;
    }

    public void setFixFault(int fixFault) {
        this.fixFault = fixFault;
    }

    public int getUnFixAlert() {
        return unFixAlert;
    }

    public void setUnFixAlert(int unFixAlert) {
        this.unFixAlert = unFixAlert;
    }

    public int getUnFixWarning() {
        return unFixWarning;
    }

    public void setUnFixWarning(int unFixWarning) {
        this.unFixWarning = unFixWarning;
    }

    public int getUnFixFault() {
        return unFixFault;
    }

    public void setUnFixFault(int unFixFault) {
        this.unFixFault = unFixFault;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public void setDeviceCountStr(String deviceCountStr) {
        this.deviceCountStr = deviceCountStr;
    }

    public float getOnLineRate() {
        return onLineRate;
    }

    public void setOnLineRate(float onLineRate) {
        this.onLineRate = onLineRate;
    }
}
