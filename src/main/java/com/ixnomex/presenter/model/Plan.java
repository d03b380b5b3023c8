/*
 * Inspection plan that can be built field by field through its setters, with its periods kept in a
 * lazily created list of SubPlan. addSubPlan appends to that list and creates it on first use.
 * getSubPlanList returns the list itself, so callers see later additions and can change it. Before
 * the first addSubPlan call the list getter returns null, so callers must check for null before
 * iterating.
 */
package com.ixnomex.presenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An inspection plan.
 */
public class Plan extends BaseModel {
    private long planId;
    private int planType;
    private String planName;
    private String startTime;
    private String endTime;
    private String describe;
    private String planStatusName;
    /**
     * Kept as an opaque long; this class stores and returns it without reading any of its bits.
     */
    private long buttonPermission;
    private int inspectAgencyCount;
    /**
     * Stays null until addSubPlan first runs or something outside the class fills it.
     */
    private List<SubPlan> subPlanList;

    public long getButtonPermission() {
        return buttonPermission;
    }

    public int getInspectAgencyCount() {
        return inspectAgencyCount;
    }

    public long getPlanId() {
        return planId;
    }

    public int getPlanType() {
        return planType;
    }

    /**
     * Returns the live list, not a copy, and null when no period has ever been added.
     */
    public List<SubPlan> getSubPlanList() {
        return subPlanList;
    }

    public void addSubPlan(SubPlan subPlan) {
        // Creating the list here lets a plan start with no periods; for example, two calls leave a
        // list of size 2 in call order.
        if (subPlanList == null) {
            subPlanList = new ArrayList<>();
        }
        subPlanList.add(subPlan);
    }

    public void setButtonPermission(long buttonPermission) {
        this.buttonPermission = buttonPermission;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanStatusName(String planStatusName) {
        this.planStatusName = planStatusName;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPlanName() {
        return planName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPlanStatusName() {
        return planStatusName;
    }
}
