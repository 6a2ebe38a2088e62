/*
 * Resolves, once per cursor, the positions of the MediaStore image columns that ImageQuery reads
 * for each row, so the per-row loop does not look them up by name.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 写真一覧のカラムインデックスを保持するクラスです。
 */
final class ImageColumns {
    int idIndex;
    int dataIndex;
    int dateTakenIndex;
    int orientationIndex;
    int latitudeIndex;
    int longitudeIndex;

    /**
     * Cursor.getColumnIndex gives -1 for a column the cursor lacks, so each index is only valid
     * for a projection that includes that column.
     */
    public ImageColumns(final Cursor cursor) {
        idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
        orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        latitudeIndex = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
        longitudeIndex = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
    }
}
