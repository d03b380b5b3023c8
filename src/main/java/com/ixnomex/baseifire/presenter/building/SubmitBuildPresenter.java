/*
 * Submits a building record for review. The review type and a description are stored through
 * setters beforehand. uploadTask flattens two multi-valued fields of the BuildInfo into id strings
 * and sends them with the remaining classification fields, the type and the description. It then
 * posts the response to the upload listener; downloadTask has an empty body, so no detail is
 * loaded through this class.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 提交建筑信息(审核)
 */
public class SubmitBuildPresenter extends DtlAbsPresenter<BuildInfo> {

    private String mDesc;

    /**
     * Values for setTypeId; the chosen value is sent as the type id of the submission.
     */
    public static final int LARGE_EXAMINE_PASS = 1;           //大队审核通过
    public static final int DETALEMENT_EXAMINE_RETURN = 2;    //中队审核返回
    public static final int DETALEMENT_EXAMINE_PASS = 3;      //中队审核通过

    private int mTypeId;

    public SubmitBuildPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<BuildInfo> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadCb, downloadListener, uploadListener);
    }

    public void setTypeId(int typeId){
        mTypeId = typeId;
    }

    /**
     * Returns the stored int type widened to long.
     */
    public long getTypeId(){
        return mTypeId;
    }

    public void setDesc(String desc){
        mDesc = desc;
    }

    @Override
    protected void uploadTask(long taskId, BuildInfo buildInfo) {
        // Each building nature is reduced to its property id and each function type to its type id
        // before merging. A null list becomes an empty string, so both values passed on are
        // non-null.
        String jianZhuXingZhi = buildInfo.getJianZhuXingZhi() != null ? StringUtil.mergeItems(buildInfo.getJianZhuXingZhi(), new StringUtil.IStringPicker<BuildInfo.BuildNature>() {
            @Override
            public String getString(BuildInfo.BuildNature buildNature) {
                return buildNature.getPropertyId() + "";
            }
        }): "";
        String jianZhuGongNengLeiXing = buildInfo.getJianZhuGongNengLeiXing() != null ? StringUtil.mergeItems(buildInfo.getJianZhuGongNengLeiXing(), new StringUtil.IStringPicker<BuildInfo.BuildFunType>() {
            @Override
            public String getString(BuildInfo.BuildFunType buildFunType) {
                return buildFunType.getTypeId() + "";
            }
        }): "";

        // mTypeId and mDesc come from the setters; if setDesc was never called, the description is
        // sent as null.
        ApiResponse response = mApiImpl.submitBuildingInfo(
                getLoginUserId(), getLoginAgencyId(),
                buildInfo.getBuildingId(), mTypeId, mDesc,
                jianZhuXingZhi, jianZhuGongNengLeiXing, buildInfo.getGongYeHuoZaiLeiBie(),
                buildInfo.getChengShiZongHeTi(), buildInfo.getChaoDaChengShiZongHeTi(), buildInfo.getChaoGaoMinYongJianZhu(),
                buildInfo.getChaoGaoMinYongJianZhu250());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long buildId) {

    }
}
