package com.ixnomex.presenter.model.supervise;

import java.io.Serializable;

/**
 * 监督检查计划统计。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class SupervisePlanDetail implements Serializable {
}
