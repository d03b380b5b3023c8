/*
 * Shows a unit's combined self-check situation: a header with the unit's name and its counts of
 * inspection points, hazard points and self-check records, above two tabs for the point list and
 * the record list. The unit id comes from the TargetAgencyId extra or the session's own unit, and
 * is shared by the header request and both tab elements. The guide base class asks
 * onRequestContentView for each tab's view and onFirstLoadData4Content to fill it, which matches
 * the view back to the element that built it. The scan button reads a code and opens either the
 * combined scan inspection or the point detail, depending on permission 1024.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckAgencyPresenter;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ScanCheckAty;
import com.ixnomex.baseifire.view.element.check.ElementCheckPoint;
import com.ixnomex.baseifire.view.element.check.ElementCheckRecordSituation;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合自查情况(单位): 上方为本单位(或 TargetAgencyId 指定的单位)的巡检点、隐患点与自查记录, 下面同重点单位自查的巡检点页与巡检记录页,
 * 计数点开各自的列表; 扫码巡检走综合自查的接口
 */
public class ZHCheckAgencySituationAty extends GuideMultiAbsAty<View, BaseModel> {
    /**
     * Dict ids of the two top tabs; getTopGuide, onRequestContentView and onResume all compare
     * against them.
     */
    private static final int GUIDE_CHECK_POINT = 1;
    private static final int GUIDE_CHECK_REPORT = 2;

    private TextView mTvTitle;
    private TextView mTvContent;
    private ElementCheckPoint mCheckPoint;
    private ElementCheckRecordSituation mCheckReport;
    private long mTargetAgencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class asks for tab
        // content during creation; without the extra it is the logged-in unit.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_zh_inspect_major));
        setSearchEnable(true);
        // The search button serves as the scan trigger, with a scan icon.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
        // Inserted at index 0 of root_frame so the header sits above the tab content.
        View header = View.inflate(this, R.layout.aty_check_info, null);
        ((LinearLayout) findViewById(R.id.root_frame)).addView(header, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvTitle = (TextView) header.findViewById(R.id.text_check_title);
        mTvContent = (TextView) header.findViewById(R.id.text_check_content);
        DtlZHCheckAgencyPresenter presenter = new DtlZHCheckAgencyPresenter(this, this,
                mTargetAgencyId, new OnGetDataListener<CheckAgencyStatInfo>() {
            @Override
            public void onSuccess(String msg, CheckAgencyStatInfo data) {
                mTvTitle.setText(data.getAgencyName());
                // Three counts fill the string in order: inspection points, hazard points,
                // self-check records.
                mTvContent.setText(getString(R.string.zh_check_agency_info, data.getCheckPointCount(),
                        data.getPointDangerCount(), data.getSelfCheckRecordCount()));
            }
        });
        setPresenter(presenter);
        presenter.get();
    }

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        // The scan result arrives through mOnScanListener.
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    /**
     * 扫到的点同重点单位自查: 有巡检权限(1024)时扫码巡检, 否则看巡检点详情
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, String result, int typeTag) {
            // A CheckPoint is built from the scan alone: the code, the tag type, and marked as
            // bound.
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(result);
            checkPoint.setIsBind(1);
            checkPoint.setTagType(typeTag);
            if (SessionProxy.hasOperatePermission(1024)) {
                ListAbsAty.ListTransfer<CheckPoint> listTransfer = new ListAbsAty.ListTransfer<CheckPoint>();
                listTransfer.inputModel = checkPoint;
                // Launch argument ZH makes ScanCheckAty take its combined path.
                ScanCheckAty.start(ZHCheckAgencySituationAty.this, listTransfer, ScanCheckAty.class, ScanCheckAty.ZH);
            } else {
                // Without the permission only the detail screen opens, with the zh flag set in the
                // extra Intent and no second model.
                DtlCheckPatrolPointAty.start(ZHCheckAgencySituationAty.this, checkPoint, null, DtlCheckPatrolPointAty.class,
                        new Intent().putExtra("zh", true));
            }
        }

        @Override
        public boolean onScanFailed(int type, int errorCode, String errorMsg, String result) {
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible tab reloads when the screen returns, for example after a scan
        // inspection; with no tab selected nothing reloads.
        Dict curTopDict = getCurrentTopDict();
        if (curTopDict == null) {
            return;
        }
        if (mCheckPoint != null && curTopDict.getDictId() == GUIDE_CHECK_POINT) {
            // The point tab uses refreshData while the record tab calls getData again.
            mCheckPoint.refreshData();
        }
        if (mCheckReport != null && curTopDict.getDictId() == GUIDE_CHECK_REPORT) {
            mCheckReport.getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Each element is cleaned if it was ever built, whichever tab is showing.
        super.onDestroy();
        if (mCheckPoint != null) {
            mCheckPoint.clean();
        }
        if (mCheckReport != null) {
            mCheckReport.clean();
        }
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> topList = new ArrayList<Dict>();
        topList.add(new Dict(GUIDE_CHECK_POINT, getString(R.string.check_point)));
        topList.add(new Dict(GUIDE_CHECK_REPORT, getString(R.string.check_record)));
        return topList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Empty: this screen has no bottom tabs.
        return new ArrayList<Dict>();
    }

    @Override
    protected void onTopGuideChanged(View lastContent, Dict guide) {
    }

    @Override
    protected void onBottomGuideChanged(View lastContent, Dict guide) {
    }

    @Override
    protected View onRequestContentView(Dict topGuide, Dict bottomGuide) {
        // Any tab other than the record tab gets the point element; each call builds a new element
        // and overwrites the field, so the field holds the last one built.
        if (topGuide.getDictId() == GUIDE_CHECK_REPORT) {
            mCheckReport = new ElementCheckRecordSituation(this, R.layout.ele_check_report_situation, this, mTargetAgencyId, 1, true);
            return mCheckReport.getElement();
        }
        mCheckPoint = new ElementCheckPoint(this, R.layout.ele_check_point, this, mTargetAgencyId, true);
        return mCheckPoint.getElement();
    }

    @Override
    protected void onClearData4Content(View content, boolean isRefresh) {
    }

    @Override
    protected void onFirstLoadData4Content(View content) {
        // Compares by identity with each element's view to find which element owns the content
        // being shown for the first time.
        if (mCheckPoint != null && mCheckPoint.getElement() == content) {
            mCheckPoint.getData();
        } else if (mCheckReport != null && mCheckReport.getElement() == content) {
            mCheckReport.getData();
        }
    }
}
