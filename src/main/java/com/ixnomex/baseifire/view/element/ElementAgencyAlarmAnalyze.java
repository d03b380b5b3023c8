/*
 * Shows how many alarms of one type a target agency has and how many are fixed, and lists its
 * child agencies as tappable items. The constructor builds an AlarmCountStatInfoPresenter whose
 * success callback fills the two counts and remembers the agency name. refreshData pushes the
 * current target id into that presenter and fetches. While the child row is visible, it also
 * reloads the children through a separate ListAgencyPresenter. Tapping a child only reports it to
 * the change-agency listener, so the caller decides whether to call setTargetAgencyId and
 * refreshData. Tapping the count opens the alarm list for the current target id and the last
 * fetched name.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AlarmCountStatInfoPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.baseifire.view.ListAlarmEventAty2;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 机构用户的报警分析(一种报警类型): 目标单位的报警数与已处理数, 下级单位可点选进入
 */
public class ElementAgencyAlarmAnalyze extends ElementBase implements View.OnClickListener {

    /**
     * Fixed for this element's lifetime; it selects which counts are read from the result and
     * which alarms the list opens.
     */
    protected final int mAlarmType;
    protected long mTargetAgencyId;
    /**
     * Set only in the success callback, so it stays null until the first successful fetch and may
     * lag behind a newly set target id.
     */
    protected String mTargetAgencyName;
    protected TextView mTvCount;
    protected TextView mTvFixCount;
    private LinearLayout mLlytAgency;
    private AlarmCountStatInfoPresenter mPresenter;
    private ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener;

    public ElementAgencyAlarmAnalyze(Context context, OnLoadDataListener listener, long agencyId, int alarmType) {
        super(context, R.layout.element_alarm_analyze, listener);
        mTargetAgencyId = agencyId;
        mAlarmType = alarmType;
        mTvCount = (TextView) mElement.findViewById(R.id.tv_count);
        mTvFixCount = (TextView) mElement.findViewById(R.id.tv_fix_count);
        mLlytAgency = (LinearLayout) mElement.findViewById(R.id.llyt_agency);
        mTvCount.setOnClickListener(this);
        // The presenter starts with the constructor's agency id; refreshData later overrides it
        // with whatever mTargetAgencyId holds.
        mPresenter = new AlarmCountStatInfoPresenter(context, listener, agencyId, alarmType, new OnGetDataListener<AlarmAnalyze>() {
            @Override
            public void onSuccess(String msg, AlarmAnalyze analyze) {
                mTvCount.setText(String.valueOf(analyze.getCount(mAlarmType)));
                mTvFixCount.setText(String.valueOf(analyze.getFixCount(mAlarmType)));
                // 统计所回的单位名随 id 一起, 打开报警列表时用
                mTargetAgencyName = analyze.getAgencyName();
            }
        });
    }

    public void setChangeAgencyListener(ElementDeviceCount.OnChangerAgencyListener l) {
        this.mChangeAgencyListener = l;
    }

    /**
     * Only stores the id; neither the counts nor the children reload until refreshData is called.
     */
    public void setTargetAgencyId(long agencyId) {
        this.mTargetAgencyId = agencyId;
    }

    /**
     * 重新取目标单位的统计与下级单位
     */
    public void refreshData() {
        mPresenter.setSearchId(mTargetAgencyId);
        mPresenter.get();
        // The enterprise subclass hides this row, which is what stops the child-agency request for
        // it.
        if (mLlytAgency.getVisibility() == View.VISIBLE) {
            loadChildAgencies();
        }
    }

    private void loadChildAgencies() {
        // Only the agency id is filled in on this Agency before it is handed to
        // ListAgencyPresenter.
        Agency agency = new Agency();
        agency.setAgencyId(mTargetAgencyId);
        new ListAgencyPresenter(mContext, mOnLoadDataListener, new OnListDataSucListener<Agency>() {
            @Override
            public void onSuccess(String msg, List<Agency> list, int taskSubId) {
                // Clearing first makes a repeated refresh replace the previous child items instead
                // of appending to them.
                mLlytAgency.removeAllViews();
                // Declared final so each item's click listener captures its own child.
                for (final Agency child : list) {
                    TextView tv = (TextView) View.inflate(mContext, R.layout.item_alarm_agency, null);
                    tv.setText(child.getAgencyName());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChangeAgencyListener != null) {
                                mChangeAgencyListener.changeAgency(child);
                            }
                        }
                    });
                    mLlytAgency.addView(tv);
                }
            }

            @Override
            public void onFailed(String msg, int errCode, int taskSubId) {
                // Emptying the row on failure keeps children of a previous target from staying on
                // screen.
                mLlytAgency.removeAllViews();
            }
        }, 0, 2, agency).load();
    }

    @Override
    public void onClick(View v) {
        // Uses the tracked target id together with the name from the last successful fetch, which
        // may still be null.
        ListAlarmEventAty2.showAgencyAlarms(mContext, mTargetAgencyId, mTargetAgencyName, mAlarmType);
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }
}
