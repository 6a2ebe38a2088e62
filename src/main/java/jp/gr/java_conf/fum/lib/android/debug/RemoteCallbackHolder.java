/*
 * Keeps remote listeners in a RemoteCallbackList and mirrors in the registered flag whether any
 * are left. register sets the flag, unregister recounts the list, and unregisterAll empties it in
 * one broadcast pass. Subclasses add the dispatch calls.
 */
package jp.gr.java_conf.fum.lib.android.debug;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class RemoteCallbackHolder<O extends IInterface>{
	private static final Logger log = Logger.getLogger(RemoteCallbackHolder.class);
	
	public static void logRemoteException(RemoteException e){
		if(log.isVerbose()){
			log.logThrowable(e);
		}
	}
	
	public RemoteCallbackList<O> callbacks = new RemoteCallbackList<O>();
	public boolean registered = false;

	public final boolean register(O callback){
		this.registered = true;
		return this.callbacks.register(callback);
	}

	@SuppressLint("NewApi")
	public final int unregister(O callback){
		this.callbacks.unregister(callback);
		final int count;
		// getRegisteredCallbackCount exists only from API 17; on earlier versions the count comes
		// from beginBroadcast, which must be paired with finishBroadcast.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			count = this.callbacks.getRegisteredCallbackCount();
		}else{
			count = this.callbacks.beginBroadcast();
			this.callbacks.finishBroadcast();
		}
		this.registered = count > 0;
		return count;
	}

	public final void unregisterAll(){
		int limit = this.callbacks.beginBroadcast();
		for(int i = 0; i < limit; i++){
			this.callbacks.unregister(this.callbacks.getBroadcastItem(i));
		}
		this.callbacks.finishBroadcast();
		this.registered = false;
	}
}
