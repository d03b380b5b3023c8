/*
 * Read-only building survey record. It holds a long id, coordinates, two int status codes each
 * paired with a name string, three lists of small nested types that each carry one id, and a long
 * run of String survey values. Every field has only a getter, so values come from whatever fills
 * the object and otherwise stay at their defaults (0, 0.0 or null). Callers that compute with
 * survey values must parse them and handle empty or non-numeric text themselves.
 */
package com.ixnomex.presenter.model.building;

import com.ixnomex.presenter.model.BaseModel;
import java.util.List;

/**
 * Building survey record. The survey values (pinyin names) are kept as the text the form holds and
 * the server sends.
 */
public class BuildInfo extends BaseModel {
    /**
     * The building's own id; it is 0 when the record was never filled.
     */
    private long buildingId;
    /**
     * Coordinates default to 0.0, so an unfilled record reads as 0,0 rather than as unknown.
     */
    private double lat;
    private double lng;
    /**
     * checkStatus and classifyStatus are raw int codes, and checkStatusName and classifyStatusName
     * hold the display text; nothing here keeps a code and its name in agreement.
     */
    private int checkStatus;
    private int classifyStatus;
    /**
     * Multi-choice answers are lists of id holders, not text, with one element per chosen option.
     * Each list is null rather than empty when never filled, so callers must check for null before
     * iterating.
     */
    private List<BuildFun> shiYongGongNeng;
    private List<BuildNature> jianZhuXingZhi;
    private List<BuildFunType> jianZhuGongNengLeiXing;
    /**
     * From here on every answer is a String, even counts and areas. For example, a floor count
     * such as "12" stays text. Empty, null or non-numeric values are all possible and are not
     * checked here.
     */
    private String banGongMianJi;
    private String biNanCengMianJi;
    private String biNanCengShuLiang;
    private String biaoZhunShuiWei;
    private String binGuanKeFangShu;
    private String bingDingLeiQiYeChanZhi;
    private String cangKuMianJi;
    private String chanQuanDanWei;
    private String changFangMianJi;
    private String chaoDaChengShiZongHeTi;
    private String chaoGaoMinYongJianZhu;
    /**
     * A separate field from the one above; the trailing digits are part of its name, and this
     * class gives them no meaning.
     */
    private String chaoGaoMinYongJianZhu250;
    private String cheKuMianJi;
    private String checkStatusName;
    private String chengShi;
    private String chengShiZongHeTi;
    private String chuCunWuPinMianJi;
    private String chuZuWuFangJianShu;
    private String chuZuWuZhuSuRenShu;
    private String chuZuXiaoChangSuoMianJi;
    private String chuZuZhuSuMianJi;
    private String classifyStatusName;
    /**
     * createStamp is text as received, not a parsed time, so ordering records by it means
     * comparing strings or parsing them first.
     */
    private String createStamp;
    private String createUserName;
    private String cunJiTiYongDi;
    private String cunMinZiJian;
    private String diShangCengShu;
    private String diShangMianJi;
    private String diXiaCengShu;
    private String diXiaMianJi;
    private String dianQiHuoZaiXiTong;
    private String fangHuoMenXiTong;
    private String fangPaiYanXiTong;
    private String gaoXiaoChuangWeiShu;
    private String gongYeHuoZaiLeiBie;
    private String gongYuMianJi;
    private String hengYaBeng;
    private String jiaYiLeiGuTuChuLiang;
    private String jiaYiLeiQiQiChuLiang;
    private String jiaYiLeiYeQiChuLiang;
    private String jianChengNianYue;
    private String jianZhuDiZhi;
    private String jianZhuMingCheng;
    private String jianZuGaoDu;
    private String kongZhiShi;
    private String liangKuChuLiang;
    private String miJiQiYeYuanGongShu;
    private String mianKuChuLiang;
    private String minSuCanYinMianJi;
    private String minSuLvYeMianJi;
    private String penLinXiTong;
    /**
     * quXian and quXianName are separate strings; nothing here derives one from the other.
     */
    private String quXian;
    private String quXianName;
    private String shangYeFuWuWangDian;
    private String shangYeMianJi;
    private String shengChanWuPinMianJi;
    private String shiYongDanWei;
    private String shuiChiRongLiang;
    private String shuiChiWeiZhi;
    private String suSheMianJi;
    private String tiYuGuanZuoWeiShu;
    private String tuShuGuanCangShuShu;
    private String wenWuBaoHuDanWei;
    private String wenWuJianZu;
    private String wuYeDanWei;
    private String xiaoFangShuanXiTong;
    private String yangLaoYuanChuangWeiShu;
    private String yiRanYiBaoWuPinMianJi;
    private String yiYuanChuangWeiShu;
    private String youErZhuSuChuangWeiShu;
    private String zengYaBeng;
    private String zhongXiaoXueChuangWeiShu;
    private String zhuZhaiMianJi;
    private String ziDongBaoJingXiTong;
    private String ziYongZhuZhaiMianJi;
    private String zongJianZuMianJi;

