/*
 * A static initializer loads the most recently modified copy of a native library from three fixed
 * paths and runs a first native event; bCheshireCatLoaded is set only when that event returns 0.
 * While the flag holds, attachBaseContext, getApplicationContext and onCreate go through
 * nativeEventHandler. Any nonzero result clears the flag, stores the code in errorType and calls
 * ShowError. ShowError first hands the error to a content provider when a matching package
 * resolves its action, and otherwise posts a localized notification that opens
 * SkpLauncherActivity.
 */
package com.skplanet.cheshirecat;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.List;

public final class SkpLauncherApplication extends Application {
	// whether the native library is loaded and initialized
    static boolean bCheshireCatLoaded;
    // error-type flag
    static int errorType = -1;

    static {
    	// result stays false unless a library file is found, loaded and its first native event
    	// returns 0.
    	boolean result = false;

    	// Native Library path
        final String[] LIB_FILE_PATH = {"/data/data/com.skt.skaf.OA00018282/_upkg/lib/", "/data/data/com.skt.skaf.OA00018282/lib/", "/system/lib/"};
        // File Name ...
        final String LIB_FILE = "libCheshireCat.so";

        // Temp Object
        File[] LIB_FILE_OBJECT = new File[LIB_FILE_PATH.length];
        long[] LIB_FILE_LAST = new long[LIB_FILE_PATH.length];

		// lastModified gives 0 for a missing file, so starting at 0 means no missing path can win,
		// and libtarget stays -1 when none of the three exist.
		long maxtime = 0;
		int libtarget = -1;

		// pick the most recently modified library
    	for(int i=0; i<LIB_FILE_PATH.length; i++) {
    		LIB_FILE_OBJECT[i] = new File(LIB_FILE_PATH[i] + LIB_FILE);
    		LIB_FILE_LAST[i] = LIB_FILE_OBJECT[i].lastModified();
    		// Because the test is strict, equal timestamps keep the earlier path; for example, if
    		// only the /system/lib copy exists, index 2 is chosen.
    		if(LIB_FILE_LAST[i] > maxtime) {
    			maxtime = LIB_FILE_LAST[i];
    			libtarget = i;
    		}
    	}

    	if(libtarget != -1) {
    		System.load(LIB_FILE_OBJECT[libtarget].getAbsolutePath());

    		// Event 1 gets identifier strings and a flag; a nonzero Integer result becomes
    		// errorType for the later ShowError call.
    		Integer rtn = (Integer)nativeEventHandler(1, new Object[]{"APP_XID_PLACEHOLDER@SKPLANETXID", "com.example.app", "android.app.Application@SKPLANETAPP", 1});
    		if(rtn == 0)
    			result = true;
    		else
    			errorType = rtn;
    	}

        // When no library file exists, errorType keeps its initial -1, which attachBaseContext
        // then passes to ShowError.
        bCheshireCatLoaded = result;
    }


	/**
	 * Lets the native layer attach to the base context; shows an error if
	 * the library is not loaded or the native call fails.
	 */
	@Override
	protected final void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);

        if(bCheshireCatLoaded) {
        	Integer rtn = (Integer)nativeEventHandler(2, new Object[]{ctx});
    		if(rtn != 0) {
    			// Clearing the flag makes later getApplicationContext and onCreate calls use the
    			// plain Application behaviour instead of native code.
    			bCheshireCatLoaded = false;
    			errorType = rtn;

    			ShowError(ctx, errorType);
    		}
    	}
        else {
        	ShowError(ctx, errorType);
        }
	}

	/**
	 * Returns the context supplied by the native layer when it is loaded.
	 */
	@Override
	public final Context getApplicationContext() {
		if(bCheshireCatLoaded) {
			// While loaded, the Context comes from native event 3 rather than from the framework.
			return (Context)nativeEventHandler(3, new Object[]{});
		}
		else {
			return super.getApplicationContext();
		}
	}

	/**
	 * Forwards application creation to the native layer.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();

		if(bCheshireCatLoaded) {
			Integer rtn = (Integer)nativeEventHandler(4, new Object[]{});
    		if(rtn != 0) {
    			bCheshireCatLoaded = false;
    			errorType = rtn;

    			// By now the flag is cleared, so getApplicationContext returns the framework
    			// context instead of calling native code again.
    			ShowError(getApplicationContext(), errorType);
    		}
		}
	}

	/**
	 * Only activities that resolve the SHOW_ERROR action are checked, and the search stops at the
	 * first whose package name matches ignoring case. The provider query sends the caller's
	 * package as the projection, the error code as the selection and "999" as the sort order.
	 */
	private static final void ShowError(Context context, int errType) {
		boolean isKor = false;

		Intent mainIntent = new Intent("com.skplanet.cheshirecat.SHOW_ERROR", null);
		List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		for(ResolveInfo temp: pkgAppsList) {
			// Found T-Store !!
			if("com.skt.skaf.OA00018282".equalsIgnoreCase(temp.activityInfo.packageName)) {
				String strUri = "content://com.skplanet.cheshirecat.roprovider/nativeProvider";
				Uri uri = Uri.parse(strUri);
				Cursor cur = context.getContentResolver().query(uri, new String[]{context.getPackageName()}, Integer.toString(errType), null, "999");
				// Any non-null cursor counts as the provider having taken the error, so the
				// process dies without a notification; a null cursor or no match falls through to
				// the notification.
				if( cur != null ) {
					android.os.Process.killProcess(android.os.Process.myPid());
					return;
				}
				break;
			}
		}

		String lang = context.getResources().getConfiguration().locale.getLanguage();
		isKor = lang.equals("ko");

		String strTicker="";

		NotificationManager nm =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, SkpLauncherActivity.class), 0);

		String strTitle="";
		String strText="";
		if(isKor) {
			strTicker="T store가 설치되지 않았습니다. T store 설치 후 다시 실행 해주시기 바랍니다.";
			strTitle="어플리케이션 오류 ";
			strText="T store가 설치되지 않았습니다. T store 설치 후 다시 실행 해주시기 바랍니다.";
		} else {
			strTicker="The 'T store' application is not installed. After installing it, run this application again.";
			strTitle="Application Error";
			strText="The 'T store' application is not installed. After installing it, run this application again.";
		}

		Notification notification = new Notification(android.R.drawable.ic_input_add, strTicker, System.currentTimeMillis());
		notification.setLatestEventInfo(context, strTitle, strText, intent);

		// The fixed id means a repeated error replaces the earlier notification rather than adding
		// another.
		nm.notify(1234, notification);
	}

	/**
	 * The single native entry point: eventType picks the action, and the result is an Integer
	 * status, or a Context for event 3.
	 */
	private static final native Object nativeEventHandler(final int eventType, final Object[] eventArgs);
}
