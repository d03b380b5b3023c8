package com.ixnomex.presenter.model;

/**
 * A public resource (hydrant, fire station and the like).
 */
public class CommonResource extends BaseModel {
    private long unitId;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
}
