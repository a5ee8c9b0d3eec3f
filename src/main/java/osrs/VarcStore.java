package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.events.VarClientStrChanged;

/**
 * The client variables (varcs) that scripts read and set by id (Quaternion.runScript ops 42, 43,
 * 49, 50): ints and strings in one map; a change to a persistent one marks the store dirty.
 */
public class VarcStore {

	// The store the script ops use.
	static VarcStore store;

	Map<Integer, Object> values = new HashMap<>();
	// Which varcs are kept between sessions: no varc definitions decode here, so none is (ids up to 4999).
	boolean[] persistent = new boolean[5000];
	boolean dirty;

	// After a string varc is set: marks the store dirty for a persistent one and posts the change.
	static void markChanged(int varcId) {
		// varcId must be 0 to 4999, or this index throws.
		if (store.persistent[varcId]) {
			store.dirty = true;
		}

		// The change is posted for every varc, whether or not it is persistent.
		client.runningClient.getCallbacks().post(new VarClientStrChanged(varcId));
	}
}
