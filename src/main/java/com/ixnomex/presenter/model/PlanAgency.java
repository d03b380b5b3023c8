package com.ixnomex.presenter.model;

/**
 * An agency to be inspected under a plan.
 */
public class PlanAgency extends Agency {
    private String rangeName;

    public String getRangeName() {
        return rangeName;
    }
}
