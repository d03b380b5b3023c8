package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检人员详情。
 * 姓名与电话。
 */
public class CheckUser implements Serializable {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
