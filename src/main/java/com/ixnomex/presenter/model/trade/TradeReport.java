/*
 * Holds four overall trade supervision figures, for agencies, alarms, checks and risks, as text
 * behind getters only; nothing is parsed or computed here, and instances are Java-serializable.
 */
package com.ixnomex.presenter.model.trade;

import java.io.Serializable;

/**
 * 行业监管统计报表。
 * 行业监管界面显示其中的统计数(文本)。
 */
public class TradeReport implements Serializable {
    private String agencyCountStr;
    private String alarmCountStr;
    private String checkCountStr;
    private String riskCountStr;

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public String getAlarmCountStr() {
        return alarmCountStr;
    }

    public String getCheckCountStr() {
        return checkCountStr;
    }

    public String getRiskCountStr() {
        return riskCountStr;
    }
}
