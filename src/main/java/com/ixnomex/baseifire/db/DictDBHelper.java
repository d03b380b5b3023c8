/*
 * Keeps downloaded dictionaries in one SQLite table, T_DICT in dict.db, with one row per
 * dictionary type keyed by PID; each list is stored as a Gson JSON string next to the version it
 * was saved under. The shared DataBaseHelper is created on first use with the application context.
 * updateDicts writes one row per map entry by insert-or-replace, and getDicts reads the row of one
 * type back into a map keyed by version.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地字典：每个字典类型(pid)保存一份，记下下载时的字典版本
 */
public class DictDBHelper {
    private static final String TABLE_NAME = "T_DICT";
    /**
     * Order matters: index 0 is the primary key PID, 1 the version, 2 the JSON text, and every
     * method below refers to columns by these indexes.
     */
    private static final String[] COLUMNS = {"PID", "VERSION", "DICTS"};

    private static DataBaseHelper mDataBaseHelper;

    /**
     * Synchronized so that concurrent first calls create only one helper; the creator builds a new
     * column list on each getTables call.
     */
    private static synchronized DataBaseHelper getHelper() {
        if (mDataBaseHelper == null) {
            mDataBaseHelper = new DataBaseHelper(SingleInstance.getAppContext(), new DataBaseHelper.DataBaseCreator() {
                @Override
                public List<DataBaseHelper.Table> getTables() {
                    List<DataBaseHelper.TableColumn> columnList = new ArrayList<>();
                    columnList.add(new DataBaseHelper.TableColumn(COLUMNS[0], DataBaseHelper.ColumnType.INTEGER).setPrimarykey(true));
                    columnList.add(new DataBaseHelper.TableColumn(COLUMNS[1], DataBaseHelper.ColumnType.INTEGER));
                    columnList.add(new DataBaseHelper.TableColumn(COLUMNS[2], DataBaseHelper.ColumnType.TEXT));
                    List<DataBaseHelper.Table> tables = new ArrayList<>();
                    tables.add(new DataBaseHelper.Table(TABLE_NAME).setTableColumns(columnList));
                    return tables;
                }

                @Override
                public String getDataBaseName() {
                    return "dict.db";
                }

                @Override
                public int getDataBaseVersion() {
                    // Raising this number makes DataBaseHelper drop and recreate T_DICT,
                    // discarding every stored dictionary.
                    return 1;
                }
            });
        }
        return mDataBaseHelper;
    }

    /**
     * 取某类字典：key为保存时的字典版本，没有时为空Map
     */
    public static Map<Long, List<Dict>> getDicts(Long pid) {
        Map<Long, List<Dict>> result = new HashMap<>();
        // PID is the only where column and the primary key, so at most one row matches and the map
        // holds zero or one entry.
        List<ContentValues> rows = getHelper().query(TABLE_NAME, new String[]{COLUMNS[0]},
                new String[]{String.valueOf(pid)}, null);
        for (ContentValues row : rows) {
            List<Dict> dicts = new Gson().fromJson(row.getAsString(COLUMNS[2]), new TypeToken<List<Dict>>() {
            }.getType());
            result.put(row.getAsLong(COLUMNS[1]), dicts);
        }
        return result;
    }

    /**
     * 保存下载的字典（key为字典类型pid），替换同类型的旧字典
     */
    public static void updateDicts(Map<Long, List<Dict>> dicts, int version) {
        Gson gson = new Gson();
        for (Map.Entry<Long, List<Dict>> entry : dicts.entrySet()) {
            ContentValues values = new ContentValues();
            values.put(COLUMNS[0], entry.getKey());
            // Every entry is saved with the same version; a type already stored is overwritten
            // whole, including its older version.
            values.put(COLUMNS[1], version);
            values.put(COLUMNS[2], gson.toJson(entry.getValue()));
            getHelper().insertOrRelpace(TABLE_NAME, values);
        }
    }
}
