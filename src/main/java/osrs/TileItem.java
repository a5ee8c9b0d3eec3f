package osrs;

/**
 * An item lying on a tile, in its tile's list (ClientSlot.tileLists): its id, its quantity and
 * which of its five ground options the menu offers (bit n for option n).
 */
public class TileItem extends HashNode {

	int id;
	int quantity;
	/**
	 * 31 sets bits 0 to 4, so all five ground options start offered.
	 */
	int actionMask = 31;

	/** Puts an item of quantity on top of view tile (x, y)'s list; the tile's pile then shows its best (AudioMixer.updateItemPile). */
	static void add(ClientSlot view, int plane, int x, int y, int id, int quantity) {
		TileItem item = new TileItem();
		item.id = id;
		item.quantity = quantity;
		// A tile's list is made when its first item arrives, so a tile with no items holds null.
		if (view.tileLists[plane][x][y] == null) {
			view.tileLists[plane][x][y] = new NodeDeque();
		}

		view.tileLists[plane][x][y].linkFirst(item);
		// Runs after linking, so the pile is worked out with the new item in it.
		AudioMixer.updateItemPile(view, plane, x, y);
	}
}
