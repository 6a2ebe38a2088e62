/*
 * BackupFile that copies an opened Drive file's contents into a local file, for a restore started
 * by RestoreContentsCallback. After a full copy it shows mi_f_b02 and finishes the activity. An
 * IOException from opening, reading or writing propagates after both streams are closed, so then
 * neither the message nor finish happens.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.drive.DriveContents;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.gr.java_conf.fum.lib.android.db.BackupFile;
import jp.gr.java_conf.fum.lib.android.res.StringIds;
import jp.gr.java_conf.fum.lib.android.util.IoUtils;

final class DriveContentsWriter implements BackupFile {
	final RestoreContentsCallback parent;
	final DriveContents contents;

	DriveContentsWriter(RestoreContentsCallback parent, DriveContents contents) {
		this.parent = parent;
		this.contents = contents;
	}

	@Override
	public final void writeTo(File file) throws IOException {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
			output = new BufferedOutputStream(new FileOutputStream(file));
			input = new BufferedInputStream(contents.getInputStream());
			byte[] buffer = new byte[1024];
			int length = 0;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			// A failure of the last write surfaces here instead of in the quiet close.
			output.flush();
		} finally {
			// ストリームを閉じる
			IoUtils.closeQuietly(input, output);
		}
		parent.backupActivity.showMessage(StringIds.mi_f_b02);
		parent.backupActivity.finish();
	}
}
