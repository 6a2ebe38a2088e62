package jp.gr.java_conf.fum.android.stepwalk.util;

import android.content.Context;

import jp.gr.java_conf.fum.lib.android.util.PreferenceHelper;

/**
 * SharedPreferencesの取得・設定。
 */
public final class AppPreferences extends PreferenceHelper {
    @Override
    public final String getPreferenceName() {
        return "jp.gr.java_conf.fum.android.stepwalk.e.d";
    }

    private static AppPreferences instance;

    /**
     * Created on the first call and returned on every later call.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * アプリのバージョンを設定する。
     *
     * @param context  コンテキスト
     * @param versCode バージョン
     */
    public final void setAppVersion(final Context context, final int versCode) {
        putInt(context, "KEY_APP_VER", versCode);
    }

    /**
     * 広告の表示回数を設定する。
     *
     * @param context   コンテキスト
     * @param dispCount 回数
     */
    public final void setDispCount(final Context context, final int dispCount) {
        // Read back by AdBanner.setupBanner through getInt under the same KEY_DISP_COUNT key.
        putInt(context, "KEY_DISP_COUNT", dispCount);
    }

    /**
     * 評価表示のフラグを取得する。
     *
     * @param context コンテキスト
     * @return trueのとき表示
     */
    public final boolean isReviewDisplayEnabled(final Context context) {
        // Defaults to true, so the review banner rotation is active until ReviewClickListener
        // stores false.
        return getBoolean(context, "KEY_DISP_REVIEW", true);
    }

    /**
     * 評価表示のフラグを設定する。
     *
     * @param context   コンテキスト
     * @param isDisplay trueのとき表示
     */
    public final void setReviewDisplayed(final Context context, final boolean isDisplay) {
        putBoolean(context, "KEY_DISP_REVIEW", isDisplay);
    }

    //////////////////////////////////////
    // GPS設定
    //////////////////////////////////////

    /**
     * GPSチェックの設定を取得する。
     *
     * @param context コンテキスト
     * @return GPSチェック
     */
    public final boolean isGpsCheckEnabled(final Context context) {
        // GPS and network checks both default to enabled when nothing is stored.
        return getBoolean(context, "GPS_CHECK", true);
    }

    //////////////////////////////////////
    // ネットワーク設定
    //////////////////////////////////////

    /**
     * ネットワークチェックの設定を取得する。
     *
     * @param context コンテキスト
     * @return ネットワークチェック
     */
    public final boolean isNetCheckEnabled(final Context context) {
        return getBoolean(context, "NET_CHECK", true);
    }

    //////////////////////////////////////
    // 表示設定
    //////////////////////////////////////

    /**
     * 歩数測定範囲の線の色を取得する。
     *
     * @param context コンテキスト
     * @return 線の色
     */
    public final int getWalkLineColor(final Context context) {
        // Colors are ARGB ints; an alpha byte of 0x7F is about half opacity, and 0x50 and 0x32 are
        // lighter still.
        return getInt(context, "KEY_WALK_LINE", 0x7F99FF99);
    }

    /**
     * その他範囲の線の色を取得する。
     *
     * @param context コンテキスト
     * @return 線の色
     */
    public final int getOtherLineColor(final Context context) {
        return getInt(context, "KEY_OTHER_LINE", 0x50FFCCFF);
    }

    /**
     * 写真の丸枠の塗りつぶし色を取得する。
     *
     * @param context コンテキスト
     * @return 塗りつぶし色
     */
    public final int getCircleFillColor(final Context context) {
        return getInt(context, "KEY_CIRCLE_FILL", 0x3299FF99);
    }

    /**
     * 写真の丸枠の線の色を取得する。
     *
     * @param context コンテキスト
     * @return 線の色
     */
    public final int getCircleStrokeColor(final Context context) {
        return getInt(context, "KEY_CIRCLE_STROKE", 0x7F99FF99);
    }

    /**
     * 測位点の色を取得する。
     *
     * @param context コンテキスト
     * @return 点の色
     */
    public final int getGpsPointColor(final Context context) {
        return getInt(context, "KEY_GPS_POINT", 0);
    }

    /**
     * 写真を表示するか。
     *
     * @param context コンテキスト
     * @return trueの時表示
     */
    public final boolean isPhotoDisplayEnabled(final Context context) {
        return getBoolean(context, "KEY_DISP_PHOTOS", true);
    }

    /**
     * 消費カロリーを表示するか。
     *
     * @param context コンテキスト
     * @return trueの時表示
     */
    public final boolean isCalorieDisplayEnabled(final Context context) {
        // Unlike the other display flags, calorie display defaults to off.
        return getBoolean(context, "KEY_DISP_CALORIE", false);
    }
}
