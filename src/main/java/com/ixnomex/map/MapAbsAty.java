/*
 * Base for map screens; SDK initialization uses the application context and runs before the
 * superclass onCreate.
 */
package com.ixnomex.map;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.ixnomex.baseifire.view.BaseActivity;

/**
 * 带地图的界面基类: 在子类 setContentView 加载 MapView 之前初始化地图 SDK
 */
public abstract class MapAbsAty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
    }
}
