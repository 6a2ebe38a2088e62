/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope("file");
    public static final Scope SCOPE_APPFOLDER = new Scope("appfolder");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
