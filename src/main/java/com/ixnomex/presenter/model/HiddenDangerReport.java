/*
 * Holds two counts for a hidden-danger report; both are read-only and default to 0.
 */
package com.ixnomex.presenter.model;

/**
 * Hidden danger report figures.
 */
public class HiddenDangerReport extends BaseModel {

    //隐患总数与已整改数
    private int hiddenDangerCount;
    /**
     * Nothing ties fixCount to hiddenDangerCount, so a ratio computed from them must guard against
     * a zero total.
     */
    private int fixCount;

    public int getHiddenDangerCount() {
        return hiddenDangerCount;
    }

    public int getFixCount() {
        return fixCount;
    }
}
