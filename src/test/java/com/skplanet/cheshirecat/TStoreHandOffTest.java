/*
 * Reruns application startup with a store package installed on the Robolectric device. It checks
 * whether the error goes to that store's content provider or stays as the app's own notification.
 * TStore.install registers an activity for the SHOW_ERROR action under the given package and sets
 * up the chosen NativeProvider subclass at the roprovider authority. restart then clears
 * notifications and attaches a new SkpLauncherApplication against that device state.
 */
package com.skplanet.cheshirecat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import tstore.NativeProvider;
import tstore.TStore;

/** Starts the app again, as Android does, with the T store stand-in (stubs/tstore) on the device. */
@RunWith(RobolectricTestRunner.class)
public class TStoreHandOffTest {
	/**
	 * Records the uri, first projection element, selection and sort order of the last query, then
	 * answers as NativeProvider does; asked stays null if no query arrives.
	 */
	public static class Recording extends NativeProvider {
		String[] asked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			asked = new String[]{uri.toString(), projection[0], selection, sortOrder};
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
	}

	/**
	 * Answers every query with a null cursor.
	 */
	public static class Refusing extends NativeProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}
	}

	private static ShadowNotificationManager restart() {
		NotificationManager notifications = LaunchTest.notifications();
		// Clears the notification posted when the runner first created the application, so the
		// size counted afterwards comes only from this restart.
		notifications.cancelAll();
		// Calling attachBaseContext on a new instance reruns the startup work against the current
		// package manager and provider state.
		new SkpLauncherApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
		return shadowOf(notifications);
	}

	@Test
	public void tStoreTakesTheErrorOver() {
		Recording provider = TStore.install(TStore.PACKAGE, Recording.class);
		// Zero notifications: the app handed the error to the provider and posted nothing itself.
		assertEquals(0, restart().size());
		// Selection and sort order are checked exactly as the app sent them; the projection's
		// first element is the package asked about.
		assertArrayEquals(new String[]{"content://com.skplanet.cheshirecat.roprovider/nativeProvider", "com.example.app", "-1", "999"},
				provider.asked);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void anotherStoreIsNotAsked() {
		Recording provider = TStore.install("com.other.store", Recording.class);
		// An activity under another package is not enough: the provider exists at the authority
		// but must not be queried.
		assertEquals(1, restart().size());
		assertNull(provider.asked);
	}

	@Test
	public void nullCursorLeavesTheErrorToTheApp() {
		TStore.install(TStore.PACKAGE, Refusing.class);
		// A null cursor makes the app post its own notification, the same as with no store.
		assertEquals(1, restart().size());
	}
}
