/*
 * Same alarm analysis as its parent, but with the child-agency row hidden, which also stops
 * refreshData from loading children.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;

import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 企业用户的报警分析: 只看本企业, 没有下级单位
 */
public class ElementEnterpriseAlarmAnalyze extends ElementAgencyAlarmAnalyze {

    public ElementEnterpriseAlarmAnalyze(Context context, OnLoadDataListener listener, long agencyId, int alarmType) {
        super(context, listener, agencyId, alarmType);
        // Runs after super, which is where mElement is inflated.
        mElement.findViewById(com.ixnomex.baseifire.R.id.llyt_agency).setVisibility(android.view.View.GONE);
    }
}
