package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.GridTask;

/**
 * Grid inspection report figures: the inspection tasks of the period and how many were checked, normal,
 * with a common or with a serious hidden danger (the same figures as a task list's, GridTask).
 */
public class GridReport extends GridTask {
}
