package com.ixnomex.stub.server;

import com.ixnomex.baseifire.api.ApiImpl;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.FileBean;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server stand-in's jobs, reached through the app's own ApiImpl and HttpEngine. */
@RunWith(RobolectricTestRunner.class)
public class FireServerTest {
    private ApiImpl mApi;

    @Before
    public void pointAppAtServer() throws Exception {
        int port = FireServer.startOnce();
        FireServer.reset();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        // HttpEngine 只读一次地址: 不是本服务时不发请求
        assertEquals("127.0.0.1:" + port, HttpEngine.SERVER_ADDR);
        mApi = new ApiImpl(null);
    }

    @Test
    public void loginChecksMd5Password() {
        ApiResponse<Session> ok = mApi.login("admin", EncryptUtil.makeMD5("Admin@123"), "imei", "model", "2.6.6", 0, 0);
        assertEquals(0, ok.getFlag());
        assertEquals(1, ok.getObj().getUser().getUserId());
        assertEquals(3, ok.getObj().getPermissionStr().split(",").length - 1);

        assertEquals(-12, mApi.login("admin", EncryptUtil.makeMD5("admin@123"), "imei", "model", "2.6.6", 0, 0).getFlag());
        ApiResponse<Session> refused = mApi.login("tingyong", EncryptUtil.makeMD5("Tingyong@123"), "imei", "model", "2.6.6", 0, 0);
        assertEquals(-17, refused.getFlag());
        assertEquals("账号已停用", refused.getObj().getTitle());
    }

    @Test
    public void savedRecordIsListed() throws Exception {
        File photo = File.createTempFile("point", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ApiResponse<Long> saved = mApi.saveCheckPoint(2, 3, 0, "二楼安全出口", "13800000002", "二楼西侧", 120.18, 30.28,
                "星河商场", "", "", "", "", new FileBean[]{new FileBean(photo.getPath(), "photos")}, "1", 1, "CP0099");
        assertEquals(0, saved.getFlag());
        ApiResponse<List<CheckPoint>> list = mApi.getCheckPointList(2, 3, 1, 20, 0, "安全出口");
        assertEquals(1, list.getObj().size());
        assertEquals(3, list.getObj().get(0).getAgencyId());
    }

    @Test
    public void detailFindsById() {
        ApiResponse<CheckRule> rule = mApi.getCheckRuleDetail(2, 3, 1);
        assertEquals("每日防火巡查", rule.getObj().getRuleName());
        assertTrue(mApi.getCheckRuleDetail(2, 3, 99).getFlag() < 0);
    }

    @Test
    public void pagingEndsWithNoMoreData() {
        ApiResponse<List<AlarmEvent>> page2 = mApi.getAlarmEventItems(1, 1, 0, 0, 0, 1, null, 2, 3, null);
        assertEquals(2, page2.getObj().size());
        assertEquals(2, page2.getMaxPage());
        assertEquals(-13, mApi.getAlarmEventItems(1, 1, 0, 0, 0, 1, null, 3, 3, null).getFlag());
    }
}
