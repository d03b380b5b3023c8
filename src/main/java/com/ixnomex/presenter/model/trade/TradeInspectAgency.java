/*
 * Holds one agency's inspection figures for trade supervision: id, name, tag data and three pairs
 * of counts, each pair a total and its failed or unfixed part. Counts are Strings returned as
 * received, so any arithmetic on them needs parsing first.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 行业监管：一个单位的检查、自查和隐患统计。The counts come as display strings; tag holds the tag
 * names and tagCount how many there are.
 */
public class TradeInspectAgency extends BaseModel {
    private long agencyId;
    private String agencyName;
    private int tagCount;
    private String tag;
    /**
     * Pairs run inspections, self-checks, then risks, each total followed by its no-pass or
     * not-fixed count; although named without Str, these are text too.
     */
    private String inspectCount;
    private String noPassInspectCount;
    private String selfCheckCount;
    private String noPassSelfCheckCount;
    private String riskCount;
    private String noFixedRiskCount;

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getTagCount() {
        return tagCount;
    }

    public String getTag() {
        return tag;
    }

    public String getInspectCount() {
        return inspectCount;
    }

    public String getNoPassInspectCount() {
        return noPassInspectCount;
    }

    public String getSelfCheckCount() {
        return selfCheckCount;
    }

    public String getNoPassSelfCheckCount() {
        return noPassSelfCheckCount;
    }

    public String getRiskCount() {
        return riskCount;
    }

    public String getNoFixedRiskCount() {
        return noFixedRiskCount;
    }
}
