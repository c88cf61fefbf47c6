/*
 * Handles GCM callbacks. Incoming messages that carry a "message" extra have all their extras
 * logged and are then shown as a notification. Registration and unregistration events are handed
 * to GCMManager on the handler's thread.
 */
package com.DalbeVel.lib.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.DalbeVel.lib.MainActivity;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Set;

public class GCMIntentService extends GCMBaseIntentService {

	private Handler handler;
	
	private static GCMIntentService lastService;
	
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
        // The Handler binds to the looper of the thread that constructs the service, and the
        // registration callbacks are posted there.
        handler = new Handler();
    }
    
    @Override
    protected void onError(Context context, String errorId) {
    	Log.i("Moderato", "Received error: " + errorId);
    }
    
    @Override
    protected void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
    
        if (message != null) {
        	Bundle bun = intent.getExtras();
        	
        	// Every extra is read through getString, so any value that is not a String is logged
        	// as null.
        	Set<String> set = bun.keySet();
        	Log.i("Moderato", "==========================================================");
        	
        	for (String element : set) {
        		Log.i("Moderato", element + " : " + bun.getString(element));
        	}
        	
        	Log.i("Moderato", "==========================================================");
        	
            lastService = this;
            generateNotification(context, message);
        }
    }
    
    /**
     * The notification id is always 0, so each new message replaces the previous notification;
     * tapping it opens MainActivity and dismisses it.
     */
    private static void generateNotification(Context context, String message) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0))
                .setAutoCancel(true)
                .build());
    }

    @Override
    protected void onRegistered(final Context context, final String token) {
    	// Posting moves the registerToken call onto the handler's thread, which then also becomes
    	// the thread whose looper notifyAllListeners posts to.
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			GCMManager.getInstance().registerToken(context, token);
    		}
    	});
    }

    @Override
    protected void onUnregistered(final Context context, final String token) {
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			GCMManager.getInstance().unregisterToken(context, token);
    		}
    	});
    }
}
