/*
 * Queries the device's external MediaStore images whose date taken falls inside a date range,
 * inclusive at both ends, and returns them as ImageBean objects in ascending date-taken order.
 * Rows whose file path BitmapUtils.isFilePresent does not report as present are dropped, so the
 * list can be shorter than the cursor.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.lib.android.util.BitmapUtils;
import jp.gr.java_conf.fum.lib.android.util.DateRange;

/**
 * 写真取得のクエリを発行するクラスです。
 */
public final class ImageQuery {
    /**
     * 指定された日付範囲に含まれる端末内の写真一覧を返します。
     * @param context コンテキスト
     * @param dateRange 日付範囲
     * @return 写真一覧 見つからない場合は空
     */
    public static ArrayList<ImageBean> queryImages(final Context context, final DateRange dateRange) {
        final ArrayList<ImageBean> images = new ArrayList<ImageBean>();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final StringBuilder sb = new StringBuilder()
            // ファイルパスが存在する
            .append(MediaStore.Images.Media.DATA + " != ?")
            .append(" and " + MediaStore.Images.Media.DATE_TAKEN + " >= ?")
            .append(" and " + MediaStore.Images.Media.DATE_TAKEN + " <= ?");
        String selection = sb.toString();
        // The three arguments fill the three placeholders in order, and the range bounds are
        // passed as millisecond timestamps, the unit compared against DATE_TAKEN.
        final String[] selectionArgs = new String[] {
            "",
            String.valueOf(dateRange.start.getTimeInMillis()),
            String.valueOf(dateRange.end.getTimeInMillis()),
        };
        final String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
        final ContentResolver resolver = context.getContentResolver();
        // A null projection requests all columns, which is why ImageColumns can find each column
        // it needs; a null cursor leaves the list empty.
        final Cursor cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // Indexes are resolved once here and then reused for every row.
            final ImageColumns columns = new ImageColumns(cursor);
            while (cursor.moveToNext()) {
                final ImageBean image = new ImageBean(
                    cursor.getInt(columns.idIndex),
                    cursor.getString(columns.dataIndex),
                    cursor.getLong(columns.dateTakenIndex),
                    cursor.getInt(columns.orientationIndex),
                    cursor.getDouble(columns.latitudeIndex),
                    cursor.getDouble(columns.longitudeIndex)
                );
                // The filter runs after the bean is built, so it is the bean's getData path that
                // is checked against storage.
                if (BitmapUtils.isFilePresent(image.getData())) {
                    images.add(image);
                }
            }
            cursor.close();
        }
        return images;
    }
}
