package com.ixnomex.presenter.model.scheck;

import java.io.Serializable;

/**
 * 小场所自查表（扫码校验结果）。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class SCheckTable implements Serializable {
}
