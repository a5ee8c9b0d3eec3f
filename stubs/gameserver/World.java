/*
 * Part of the game server stand-in: the map it serves and the map packets it sends. The map
 * squares of regions 49 to 51 by 49 to 51 go into the maps archive (MAPS) as groups named
 * "m<x>_<y>", in the layout osrs.MapSquareDecoder reads (MapSquareDecoder.readHeader,
 * TileDataLoader.readTileData), holding the locs of LOCS and the overlays of OVERLAYS;
 * region(chunkX, chunkY) builds the region packet osrs.FriendManager.loadMapRegions reads.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

public final class World
{
	/** The cache archive of the map squares (the client's Archives.maps). */
	public static final int MAPS = 5;

	/** The regions the map holds, both ways: 49 to 51. */
	static final int FIRST_REGION = 49, LAST_REGION = 51;

	/**
	 * The map's locs: world x, y, plane, loc id, shape type and rotation. The client has no loc
	 * records, so every loc is 1 by 1 and blocks (osrs.LocDefinition's defaults). Here: a loc on
	 * each side of the border of regions 49 and 50 (x 3199 and 3200), a wall on the west side of
	 * (3205, 3205) and a ring of locs shutting in (3220, 3220).
	 */
	public static final int[][] LOCS = {
		{3199, 3200, 0, 1, 10, 0}, {3200, 3200, 0, 1, 10, 0},
		{3205, 3205, 0, 2, 0, 0},
		{3219, 3219, 0, 1, 10, 0}, {3220, 3219, 0, 1, 10, 0}, {3221, 3219, 0, 1, 10, 0},
		{3219, 3220, 0, 1, 10, 0}, {3221, 3220, 0, 1, 10, 0},
		{3219, 3221, 0, 1, 10, 0}, {3220, 3221, 0, 1, 10, 0}, {3221, 3221, 0, 1, 10, 0},
	};

	/** The map's overlays: world x, y, plane and overlay id (1 up; 0 is none). */
	public static final int[][] OVERLAYS = {{3201, 3201, 0, 7}};

	private World()
	{
	}

	/** Puts the map squares into the maps archive, each group named for its region. */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		int group = 0;
		for (int x = FIRST_REGION; x <= LAST_REGION; ++x)
		{
			for (int y = FIRST_REGION; y <= LAST_REGION; ++y, ++group)
			{
				GameServer.put(groups, MAPS, group, 0, square(x, y));
				GameServer.name(MAPS, group, "m" + x + "_" + y);
			}
		}
	}

	/**
	 * The map square of region (regionX, regionY): the version (0) and the region's x and y as
	 * variable-length ints, then each of its 64 by 64 tiles, x by x, each as readTileData reads
	 * it: flags 0 for a bare tile; else flags 2 (overlays), 4 (locs) and 24 (four layers, the
	 * planes), the underlay byte, the overlay count (4) and per plane its id byte (0 for none) and
	 * shape, then per plane the loc count and per loc its id and its type << 2 | rotation.
	 */
	static byte[] square(int regionX, int regionY)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeVarInt(out, 0);
		writeVarInt(out, regionX);
		writeVarInt(out, regionY);
		for (int x = 0; x < 64; ++x)
		{
			for (int y = 0; y < 64; ++y)
			{
				int worldX = (regionX << 6) + x;
				int worldY = (regionY << 6) + y;
				int[] overlays = new int[4];
				ByteArrayOutputStream locs = new ByteArrayOutputStream();
				boolean hasOverlay = false;
				boolean hasLoc = false;
				for (int[] overlay : OVERLAYS)
				{
					if (overlay[0] == worldX && overlay[1] == worldY)
					{
						overlays[overlay[2]] = overlay[3];
						hasOverlay = true;
					}
				}
				for (int plane = 0; plane < 4; ++plane)
				{
					int count = 0;
					ByteArrayOutputStream planeLocs = new ByteArrayOutputStream();
					for (int[] loc : LOCS)
					{
						if (loc[0] == worldX && loc[1] == worldY && loc[2] == plane)
						{
							++count;
							planeLocs.write(loc[3] >> 8);
							planeLocs.write(loc[3]);
							planeLocs.write(loc[4] << 2 | loc[5]);
						}
					}
					hasLoc |= count > 0;
					locs.write(count);
					locs.write(planeLocs.toByteArray(), 0, planeLocs.size());
				}
				if (!hasOverlay && !hasLoc)
				{
					out.write(0);
					continue;
				}
				out.write((hasOverlay ? 2 : 0) | (hasLoc ? 4 : 0) | 24);
				out.write(0);
				if (hasOverlay)
				{
					out.write(4);
					for (int id : overlays)
					{
						out.write(id);
						if (id != 0)
						{
							out.write(0);
						}
					}
				}
				if (hasLoc)
				{
					out.write(locs.toByteArray(), 0, locs.size());
				}
			}
		}
		return out.toByteArray();
	}

	/**
	 * The region packet (osrs.ServerPacket.REGION) for chunk (chunkX, chunkY): the chunk y as
	 * writeShortA writes it, the chunk x, a byte, the count of regions the client lists for it
	 * (those 6 chunks around it touch) and four zero key ints per region.
	 */
	public static byte[] region(int chunkX, int chunkY)
	{
		int regions = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
		byte[] payload = new byte[7 + 16 * regions];
		payload[0] = (byte) (chunkY >> 8);
		payload[1] = (byte) (chunkY + 128);
		payload[2] = (byte) (chunkX >> 8);
		payload[3] = (byte) chunkX;
		payload[5] = (byte) (regions >> 8);
		payload[6] = (byte) regions;
		return payload;
	}

	/** A variable-length int as osrs.Buffer.readVarInt reads it: 7 bits a byte, high bit for more. */
	static void writeVarInt(ByteArrayOutputStream out, int value)
	{
		for (int shift = 28; shift > 0; shift -= 7)
		{
			if (value >>> shift != 0)
			{
				out.write(value >>> shift & 127 | 128);
			}
		}
		out.write(value & 127);
	}
}
