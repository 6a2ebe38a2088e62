/*
 * Starts and binds a service as soon as it is constructed, and exposes the typed interface once
 * ServiceBinderConnection receives the binder. service stays null until the connection is made and
 * becomes null again after disconnection. Subclasses supply the intent and the binder conversion,
 * and may react in onServiceReady.
 */
package jp.gr.java_conf.fum.lib.android.debug;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class ServiceBinder<B>{
	public static final Logger log = Logger.getLogger(ServiceBinder.class);
	
	public static void prepare(){
	}
	
	private ServiceConnection connection = new ServiceBinderConnection(this);
	public B service;
	
	public abstract B asInterface(IBinder service);
	public abstract Intent createIntent();
	
	public ServiceBinder(Context context){
		try {
			// createIntent runs during construction, before subclass field initializers, and is
			// called once for the start and once for the bind.
			context.startService(createIntent());
			context.bindService(createIntent(), connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			if(log.isVerbose()){
				log.logThrowable(e);
			}
		}
	}
	
	public void onServiceReady(B service) throws RemoteException{
	}
	
	public final void unbind(Context context){
		try {
			context.unbindService(connection);
			if(log.isEnabled()){
				log.debug("unbindService.");
			}
		} catch (Exception e) {
			if(log.isVerbose()){
				log.logThrowable(e);
			}
		}
	}
}
