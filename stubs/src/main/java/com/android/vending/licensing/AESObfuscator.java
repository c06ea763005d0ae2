/*
 * Stand-in for the licence library's obfuscator. It obfuscates nothing: the stand-in checker
 * stores no licence response.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
