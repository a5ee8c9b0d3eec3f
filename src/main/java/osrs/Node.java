package osrs;

/**
 * A state value GameUtil.resetClientState compares with LoaderState.active (a holder under the
 * name it calls; 0 until set).
 */
public final class Node {

	static int state;


	// HashNode.unlink under the name FriendManager.pruneMessages calls.
	static void unlink(HashNode node) {
		// Forwards the same node, so HashNode.unlink's rules apply here.
		HashNode.unlink(node);
	}
}