    /**
     * A use function of the building.
     */
    public static class BuildFun extends BaseModel {
        /**
         * Element of shiYongGongNeng that holds only the chosen option's id; no label is stored.
         */
        private long funcId;

        public long getFuncId() {
            return funcId;
        }
    }

    /**
     * A nature of the building.
     */
    public static class BuildNature extends BaseModel {
        /**
         * Element of jianZhuXingZhi that holds only the chosen option's id; the id is 0 when the
         * element came without one.
         */
        private long propertyId;

        public long getPropertyId() {
            return propertyId;
        }
    }

    /**
     * A function type of the building.
     */
    public static class BuildFunType extends BaseModel {
        /**
         * Element of jianZhuGongNengLeiXing, again a single id with no label.
         */
        private long typeId;

        public long getTypeId() {
            return typeId;
        }
    }

    /**
     * Each getter below returns its field exactly as stored, with no trimming, parsing or null
     * replacement, so an unanswered item reads as null.
     */
    public String getBanGongMianJi() {
        return banGongMianJi;
    }

    public String getBiNanCengMianJi() {
        return biNanCengMianJi;
    }

    public String getBiNanCengShuLiang() {
        return biNanCengShuLiang;
    }

    public String getBiaoZhunShuiWei() {
        return biaoZhunShuiWei;
    }

    public String getBinGuanKeFangShu() {
        return binGuanKeFangShu;
    }

    public String getBingDingLeiQiYeChanZhi() {
        return bingDingLeiQiYeChanZhi;
    }

    /**
     * The only long id among these getters; it is 0 for a record that was never filled.
     */
    public long getBuildingId() {
        return buildingId;
    }

    public String getCangKuMianJi() {
        return cangKuMianJi;
    }

    public String getChanQuanDanWei() {
        return chanQuanDanWei;
    }

    public String getChangFangMianJi() {
        return changFangMianJi;
    }

    public String getChaoDaChengShiZongHeTi() {
        return chaoDaChengShiZongHeTi;
    }

    public String getChaoGaoMinYongJianZhu() {
        return chaoGaoMinYongJianZhu;
    }

    public String getChaoGaoMinYongJianZhu250() {
        return chaoGaoMinYongJianZhu250;
    }

    public String getCheKuMianJi() {
        return cheKuMianJi;
    }

    /**
     * Returns the raw code; use getCheckStatusName for the display text.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public String getChengShi() {
        return chengShi;
    }

    public String getChengShiZongHeTi() {
        return chengShiZongHeTi;
    }

    public String getChuCunWuPinMianJi() {
        return chuCunWuPinMianJi;
    }

    public String getChuZuWuFangJianShu() {
        return chuZuWuFangJianShu;
    }

    public String getChuZuWuZhuSuRenShu() {
        return chuZuWuZhuSuRenShu;
    }

    public String getChuZuXiaoChangSuoMianJi() {
        return chuZuXiaoChangSuoMianJi;
    }

    public String getChuZuZhuSuMianJi() {
        return chuZuZhuSuMianJi;
    }

    /**
     * Returns the raw code; use getClassifyStatusName for the display text.
     */
    public int getClassifyStatus() {
        return classifyStatus;
    }

