/*
 * Keeps the application context from onAttach and returns it from getContext, so it is null before
 * attachment and outlives the activity.
 */
package jp.gr.java_conf.fum.lib.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment{
	private Context appContext;

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.appContext = activity.getApplicationContext();
    }
	
    @Override
    public Context getContext(){
    	return this.appContext;
    }
}
