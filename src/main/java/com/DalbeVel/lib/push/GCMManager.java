/*
 * A singleton that drives GCM registration and broadcasts the outcome. register either requests a
 * new registration id or reuses the stored one. registerToken and unregisterToken, called from
 * GCMIntentService, set the registered-on-server flag, and registerToken also hands the token to
 * native code. Each change reaches the added listeners as true or false.
 */
package com.DalbeVel.lib.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.DalbeVel.lib.MainActivity;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

public class GCMManager {
	private static GCMManager instance = null;
	private ArrayList<IStatusListener> listeners;


	private GCMManager() {
		
	}
	
	private void checkNotNull( Object reference, String name ) {
        if ( reference == null ) {
            throw new NullPointerException( name + " is null!!" );
        }
    }
	
	public static GCMManager getInstance() {
		if (instance == null) {
			synchronized(GCMManager.class) {
				if (instance == null) {
					instance = new GCMManager();
				}
			}
		}
		return instance;
	}
	
	public void register(Context context, boolean imForce){
	    String senderId = "YOUR_GCM_SENDER_ID";
	    Log.i("Moderato", "Sender ID is " + senderId);
	    
	    GCMRegistrar.checkDevice(context);
	    GCMRegistrar.checkManifest(context);
	    
	    final String regId = GCMRegistrar.getRegistrationId(context);

	    // A new id is requested when none is stored or imForce is set; otherwise, a stored id not
	    // yet flagged as on the server goes straight to registerToken.
	    if (regId.equals("") || imForce) {
    	    GCMRegistrar.register(context, senderId);
    	} else {
    		if (GCMRegistrar.isRegisteredOnServer(context)) {
    			Log.i("Moderato", "gcm already registerd.");
    		} else {
    			registerToken(context, regId);
    		}
    	}
    }

	void registerToken(Context context, String token) {
		
	    // A null or empty token is ignored, so the flag is not changed and no listener is called.
	    if (!TextUtils.isEmpty(token)) {
	    	MainActivity.nativeOnReceivePushToken(token);
	        GCMRegistrar.setRegisteredOnServer(context, true);
	        notifyAllListeners(true);
	    }
	}
	
	public void unregister(Context context) {
		GCMRegistrar.unregister(context);
	}
	
	void unregisterToken(Context context, String token) {
		if (!TextUtils.isEmpty(token)) {
	        GCMRegistrar.setRegisteredOnServer(context, false);
	        notifyAllListeners(false);
	    } else {
	        GCMRegistrar.setRegisteredOnServer(context, false);
	        notifyAllListeners(false);
	    }
	}
	
	public interface IStatusListener {
		public void onStatusChanged(boolean imSuccess);
	}
	
	/**
	 * The list is created on first use and accepts duplicates, so a listener added twice is
	 * notified twice.
	 */
	public void addListener(IStatusListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<IStatusListener>();
		}
		
		listeners.add(listener);
	}
	
	public void removeListener(IStatusListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * new Handler() needs a Looper on the calling thread, and the listeners then run later on that
	 * thread, after the current call returns.
	 */
	private void notifyAllListeners(final boolean imSuccess) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (IStatusListener listener : listeners) {
						listener.onStatusChanged(imSuccess);
					}
				}
			}
		});
	}		
}
