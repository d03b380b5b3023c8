package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Grid inspection report figures.
 */
public class GridReport extends BaseModel {
}
