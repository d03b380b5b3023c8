package com.ixnomex.presenter.model.check.zh;

import java.io.Serializable;

/**
 * 重点单位巡检情况。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class ZHCheckAgencySituationInfo implements Serializable {
}
