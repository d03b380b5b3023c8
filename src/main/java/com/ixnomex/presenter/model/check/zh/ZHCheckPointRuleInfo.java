package com.ixnomex.presenter.model.check.zh;

import java.io.Serializable;

/**
 * 重点单位巡检点的规则信息（扫码校验结果）。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class ZHCheckPointRuleInfo implements Serializable {
}
