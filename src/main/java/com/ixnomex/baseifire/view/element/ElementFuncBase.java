/*
 * Defines the base for home-screen function elements and the bit flags naming each function.
 * Subclasses get the layout and listener wiring of ElementBase, may override setFunctions to show
 * the functions whose bits are set in a mask, and must supply the three update callbacks.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;

import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ElementFuncBase extends ElementBase {
    public ElementFuncBase(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
    }

    /**
     * Does nothing by default, so a subclass that shows no function grid can ignore the mask.
     */
    public void setFunctions(long functionMask) {
    }

    public abstract void updateNoticeItems(long agencyId);

    public abstract void updateSafeDate(SafeData safeData);

    public abstract void updateAlarmsCount(AlarmsCount count);

    /**
     * Each flag is a distinct single bit, so flags combine with OR into the long mask that
     * setFunctions tests; for example 0x410 means FUNC_FIREINFO (0x400) plus FUNC_CHKSELF_MAJOR
     * (0x10).
     */
    public static class HomeFunction {
        public static final int FUNC_SUPERVISION = 0x1; //监管情况
        public static final int FUNC_CHKSELF_MAJOR = 0x10; //重点单位自查
        public static final int FUNC_CHKSELF_MINOR = 0x10000; //小微单位自查
        public static final int FUNC_ZH_CHKSELF_MAJOR = 0x20000; //重点单位自查
        public static final int FUNC_REPORT = 0x40; //报警管理
        public static final int FUNC_EDUCATION = 0x80; //消防宣教
        public static final int FUNC_TRADE = 0x8000; //行业监管
        public static final int FUNC_ELECTRIE = 0x200000; //电气火灾
        public static final int FUNC_GRID = 0x2; //网格详情
        public static final int FUNC_DEVICE = 0x4; //设备详情
        public static final int FUNC_PLAN = 0x8; //灭火预案
        public static final int FUNC_RESCUE = 0x100; //救援情况
        public static final int FUNC_FIREINFO = 0x400; //防火信息管理
        public static final int FUNC_FEEDBACK = 0x800; //意见反馈管理
        public static final int FUNC_SYSTEM = 0x1000; //系统设置
        public static final int FUNC_RESOURCE = 0x2000; //通用资源
        public static final int FUNC_RICHSCAN = 0x4000; //二维码扫描
        public static final int FUNC_DUTY = 0x200; //每日值班
        public static final int FUNC_HIDDEN_DANGER = 0x20; //隐患管理
        public static final int FUNC_AGENCY_COUNT = 0x100000; //机构统计
        public static final int FUNC_BUILDING_INFO = 0x40000;
        public static final int FUNC_REPAIR = 0x400000;
    }
}
