package com.ixnomex.presenter.model.supervise;

import java.io.Serializable;

/**
 * 监督检查记录。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class SuperviseRecord implements Serializable {
}
