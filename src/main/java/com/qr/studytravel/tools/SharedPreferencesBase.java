/*
 * Wraps SharedPreferences so that each call names both the preferences file and the key. Writes go
 * through apply, so they return before reaching disk. Reads of a missing key fall back to "",
 * false or 0.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，第一个参数是文件名，第二个是键。
 * 没有存过的键读出 ""、false 或 0。
 */
public class SharedPreferencesBase {
    private Context context;

    public SharedPreferencesBase(Context context) {
        // The application context is kept when there is one, so the helper does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences sp(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clearPreferences(String name, String key) {
        // After a key is removed, the matching read returns its default again.
        sp(name).edit().remove(key).apply();
    }

    public void writeStringPreferences(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public String readStringPreferences(String name, String key) {
        String value = sp(name).getString(key, "");
        return value == null ? "" : value;
    }

    public void writeBooleanPreferences(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public boolean readBooleanPreferences(String name, String key) {
        return sp(name).getBoolean(key, false);
    }

    public void writeIntPreferences(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public int readIntPreferences(String name, String key) {
        return sp(name).getInt(key, 0);
    }
}
