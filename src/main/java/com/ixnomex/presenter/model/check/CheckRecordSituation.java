/*
 * Holds four separate int record counts behind getters only; each reads 0 until filled from
 * outside, and nothing here checks that the parts add up to recordCount. Instances are
 * Java-serializable.
 */
package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检记录情况统计。
 * 巡检记录数: 已巡检、合格、不合格与超时。
 */
public class CheckRecordSituation implements Serializable {
    private int recordCount;
    private int qualifiedCount;
    private int disqualifiedCount;
    private int overtimeCount;

    public int getRecordCount() {
        return recordCount;
    }

    public int getQualifiedCount() {
        return qualifiedCount;
    }

    public int getDisqualifiedCount() {
        return disqualifiedCount;
    }

    public int getOvertimeCount() {
        return overtimeCount;
    }
}
