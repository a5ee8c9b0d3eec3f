package osrs;

/**
 * An item lying on a tile, in its tile's list (ClientSlot.tileLists): its id, its quantity and
 * which of its five ground options the menu offers (bit n for option n).
 */
public class TileItem extends HashNode {

	int id;
	int quantity;
	int actionMask = 31;
}
