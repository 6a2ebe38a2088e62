/*
 * Receives bind callbacks for one ServiceBinder, converts the binder through the owner and stores
 * the result in the owner's service field.
 */
package jp.gr.java_conf.fum.lib.android.debug;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceBinderConnection implements ServiceConnection {
	final ServiceBinder owner;
	ServiceBinderConnection(ServiceBinder owner){
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Object s = this.owner.asInterface(service);
		this.owner.service = s;
		if(ServiceBinder.log.isEnabled()){
			ServiceBinder.log.debug("onServiceConnected.");
		}
		
		try {
			// Any exception from the hook is swallowed and logged only at verbose level, so the
			// service field stays set.
			this.owner.onServiceReady(s);
		} catch (Exception e) {
			if(ServiceBinder.log.isVerbose()){
				ServiceBinder.log.logThrowable(e);
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.owner.service = null;
		if(ServiceBinder.log.isEnabled()){
			ServiceBinder.log.debug("onServiceDisConnected.");
		}
	}
}
