/*
 * Exercises LoginAty against the local FireServer and holds helpers the other login tests share.
 * startServer points the app at the server and resets it, while awaitStarted and awaitToast wait
 * for answers from worker threads. Saved accounts are cleared before and after every test.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.commom.MyShared;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.stub.server.FireServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

    public static void startServer() throws Exception {
        int port = FireServer.startOnce();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "127.0.0.1:" + port);
        String addr = HttpEngine.SERVER_ADDR;
        if (!addr.equals("127.0.0.1:" + port)) {
            FireServer.start(Integer.parseInt(addr.substring(addr.indexOf(':') + 1)));
        }
        FireServer.reset();
    }

    /** Runs the main looper until the activity starts another one (server answers come from worker threads). */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Advances up to 15 s, 100 ms of looper time per pass, and returns the first started
        // intent, which getNextStartedActivity consumes; returns null on timeout.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text satisfies the wait
     * at once; callers that expect a repeat call ShadowToast.reset first. On timeout, the closing
     * assertion reports the actual text.
     */
    public static void awaitToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !text.equals(ShadowToast.getTextOfLatestToast()); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        Thread.sleep(50); // the worker that posted it ends its task (presenters take one task at a time)
    }

    /** saved accounts outlive a test (one store per process): start and leave with none */
    @Before
    @After
    public void clearSavedAccounts() {
        // user[0] is the account name that deleteUser takes.
        for (String[] user : UserAccountHelper.getInstance().getData()) {
            UserAccountHelper.getInstance().deleteUser(user[0]);
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    private LoginAty start() {
        return Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    /**
     * Always ticks the agreement first, so only agreementAndEmptyFieldsBlockLogin, which clicks
     * without this helper, sees the box unticked.
     */
    private void login(LoginAty aty, String account, String password) {
        ((CheckBox) aty.findViewById(R.id.cb_login_agreement)).setChecked(true);
        ((EditText) aty.findViewById(R.id.edit_login_account)).setText(account);
        ((EditText) aty.findViewById(R.id.edit_login_pswd)).setText(password);
        aty.findViewById(R.id.bnt_login).performClick();
    }

    @Test
    public void rightPasswordOpensMainAty() throws Exception {
        // Unbinding first makes isBind() after login show that login did the binding.
        PassiveMsgHelper.getInstance().unbind();
        LoginAty aty = start();
        login(aty, "admin", "Admin@123");
        assertEquals(MainAty.class.getName(), awaitStarted(aty).getComponent().getClassName());
        assertTrue(aty.isFinishing());
        // 登录后绑定推送
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PassiveMsgHelper.getInstance().isBind());
    }

    @Test
    public void rememberedPasswordLogsInOnNextStart() throws Exception {
        // The first login stores the account, leaving the remember box as it is, so the next fresh
        // LoginAty is expected to log in without any input.
        LoginAty first = start();
        login(first, "qiye", "Qiye@123");
        awaitStarted(first);

        LoginAty next = start();
        assertEquals(MainAty.class.getName(), awaitStarted(next).getComponent().getClassName());

        // 会话超时回到登录, 不记住密码再登录: 账号不再存, 下次启动显示登录表单
        LoginAty timeout = Robolectric.buildActivity(LoginAty.class, new Intent("ACTION_SESSION_TIME_OUT")).setup().get();
        ((CheckBox) timeout.findViewById(R.id.checkbox_remember_pwd)).setChecked(false);
        // This login comes from the session-timeout intent with remember unticked, so the saved
        // account is expected to be dropped.
        login(timeout, "qiye", "Qiye@123");
        awaitStarted(timeout);
        assertTrue(UserAccountHelper.getInstance().getData().isEmpty());
        assertEquals(View.VISIBLE, start().findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerMessageThenSwipeCheck() throws Exception {
        LoginAty aty = start();
        login(aty, "admin", "wrong");
        awaitToast("密码错误");
        assertFalse(aty.isFinishing());
        // After the failure the screen stays open and the button is enabled again.
        assertTrue(aty.findViewById(R.id.bnt_login).isEnabled());

        // 连续失败两次后先要滑动验证, 通过后登录
        ShadowToast.reset();
        login(aty, "admin", "wrong2");
        awaitToast("密码错误");
        ShadowToast.reset();
        login(aty, "admin", "Admin@123");
        // After two failures the third attempt is expected to open SwipeCheckActivity right away,
        // so the intent is read without idling.
        Intent swipe = shadowOf(aty).getNextStartedActivity();
        assertEquals(SwipeCheckActivity.class.getName(), swipe.getComponent().getClassName());
        // Returns RESULT_OK as if the swipe check passed; login then goes on to MainAty.
        shadowOf(aty).receiveResult(swipe, Activity.RESULT_OK, null);
        assertEquals(MainAty.class.getName(), awaitStarted(aty).getComponent().getClassName());
    }

    @Test
    public void agreementAndEmptyFieldsBlockLogin() throws Exception {
        LoginAty aty = start();
        ((EditText) aty.findViewById(R.id.edit_login_account)).setText("admin");
        ((EditText) aty.findViewById(R.id.edit_login_pswd)).setText("Admin@123");
        aty.findViewById(R.id.bnt_login).performClick();
        assertEquals("请勾选协议！", ShadowToast.getTextOfLatestToast());

        login(aty, "", "Admin@123");
        assertEquals(aty.getString(R.string.err_input_user_empty), ShadowToast.getTextOfLatestToast());
        login(aty, "admin", "");
        assertEquals(aty.getString(R.string.err_input_pswd), ShadowToast.getTextOfLatestToast());
        assertNull(awaitStartedShort(aty));
    }

    /**
     * Advances 2 s of looper time at once without sleeping, so it does not wait for worker
     * threads; it is used only where nothing is expected to start.
     */
    private static Intent awaitStartedShort(Activity aty) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(aty).getNextStartedActivity();
    }

    @Test
    public void savedAccountsDropDownFillsFields() throws Exception {
        UserAccountHelper.getInstance().saveUser("admin", "Admin@123");
        // Keeps the two saves apart in time; with qiye saved last, admin is expected at position
        // 1.
        Thread.sleep(5);
        UserAccountHelper.getInstance().saveUser("qiye", "Qiye@123");
        LoginAty aty = start();
        AutoCompleteTextView account = aty.findViewById(R.id.edit_login_account);

        aty.findViewById(R.id.rv_more).performClick();
        assertTrue(account.isPopupShowing());
        // The dropdown's list is reached by reflection through AutoCompleteTextView's field
        // mPopup.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(account, "mPopup")).getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("admin", account.getText().toString());
        assertEquals("Admin@123", ((EditText) aty.findViewById(R.id.edit_login_pswd)).getText().toString());
    }

    @Test
    public void serverAddressTypedInAccountIsSaved() throws Exception {
        LoginAty aty = start();
        ((EditText) aty.findViewById(R.id.edit_login_account)).setText("127.0.0.1:8081");
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // the confirm button saves the address and ends the process (System.exit): stop it there
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception carries the exit status and propagates out of the click or the
                // idle, where the catch below checks it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected), String.valueOf(expected).contains("exit 0"));
        } finally {
            System.setSecurityManager(before);
        }
        // Saved under the same key that startServer writes the test server's address to.
        assertEquals("127.0.0.1:8081", MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null));
    }
}
