/*
 * Carries three int point counts; with no setters each reads 0 until filled from outside the
 * class, and instances can be Java-serialized.
 */
package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检点（隐患点）统计。
 * 巡检点数、隐患点数与超时点数。
 */
public class CheckHiddenPoint implements Serializable {
    private int checkPointCount;
    private int hiddenPointCount;
    private int overtimePointCount;

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getHiddenPointCount() {
        return hiddenPointCount;
    }

    public int getOvertimePointCount() {
        return overtimePointCount;
    }
}
