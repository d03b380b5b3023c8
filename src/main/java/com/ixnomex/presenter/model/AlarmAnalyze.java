/*
 * Holds one agency's totals and handled counts for three alarm kinds, and picks among them by
 * numeric alarm type.
 */
package com.ixnomex.presenter.model;

/**
 * Alarm statistics.
 */
public class AlarmAnalyze extends BaseModel {

    //各类报警总数与已处理数
    private int alert;
    private int warning;
    private int fault;
    private int fixAlert;
    private int fixWarning;
    private int fixFault;
    //所统计的单位
    private String agencyName;

    /**
     * Type 1 gives the alert count, 2 gives warning, and any other value gives fault, so both 3
     * and 0 return fault; getFixCount uses the same mapping.
     */
    public int getCount(int alarmType) {
        return alarmType == 1 ? alert : alarmType == 2 ? warning : fault;
    }

    public int getFixCount(int alarmType) {
        return alarmType == 1 ? fixAlert : alarmType == 2 ? fixWarning : fixFault;
    }

    public String getAgencyName() {
        return agencyName;
    }
}
