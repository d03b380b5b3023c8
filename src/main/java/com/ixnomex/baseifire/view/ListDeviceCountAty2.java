/*
 * Reuses AgencyDeviceCountAty and differs from it only in the search type it returns.
 */
package com.ixnomex.baseifire.view;

/**
 * 登录单位下各单位的设备数(非企业用户的首页入口), 行点开下级单位(AgencyDeviceCountAty)
 */
public class ListDeviceCountAty2 extends AgencyDeviceCountAty {

    @Override
    protected int getSearchType() {
        return 2;
    }
}
