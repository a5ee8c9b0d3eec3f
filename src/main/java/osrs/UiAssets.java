package osrs;

/**
 * Interface sprites the game draws itself; null until loaded at start.
 */
public final class UiAssets {

	// The 20x20 arrow NodeRef.drawDirectionArrow turns toward a far minimap target.
	static Sprite arrow;
}