    public String getClassifyStatusName() {
        return classifyStatusName;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCunJiTiYongDi() {
        return cunJiTiYongDi;
    }

    public String getCunMinZiJian() {
        return cunMinZiJian;
    }

    public String getDiShangCengShu() {
        return diShangCengShu;
    }

    public String getDiShangMianJi() {
        return diShangMianJi;
    }

    public String getDiXiaCengShu() {
        return diXiaCengShu;
    }

    public String getDiXiaMianJi() {
        return diXiaMianJi;
    }

    public String getDianQiHuoZaiXiTong() {
        return dianQiHuoZaiXiTong;
    }

    public String getFangHuoMenXiTong() {
        return fangHuoMenXiTong;
    }

    public String getFangPaiYanXiTong() {
        return fangPaiYanXiTong;
    }

    public String getGaoXiaoChuangWeiShu() {
        return gaoXiaoChuangWeiShu;
    }

    public String getGongYeHuoZaiLeiBie() {
        return gongYeHuoZaiLeiBie;
    }

    public String getGongYuMianJi() {
        return gongYuMianJi;
    }

    public String getHengYaBeng() {
        return hengYaBeng;
    }

    public String getJiaYiLeiGuTuChuLiang() {
        return jiaYiLeiGuTuChuLiang;
    }

    public String getJiaYiLeiQiQiChuLiang() {
        return jiaYiLeiQiQiChuLiang;
    }

    public String getJiaYiLeiYeQiChuLiang() {
        return jiaYiLeiYeQiChuLiang;
    }

    public String getJianChengNianYue() {
        return jianChengNianYue;
    }

    public String getJianZhuDiZhi() {
        return jianZhuDiZhi;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this record;
     * it is null when never filled.
     */
    public List<BuildFunType> getJianZhuGongNengLeiXing() {
        return jianZhuGongNengLeiXing;
    }

    public String getJianZhuMingCheng() {
        return jianZhuMingCheng;
    }

    /**
     * Like the other list getters, this returns the live list or null.
     */
    public List<BuildNature> getJianZhuXingZhi() {
        return jianZhuXingZhi;
    }

    public String getJianZuGaoDu() {
        return jianZuGaoDu;
    }

    public String getKongZhiShi() {
        return kongZhiShi;
    }

    /**
     * Returns 0.0 when unset, which is the same as a real point at latitude 0.
     */
    public double getLat() {
        return lat;
    }

    public String getLiangKuChuLiang() {
        return liangKuChuLiang;
    }

    public double getLng() {
        return lng;
    }

    public String getMiJiQiYeYuanGongShu() {
        return miJiQiYeYuanGongShu;
    }

    public String getMianKuChuLiang() {
        return mianKuChuLiang;
    }

    public String getMinSuCanYinMianJi() {
        return minSuCanYinMianJi;
    }

    public String getMinSuLvYeMianJi() {
        return minSuLvYeMianJi;
    }

    public String getPenLinXiTong() {
        return penLinXiTong;
    }

    public String getQuXian() {
        return quXian;
    }

    public String getQuXianName() {
        return quXianName;
    }

    public String getShangYeFuWuWangDian() {
        return shangYeFuWuWangDian;
    }

    public String getShangYeMianJi() {
        return shangYeMianJi;
    }

    public String getShengChanWuPinMianJi() {
        return shengChanWuPinMianJi;
    }

    public String getShiYongDanWei() {
        return shiYongDanWei;
    }

    /**
     * Returns the live list of chosen use options, or null when none were ever filled.
     */
    public List<BuildFun> getShiYongGongNeng() {
        return shiYongGongNeng;
    }

    public String getShuiChiRongLiang() {
        return shuiChiRongLiang;
    }

    public String getShuiChiWeiZhi() {
        return shuiChiWeiZhi;
    }

    public String getSuSheMianJi() {
        return suSheMianJi;
    }

    public String getTiYuGuanZuoWeiShu() {
        return tiYuGuanZuoWeiShu;
    }

    public String getTuShuGuanCangShuShu() {
        return tuShuGuanCangShuShu;
    }

    public String getWenWuBaoHuDanWei() {
        return wenWuBaoHuDanWei;
    }

    public String getWenWuJianZu() {
        return wenWuJianZu;
    }

    public String getWuYeDanWei() {
        return wuYeDanWei;
    }

    public String getXiaoFangShuanXiTong() {
        return xiaoFangShuanXiTong;
    }

    public String getYangLaoYuanChuangWeiShu() {
        return yangLaoYuanChuangWeiShu;
    }

    public String getYiRanYiBaoWuPinMianJi() {
        return yiRanYiBaoWuPinMianJi;
    }

    public String getYiYuanChuangWeiShu() {
        return yiYuanChuangWeiShu;
    }

    public String getYouErZhuSuChuangWeiShu() {
        return youErZhuSuChuangWeiShu;
    }

    public String getZengYaBeng() {
        return zengYaBeng;
    }

    public String getZhongXiaoXueChuangWeiShu() {
        return zhongXiaoXueChuangWeiShu;
    }

    public String getZhuZhaiMianJi() {
        return zhuZhaiMianJi;
    }

    public String getZiDongBaoJingXiTong() {
        return ziDongBaoJingXiTong;
    }

    public String getZiYongZhuZhaiMianJi() {
        return ziYongZhuZhaiMianJi;
    }

    /**
     * Returns the text unparsed, so a caller that sums or compares areas must parse it and decide
     * how to treat null or empty text.
     */
    public String getZongJianZuMianJi() {
        return zongJianZuMianJi;
    }
}
