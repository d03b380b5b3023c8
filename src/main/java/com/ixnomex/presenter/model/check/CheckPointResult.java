package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 巡检结果项（不合格原因 / 巡检标准）。The id is a long so that it can key the Long maps that cache
 * the items by id.
 */
public class CheckPointResult extends BaseModel {
    private long id;
    private String name;

    public CheckPointResult(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
