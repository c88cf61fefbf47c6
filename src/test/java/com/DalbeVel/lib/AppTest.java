/*
 * Runs the push and URL flows under Robolectric. Each test starts MainActivity, which sends a
 * registration request, then feeds C2DM broadcasts through gcm(). It then checks the stored id,
 * the server flag, posted notifications and the booleans the listener recorded.
 */
package com.DalbeVel.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.DalbeVel.lib.push.GCMIntentService;
import com.DalbeVel.lib.push.GCMManager;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	String C2DM = "com.google.android.c2dm.intent.";
	Application app = RuntimeEnvironment.getApplication();
	GCMManager manager = GCMManager.getInstance();
	List<Boolean> heard = new ArrayList<>();
	/**
	 * Records each status callback in order, so assertions compare the whole history, such as true
	 * then false.
	 */
	GCMManager.IStatusListener listener = heard::add;
	Intent register;

	@Before
	public void start() {
		// Makes the lookup of this package succeed, as GCMRegistrar.checkDevice requires.
		shadowOf(app.getPackageManager()).addPackage("com.google.android.gsf");
		manager.addListener(listener);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Captures the REGISTER request started during setup, because getNextStartedService
		// consumes each intent once.
		register = sent();
	}

	Intent sent() {
		return shadowOf(app).getNextStartedService();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Extras come as key, value pairs, so an odd count would run past the array.
	 */
	void gcm(String action, String... extras) {
		Intent intent = new Intent(C2DM + action).addCategory("com.DalbeVel.lib");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		idle();
		// Robolectric only records started services, so the rerouted intent is taken here and
		// handled by GCMIntentService directly.
		Robolectric.buildIntentService(GCMIntentService.class, sent()).create().handleIntent();
		idle();
	}

	@Test
	public void startRegistersForPush() {
		assertEquals(C2DM + "REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
		gcm("REGISTRATION", "registration_id", "token-1");
		assertEquals("token-1", GCMRegistrar.getRegistrationId(app));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(List.of(true), heard);
	}

	@Test
	public void registrationBranches() {
		// An empty registration_id still reaches onRegistered, since the stub skips only null.
		gcm("REGISTRATION", "registration_id", "");
		gcm("REGISTRATION", "registration_id", "token-2");
		// With an id stored, register(false) puts the server flag back once the looper runs.
		GCMRegistrar.setRegisteredOnServer(app, false);
		manager.register(app, false);
		idle();
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(List.of(true, true), heard);
		// With the flag set this starts no service, while passing true forces a new REGISTER.
		manager.register(app, false);
		assertNull(sent());
		manager.register(app, true);
		assertEquals(C2DM + "REGISTER", sent().getAction());
	}

	@Test
	public void messagePostsNotification() {
		// Without a message extra nothing is posted, so only the second intent gives the one
		// notification.
		gcm("RECEIVE", "other", "x");
		gcm("RECEIVE", "message", "hello", "other", "x");
		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("hello", shadowOf(posted.get(0)).getContentText());
	}

	@Test
	public void unregisterClearsServerFlag() {
		gcm("REGISTRATION", "registration_id", "token-3");
		manager.unregister(app);
		assertEquals(C2DM + "UNREGISTER", sent().getAction());
		// The unregistered extra clears the stored id and the listener hears false; after removal
		// it hears nothing more.
		gcm("REGISTRATION", "unregistered", "com.DalbeVel.lib");
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(List.of(true, false), heard);
		manager.removeListener(listener);
		gcm("REGISTRATION", "registration_id", "token-4");
		assertEquals(List.of(true, false), heard);
	}

	@Test
	public void errorIsLogged() {
		gcm("REGISTRATION", "error", "INVALID_SENDER");
		// The error text is the second entry logged under this tag.
		assertEquals("Received error: INVALID_SENDER", ShadowLog.getLogsForTag("Moderato").get(1).msg);
	}

	@Test
	public void openUrlShowsPage() {
		// Two URLs in turn check that the pending URL is replaced each time, not only set once.
		for (String url : List.of("http://a.test/", "http://b.test/")) {
			MainActivity.openURL(url);
			Robolectric.buildActivity(URLActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			assertEquals(url, shadowOf(URLActivity.webView).getLastLoadedUrl());
			assertEquals(url, URLActivity.currentUrl);
		}
	}
}
