/*
 * Builds a tabbed inspection screen on GuideMultiAbsAty. getTopGuide offers a single key-agency
 * tab, and onRequestContentView builds the element for a tab id. onFirstLoadData4Content loads the
 * element that owns the view being shown. The search slot becomes a scan button, and a scanned tag
 * becomes a bound CheckPoint. On the key-agency tab, permission 1024 sends that point to the
 * scan-check screen; without it, the point goes to the patrol point detail. The back button is
 * first offered to the current tab's element before the base class handles it.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementKeyAgency;
import com.ixnomex.baseifire.view.element.check.ElementSmallAgency;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class CheckSituationAty extends GuideMultiAbsAty<View, BaseModel> {
    private static final int GUIDE_KEY_AGENCY = 1;
    private static final int GUIDE_SMALL_AGENCY = 2;

    private ElementKeyAgency mKeyAgency;
    private ElementSmallAgency mSmallAgency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_home_inspect_major);
        setSearchEnable(true);
        // The search button's icon is swapped, and onSearchBtnClick starts a scan instead of a
        // search.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onSearchBtnClick(View rightView) {
        super.onSearchBtnClick(rightView);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> topList = new ArrayList<Dict>();
        topList.add(new Dict(GUIDE_KEY_AGENCY, getString(R.string.check_key_enterprise)));
        return topList;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected void onTopGuideChanged(View lastContent, Dict guide) {

    }

    @Override
    protected void onBottomGuideChanged(View lastContent, Dict guide) {

    }

    @Override
    protected View onRequestContentView(Dict topGuide, Dict bottomGuide) {
        switch (topGuide.getDictId()){
            case GUIDE_KEY_AGENCY:
                // Both element types inflate the same layout, aty_check_situation.
                mKeyAgency = new ElementKeyAgency(this, R.layout.aty_check_situation, this);
                return mKeyAgency.getElement();
            case GUIDE_SMALL_AGENCY:
                mSmallAgency = new ElementSmallAgency(this, R.layout.aty_check_situation, this);
                return mSmallAgency.getElement();
            // Any unknown tab id falls back to the key-agency element.
            default:
                mKeyAgency = new ElementKeyAgency(this, R.layout.aty_check_situation, this);
                return mKeyAgency.getElement();
        }
    }

    @Override
    protected void onClearData4Content(View content, boolean isRefresh) {

    }

    @Override
    protected void onFirstLoadData4Content(View content) {
        // The element whose view is the same object as the shown content is the one that loads.
        // Any other view loads nothing.
        if(mKeyAgency != null && mKeyAgency.getElement() == content){
            mKeyAgency.getData();
        } else if(mSmallAgency != null && mSmallAgency.getElement() == content){
            mSmallAgency.getData();
        }
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int type, String result, int typeTag) {
            // The scanned text becomes the QR code, and the point is marked bound with isBind 1
            // and given the tag type of the scan.
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setQrCode(result);
            checkPoint.setIsBind(1);
            checkPoint.setTagType(typeTag);
            // The current tab decides what happens next. The small-agency case does nothing with
            // the scan.
            switch (getCurrentTopDict().getDictId()){
                case GUIDE_KEY_AGENCY:
                    if(SessionProxy.hasOperatePermission(1024)) {
                        ListAbsAty.ListTransfer<CheckPoint> listTransfer = new ListAbsAty.ListTransfer<CheckPoint>();
                        listTransfer.inputModel = checkPoint;
                        ScanCheckAty.start(CheckSituationAty.this, listTransfer, ScanCheckAty.class);
                    } else {
                        DtlCheckPatrolPointAty.start(CheckSituationAty.this, checkPoint, null, DtlCheckPatrolPointAty.class);
                    }
                    break;
                case GUIDE_SMALL_AGENCY:
                    break;
            }
        }

        @Override
        public boolean onScanFailed(int type, int errorCode, String errorMsg, String result) {
            return false;
        }
    };

    @Override
    protected void onLeftBtnClick(View v) {
        // When the current tab's element returns true from lastLayer(), the click ends there.
        // Otherwise, or when there is no tab or element, the base class handles back.
        if(getCurrentTopDict() != null){
            if(getCurrentTopDict().getDictId() == GUIDE_KEY_AGENCY){
                if(mKeyAgency != null && mKeyAgency.lastLayer()){return;}
            } else if(getCurrentTopDict().getDictId() == GUIDE_SMALL_AGENCY){
                if(mSmallAgency != null && mSmallAgency.lastLayer()){return;}
            }
        }
        super.onLeftBtnClick(v);
    }
}
