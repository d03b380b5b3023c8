package com.ixnomex.presenter.model.check.zh;

import java.io.Serializable;

/**
 * 重点单位隐患处理记录。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class ZHCheckHiddenRecord implements Serializable {
}
