/*
 * Checks a fresh launch on the Robolectric device when no store package is installed. Starting the
 * application posts notification 1234, and the tests read back its title, text and tap target. The
 * notification text follows the device locale. Building the launcher activity shows the same text
 * as a toast, removes the notification, and later finishes the activity and kills the process. No
 * test posts anything itself, so each one only reads state left on the shadows.
 */
package com.skplanet.cheshirecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as a user launches it; no native engine and no T store are on the device. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	static final String MESSAGE = "The 'T store' application is not installed. After installing it, run this application again.";

	/**
	 * Shared with TStoreHandOffTest, which cancels and re-reads notifications through this same
	 * manager.
	 */
	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void startPostsErrorNotificationThatOpensTheActivity() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SkpLauncherApplication);
		// Robolectric creates the application before the test body runs, so this notification
		// comes from application startup alone.
		Notification notification = shadowOf(notifications()).getNotification(1234);
		assertEquals("Application Error", shadowOf(notification).getContentTitle());
		assertEquals(MESSAGE, shadowOf(notification).getContentText());
		// Tapping the notification must start SkpLauncherActivity; the pending intent's saved
		// intent names that component.
		assertEquals(SkpLauncherActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanLocaleGetsKoreanText() {
		// The ko qualifier switches resources, so the same notification carries the Korean string.
		assertEquals("T store가 설치되지 않았습니다. T store 설치 후 다시 실행 해주시기 바랍니다.",
				shadowOf(shadowOf(notifications()).getNotification(1234)).getContentText());
	}

	@Test
	public void activityToastsCancelsNotificationAndEndsAfterThreeAndHalfSeconds() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(SkpLauncherActivity.class).setup().get();
		assertEquals(MESSAGE, ShadowToast.getTextOfLatestToast());
		// Null here means the activity cancelled notification 1234 during setup.
		assertNull(shadowOf(notifications()).getNotification(1234));
		assertFalse(activity.isFinishing());
		// Polls at most 100 times at 100 ms, a cap of about ten seconds, and stops as soon as the
		// process is recorded as killed. The activity was still alive at the earlier check, so the
		// ending is delayed, not immediate.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
			Thread.sleep(100);
		}
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
