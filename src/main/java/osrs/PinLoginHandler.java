package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ib")
public final class PinLoginHandler extends AnimBase {
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	public static LruCache cache;

	static {
		cache = new LruCache(64);
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "12"
	)
	static void submitPin() {
		// The trimmed text has to be exactly six digits long.
		TextInput.text = TextInput.text.trim();
		if(!TextInput.text.matches("[0-9]{6}")) {
			MessageLog.setLines("", "Please enter a 6-digit PIN.", "");
		} else {
			// Only six plain digits reach Integer.parseInt here, so no sign or other
			// character is accepted.
			LoginState.pin = Integer.parseInt(TextInput.text);
			// The entry is cleared once it has been parsed.
			TextInput.text = "";
			if(ConfigFlags.preferPrimary) {
				client.loginTarget = ServerAddresses.primary;
			} else {
				client.loginTarget = ServerAddresses.secondary;
			}

			MessageLog.setLines("", "Connecting to server...", "");
			// Login state 20 starts the connection to the target chosen above.
			LoginManager.setState(20);
		}
	}

}
