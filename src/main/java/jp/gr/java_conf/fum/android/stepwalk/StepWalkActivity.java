/*
 * Base activity for the app's screens. Non-top-level screens get an Up arrow in onStart, and the
 * help and home menu items go through a shared static handler. On devices whose manufacturer is
 * exactly "LGE", the Menu key is taken over: key-down is consumed and key-up opens the options
 * menu. Subclasses decide through isTopLevel whether they get the Up arrow.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

public abstract class StepWalkActivity extends AppCompatActivity {
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation.
        if (!isTopLevel()) StepWalkActivity.setDisplayHomeAsUpEnabled(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (StepWalkActivity.optionsItemSelected(this, item)) return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LG端末のメニューキーは自前で処理する
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".compareTo(android.os.Build.MANUFACTURER) == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".compareTo(android.os.Build.MANUFACTURER) == 0) {
            // ここではメニューを開くだけ。
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected abstract boolean isTopLevel();

    /**
     * Shows the Up arrow on the action bar supplied by the support library.
     */
    public static void setDisplayHomeAsUpEnabled(AppCompatActivity activity) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Accepts any Activity and returns true only for the two item ids it handles.
     */
    public static boolean optionsItemSelected(final Activity activity, final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help: {
                // Appending the current time as a query makes every help request use a different
                // URL.
                Uri uri = Uri.parse(activity.getString(R.string.help_url) + "?" + System.currentTimeMillis());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } return true;
            case android.R.id.home: {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and closes the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } return true;
        }
        return false;
    }
}
