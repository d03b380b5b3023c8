/*
 * Builds a two-tab screen on GuideMultiAbsAty, one tab for check points and one for check records.
 * getTopGuide supplies the two tabs, and onRequestContentView builds the element for the chosen
 * tab. onFirstLoadData4Content starts loading for whichever element owns the view being shown.
 * Both elements get the target agency id from the launching intent. The add button opens a new
 * check point detail and refreshes the point list after an addition. The scan button turns a
 * scanned tag into a check point and opens a check screen for it. onResume reloads the current
 * tab's element, and onDestroy cleans up both elements.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementCheckPoint;
import com.ixnomex.baseifire.view.element.check.ElementCheckRecordSituation;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class CheckPointSituationAty extends GuideMultiAbsAty<View, BaseModel> {
    /**
     * These are the Dict ids of the tabs. onResume and onRequestContentView switch on them, so the
     * two values must stay distinct.
     */
    public static final int GUIDE_CHECK_POINT = 1;
    public static final int GUIDE_CHECK_REPORT = 2;

    private ElementCheckPoint mCheckPoint;
    private ElementCheckRecordSituation mCheckReport;

    private long mTargetAgencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_inspect_major));
        //权限判断
        if(SessionProxy.hasOperatePermission(2048)) {
            // The add button is made visible and given its icon only when permission 2048 is held.
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_add);
        }
        // The search slot is reused as a scan button. Its icon is replaced, and onSearchBtnClick
        // starts a scan instead of a search.
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Opens the check point detail with true and no model. mAddCallback receives the result.
        DtlCheckPointAty.start(this, true, null, mAddCallback, DtlCheckPointAty.class);
    }

    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mAddCallback = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint tail) {

        }

        @Override
        public void onDataAdd(CheckPoint tail) {
            // Only an addition triggers a reload. This relies on mCheckPoint having already been
            // created by onRequestContentView.
            mCheckPoint.refreshData();
        }
    };

    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        // The scan result comes back through mOnScanListener.
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, String result, int typeTag) {
            // The scanned text and its tag type (NFC or QR) make a new CheckPoint flagged as bound (isBind
            // 1). Permission 1024 decides whether it goes to the scan-check screen or to the
            // patrol-point detail screen.
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(result);
            checkPoint.setIsBind(1);
            checkPoint.setTagType(typeTag);
            if(SessionProxy.hasOperatePermission(1024)) {
                // The ListTransfer carries the new check point to the scan-check screen as its
                // inputModel.
                ListAbsAty.ListTransfer<CheckPoint> listTransfer = new ListAbsAty.ListTransfer<CheckPoint>();
                listTransfer.inputModel = checkPoint;
                ScanCheckAty.start(CheckPointSituationAty.this, listTransfer, ScanCheckAty.class);
            } else {
                DtlCheckPatrolPointAty.start(CheckPointSituationAty.this, checkPoint, null, DtlCheckPatrolPointAty.class);
            }
        }

        @Override
        public boolean onScanFailed(int type, int errorCode, String errorMsg, String result) {
            // Failures get no handling here, and false is returned to CaptureActivity.
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Dict curTopDict = getCurrentTopDict();
        // With no tab selected yet, there is nothing to reload.
        if(curTopDict == null){return;}
        // Only the element of the current tab is reloaded, so coming back from a detail or scan
        // screen shows fresh data. The point list uses refreshData, while the record list calls
        // getData again.
        if(mCheckPoint != null && curTopDict.getDictId() == GUIDE_CHECK_POINT){
            mCheckPoint.refreshData();
        }
        if(mCheckReport != null && curTopDict.getDictId() == GUIDE_CHECK_REPORT){
            mCheckReport.getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each element is null until its tab has been built, hence the separate checks.
        if(mCheckPoint != null){mCheckPoint.clean();}
        if(mCheckReport != null){mCheckReport.clean();}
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
        // This is read on every call. A missing extra gives 0.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId", 0);
        switch (topGuide.getDictId()){
            case GUIDE_CHECK_POINT:
                mCheckPoint = new ElementCheckPoint(this, R.layout.ele_check_point, this, mTargetAgencyId);
                return mCheckPoint.getElement();
            case GUIDE_CHECK_REPORT:
                mCheckReport = new ElementCheckRecordSituation(this, R.layout.ele_check_report_situation, this, mTargetAgencyId, 1);
                return mCheckReport.getElement();
            // Any unknown tab id falls back to the check point element.
            default:
                mCheckPoint = new ElementCheckPoint(this, R.layout.ele_check_point, this, mTargetAgencyId);
                return mCheckPoint.getElement();
        }
    }

    @Override
    protected void onClearData4Content(View content, boolean isRefresh) {

    }

    @Override
    protected void onFirstLoadData4Content(View content) {
        // Compares the content by reference against each element's view to pick which one loads. A
        // view that belongs to neither loads nothing.
        if(mCheckPoint != null && mCheckPoint.getElement() == content){
            mCheckPoint.getData();
        } else if(mCheckReport != null && mCheckReport.getElement() == content){
            mCheckReport.getData();
        }
    }
}
