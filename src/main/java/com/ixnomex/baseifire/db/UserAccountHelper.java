/*
 * Stores login accounts in a local database and reads them back, with the account name and the
 * password both encrypted by EncryptUtil.AesUtil and Base64-encoded before they are written. One
 * shared instance owns a DataBaseHelper built from the schema in mDBCreator. saveUser and
 * deleteUser encrypt their input and write through that helper, while getLast and getData read
 * rows newest TIME first and decrypt them. Failures inside these four methods are caught and
 * become false, null or a shorter list.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserAccountHelper {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still build only
     * one helper.
     */
    private static UserAccountHelper mIns;
    /**
     * Key shared by doEncrypt and doDecrypt, computed once when the class loads; stored rows can
     * only be decrypted with this same key.
     */
    private static final String USER_PROTECT_KEY = EncryptUtil.makeMD5("USER_PROTECT_SEED_PLACEHOLDER");
    private static String TABLE_NAME = "T_USER_LOGIN";
    private static String[] COLUMNS = {"ACCOUNT", "PASSWORD", "TIME"};

    /**
     * Schema handed to DataBaseHelper: table T_USER_LOGIN with ACCOUNT (text, primary key),
     * PASSWORD (text) and TIME (integer), in user_account.db at version 1. Because it is a field
     * initializer, it is already set when the constructor passes it on.
     */
    private DataBaseHelper.DataBaseCreator mDBCreator = new DataBaseHelper.DataBaseCreator() {
        @Override
        public List<DataBaseHelper.Table> getTables() {
            List<DataBaseHelper.TableColumn> columnList = new ArrayList<>();
            columnList.add(new DataBaseHelper.TableColumn(COLUMNS[0], DataBaseHelper.ColumnType.TEXT).setPrimarykey(true));
            columnList.add(new DataBaseHelper.TableColumn(COLUMNS[1], DataBaseHelper.ColumnType.TEXT));
            columnList.add(new DataBaseHelper.TableColumn(COLUMNS[2], DataBaseHelper.ColumnType.INTEGER));

            List<DataBaseHelper.Table> tables = new ArrayList<>();
            tables.add(new DataBaseHelper.Table(TABLE_NAME).setTableColumns(columnList));
            return tables;
        }

        @Override
        public String getDataBaseName() {
            return "user_account.db";
        }

        @Override
        public int getDataBaseVersion() {
            return 1;
        }

    };

    private DataBaseHelper mDataBaseHelper;

    public static synchronized UserAccountHelper getInstance() {
        if (mIns == null) {
            mIns = new UserAccountHelper(IfireApplication.getGobalApplication());
        }

        return mIns;
    }

    private UserAccountHelper(Context context) {
        mDataBaseHelper = new DataBaseHelper(context, mDBCreator);
    }

    /**
     * Uses the platform default charset, and doDecrypt turns bytes back into text the same way; a
     * null source throws, and the callers catch it.
     */
    private String doEncrypt(String source) throws Exception {
        byte[] buf = EncryptUtil.AesUtil.encrypt(source.getBytes(), USER_PROTECT_KEY);
        return new String(EncryptUtil.Base64.encode(buf));
    }

    private String doDecrypt(String source) throws Exception {
        byte[] buf = EncryptUtil.AesUtil.decrypt(EncryptUtil.Base64.decode(source.toCharArray()), USER_PROTECT_KEY);
        return new String(buf);
    }

    /**
     * TIME gets the current milliseconds, which is what getLast and getData sort by. Returns the
     * result of insertOrRelpace, or false if encryption or the write throws; output() runs on
     * every path.
     */
    public boolean saveUser(String userName, String password) {
        ContentValues values = new ContentValues();
        try {
            values.put(COLUMNS[0], doEncrypt(userName));
            values.put(COLUMNS[1], doEncrypt(password));
            values.put(COLUMNS[2], System.currentTimeMillis());
            return mDataBaseHelper.insertOrRelpace(TABLE_NAME, values);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDataBaseHelper.output();
        }
    }

    /**
     * Matches ACCOUNT against a freshly encrypted name, so finding the row needs doEncrypt to give
     * the same text for the same input. Returns false only when an exception is thrown.
     */
    public boolean deleteUser(String userName) {
        try {
            String encryptStr = doEncrypt(userName);
            mDataBaseHelper.delete(TABLE_NAME,
                    new String[]{COLUMNS[0]}, new String[]{encryptStr});

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDataBaseHelper.output();
        }
        return true;
    }

    public String[] getLast() {
        return getLast(true);
    }

    /**
     * Takes the first row ordered by TIME descending and returns {account, password}. With flag
     * false the password is left undecrypted and comes back as an empty string. Returns null when
     * the table is empty or decryption fails.
     */
    public String[] getLast(boolean flag) {
        try {
            List<ContentValues> contentValues = mDataBaseHelper.query(TABLE_NAME, null, null,
                    null, null, COLUMNS[2] + " DESC", 1, 0);
            if (!contentValues.isEmpty()) {
                return new String[]{
                        doDecrypt((String) contentValues.get(0).get(COLUMNS[0])),
                        flag ? doDecrypt((String) contentValues.get(0).get(COLUMNS[1])) : "",
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns {account, password} pairs, newest first. If a row fails to decrypt, the loop stops
     * and the pairs decoded so far are returned, so the list can be shorter than the table.
     */
    public List<String[]> getData() {
        List<String[]> result = new ArrayList<>();
        try {
            List<ContentValues> contentValues = mDataBaseHelper.query(TABLE_NAME,
                    null, null, COLUMNS[2] + " DESC");
            for (int i = 0; i < contentValues.size(); i++) {
                result.add(new String[]{
                        doDecrypt((String) contentValues.get(i).get(COLUMNS[0])),
                        doDecrypt((String) contentValues.get(i).get(COLUMNS[1]))
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
