package com.ixnomex.presenter.model.scheck;

import java.io.Serializable;

/**
 * 小场所提示信息。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class AgencyPrompt implements Serializable {
}
