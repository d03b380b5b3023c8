package com.ixnomex.presenter.model.check;

import java.io.Serializable;

/**
 * 巡检提示信息。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class CheckPromptInfo implements Serializable {
}
