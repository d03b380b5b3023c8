/*
 * One start/end period of a plan; the times are set only through the constructor and can
 * afterwards only be read.
 */
package com.ixnomex.presenter.model;

/**
 * One period of a plan.
 */
public class SubPlan extends BaseModel {
    private String startTime;
    private String endTime;

    /**
     * Leaves both times null, and nothing in the class can set them later.
     */
    public SubPlan() {
    }

    /**
     * The times are stored as given, with no check that start comes before end.
     */
    public SubPlan(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
