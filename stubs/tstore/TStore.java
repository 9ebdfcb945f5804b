// Stand-in for the host's part of T store: installs it on the Robolectric device.
package tstore;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class TStore {
	public static final String PACKAGE = "com.skt.skaf.OA00018282";

	/** Installs packageName with an activity answering SHOW_ERROR, and registers provider as T store's. */
	public static <T extends NativeProvider> T install(String packageName, Class<T> provider) {
		ComponentName activity = new ComponentName(packageName, packageName + ".ErrorActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(activity);
		pm.addIntentFilterForActivity(activity, new IntentFilter("com.skplanet.cheshirecat.SHOW_ERROR"));
		return Robolectric.setupContentProvider(provider, "com.skplanet.cheshirecat.roprovider");
	}
}
