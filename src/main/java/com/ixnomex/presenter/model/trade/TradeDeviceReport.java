/*
 * Holds three device figures for trade supervision as text behind getters only; the online and
 * fault counts are not derived from the device total here.
 */
package com.ixnomex.presenter.model.trade;

import java.io.Serializable;

/**
 * 行业设备统计报表。
 * 行业监管界面显示其中的统计数(文本)。
 */
public class TradeDeviceReport implements Serializable {
    private String deviceCountStr;
    private String onlineCountStr;
    private String faultCountStr;

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public String getOnlineCountStr() {
        return onlineCountStr;
    }

    public String getFaultCountStr() {
        return faultCountStr;
    }
}
