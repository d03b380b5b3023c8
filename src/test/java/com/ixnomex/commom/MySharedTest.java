package com.ixnomex.commom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySharedTest {

    @Test
    public void settingsPersistAcrossReads() {
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:8080");
        MyShared.saveBoolean("KEY_AUTO_LOGIN", true);
        MyShared.saveLong("KEY_UPLOAD_LOCATION_TIME", 1234L);

        assertEquals("127.0.0.1:8080", MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null));
        assertTrue(MyShared.getBoolean("KEY_AUTO_LOGIN", false));
        assertEquals(1234L, MyShared.getLong("KEY_UPLOAD_LOCATION_TIME", 0));
        // 写入的是应用的同一个配置文件
        assertEquals("127.0.0.1:8080", RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyShared.SHARED_NAME, Context.MODE_PRIVATE)
                .getString("KEY_CONFIGURE_SERVER_ADDR", null));

        MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
        assertFalse(MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR"));
        assertNull(MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null));
        assertTrue(MyShared.hasKey("KEY_AUTO_LOGIN"));
    }
}
