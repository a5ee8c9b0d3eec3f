package osrs;

/**
 * Where a widget lies on screen for script op 6203 (ActorComparator), into client.field862 and
 * client.field863.
 */
public final class ClientSetting {

	// The plainest position: the offset plus the widget's own x and y.
	static void calculateScreenPosition(int offsetX, int offsetY, int x, int y, boolean unused) {
		// No parent offsets or scrolling, just offset plus position: an offset of 10 and an x of
		// 25 give 35.
		client.field862 = offsetX + x;
		client.field863 = offsetY + y;
	}


	// The one session remote content registers with (ScriptWidgetOps ops 1151/1152: getInstance);
	// register keeps the label, device id and user hash text op 1151 last gave it.
	static final ClientSetting instance = new ClientSetting();
	String label;
	String deviceId;
	String userHash;

	/**
	 * Always the same object, so a later register replaces the earlier label, device id and hash.
	 */
	static ClientSetting getInstance() {
		return instance;
	}

	void register(String label, String deviceId, String userHash) {
		this.label = label;
		this.deviceId = deviceId;
		this.userHash = userHash;
	}
}
