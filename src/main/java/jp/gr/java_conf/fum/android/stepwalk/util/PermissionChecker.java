/*
 * Reports whether the app holds write access to external storage. checkSelfPermission exists only
 * from API 23, so callers must run on that level or later.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * パーミッションの確認。
 */
@TargetApi(Build.VERSION_CODES.M)
public final class PermissionChecker {

    /**
     * ストレージのパーミッションがあるか。
     *
     * @param context コンテキスト
     * @return あるときtrue
     */
    public static boolean hasStoragePermission(final Context context) {
        return (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
}
