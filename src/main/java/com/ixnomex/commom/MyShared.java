/*
 * Static helpers over one private SharedPreferences file named by SHARED_NAME, opened from the
 * application context held by SingleInstance. Each write uses its own editor and commit, so the
 * value is written synchronously before the method returns. Reads return the given default when
 * the key is absent.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的SharedPreferences，全部为静态方法，只依赖Application的Context
 */
public class MyShared {
    public static final String SHARED_NAME = "ifire_shared";

    private static SharedPreferences getShared() {
        return SingleInstance.getAppContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        // commit blocks the calling thread until the write finishes; its success result is not
        // passed back.
        getShared().edit().putString(key, value).commit();
    }

    public static String getString(String key, String def) {
        return getShared().getString(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        getShared().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getShared().getBoolean(key, def);
    }

    public static void saveLong(String key, long value) {
        getShared().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long def) {
        return getShared().getLong(key, def);
    }

    /**
     * True even when the stored value has a type other than the one the caller expects.
     */
    public static boolean hasKey(String key) {
        return getShared().contains(key);
    }

    public static void remove(String key) {
        getShared().edit().remove(key).commit();
    }
}
