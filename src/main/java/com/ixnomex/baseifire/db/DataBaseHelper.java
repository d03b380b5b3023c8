/*
 * Creates and manages an SQLite database whose name, version and tables come from a
 * DataBaseCreator, and offers insert-or-replace, delete and query on its rows. Each Table turns
 * its TableColumn list into a CREATE TABLE statement, and onCreate runs all of them. A version
 * change drops every table the creator lists and creates it again, so the listed data is lost.
 * Where clauses are equality tests on the given columns joined by AND, with bound values, and
 * queries return one ContentValues per row.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite帮助类：表结构由DataBaseCreator给出，升级时重建所有表
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DataBaseHelper";

    /**
     * Supplies the schema; getTables is called on every create, upgrade and output, so it may
     * build a fresh list each time.
     */
    public interface DataBaseCreator {
        List<Table> getTables();

        String getDataBaseName();

        int getDataBaseVersion();
    }

    public enum ColumnType {
        TEXT, INTEGER
    }

    public static class TableColumn {
        private String mName;
        private ColumnType mType;
        private boolean mPrimarykey;

        public TableColumn(String name, ColumnType type) {
            this.mName = name;
            this.mType = type;
        }

        public TableColumn setPrimarykey(boolean primarykey) {
            this.mPrimarykey = primarykey;
            return this;
        }
    }

    public static class Table {
        private String mName;
        private List<TableColumn> mColumns = new ArrayList<>();

        public Table(String name) {
            this.mName = name;
        }

        public Table setTableColumns(List<TableColumn> columns) {
            this.mColumns = columns;
            return this;
        }

        /**
         * For table T with columns A INTEGER as primary key and B TEXT this yields CREATE TABLE IF
         * NOT EXISTS T (A INTEGER PRIMARY KEY, B TEXT). IF NOT EXISTS leaves an existing table as
         * it is. The column list must not be empty, since SQLite rejects an empty ().
         */
        private String getCreateSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName).append(" (");
            for (int i = 0; i < mColumns.size(); i++) {
                TableColumn c = mColumns.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(c.mName).append(' ').append(c.mType.name());
                if (c.mPrimarykey) {
                    sb.append(" PRIMARY KEY");
                }
            }
            return sb.append(')').toString();
        }
    }

    private DataBaseCreator mCreator;

    public DataBaseHelper(Context context, DataBaseCreator creator) {
        // Name and version are read once here; SQLiteOpenHelper compares this version with the one
        // stored in the file to choose between onCreate and onUpgrade.
        super(context, creator.getDataBaseName(), null, creator.getDataBaseVersion());
        this.mCreator = creator;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Table table : mCreator.getTables()) {
            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables in the current creator list are dropped, and both version numbers are
        // ignored, so any upgrade wipes the listed data.
        for (Table table : mCreator.getTables()) {
            db.execSQL("DROP TABLE IF EXISTS " + table.mName);
        }
        onCreate(db);
    }

    /**
     * 插入，主键相同时替换
     */
    public synchronized boolean insertOrRelpace(String table, ContentValues values) {
        // replace returns the new row id, or -1 when the write failed.
        return getWritableDatabase().replace(table, null, values) != -1;
    }

    /**
     * 删除whereColumns各列等于whereArgs的行，返回删除的行数
     */
    public synchronized int delete(String table, String[] whereColumns, String[] whereArgs) {
        // With null or empty whereColumns the where clause is null, and SQLite then deletes every
        // row of the table.
        return getWritableDatabase().delete(table, getWhere(whereColumns), whereArgs);
    }

    public List<ContentValues> query(String table, String[] whereColumns, String[] whereArgs, String orderBy) {
        return query(table, null, whereColumns, whereArgs, null, orderBy, 0, 0);
    }

    /**
     * @param columns 要取的列，null为全部
     * @param limit   0为不限
     */
    public synchronized List<ContentValues> query(String table, String[] columns, String[] whereColumns, String[] whereArgs,
                                                  String groupBy, String orderBy, int limit, int offset) {
        List<ContentValues> result = new ArrayList<>();
        // SQLite LIMIT offset,count form: limit 20 with offset 40 gives "40,20", rows 41 to 60.
        // With limit 0 the offset is ignored and all rows come back.
        String limitStr = limit > 0 ? offset + "," + limit : null;
        Cursor cursor = getReadableDatabase().query(table, columns, getWhere(whereColumns), whereArgs,
                groupBy, null, orderBy, limitStr);
        // The cursor is closed in finally so a failure while copying rows does not leave it open.
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                result.add(values);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String getWhere(String[] whereColumns) {
        // No columns means no where clause. Otherwise {"PID","VERSION"} becomes PID=? AND
        // VERSION=?, so whereArgs must hold one value per column in the same order.
        if (whereColumns == null || whereColumns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whereColumns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(whereColumns[i]).append("=?");
        }
        return sb.toString();
    }

    /**
     * 调试：把各表内容输出到日志
     */
    public void output() {
        for (Table table : mCreator.getTables()) {
            // Reads every row of each table, with no filter and no order.
            List<ContentValues> rows = query(table.mName, null, null, null);
            LogUtil.logd(TAG, table.mName + " rows " + rows.size());
            for (ContentValues row : rows) {
                LogUtil.logd(TAG, row.toString());
            }
        }
    }
}
