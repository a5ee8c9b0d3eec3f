package osrs;

/**
 * Static helpers the client's code calls under this name; each area adds the ones its files use.
 */
public final class ChatTypes {

	/** The scene x of an entity tag (GameStateHolder.timestamps): bits 0 to 6. */
	static int unpackX(long tag) {
		// Mask 127 keeps bits 0 to 6, so x is 0 to 127; a tag ending in 0x85 gives x 5.
		return (int)(tag & 127L);
	}

	// Game option 1 of the preferences (NodeRef script ops 3203..3215).
	static boolean getFlag(ClientPreferences preferences, int unused) {
		return preferences.flag;
	}

	static void setFlag(ClientPreferences preferences, boolean flag) {
		preferences.flag = flag;
	}

	// Game option 2 of the preferences, 0 to 255 (NodeRef).
	static int getBrightness(ClientPreferences preferences) {
		return preferences.brightness;
	}

	// Game option 3 of the preferences, 0 to 127 (NodeRef; ZoneSize plays sounds with no area only while it is not 0).
	static int getGamma(ClientPreferences preferences) {
		return preferences.gamma;
	}

	// Sets game option 2 of the client's preferences (ValueType.cache), 0 to 255 (NodeRef op 3213).
	static void setBrightness(int value) {
		// Stored as given; nothing here clamps it to 0 to 255.
		ValueType.cache.brightness = value;
	}
	// Sets game option 4 of the client's preferences (ValueType.cache), 0 to 127 (NodeRef op 3213).
	static void setAreaVolume(int value) {
		// Game option 4 lives in the field named index, which defaults to 127.
		ValueType.cache.index = value;
	}

	// The volume songs start at (MenuEntryBuilder): game option 2 of the preferences, 0 to 255.
	static int getChatTypeId(ClientPreferences preferences) {
		return preferences.brightness;
	}

	// Game option 3 under the name ZoneSize.playSoundAt uses (getGamma).
	static int channelOf(ClientPreferences preferences) {
		return getGamma(preferences);
	}
}
