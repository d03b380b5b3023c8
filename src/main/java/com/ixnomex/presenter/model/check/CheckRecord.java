/*
 * Holds one check record as display text: point name, inspector, time and result are all Strings
 * returned unchanged, and recordId, the only number, reads 0 until filled from outside.
 */
package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检记录详情。
 * 巡检点名、巡检人、时间与结果, 巡检时的说明和不合格项的处理说明。
 */
public class CheckRecord implements Serializable {
    private long recordId;
    private String checkPointName;
    private String userName;
    private String checkTime;
    private String result;
    private String describe;
    private String dealNote;


    public long getRecordId() {
        return recordId;
    }

    public String getCheckPointName() {
        return checkPointName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getResult() {
        return result;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDealNote() {
        return dealNote;
    }
}
