/*
 * Typed get and put access to one named SharedPreferences file, whose name the subclass supplies
 * through getPreferenceName. Every call opens the file again by that name in private mode. Getters
 * return the given default, or null for strings, when a key is absent, and each setter saves one
 * key per edit with apply.
 */
package jp.gr.java_conf.fum.lib.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * PreferenceHelperクラス。
 *
 * 使い方
 *
 * 1. このクラスを継承する。
 * 2. getPreferenceNameメソッドを実装する。
 */
public abstract class PreferenceHelper {

    public abstract String getPreferenceName();

    /**
     * 文字列の値を取得する。
     */
    public final String getString(final Context context, final String keyName) {
        final SharedPreferences pref = getPreferences(context);
        return pref.getString(keyName, null);
    }

    /**
     * apply, added in Gingerbread, updates the in-memory values at once, writes to disk in the
     * background and reports no failure.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void putString(final Context context, final String keyName, final String keyValue) {
        final SharedPreferences pref = getPreferences(context);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString(keyName, keyValue);
        editor.apply();
    }

    /**
     * booleanの値を取得する。
     */
    public final boolean getBoolean(final Context context, final String keyName, final boolean defaultValue) {
        final SharedPreferences pref = getPreferences(context);
        return pref.getBoolean(keyName, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void putBoolean(final Context context, final String keyName, final boolean value) {
        final SharedPreferences pref = getPreferences(context);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(keyName, value);
        editor.apply();
    }

    /**
     * intの値を取得する
     */
    public final int getInt(final Context context, final String keyName, final int defaultValue) {
        final SharedPreferences pref = getPreferences(context);
        // A key stored with a different type makes SharedPreferences throw ClassCastException.
        return pref.getInt(keyName, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void putInt(final Context context, final String keyName, final int value) {
        final SharedPreferences pref = getPreferences(context);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt(keyName, value);
        editor.apply();
    }

    private SharedPreferences getPreferences(final Context context) {
        // The name must stay the same from call to call, since every call opens the file by it.
        return context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

}
