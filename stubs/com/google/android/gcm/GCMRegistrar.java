/* Stand-in for the GCM client helper library. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

public final class GCMRegistrar {

	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (NameNotFoundException e) {
			throw new UnsupportedOperationException("Device has no GCM");
		}
	}

	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getPermissionInfo(context.getPackageName() + ".permission.C2D_MESSAGE", 0);
		} catch (NameNotFoundException e) {
			throw new IllegalStateException("C2D_MESSAGE permission not declared");
		}
	}

	public static String getRegistrationId(Context context) {
		// Unlike the real registrar, no app-version check clears a stale id here.
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		// Sends no app PendingIntent extra, which the real register attaches.
		context.startService(request("REGISTER").putExtra("sender", TextUtils.join(",", senderIds)));
	}

	public static void unregister(Context context) {
		context.startService(request("UNREGISTER"));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	private static Intent request(String action) {
		return new Intent("com.google.android.c2dm.intent." + action).setPackage("com.google.android.gsf");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}
}
