package com.ixnomex.presenter.model;

/**
 * Situation found by a scanned code: one thing the code stands for on the server (a device, an
 * agency ...), shown as one group of the scan-situation screen and opened by its type.
 */
public class ScanSituationInfo extends BaseModel {
    /** 类型, 即进入的入口: 见 ScanSituationHelper.TYPE_* */
    private int situationType;
    private String situationName;
    /** 该类型下对象的 id (设备 unitId, 单位 agencyId) */
    private long targetId;
    private String targetName;

    public int getSituationType() {
        return situationType;
    }

    public String getSituationName() {
        return situationName;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }
}
