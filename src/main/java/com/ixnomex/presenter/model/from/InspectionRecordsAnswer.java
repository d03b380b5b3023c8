/*
 * An immutable pair: the id of one record item and the int answer given to it.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Answer to one item of an inspection record.
 */
public class InspectionRecordsAnswer extends BaseModel {
    private long itemId;
    private int answer;

    /**
     * Both values are fixed here and there are no setters, so a changed answer needs a new object.
     */
    public InspectionRecordsAnswer(long itemId, int answer) {
        this.itemId = itemId;
        this.answer = answer;
    }

    public long getItemId() {
        return itemId;
    }

    public int getAnswer() {
        return answer;
    }
}
