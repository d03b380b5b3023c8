/*
 * Opens the map screen, MapAty, in one of three modes: marking a list of positions, marking one
 * position under a given title, or searching for a place and handing the chosen one back through a
 * listener. Each entry builds its intent with MapAty's static factories and starts it from the
 * caller's context.
 */
package com.ixnomex.map;

import android.content.Context;
import android.content.Intent;

import com.ixnomex.baseifire.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图入口: 在地图上显示模型的位置、显示一个标记位置, 或搜索并选择一个地点
 */
public class MapHelper {

    public interface GetModelLatLng<T> {
        ChgLatLng getLatLng(T model);
    }

    public interface OnPoiSelectListener {
        void onPoiSelect(String address, ChgLatLng latLng, Area area);
    }

    /**
     * 在地图上标出每个模型的位置(不在中国境内的坐标不标)
     */
    public static <T> void show(Context context, List<T> models, GetModelLatLng<T> getter) {
        // One position per model, in list order; an empty model list still opens the map, with an
        // empty list.
        List<ChgLatLng> latLngs = new ArrayList<>();
        for (T model : models) {
            latLngs.add(getter.getLatLng(model));
        }
        context.startActivity(MapAty.showIntent(context, latLngs, null));
    }

    /**
     * 在地图上标出一个位置, title 为界面标题
     */
    public static void showStamp(Context context, ChgLatLng latLng, String title) {
        List<ChgLatLng> latLngs = new ArrayList<>();
        latLngs.add(latLng);
        context.startActivity(MapAty.showIntent(context, latLngs, title));
    }

    /**
     * 按地址搜索地点, 选中后回调; latLng/address 为当前位置与地址, 可为空
     */
    public static void poiSearch(Context context, ChgLatLng latLng, String address, OnPoiSelectListener listener) {
        String key = BaseActivity.toKey(context);
        // The listener is stored in MapAty's shared map under a key derived from the caller, and
        // the same key goes into the intent.
        MapAty.mPoiListeners.put(key, listener);
        context.startActivity(MapAty.poiIntent(context, key, latLng, address));
    }

    static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MapAty.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
