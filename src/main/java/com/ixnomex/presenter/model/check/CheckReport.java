/*
 * Holds three int totals behind getters only, each 0 until filled from outside; the class computes
 * nothing and can be Java-serialized.
 */
package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检统计报表: 巡检点、巡检记录与不合格记录数。
 */
public class CheckReport implements Serializable {
    private int checkPointCount;
    private int recordCount;
    private int disqualifiedCount;

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getDisqualifiedCount() {
        return disqualifiedCount;
    }
}
