/*
 * Loads and saves the detail record of one building. downloadTask fetches the record by building
 * id and posts it to the download listener. uploadTask sends every field of the given BuildInfo in
 * one save call, together with the photos registered under "photos", and posts the response to the
 * upload listener. Before the call, the list of usage functions is flattened into one string, and
 * an inherited flag decides whether existing photos are cleared.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 保存建筑信息
 */
public class SaveBuildPresenter extends DtlAbsPresenter<BuildInfo> {

    public SaveBuildPresenter(Context context, OnLoadDataListener loadCb, OnGetDataListener<BuildInfo> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, loadCb, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long buildId) {
        ApiResponse response = mApiImpl.getBuildingInfoDetail(getLoginUserId(), getLoginAgencyId(), buildId);
        // The fetched object goes to mDownloadListener exactly as the API returned it.
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, BuildInfo buildInfo) {
        // Each usage function is reduced to its function id, and StringUtil.mergeItems joins these
        // into one string. For example, functions with ids 3 and 7 become a single string built
        // from "3" and "7". A null list becomes an empty string, so the save call always receives
        // a non-null value here.
        String shiYongGongNeng = buildInfo.getShiYongGongNeng() != null ? StringUtil.mergeItems(buildInfo.getShiYongGongNeng(), new StringUtil.IStringPicker<BuildInfo.BuildFun>() {
            @Override
            public String getString(BuildInfo.BuildFun buildFun) {
                return buildFun.getFuncId() + "";
            }
        }) : "";
        // The photo files are passed to the save call without any check here, whatever getFileBean
        // returns.
        FileBean[] files = getFileBean("photos");
        // When shouldRestPhotos is set, "DEL_ALL" is sent as the delete instruction alongside any
        // new files; otherwise an empty string is sent.
        String deletePic = shouldRestPhotos? "DEL_ALL": "";

        // All arguments are positional, so their order must match the parameter list of
        // saveBuildingInfo exactly. The merged shiYongGongNeng string takes the place of the raw
        // list, and longitude, latitude, the delete instruction and the files come last, in that
        // order.
        ApiResponse response = mApiImpl.saveBuildingInfo(getLoginUserId(), getLoginAgencyId(), buildInfo.getBuildingId(),
                buildInfo.getPenLinXiTong(), buildInfo.getXiaoFangShuanXiTong(), buildInfo.getFangPaiYanXiTong(), buildInfo.getKongZhiShi(),
                buildInfo.getFangHuoMenXiTong(), buildInfo.getDianQiHuoZaiXiTong(), buildInfo.getShuiChiRongLiang(), buildInfo.getShuiChiWeiZhi(),
                buildInfo.getBiaoZhunShuiWei(), buildInfo.getHengYaBeng(), buildInfo.getZengYaBeng(), buildInfo.getZiDongBaoJingXiTong(),
                buildInfo.getJianChengNianYue(), buildInfo.getJianZhuMingCheng(), buildInfo.getJianZhuDiZhi(), buildInfo.getChengShi(),
                buildInfo.getQuXian(), buildInfo.getChanQuanDanWei(), buildInfo.getShiYongDanWei(), buildInfo.getWuYeDanWei(),
                buildInfo.getCunMinZiJian(), buildInfo.getCunJiTiYongDi(), buildInfo.getWenWuJianZu(), buildInfo.getJianZuGaoDu(),
                buildInfo.getDiShangCengShu(), buildInfo.getDiXiaCengShu(), buildInfo.getZongJianZuMianJi(), buildInfo.getDiShangMianJi(),
                buildInfo.getDiXiaMianJi(), buildInfo.getShangYeFuWuWangDian(), buildInfo.getZhuZhaiMianJi(), buildInfo.getGongYuMianJi(),
                buildInfo.getSuSheMianJi(), buildInfo.getBanGongMianJi(), buildInfo.getShangYeMianJi(), buildInfo.getCheKuMianJi(),
                buildInfo.getBiNanCengShuLiang(), buildInfo.getBiNanCengMianJi(), buildInfo.getZiYongZhuZhaiMianJi(), buildInfo.getChuZuZhuSuMianJi(),
                buildInfo.getChuZuXiaoChangSuoMianJi(), buildInfo.getMinSuCanYinMianJi(), buildInfo.getMinSuLvYeMianJi(), buildInfo.getChangFangMianJi(),
                buildInfo.getCangKuMianJi(), buildInfo.getShengChanWuPinMianJi(), buildInfo.getChuCunWuPinMianJi(), shiYongGongNeng, buildInfo.getBinGuanKeFangShu(),
                buildInfo.getTiYuGuanZuoWeiShu(), buildInfo.getYiYuanChuangWeiShu(), buildInfo.getYangLaoYuanChuangWeiShu(), buildInfo.getGaoXiaoChuangWeiShu(),
                buildInfo.getZhongXiaoXueChuangWeiShu(), buildInfo.getYouErZhuSuChuangWeiShu(), buildInfo.getMiJiQiYeYuanGongShu(), buildInfo.getTuShuGuanCangShuShu(),
                buildInfo.getWenWuBaoHuDanWei(), buildInfo.getLiangKuChuLiang(), buildInfo.getMianKuChuLiang(), buildInfo.getYiRanYiBaoWuPinMianJi(),
                buildInfo.getJiaYiLeiYeQiChuLiang(), buildInfo.getJiaYiLeiQiQiChuLiang(), buildInfo.getJiaYiLeiGuTuChuLiang(), buildInfo.getBingDingLeiQiYeChanZhi(),
                buildInfo.getChuZuWuFangJianShu(), buildInfo.getChuZuWuZhuSuRenShu(), buildInfo.getLng(), buildInfo.getLat(), deletePic, files);
        // The save response goes to mUploadListener, not to the download listener.
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
