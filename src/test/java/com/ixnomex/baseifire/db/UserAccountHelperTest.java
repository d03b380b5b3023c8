/*
 * Exercises UserAccountHelper's saved-login store against its real SQLite file. It covers
 * newest-first ordering, getLast with and without the password, replacement when an account is
 * saved again, deletion, and that neither account nor password is stored as plain text. Each test
 * resets the static mIns by reflection, so it starts from a fresh singleton.
 */
package com.ixnomex.baseifire.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserAccountHelperTest {

    /** 单例跨测试存活, 会指向前一个测试的数据目录: 每个测试从新的单例开始 */
    @Before
    public void freshInstance() throws Exception {
        Field ins = UserAccountHelper.class.getDeclaredField("mIns");
        ins.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new helper bound to
        // this test's application.
        ins.set(null, null);
    }

    @Test
    public void savedAccountsRoundTrip() throws Exception {
        UserAccountHelper helper = UserAccountHelper.getInstance();
        helper.saveUser("alice", "pw1");
        // The 5 ms pause keeps the two saves out of the same millisecond, so the newest-first
        // checks do not hinge on a tie.
        Thread.sleep(5);
        helper.saveUser("bob", "pw2");
        assertArrayEquals(new String[]{"bob", "pw2"}, helper.getLast());
        // getLast(false) keeps the account but returns an empty string for the password.
        assertArrayEquals(new String[]{"bob", ""}, helper.getLast(false));

        // 同一账号再次保存替换原记录并成为最新
        Thread.sleep(5);
        helper.saveUser("alice", "pw3");
        List<String[]> data = helper.getData();
        // Saving alice again replaces her row instead of adding a third one, and she moves to the
        // front.
        assertEquals(2, data.size());
        assertArrayEquals(new String[]{"alice", "pw3"}, data.get(0));

        // 库里不存明文
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("user_account.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT ACCOUNT, PASSWORD FROM T_USER_LOGIN", null);
        while (c.moveToNext()) {
            // Neither name appears in the stored account column and no stored password starts with
            // "pw". Both columns are therefore transformed on write, while getData still returns
            // the originals.
            assertFalse(c.getString(0).contains("alice") || c.getString(0).contains("bob"));
            assertFalse(c.getString(1).startsWith("pw"));
        }
        c.close();
        db.close();

        // After alice is deleted, only bob is left, with his original password.
        helper.deleteUser("alice");
        data = helper.getData();
        assertEquals(1, data.size());
        assertArrayEquals(new String[]{"bob", "pw2"}, data.get(0));
    }
}
