package com.ixnomex.presenter.model;

/**
 * Grid task figures: the inspection tasks a task list covers and how many were checked, normal, with a
 * common or with a serious hidden danger.
 */
public class GridTask extends BaseModel {
    private int taskCount;
    private int inspectedCount;
    private int qualifiedCount;
    private int commonCount;
    private int seriousCount;

    public int getTaskCount() {
        return taskCount;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public int getQualifiedCount() {
        return qualifiedCount;
    }

    public int getCommonCount() {
        return commonCount;
    }

    public int getSeriousCount() {
        return seriousCount;
    }
}
