/*
 * Pairs a period name with its alarm count; both values are read-only because the class has no
 * setters.
 */
package com.ixnomex.presenter.model;

/**
 * Alarm analysis of one period.
 */
public class AlarmAnalyse extends BaseModel {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
