package jp.gr.java_conf.fum.android.stepwalk.db;

/**
 * カラムのエイリアスを構築するクラスです。
 */
public final class ColumnAliases extends StepWalkUris {
    /**
     * エイリアスを構築します。
     * @param tableName 完全修飾される前のテーブル名
     * @param columnName 公開するカラム名
     * @return エイリアス
     */
    public static String alias(final String tableName, final String columnName) {
        // Example: alias("location_dat", "value") gives "location_dat.value AS value", so the
        // cursor column keeps the bare name when joined tables share column names.
        return tableName + "." + columnName + " AS " + columnName;
    }
}
