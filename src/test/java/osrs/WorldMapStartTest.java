package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import gameserver.GameServer;
import gameserver.World;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorldMapStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The world map script op's answer (EffectSource): the tile of the element nearest the tile, packed, or -1. */
	static int nearestElement(int element, WorldTile tile)
	{
		// The arguments are pushed in order, and the last line pops the one answer. resetCounter
		// ends where it began only if the op takes two values and pushes one.
		ScriptStack.intStack[ClientState.resetCounter++] = element;
		ScriptStack.intStack[ClientState.resetCounter++] = tile.pack();
		EffectSource.getFileNameHashes(6638);
		return ScriptStack.intStack[--ClientState.resetCounter];
	}

	@Test
	public void theWorldMapLoadsItsAreasMapDataIconsAndLabelsAndMapsPositionsBothWaysOutsideEveryAreaToNothing() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> MenuEntryBuilder.menuCache != null);
		MenuCache map = MenuEntryBuilder.menuCache;
		// menuCache is set before it has loaded, so the test waits for the load flag too.
		OnDemandStartTest.await(() -> map.loadFlag.finished);

		// The areas, the main one shown; the map data's grid covers regions 49 to 51, with the
		// map square of (50, 50) in place.
		assertEquals(2, map.areas.size());
		assertEquals("Surface", map.mainArea.name);
		assertSame(map.mainArea, map.currentArea);
		assertEquals(3210, map.focusX);
		// The script op that shows an area centred on a tile.
		ScriptStack.intStack[ClientState.resetCounter++] = 1;
		ScriptStack.intStack[ClientState.resetCounter++] = new WorldTile(0, 9605, 9607).pack();
		EffectSource.getFileNameHashes(6619);
		// Showing a tile that lies in another area makes that area the current one.
		assertEquals("Dungeon", map.currentArea.name);
		assertEquals(9605, map.focusX);
		assertEquals(9607, map.focusY);
		MapRegion[][] regions = (MapRegion[][]) map.elementCache.getMapRegions();
		// Regions 49 to 51 make a grid of 3, so [1][1] is region (50, 50).
		assertEquals(3, regions.length);
		assertNotNull(regions[1][1].fullRegion);

		// The dungeon's world tile (9605, 9607) is drawn at map tile (3845, 3847), and back.
		Bounds dungeon = map.findAreaAt(0, 9605, 9607);
		assertEquals("Dungeon", dungeon.name);
		// Both axes shift by the same 5760 tiles: 9605 - 3845 = 9607 - 3847 = 5760.
		assertArrayEquals(new int[]{3845, 3847}, dungeon.getTileData(0, 9605, 9607));
		assertEquals(new WorldTile(0, 9605, 9607).pack(), dungeon.getAreaAt(3845, 3847).pack());
		// A tile outside every area: no area, no map position.
		assertNull(map.findAreaAt(0, 1000, 1000));
		assertNull(map.mainArea.getTileData(0, 1000, 1000));
		assertNull(map.mainArea.getAreaAt(1000, 1000));

		// The icons: the general store's is found from a tile near it, the members-only altar's
		// is left out of a free world's map; the definitions hold their names and categories.
		assertEquals(new WorldTile(0, 3210, 3212).pack(), nearestElement(1, new WorldTile(0, 3200, 3200)));
		assertEquals(-1, nearestElement(2, new WorldTile(0, 3200, 3200)));
		assertEquals("General store", PreferenceStore.getOrCreateEntry(1).name);
		assertEquals(5, PreferenceStore.getOrCreateEntry(1).category);
		assertEquals("Altar", PreferenceStore.getOrCreateEntry(2).name);

		// The label: the signpost on the map square (its variant's id is the element LABEL) is
		// listed under that element, at its tile, with the element's name in the client's font.
		MapElement label = (MapElement) ((java.util.List) map.elementCache.getElementsByKey().get(World.LABEL)).get(0);
		assertEquals(new WorldTile(0, 3240, 3240).pack(), label.tile.pack());
		assertEquals("Village", label.getValueSource().label);
		server.close();
	}
}
