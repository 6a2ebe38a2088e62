/*
 * Reads and writes the app settings held in the setting_mst table through the content resolver and
 * settingUri. load maps the columns of a row into a SettingBean, converting stored integers to
 * their enum types through valueOf, and falls back to a new SettingBean when nothing is found;
 * save writes the bean's fields back, converting enums with toInt. The keys in save are the same
 * strings as the SettingColumns names that load reads, so the two must be changed together.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.Precision;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.WeightUnit;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * 設定のデータベースアクセスをまとめたクラスです。
 */
public final class SettingDao extends StepWalkUris {
    /** ロガー */
    private final static Logger logger =
        Logger.getLogger(SettingDao.class);

    /** {@code setting_mst} Uri */
    public static final Uri settingUri = buildContentUri("setting_mst");

    /**
     * Only static methods are offered, so instances are not created.
     */
    private SettingDao() {
    }

    /**
     * データベースから設定を読み込みます。
     * @param context コンテキスト
     * @return 設定
     */
    public static SettingBean load(final Context context) {
        final ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        SettingBean setting = null;
        try {
            // No projection, selection or order is given, so every row and column of the table
            // comes back.
            cursor = resolver.query(settingUri, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0){
                final SettingColumns columns = new SettingColumns(cursor);
                // A new bean is made for each row, so with several rows the last row's values are
                // returned.
                while (cursor.moveToNext()) {
                    setting = new SettingBean();
                    setting.setThreshold(cursor.getFloat(columns.thresholdIndex));
                    setting.setPending(cursor.getInt(columns.pendingIndex));
                    setting.setAlarmExpiration(cursor.getLong(columns.alarmExpirationIndex));
                    // Stored integers go through each enum's valueOf, the reverse of the toInt
                    // used in save.
                    setting.setUseCount(UseButton.valueOf(cursor.getInt(columns.useCountIndex)));
                    setting.setUseLocation(UseButton.valueOf(cursor.getInt(columns.useLocationIndex)));
                    setting.setStride(cursor.getFloat(columns.strideIndex));
                    setting.setWeight(cursor.getFloat(columns.weightIndex));
                    setting.setLengthUnit(LengthUnit.valueOf(cursor.getInt(columns.lengthUnitIndex)));
                    setting.setWeightUnit(WeightUnit.valueOf(cursor.getInt(columns.weightUnitIndex)));
                    setting.setGpsPrecision(Precision.valueOf(cursor.getInt(columns.gpsPrecisionIndex)));
                    setting.setNetPrecision(Precision.valueOf(cursor.getInt(columns.netPrecisionIndex)));
                }
            } else {
                // 設定が見つからなかった
                setting = new SettingBean();
            }
        } finally {
            // The cursor is closed even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return setting;
    }

    /**
     * 引数の設定をデータベースに保存します。
     * @param context コンテキスト
     * @param setting 設定
     */
    public static void save(final Context context, final SettingBean setting) {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues value = new ContentValues();
        // The getters' values are stored as they are; only the use flags and the length and weight
        // units go through toInt here.
        value.put("threshold", setting.getThreshold());
        value.put("pending", setting.getPending());
        value.put("alarm_expiration", setting.getAlarmExpiration());
        value.put("use_count", setting.getUseCount().toInt());
        value.put("use_location", setting.getUseLocation().toInt());
        value.put("stride", setting.getStride());
        value.put("weight", setting.getWeight());
        value.put("length_unit", setting.getLengthUnit().toInt());
        value.put("weight_unit", setting.getWeightUnit().toInt());
        value.put("gps_precision", setting.getGpsPrecision());
        value.put("net_precision", setting.getNetPrecision());
        // No selection is passed, so the update is not narrowed to any particular row.
        resolver.update(settingUri, value, null, null);
        // The bean's toString is formatted only when logging is enabled.
        if (logger.isEnabled()) {
            logger.debug("update setting_mst .(%s)", setting.toString());
        }
    }
}
