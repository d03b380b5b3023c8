/*
 * Drives the verification-code flow across two screens. RequestCodeAty sends a code to a mobile,
 * the test reads that code back from FireServer's store, and submitting it opens SetPasswordAty.
 * One test follows a forced password reset that begins from the main screen's prompt and ends at
 * login with the prompt gone. The other follows registration back to the singleTask login screen,
 * which then logs in. Each test starts the server through LoginAtyTest and clears the saved
 * accounts afterwards.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.module.login.LoginAtyTest;
import com.ixnomex.stub.server.FireServer;
import com.ixnomex.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code request (RequestCodeAty) then new password (SetPasswordAty): reset and registration. */
@RunWith(RobolectricTestRunner.class)
public class RequestCodeAtyTest {

    @Before
    public void setUp() throws Exception {
        // Starts and points the app at the server before any screen or session is built.
        LoginAtyTest.startServer();
    }

    @After
    public void tearDown() {
        // Removes the accounts that logging in saved, so one test's login does not carry into the
        // next.
        new LoginAtyTest().clearSavedAccounts();
    }

    /** Requests and checks a code for the mobile; returns the SetPasswordAty it opens, with that screen's intent. */
    private SetPasswordAty passCode(RequestCodeAty aty, String mobile) throws Exception {
        ((EditText) aty.findViewById(R.id.edit_req_code_mobile)).setText(mobile);
        // The send button is both the trigger and the countdown display checked below.
        Button send = (Button) aty.findViewById(R.id.btn_code);
        send.performClick();
        // the answer is shown as a toast, and the button counts down until another code may be sent
        LoginAtyTest.awaitToast("验证码已发送");
        // Disabled right after a code is sent, so a second code cannot be requested during the
        // countdown.
        assertFalse(send.isEnabled());
        // Advancing the main looper by one second ticks the countdown once; the regex accepts any
        // label from 50 to 59, e.g. 59 after one tick from 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\d"));
        ((EditText) aty.findViewById(R.id.edit_req_code_code)).setText(FireServer.getStore().getSentCode(mobile));
        aty.findViewById(R.id.btn_submit).performClick();
        // Submission is checked by the server asynchronously, so the test waits until a start for
        // result is queued.
        JobsTestHelper.await(() -> shadowOf(aty).peekNextStartedActivityForResult() != null);
        // the same start is the app's latest: taken, so that later waits see only what comes after it
        assertEquals(SetPasswordAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        // The for-result queue is separate from the plain queue consumed above, so peeking it
        // still finds the same intent and its extras.
        ShadowActivity.IntentForResult next = shadowOf(aty).peekNextStartedActivityForResult();
        assertEquals(SetPasswordAty.class.getName(), next.intent.getComponent().getClassName());
        // Building the screen from the queued intent passes on whatever RequestCodeAty put into
        // it.
        return Robolectric.buildActivity(SetPasswordAty.class, next.intent).setup().get();
    }

    /**
     * Fills both password fields with the same text so the match check passes, then submits.
     */
    private void setPassword(SetPasswordAty aty, String password) {
        ((EditText) aty.findViewById(R.id.edit_pswd_new)).setText(password);
        ((EditText) aty.findViewById(R.id.edit_pswd_confirm)).setText(password);
        aty.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void forcedResetByCodeClearsThePrompt() throws Exception {
        // 被要求改密码的账号: 主界面提示, 确定后取验证码、设新密码
        assertTrue(SessionProxy.getInstance().startSession("chongzhi", EncryptUtil.makeMD5("Chongzhi@123"), 0).isSuccess());
        ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class).setup();
        // Stays null if no shown dialog carries the expected message; the click below then throws
        // and fails the test.
        AlertDialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d.isShowing() && "当前密码过于简单或已过期，请先修改密码".equals(message.getText().toString())) {
                prompt = (AlertDialog) d;
            }
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Consumed here so that the request intent can be matched when its result is fed back to
        // the main screen.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        RequestCodeAty aty = Robolectric.buildActivity(RequestCodeAty.class, request.intent).setup().get();
        // The account field comes prefilled from the intent, with the logged-in account.
        assertEquals("chongzhi", ((EditText) aty.findViewById(R.id.edit_req_code_account)).getText().toString());

        SetPasswordAty setAty = passCode(aty, "13800000001");
        setPassword(setAty, "Chongzhi@999");
        LoginAtyTest.awaitToast("密码已重置");
        // The server accepted the new password and SetPasswordAty reported RESULT_OK to its
        // caller.
        assertEquals(Activity.RESULT_OK, shadowOf(setAty).getResultCode());
        // Passing RESULT_OK back to RequestCodeAty makes it finish, as the next assert checks.
        shadowOf(aty).receiveResult(shadowOf(aty).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(aty.isFinishing());
        // The main screen answers an OK result from the code request by sending the user to
        // LoginAty.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(LoginAty.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The main screen is torn down before logging in again with the new password.
        main.pause().stop().destroy();

        // 再登录不再提示
        assertTrue(SessionProxy.getInstance().startSession("chongzhi", EncryptUtil.makeMD5("Chongzhi@999"), 0).isSuccess());
        // The server cleared the reset flag once the password was changed, so a fresh login gets
        // no prompt.
        assertFalse(SessionProxy.getInstance().getUserInfo().needResetPassword());
    }

    @Test
    public void registrationReturnsToLoginWhichLogsIn() throws Exception {
        // Opened directly, with code type 3 in the intent, for the registration case.
        RequestCodeAty aty = Robolectric.buildActivity(RequestCodeAty.class,
                new Intent().putExtra("KEY_CODE_TYPE", 3)).setup().get();
        SetPasswordAty setAty = passCode(aty, "13900000008");
        // In this flow SetPasswordAty shows the mobile as the account.
        assertEquals("13900000008", ((EditText) setAty.findViewById(R.id.edit_pswd_account)).getText().toString());
        setPassword(setAty, "Reg@12345");
        // Waits for SetPasswordAty to start the next screen and returns that intent.
        Intent back = LoginAtyTest.awaitStarted(setAty);
        assertEquals(LoginAty.class.getName(), back.getComponent().getClassName());

        // 登录界面 (singleTask) 收到注册结果: 确认后用新账号登录
        ActivityController<LoginAty> login = Robolectric.buildActivity(LoginAty.class).setup();
        // Delivers the result as a new intent, as a singleTask login screen would receive it.
        login.newIntent(back);
        // The newest dialog is the confirmation raised by that intent; accepting it logs in and
        // opens MainAty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainAty.class.getName(), LoginAtyTest.awaitStarted(login.get()).getComponent().getClassName());
    }
}
