package osrs;

/**
 * Draws a minimap marker close to the player (NodeRef.drawDirectionArrow). No caller shows how the
 * mask clips it, so this program draws none.
 */
public final class MinimapRenderer {

	/**
	 * Every argument is ignored; a call has no effect.
	 */
	static void drawMaskedSprite(int x, int y, int dx, int dy, Sprite sprite, PairedIntArrays mask) {
	}
}
