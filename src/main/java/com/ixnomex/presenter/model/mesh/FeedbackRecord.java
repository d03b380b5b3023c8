package com.ixnomex.presenter.model.mesh;

import java.io.Serializable;

/**
 * 网格任务的反馈记录。
 * The app hands this server answer on to its listener and reads none of its fields.
 */
public class FeedbackRecord implements Serializable {
}
