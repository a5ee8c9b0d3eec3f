package osrs;

/**
 * Where in the viewport the menu was last built with nothing selected (MenuBuilder.addMenuOptions):
 * "Walk here" from that menu walks to the tile there (CollisionMap.dirty).
 */
public final class VarpHelper {

	static int hoverX;
	static int hoverY;

	static void setHoverPosition(int x, int y) {
		hoverX = x;
		hoverY = y;
	}
}
