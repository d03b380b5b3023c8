/*
 * Caches inspection tasks in a local database table, one row per task keyed by inspectId and
 * inspectTime. Each row holds the task, its answers and its photo map, each stored as Gson JSON
 * text. The DataBaseHelper is created lazily on first use. saveTask() writes through
 * insertOrRelpace(), and the getters decode the JSON back, returning empty collections when no row
 * matches.
 */
package com.ixnomex.commom.singleinst;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.db.DataBaseHelper;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡查表单的本地缓存: 每个任务(inspectId + inspectTime)的答案和照片, 待提交
 */
public class FormAnsDatabase {
    private static final String TABLE = "task_cache";
    private static final String KEY = "taskKey";
    private static final String USER = "userId";
    private static final String JSON = "task";
    private static final String ANS = "answers";
    private static final String PHOTO = "photos";

    /**
     * Created once under the class lock in getHelper(), then shared by every static method.
     */
    private static DataBaseHelper mHelper;
    private static final Gson mGson = new Gson();

    /**
     * 缓存的任务
     */
    public static class TaskCache {
        public long inspectId;
        public int inspectTime;
        public long tableId;
        public int tableVersion;
        public String agency;
        public String agencyAddr;
        public String deadline;
        public int hasDanger;
        public int hasFinish;
        public boolean hasSubmit;
        public double lng;
        public double lat;
        public String position;
        public long userId;
    }

    private static synchronized DataBaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = new DataBaseHelper(IfireApplication.getGobalApplication(), new DataBaseHelper.DataBaseCreator() {
                @Override
                public List<DataBaseHelper.Table> getTables() {
                    List<DataBaseHelper.TableColumn> columns = new ArrayList<>();
                    // Only taskKey is marked as primary key; userId is a separate column so
                    // getTashCache() can select rows by user.
                    columns.add(new DataBaseHelper.TableColumn(KEY, DataBaseHelper.ColumnType.TEXT).setPrimarykey(true));
                    columns.add(new DataBaseHelper.TableColumn(USER, DataBaseHelper.ColumnType.TEXT));
                    columns.add(new DataBaseHelper.TableColumn(JSON, DataBaseHelper.ColumnType.TEXT));
                    columns.add(new DataBaseHelper.TableColumn(ANS, DataBaseHelper.ColumnType.TEXT));
                    columns.add(new DataBaseHelper.TableColumn(PHOTO, DataBaseHelper.ColumnType.TEXT));
                    return Arrays.asList(new DataBaseHelper.Table(TABLE).setTableColumns(columns));
                }

                @Override
                public String getDataBaseName() {
                    return "form_ans.db";
                }

                @Override
                public int getDataBaseVersion() {
                    return 1;
                }
            });
        }
        return mHelper;
    }

    private static String key(long inspectId, int inspectTime) {
        // E.g. inspectId 1024 and inspectTime 3 give the key "1024_3".
        return inspectId + "_" + inspectTime;
    }

    /**
     * 保存(或替换)任务的答案和照片, photos: 题目id -> 照片路径
     */
    public static boolean saveTask(TaskCache task, List<InspectionRecordsAnswer> answers, Map<Long, List<String>> photos) {
        ContentValues values = new ContentValues();
        values.put(KEY, key(task.inspectId, task.inspectTime));
        // userId is stored as text, which matches the String.valueOf() value that getTashCache()
        // queries with.
        values.put(USER, String.valueOf(task.userId));
        values.put(JSON, mGson.toJson(task));
        // Null answers or photos are stored as [] and {}, so the getters decode empty collections
        // rather than null.
        values.put(ANS, mGson.toJson(answers == null ? new ArrayList<InspectionRecordsAnswer>() : answers));
        values.put(PHOTO, mGson.toJson(photos == null ? new HashMap<Long, List<String>>() : photos));
        return getHelper().insertOrRelpace(TABLE, values);
    }

    public static void removeTask(long inspectId, int inspectTime) {
        // Deletes by key alone, whichever user saved the task.
        getHelper().delete(TABLE, new String[]{KEY}, new String[]{key(inspectId, inspectTime)});
    }

    private static ContentValues find(long inspectId, int inspectTime) {
        // Only the first matching row is used.
        List<ContentValues> rows = getHelper().query(TABLE, new String[]{KEY}, new String[]{key(inspectId, inspectTime)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static List<InspectionRecordsAnswer> getAns4Task(long inspectId, int inspectTime) {
        ContentValues row = find(inspectId, inspectTime);
        if (row == null) {
            return new ArrayList<>();
        }
        // Returns a new list parsed from the stored JSON, not the objects that were passed to
        // saveTask().
        return mGson.fromJson(row.getAsString(ANS), new TypeToken<List<InspectionRecordsAnswer>>() {}.getType());
    }

    public static Map<Long, List<String>> getPhoto4Task(long inspectId, int inspectTime) {
        ContentValues row = find(inspectId, inspectTime);
        if (row == null) {
            return new HashMap<>();
        }
        // Gson parses the JSON object's keys back into Long question ids.
        return mGson.fromJson(row.getAsString(PHOTO), new TypeToken<Map<Long, List<String>>>() {}.getType());
    }

    /**
     * 用户缓存的全部任务
     */
    public static List<TaskCache> getTashCache(long userId) {
        List<TaskCache> caches = new ArrayList<>();
        for (ContentValues row : getHelper().query(TABLE, new String[]{USER}, new String[]{String.valueOf(userId)}, null)) {
            // Each row's task JSON is decoded into a TaskCache; answers and photos must be loaded
            // per task with the other getters.
            caches.add(mGson.fromJson(row.getAsString(JSON), TaskCache.class));
        }
        return caches;
    }
}
