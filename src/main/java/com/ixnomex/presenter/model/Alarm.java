/*
 * Records one alarm by id and type, both read-only, and lets callers set its handling result as a
 * text and a numeric id. The inherited copy() duplicates the whole record field by field.
 */
package com.ixnomex.presenter.model;

/**
 * An alarm record.
 */
public class Alarm extends BaseModel {
    private long alarmId;
    private int alarmType;
    private String result;
    private int resultId;

    public int getAlarmType() {
        return alarmType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public String getResult() {
        return result;
    }

    public int getResultId() {
        return resultId;
    }
}
