// Stand-in for the maker's core library class EfunDatabase, which can't be had.
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/** A key/value store: one SharedPreferences file per file name. */
public class EfunDatabase {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void saveSimpleInteger(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static String getSimpleString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static int getSimpleInteger(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static long getSimpleLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, 0L);
    }
}
