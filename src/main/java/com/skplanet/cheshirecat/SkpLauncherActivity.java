/*
 * Shows a long toast, in Korean or English, saying a required application is missing. It then
 * cancels the error notification that ShowError posted under the same id, and after a delay
 * finishes the activity and kills its own process. ShowError's notification opens this activity.
 */
package com.skplanet.cheshirecat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class SkpLauncherActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String message;

		String lang = this.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		// Only the bare language code is compared, so a Korean locale in any region gets Korean
		// text and every other language gets English.
		final boolean isKor = lang.equals("ko");
		if(isKor) {
			message = "T store가 설치되지 않았습니다. T store 설치 후 다시 실행 해주시기 바랍니다.";
		} else {
			message = "The 'T store' application is not installed. After installing it, run this application again.";
		}

		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();

		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1234 is the id ShowError passes to nm.notify, so opening this activity removes that
		// notification.
		nm.cancel(1234);

		// give the toast time to show, then shut the process down
		final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The 3500 ms wait lets the long toast appear before killProcess removes it
                    // together with the process.
                    sleep(3500);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
	}
}
