/*
 * A read-only inspector entry with a long id and two Strings, all at default values until filled
 * from outside; Java-serializable.
 */
package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检人员详情。
 * 人员 id、姓名与电话。
 */
public class CheckUser implements Serializable {
    private long userId;
    private String name;
    private String mobile;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
