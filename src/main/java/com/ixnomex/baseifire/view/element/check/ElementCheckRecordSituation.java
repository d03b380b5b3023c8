/*
 * Shows inspection record totals for a search id and type, split into all records, qualified,
 * disqualified and overtime, and opens the record list filtered to the tapped count. The zh flag
 * given at construction picks which of two presenters is built. getPresenter and getData branch on
 * the same flag, since the other presenter stays null. Unlike the point page, nothing is cached:
 * every getData call fetches again, and clean does nothing.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.check.CheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 巡检记录统计(CheckPointSituationAty 的第二页): 已巡检、合格、不合格、超时, 点开各自的记录列表;
 * 综合自查(zh)时由 ZHCheckCheckRecordInfoPresenter 取, 列表也按综合自查打开
 */
public class ElementCheckRecordSituation extends ElementBase implements View.OnClickListener {
    private long mSearchId;
    /**
     * Passed to the presenter and, unchanged, to the record list, so both use the same scope.
     */
    private int mSearchType;
    private CheckCheckRecordInfoPresenter mPresenter;
    private ZHCheckCheckRecordInfoPresenter mZHPresenter;
    private boolean mZH;

    private TextView mTvRecord;
    private TextView mTvQualified;
    private TextView mTvDisqualified;
    private TextView mTvOvertime;

    public ElementCheckRecordSituation(Context context, int layoutId, OnLoadDataListener listener, long searchId, int searchType) {
        this(context, layoutId, listener, searchId, searchType, false);
    }

    public ElementCheckRecordSituation(Context context, int layoutId, OnLoadDataListener listener, long searchId, int searchType, boolean zh) {
        super(context, layoutId, listener);
        mSearchId = searchId;
        mZH = zh;
        mSearchType = searchType;
        mTvRecord = (TextView) mElement.findViewById(R.id.tv_check_record_num);
        mTvQualified = (TextView) mElement.findViewById(R.id.tv_check_qualified_num);
        mTvDisqualified = (TextView) mElement.findViewById(R.id.tv_check_disqualified_num);
        mTvOvertime = (TextView) mElement.findViewById(R.id.tv_check_record_overtime_num);
        // All four counts share this element's onClick, which tells them apart by identity.
        for (View v : new View[]{mTvRecord, mTvQualified, mTvDisqualified, mTvOvertime}) {
            v.setOnClickListener(this);
        }
        // Only updates the text and keeps no copy of the result, so taps depend solely on
        // mSearchId and mSearchType.
        OnGetDataListener<CheckRecordSituation> onData = new OnGetDataListener<CheckRecordSituation>() {
            @Override
            public void onSuccess(String msg, CheckRecordSituation data) {
                mTvRecord.setText(mContext.getString(R.string.check_record_num, data.getRecordCount()));
                mTvQualified.setText(mContext.getString(R.string.check_qualified_num, data.getQualifiedCount()));
                mTvDisqualified.setText(mContext.getString(R.string.check_disqualified_num, data.getDisqualifiedCount()));
                mTvOvertime.setText(mContext.getString(R.string.check_overtime_record_num, data.getOvertimeCount()));
            }
        };
        if (zh) {
            // Built with the patrol record type and the shared success callback, so either mode
            // fills the same four counts.
            mZHPresenter = new ZHCheckCheckRecordInfoPresenter(context, listener, searchId, searchType,
                    ZHCheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL, onData);
        } else {
            mPresenter = new CheckCheckRecordInfoPresenter(context, listener, searchId, searchType,
                    CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL, onData);
        }
    }

    @Override
    public IPresenter getPresenter() {
        return mZH ? mZHPresenter : mPresenter;
    }

    public void getData() {
        if (mZH) {
            mZHPresenter.get();
        } else {
            mPresenter.get();
        }
    }

    public void clean() {
    }

    @Override
    public void onClick(View v) {
        // Defaults to the patrol type, which the record total keeps because it matches none of the
        // branches below.
        int type = CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_PATROL;
        if (v == mTvQualified) {
            type = CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_QUALIFIED;
        } else if (v == mTvDisqualified) {
            type = CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_DISQUALIFIED;
        } else if (v == mTvOvertime) {
            type = CheckCheckRecordInfoPresenter.CHECK_RECORD_TYPE_OVERTIME;
        }
        Intent intent = new Intent(mContext, ListCheckPatrolRecordAty.class);
        intent.putExtra("searchId", mSearchId);
        intent.putExtra("searchType", mSearchType);
        // The record-type constants come from the non-zh presenter in both modes; the zh extra
        // carries the mode to the list.
        intent.putExtra("searchCheckRecordType", type);
        intent.putExtra("zh", mZH);
        mContext.startActivity(intent);
    }
}
