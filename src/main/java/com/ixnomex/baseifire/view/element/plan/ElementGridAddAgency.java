/*
 * Agency list of a grid inspection plan that also passes the total agency count to the adapter.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.text.TextUtils;

/**
 * 网格检查计划的检查单位: 同监督检查, 另带全部单位数
 */
public class ElementGridAddAgency extends ElementSuperAddAgency {

    public ElementGridAddAgency(Context context, OnCheckMoreListener listener, int planId, int planType, String agencyCount) {
        // A null or empty count becomes 0; other non-numeric text makes parseInt throw.
        super(context, listener, planId, planType, TextUtils.isEmpty(agencyCount) ? 0 : Integer.parseInt(agencyCount));
    }
}
