package com.ixnomex.presenter.model;

/**
 * How the tasks of a plan are set up.
 */
public class TaskConfig extends BaseModel {
    private int inspectAgencyCount;

    /**
     * Default configuration for a plan with the given number of agencies to inspect.
     */
    public static TaskConfig getDefaultConfig(int inspectAgencyCount) {
        TaskConfig config = new TaskConfig();
        config.inspectAgencyCount = inspectAgencyCount;
        return config;
    }

    public int getInspectAgencyCount() {
        return inspectAgencyCount;
    }
}
