/* Stand-in for the GCM client helper library. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(intent.setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/**
	 * Abstract here, while the real receiver defaults to the app package plus .GCMIntentService.
	 */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
