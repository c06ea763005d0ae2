/*
 * Stand-in for the licence library's policy. It keeps nothing: the stand-in checker refuses
 * every check.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
