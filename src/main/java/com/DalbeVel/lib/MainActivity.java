/*
 * Loads the native game library and asks for push registration on each create. It keeps the last
 * created activity in a static field so static calls can start screens, so openURL needs onCreate
 * to have run first.
 */
package com.DalbeVel.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.DalbeVel.lib.push.GCMManager;

public class MainActivity extends Activity {
	private static MainActivity activity;

	static {
		System.loadLibrary("game");
	}

	public static native void nativeOnReceivePushToken(String token);

	public static void openURL(String url) {
		URLActivity.pendingUrl = url;
		activity.startActivity(new Intent(activity, URLActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		GCMManager.getInstance().register(this, false);
	}
}
