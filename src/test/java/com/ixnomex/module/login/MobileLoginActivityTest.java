/*
 * Covers SMS login and registration on MobileLoginActivity. setUp resets the local FireServer and
 * builds the screen with the agreement ticked. passCode walks one mobile through sending the SMS
 * and submitting the code FireServer recorded. The single button drives each step and may stay
 * disabled until the screen has handled the current input, which awaitEnabled waits for.
 */
package com.ixnomex.module.login;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login and registration (MobileLoginActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    /**
     * Replaced by a second screen in secondCodeWithinAMinuteIsRefused.
     */
    private MobileLoginActivity aty;

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
        aty = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((CheckBox) aty.findViewById(R.id.agreement_checkbox)).setChecked(true);
    }

    /**
     * Waits up to 15 s, with 100 ms of looper time per pass plus a short sleep for worker threads;
     * the assertion fails on timeout.
     */
    private void awaitEnabled() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !aty.findViewById(R.id.button).isEnabled()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(aty.findViewById(R.id.button).isEnabled());
    }

    /** mobile checked, code sent, code typed: the button of the next step is enabled */
    private void passCode(String mobile) throws InterruptedException {
        ((EditText) aty.findViewById(R.id.mobile_phone)).setText(mobile);
        awaitEnabled();
        // The first click sends the code; the second click below submits it.
        aty.findViewById(R.id.button).performClick();
        LoginAtyTest.awaitToast("发送短信成功");
        assertTrue(aty.findViewById(R.id.mobile_code_holder).isShown());
        ((EditText) aty.findViewById(R.id.mobile_code)).setText(FireServer.getStore().getSentCode(mobile));
        aty.findViewById(R.id.button).performClick();
    }

    @Test
    public void smsLoginPicksTheAccountAndOpensMainAty() throws Exception {
        // This mobile is expected to lead straight to MainAty without an account choice.
        passCode("13800000003");
        assertEquals(MainAty.class.getName(), LoginAtyTest.awaitStarted(aty).getComponent().getClassName());
    }

    @Test
    public void accountsOfTheMobileListTheLastLoggedInFirst() throws Exception {
        // Logging chongzhi in first makes it the latest login, so its account is expected first in
        // the list and marked with the last-login holder.
        assertTrue(SessionProxy.getInstance().startSession("chongzhi", EncryptUtil.makeMD5("Chongzhi@123"), 0).isSuccess());
        passCode("13800000001");
        final RecyclerView accounts = (RecyclerView) aty.findViewById(R.id.user_recycler);
        // Waits until at least two account rows are laid out.
        for (long end = System.currentTimeMillis() + 15000; accounts.getChildCount() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("东区监管中心-管理员", ((TextView) accounts.getChildAt(0).findViewById(R.id.character)).getText().toString());
        assertTrue(accounts.getChildAt(0).findViewById(R.id.last_login_holder).isShown());
        assertEquals("城区消防大队-管理员", ((TextView) accounts.getChildAt(1).findViewById(R.id.character)).getText().toString());
    }

    @Test
    public void unregisteredMobileRegistersAndLogsIn() throws Exception {
        ((EditText) aty.findViewById(R.id.mobile_phone)).setText("13900000009");
        awaitEnabled();
        // The unregistered hint shows once the mobile check has answered.
        assertEquals("该手机号未注册", ((TextView) aty.findViewById(R.id.unregister_hint)).getText().toString());
        // Cleared so passCode's toast wait cannot match an earlier toast.
        ShadowToast.reset();
        passCode("13900000009");
        // Waits for the password step; this loop only advances looper time, without sleeping.
        for (long end = System.currentTimeMillis() + 15000; !aty.findViewById(R.id.password_holder).isShown()
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The account field is expected to start with the mobile number.
        assertEquals("13900000009", ((EditText) aty.findViewById(R.id.account)).getText().toString());
        ((EditText) aty.findViewById(R.id.password)).setText("New@12345");
        ((EditText) aty.findViewById(R.id.password_check)).setText("New@1234");
        aty.findViewById(R.id.button).performClick();
        // Checked right after the click: mismatched passwords are refused without any waiting.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // 账号已被占用: 改账号和密码再注册, 登录用的是新密码
        ((EditText) aty.findViewById(R.id.account)).setText("admin");
        ((EditText) aty.findViewById(R.id.password_check)).setText("New@12345");
        aty.findViewById(R.id.button).performClick();
        // admin already exists on the server, so this registration is refused.
        LoginAtyTest.awaitToast("账号已存在");
        ((EditText) aty.findViewById(R.id.account)).setText("xinyonghu");
        ((EditText) aty.findViewById(R.id.password)).setText("Xin@12345");
        ((EditText) aty.findViewById(R.id.password_check)).setText("Xin@12345");
        aty.findViewById(R.id.button).performClick();
        // Registration with the free account then logs in.
        assertEquals(MainAty.class.getName(), LoginAtyTest.awaitStarted(aty).getComponent().getClassName());
    }

    @Test
    public void secondCodeWithinAMinuteIsRefused() throws Exception {
        // passCode has already sent a code to this mobile, so a new screen asking again within a
        // minute is expected to be refused and to keep the code field hidden.
        passCode("13800000003");
        aty = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((CheckBox) aty.findViewById(R.id.agreement_checkbox)).setChecked(true);
        ((EditText) aty.findViewById(R.id.mobile_phone)).setText("13800000003");
        awaitEnabled();
        aty.findViewById(R.id.button).performClick();
        LoginAtyTest.awaitToast("一分钟内操作频繁");
        assertTrue(!aty.findViewById(R.id.mobile_code_holder).isShown());
    }
}
