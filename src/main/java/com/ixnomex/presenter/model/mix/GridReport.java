package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Grid inspection report figures: the inspection tasks of the period and how many were checked, normal,
 * with a common or with a serious hidden danger.
 */
public class GridReport extends BaseModel {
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
