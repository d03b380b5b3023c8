/*
 * Handles a scanned code by asking the server which situations, such as a device or an agency, it
 * maps to. Then it either jumps straight to a remembered default situation or builds one clickable
 * row per situation. The default is a situation type number plus its name, kept in shared
 * preferences: long-pressing a row stores it, delDefEntrance clears it, and 0 means none. Only the
 * device and agency types can be entered. getSupportList drops the rest, and enter opens the
 * matching detail screen with the situation's target id.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ScanSituationPresenter;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码后的处理: 向服务器查询码对应的情况(设备、单位...), 每种情况一个入口;
 * 长按某个入口可设为默认入口, 此后扫到含该入口的码直接进入, 主界面长按扫码键清除
 */
public class ScanSituationHelper {

    /** 设备 */
    public static final int TYPE_DEVICE = 1;
    /** 单位 */
    public static final int TYPE_AGENCY = 2;

    /**
     * The stored id is a situation type, not a target id, so a later code is entered directly
     * whenever its situations include that type.
     */
    private static final String KEY_DEF_ENTRANCE_ID = "KEY_SCAN_DEF_ENTRANCE_ID";
    private static final String KEY_DEF_ENTRANCE_NAME = "KEY_SCAN_DEF_ENTRANCE_NAME";

    public void load(String code, Activity activity, OnLoadDataListener loadListener,
                     OnListDataSucListener<ScanSituationInfo> listener) {
        // The server's situations arrive through listener, and loading state is reported through
        // loadListener.
        new ScanSituationPresenter(activity, loadListener, code, listener).load();
    }

    /**
     * 已设默认入口且这次的情况中有它时直接进入
     *
     * @return true 已进入默认入口
     */
    public boolean checkDefSkip(Activity activity, OnLoadDataListener loadListener,
                                List<ScanSituationInfo> list, String code) {
        long defId = getDefEntranceId();
        // 0 is the value read back when nothing was saved, so it means no default entrance.
        if (defId == 0 || list == null) {
            return false;
        }
        // Only supported types are checked, so a default of any other type never skips; when
        // several entries share the type, the first in the list is entered.
        for (ScanSituationInfo info : getSupportList(list)) {
            if (info.getSituationType() == defId) {
                enter(activity, info);
                return true;
            }
        }
        return false;
    }

    /** 本版本能进入的情况 */
    public List<ScanSituationInfo> getSupportList(List<ScanSituationInfo> groups) {
        List<ScanSituationInfo> list = new ArrayList<>();
        if (groups != null) {
            for (ScanSituationInfo info : groups) {
                // Server order is kept, and a null input gives an empty list.
                if (info.getSituationType() == TYPE_DEVICE || info.getSituationType() == TYPE_AGENCY) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** 每种情况一行: 点击进入, 长按设为默认入口 */
    public List<View> createGroupView(final Activity activity, List<ScanSituationInfo> group, String qrCode) {
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final ScanSituationInfo info : group) {
            // Inflated without a parent; the caller attaches the returned views to its own
            // container.
            View view = inflater.inflate(R.layout.item_scan_situation, null);
            ((TextView) view.findViewById(R.id.tv_situation_name)).setText(info.getSituationName());
            ((TextView) view.findViewById(R.id.tv_target_name)).setText(info.getTargetName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enter(activity, info);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Saving the type here is what lets checkDefSkip enter this situation directly
                    // on later scans.
                    MyShared.saveLong(KEY_DEF_ENTRANCE_ID, info.getSituationType());
                    MyShared.saveString(KEY_DEF_ENTRANCE_NAME, info.getSituationName());
                    ToastUtil.showToast(activity, R.string.main_scan_set_def_success);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the situation.
                    return true;
                }
            });
            views.add(view);
        }
        return views;
    }

    /**
     * Types other than device and agency fall through both branches and open nothing.
     */
    private void enter(Activity activity, ScanSituationInfo info) {
        if (info.getSituationType() == TYPE_DEVICE) {
            Device device = new Device();
            // The device carries only the target id, set as its unit id.
            device.setUnitId(info.getTargetId());
            DtlDeviceAty.start(activity, false, device, null, DtlDeviceAty.class);
        } else if (info.getSituationType() == TYPE_AGENCY) {
            Agency agency = new Agency();
            agency.setAgencyId(info.getTargetId());
            agency.setAgencyName(info.getTargetName());
            DtlAgencyAty.start(activity, false, agency, null, DtlAgencyAty.class);
        }
    }

    public static long getDefEntranceId() {
        return MyShared.getLong(KEY_DEF_ENTRANCE_ID, 0);
    }

    public static String getDefEntranceName() {
        // An empty string when no default is set.
        return MyShared.getString(KEY_DEF_ENTRANCE_NAME, "");
    }

    public static void delDefEntrance() {
        MyShared.remove(KEY_DEF_ENTRANCE_ID);
        MyShared.remove(KEY_DEF_ENTRANCE_NAME);
    }
}
