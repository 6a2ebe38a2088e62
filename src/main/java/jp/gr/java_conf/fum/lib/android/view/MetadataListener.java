/*
 * Receives a Drive metadata query result together with whether its status was successful.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.drive.DriveApi;

interface MetadataListener {

    void onMetadataResult(boolean isSuccess, DriveApi.MetadataBufferResult result);
}
