package osrs;

/**
 * Saving the preferences under the name NodeRef's device option setter calls.
 */
public final class ClientReset {

	// Writes the preferences file after a preference changed (SettingsStore.save).
	static void flushState() {
		// Runs on every change; nothing here batches or delays the write.
		SettingsStore.save();
	}
}
