package uk.co.prilatra.android.sp;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * getIdentifier as a device does it: a name may begin with '@' ("@xml/index"), which
 * Robolectric's port of the lookup does not strip.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowResourceNames extends ShadowArscAssetManager14 {

	@Implementation
	protected static int nativeGetResourceIdentifier(long ptr, String name, String type, String pkg) {
		return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, name.replaceFirst("^@", ""), type, pkg);
	}
}
