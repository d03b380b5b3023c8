/*
 * Lists agencies that can be added to a supervision plan. An adapter loads them for the plan id,
 * and a data set observer copies its rows into a plain LinearLayout on each change.
 * getSelectDataIds turns the adapter's selected agencies into an id string for the caller.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.plan.ListAddInspectAgencyAdapter;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 监督检查计划的检查单位: 列出可加入的单位, 点选加入
 */
public class ElementSuperAddAgency extends ElementPlanBase {
    protected int mPlanId;
    protected int mPlanType;
    protected ListAddInspectAgencyAdapter mAdapter;
    private LinearLayout mLlytAgencies;

    public ElementSuperAddAgency(Context context, OnCheckMoreListener listener, int planId, int planType) {
        this(context, listener, planId, planType, 0);
    }

    /**
     * The public constructor passes 0 as agencyCount, and ElementGridAddAgency passes its parsed
     * count. The context must also implement OnLoadDataListener, or the cast below throws
     * ClassCastException.
     */
    protected ElementSuperAddAgency(Context context, OnCheckMoreListener listener, int planId, int planType, int agencyCount) {
        super(context, listener);
        this.mPlanId = planId;
        this.mPlanType = planType;
        mRootView = View.inflate(context, R.layout.element_plan_add_agency, null);
        ((TextView) mRootView.findViewById(R.id.tv_plan_agency_title)).setText(R.string.plan_inspect_agency);
        mLlytAgencies = (LinearLayout) mRootView.findViewById(R.id.llyt_plan_agencies);

        // 界面(BaseActivity)即加载监听
        mAdapter = new ListAddInspectAgencyAdapter(context, (OnLoadDataListener) context, planId, agencyCount, true);
        mAdapter.setClickMode(2);
        // The observer is registered before refresh, so the first change notification already
        // fills the layout.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showAgencies();
            }
        });
        mAdapter.refresh();
    }

    /**
     * 单位行放在 LinearLayout 里(整个界面在一个滚动视图中)
     */
    private void showAgencies() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Child i, when present, is handed to getView as the view to reuse; a returned view
            // without a parent is new and gets appended.
            View row = mAdapter.getView(i, i < mLlytAgencies.getChildCount() ? mLlytAgencies.getChildAt(i) : null, mLlytAgencies);
            if (row.getParent() == null) {
                mLlytAgencies.addView(row);
            }
        }
        // Drops rows left over from a longer list; for example, 5 children and 3 agencies removes
        // the last 2.
        if (mLlytAgencies.getChildCount() > mAdapter.getCount()) {
            mLlytAgencies.removeViews(mAdapter.getCount(), mLlytAgencies.getChildCount() - mAdapter.getCount());
        }
    }

    /**
     * 选中单位的 id, 以逗号分隔
     */
    public String getSelectDataIds() {
        return StringUtil.mergeItems(mAdapter.getSelectData(), new StringUtil.IStringPicker<PlanAgency>() {
            @Override
            public String getString(PlanAgency agency) {
                // The long id is written in decimal.
                return Long.toString(agency.getAgencyId());
            }
        });
    }
}
