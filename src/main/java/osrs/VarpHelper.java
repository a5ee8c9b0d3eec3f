package osrs;

/**
 * Where in the viewport the menu was last built with nothing selected (MenuBuilder.addMenuOptions):
 * "Walk here" from that menu, once open, walks to the tile there (CollisionMap.dirty). The point is
 * held while that walk waits for the draw, as the menu is built afresh each cycle once it shuts.
 */
public final class VarpHelper {

	static int hoverX;
	static int hoverY;

	static void setHoverPosition(int x, int y) {
		// While the scene is dirty the point stays frozen, so the pending walk keeps its target.
		if (!class45.localPlayerView.scene.dirty) {
			hoverX = x;
			hoverY = y;
		}
	}
}
