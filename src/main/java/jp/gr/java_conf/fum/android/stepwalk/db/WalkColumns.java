package jp.gr.java_conf.fum.android.stepwalk.db;

import android.provider.BaseColumns;

/**
 * 歩行履歴テーブルのカラムクラス
 * <br>
 */
public interface WalkColumns extends BaseColumns {
    /** 歩数数 */
    public static final String countColumns[] = {"count_h00", "count_h01", "count_h02",
            "count_h03", "count_h04", "count_h05", "count_h06", "count_h07", "count_h08",
            "count_h09", "count_h10", "count_h11", "count_h12", "count_h13", "count_h14",
            "count_h15", "count_h16", "count_h17", "count_h18", "count_h19",
            "count_h20", "count_h21", "count_h22", "count_h23",};
    /** 時間数 */
    public static final String timeColumns[] = {"time_h00", "time_h01", "time_h02",
            "time_h03", "time_h04", "time_h05", "time_h06", "time_h07", "time_h08",
            "time_h09", "time_h10", "time_h11", "time_h12", "time_h13", "time_h14",
            "time_h15", "time_h16", "time_h17", "time_h18", "time_h19", "time_h20",
            "time_h21", "time_h22", "time_h23",};
}
