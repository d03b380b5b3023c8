/*
 * A read-only rule entry with an id, a name and a description, each at its default, 0 or null,
 * until filled from outside.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 巡检规则：规则 id 和名称。
 */
public class CheckRule extends BaseModel {
    private String description;

    private long ruleId;
    private String ruleName;

    public long getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getDescription() {
        return description;
    }
}
