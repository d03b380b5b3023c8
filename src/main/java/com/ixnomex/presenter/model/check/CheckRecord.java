package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检记录详情。
 * 巡检点名、巡检人、时间与结果。
 */
public class CheckRecord implements Serializable {
    private long recordId;
    private String checkPointName;
    private String userName;
    private String checkTime;
    private String result;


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
}
