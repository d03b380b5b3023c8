/*
 * Carries one feedback record as raw values: a long penalizeId, four ints and a note, all returned
 * by getters without conversion or checks. With no setters the ints read 0 until filled from
 * outside, so a 0 cannot be told apart from an absent value.
 */
package com.ixnomex.presenter.model.mesh;

import java.io.Serializable;

/**
 * 网格任务的反馈记录: 反馈时交的警告、罚款、查封、扣押次数和说明
 * (MeshFeedbackPresenter 以 filingId、result、status、cancelType、note 送出, 服务器按这些名字答回).
 */
public class FeedbackRecord implements Serializable {
    private long penalizeId;    // 任务
    private int filingId;       // 警告
    private int result;         // 罚款
    private int status;         // 查封
    private int cancelType;     // 扣押
    private String note;        // 说明

    public long getPenalizeId() {
        return penalizeId;
    }

    public int getFilingId() {
        return filingId;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public int getCancelType() {
        return cancelType;
    }

    public String getNote() {
        return note;
    }
}
