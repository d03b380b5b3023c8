package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 小场所隐患统计。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class CheckSmallAgencyHidden implements Serializable {
}
