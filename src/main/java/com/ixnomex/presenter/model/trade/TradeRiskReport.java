/*
 * Holds the risk total and its fixed and not-fixed parts as text; the class does not check that
 * the parts add up to the total.
 */
package com.ixnomex.presenter.model.trade;

import java.io.Serializable;

/**
 * 行业隐患统计报表。
 * 行业监管界面显示其中的统计数(文本)。
 */
public class TradeRiskReport implements Serializable {
    private String riskCountStr;
    private String fixedRiskCountStr;
    private String noFixedRiskCountStr;

    public String getRiskCountStr() {
        return riskCountStr;
    }

    public String getFixedRiskCountStr() {
        return fixedRiskCountStr;
    }

    public String getNoFixedRiskCountStr() {
        return noFixedRiskCountStr;
    }
}
