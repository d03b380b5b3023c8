package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 扫码校验结果。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class ScanResult implements Serializable {
}
