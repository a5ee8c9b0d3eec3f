package osrs;

/**
 * The three values script op 3200 sets (NodeRef), kept as given.
 */
public final class CameraTargets {

	static int x;
	static int y;
	static int z;

	/**
	 * Stored in the units the script gives; nothing here converts or checks them.
	 */
	static void setCameraPosition(int x, int y, int z) {
		CameraTargets.x = x;
		CameraTargets.y = y;
		CameraTargets.z = z;
	}
}
