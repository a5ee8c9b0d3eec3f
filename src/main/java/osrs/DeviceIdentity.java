package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The handle a DataSourceProvider supplies; one is held in IdHolder.sharedCache.
 */
@ObfuscatedName("tp")
public class DeviceIdentity {


	// The device id script op 1151 puts into remote content urls (null when none; nothing sets it yet).
	String deviceId;

	// The id as url text, "" when there is none.
	static String encode(String deviceId) {
		try {
			// Encoded as UTF-8. Null becomes "", so callers can always append the result.
			return deviceId == null ? "" : java.net.URLEncoder.encode(deviceId, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not reached.
			return "";
		}
	}
}
