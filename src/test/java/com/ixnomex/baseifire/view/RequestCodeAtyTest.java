package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.stub.server.FireServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code request (RequestCodeAty) then new password (SetPasswordAty): reset and registration. */
@RunWith(RobolectricTestRunner.class)
public class RequestCodeAtyTest {

    @Before
    public void setUp() throws Exception {
        LoginAtyTest.startServer();
    }

    @After
    public void tearDown() {
        new LoginAtyTest().clearSavedAccounts();
    }

    /** Requests and checks a code for the mobile; returns the SetPasswordAty it opens, with that screen's intent. */
    private SetPasswordAty passCode(RequestCodeAty aty, String mobile) throws Exception {
        ((EditText) aty.findViewById(R.id.edit_req_code_mobile)).setText(mobile);
        aty.findViewById(R.id.btn_code).performClick();
        // the answer is shown as a toast; one request at a time, so wait for it before the check
        for (long end = System.currentTimeMillis() + 15000; ShadowToast.shownToastCount() == 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        Thread.sleep(50);
        ((EditText) aty.findViewById(R.id.edit_req_code_code)).setText(FireServer.getStore().getSentCode(mobile));
        aty.findViewById(R.id.btn_submit).performClick();
        LoginAtyTest.awaitStarted(aty);
        ShadowActivity.IntentForResult next = shadowOf(aty).peekNextStartedActivityForResult();
        assertEquals(SetPasswordAty.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetPasswordAty.class, next.intent).setup().get();
    }

    private void setPassword(SetPasswordAty aty, String password) {
        ((EditText) aty.findViewById(R.id.edit_pswd_new)).setText(password);
        ((EditText) aty.findViewById(R.id.edit_pswd_confirm)).setText(password);
        aty.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void codeResetsThePassword() throws Exception {
        RequestCodeAty aty = Robolectric.buildActivity(RequestCodeAty.class,
                new Intent().putExtra("KEY_USER_ACCOUNT", "shequ")).setup().get();
        SetPasswordAty setAty = passCode(aty, "13800000003");
        setPassword(setAty, "Shequ@999");
        LoginAtyTest.awaitToast("密码已重置");
        assertEquals(Activity.RESULT_OK, shadowOf(setAty).getResultCode());

        shadowOf(aty).receiveResult(shadowOf(aty).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(aty.isFinishing());
    }

    @Test
    public void registrationReturnsToLoginWhichLogsIn() throws Exception {
        RequestCodeAty aty = Robolectric.buildActivity(RequestCodeAty.class,
                new Intent().putExtra("KEY_USER_ACCOUNT", 3)).setup().get();
        SetPasswordAty setAty = passCode(aty, "13900000008");
        assertEquals("13900000008", ((EditText) setAty.findViewById(R.id.edit_pswd_account)).getText().toString());
        setPassword(setAty, "Reg@12345");
        Intent back = LoginAtyTest.awaitStarted(setAty);
        assertEquals(LoginAty.class.getName(), back.getComponent().getClassName());

        // 登录界面 (singleTask) 收到注册结果: 确认后用新账号登录
        ActivityController<LoginAty> login = Robolectric.buildActivity(LoginAty.class).setup();
        login.newIntent(back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainAty.class.getName(), LoginAtyTest.awaitStarted(login.get()).getComponent().getClassName());
    }
}
