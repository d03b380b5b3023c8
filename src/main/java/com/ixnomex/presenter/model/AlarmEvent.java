/*
 * Carries one device alarm event: the alarm and event ids, the alarm type, the device unit and its
 * type, a property value, user code, user name, password and port, photos, the owning agency, the
 * alarm date and the handling result. Only the two ids, the type and the result have setters, so
 * callers change an event's identity and outcome after it is read, and the rest stays read-only.
 * Because the class extends BaseModel, copy() gives the copy its own photo list, so adding or
 * removing photos on the copy leaves the source's list alone.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One alarm event of a device.
 */
public class AlarmEvent extends BaseModel {
    private long alarmEventId;
    private long alarmId;
    private int alarmType;
    private long deviceUnitId;
    private int unitTypeId;
    private int property;
    private String userCode;
    private String username;
    private String password;
    private int port;
    private List<Photo> photos;
    private long agencyId;
    private String agencyName;
    private String result;
    private int resultId;
    private int alarmCount;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getAlarmEventId() {
        return alarmEventId;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public long getDeviceUnitId() {
        return deviceUnitId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it alter this event.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public int getPort() {
        return port;
    }

    public int getProperty() {
        return property;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUsername() {
        return username;
    }

    public void setAlarmEventId(long alarmEventId) {
        this.alarmEventId = alarmEventId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * The result text and resultId are stored independently, so callers that change the outcome
     * set both of them.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    private String alarmDate;

    public String getAlarmDate() {
        return alarmDate;
    }

    public String getResult() {
        return result;
    }

    public int getResultId() {
        return resultId;
    }
}
