/*
 * Part of the game server stand-in: the map it serves and the map packets it sends. The map
 * squares of regions 49 to 51 by 49 to 51 go into the maps archive (MAPS) as groups named
 * "m<x>_<y>", in the layout osrs.MapSquareDecoder reads (MapSquareDecoder.readHeader,
 * TileDataLoader.readTileData), holding the locs of LOCS and the overlays of OVERLAYS;
 * region(chunkX, chunkY) builds the region packet osrs.FriendManager.loadMapRegions reads. The
 * world map goes into its archive (WORLD_MAP) and its elements' definitions into the config
 * archive (ELEMENTS): see worldMap().
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class World
{
	/** The cache archive of the map squares (the client's Archives.maps). */
	public static final int MAPS = 5;

	/** The world map's archive, and the config archive's group of map element definitions. */
	public static final int WORLD_MAP = 19, ELEMENTS = 35;

	/**
	 * The world map's icons: element id, world x, y, and 1 for a members-only one (left out on a
	 * free world).
	 */
	public static final int[][] ICONS = {{1, 3210, 3212, 0}, {2, 3230, 3230, 1}};

	/** The map element of the signpost's label (Configs.SIGNPOST's variant, whose id is the element's). */
	public static final int LABEL = Configs.BENCH;

	/** The regions the map holds, both ways: 49 to 51. */
	static final int FIRST_REGION = 49, LAST_REGION = 51;

	/**
	 * The map's locs: world x, y, plane, loc id, shape type and rotation. Locs 1 and 2 are 1 by 1
	 * and block (the rock's record and loc 2's defaults), the bench (Configs.BENCH) is 2 by 1 and
	 * not solid. Here: a loc on each side of the border of regions 49 and 50 (x 3199 and 3200), a
	 * wall on the west side of (3205, 3205), a ring of locs shutting in (3220, 3220) and the bench
	 * at (3210, 3200) and the signpost at (3240, 3240), labelled on the world map.
	 */
	public static final int[][] LOCS = {
		{3199, 3200, 0, 1, 10, 0}, {3200, 3200, 0, 1, 10, 0},
		{3205, 3205, 0, 2, 0, 0},
		{3219, 3219, 0, 1, 10, 0}, {3220, 3219, 0, 1, 10, 0}, {3221, 3219, 0, 1, 10, 0},
		{3219, 3220, 0, 1, 10, 0}, {3221, 3220, 0, 1, 10, 0},
		{3219, 3221, 0, 1, 10, 0}, {3220, 3221, 0, 1, 10, 0}, {3221, 3221, 0, 1, 10, 0},
		{3210, 3200, 0, Configs.BENCH, 10, 0}, {3240, 3240, 0, Configs.SIGNPOST, 10, 0},
	};

	/** The map's overlays: world x, y, plane and overlay byte (the definition's id plus one, as the scene reads it; 0 is none). */
	public static final int[][] OVERLAYS = {{3201, 3201, 0, Configs.OVERLAY + 1}};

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
		worldMap(groups);
	}

	/**
	 * The world map, as osrs.MenuCache.load reads it. Its archive holds the group "details", one
	 * file per area (osrs.Bounds.read): "main" (id 0, "Surface"), whose one section (a
	 * RegionBounds, type 0) shows regions 49 to 51 where they are, and "dungeon" (id 1,
	 * "Dungeon"), whose section shows region (150, 150) at map region (60, 60); the group
	 * "compositemap" with the main area's map data (osrs.WorldEntityGroup.decodeSets): one map
	 * square, region (50, 50), whose data is the maps archive's group 4 (its locs give the labels,
	 * osrs.MapRegion.loadLabels), no chunks, and the ICONS; the group "compositetexture" with the
	 * main area's picture (texture()); and the group "main" with its (empty) "labels" file. The config archive's group ELEMENTS holds element definitions 0 to 3
	 * (osrs.MapElementDefinition.readOpcode): 1 is named "General store", category 5 (opcodes 17
	 * and 19); 2 "Altar"; LABEL "Village"; 0 has nothing.
	 */
	static void worldMap(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, WORLD_MAP, 0, 0, area("Surface", 3210, 3210, 49, 51, 49, 51, 49, 51, 49, 51));
		GameServer.put(groups, WORLD_MAP, 0, 1, area("Dungeon", 9605, 9607, 150, 150, 150, 150, 60, 60, 60, 60));
		GameServer.name(WORLD_MAP, 0, "details");
		GameServer.nameFile(WORLD_MAP, 0, 0, "main");
		GameServer.nameFile(WORLD_MAP, 0, 1, "dungeon");
		ByteBuffer map = ByteBuffer.allocate(64);
		map.put((byte) 1).put(new byte[]{0, 0, 4}).putInt(0).putInt(64).putInt(50).putInt(50).putShort((short) 4).putShort((short) 0);
		map.put((byte) 0).put((byte) ICONS.length);
		for (int[] icon : ICONS)
		{
			map.putShort((short) icon[0]).putInt(icon[1] << 14 | icon[2]).put((byte) icon[3]);
		}
		GameServer.put(groups, WORLD_MAP, 1, 0, java.util.Arrays.copyOf(map.array(), map.position()));
		GameServer.name(WORLD_MAP, 1, "compositemap");
		GameServer.nameFile(WORLD_MAP, 1, 0, "main");
		GameServer.put(groups, WORLD_MAP, 3, 0, texture());
		GameServer.name(WORLD_MAP, 3, "compositetexture");
		GameServer.nameFile(WORLD_MAP, 3, 0, "main");
		GameServer.put(groups, WORLD_MAP, 2, 0, new byte[0]);
		GameServer.name(WORLD_MAP, 2, "main");
		GameServer.nameFile(WORLD_MAP, 2, 0, "labels");
		GameServer.put(groups, GameServer.CONFIGS, ELEMENTS, 0, new byte[]{0});
		GameServer.put(groups, GameServer.CONFIGS, ELEMENTS, 1, element("General store", 5));
		GameServer.put(groups, GameServer.CONFIGS, ELEMENTS, 2, element("Altar", -1));
		GameServer.put(groups, GameServer.CONFIGS, ELEMENTS, LABEL, element("Village", -1));
	}

	/**
	 * An area's details (osrs.Bounds.read): its name, an empty subtitle, its origin tile (x, y on
	 * plane 0, packed), group index 0, background colour 0, zoom 4 and members 0, group id 0
	 * (variable-length ints), then one section of type 0 (osrs.RegionBounds.loadData): planes 0
	 * to 3, the world regions from (x0, y0) to (x1, y1) shown at the map regions from (mx0, my0)
	 * to (mx1, my1).
	 */
	static byte[] area(String name, int originX, int originY, int x0, int x1, int y0, int y1, int mx0, int mx1, int my0, int my1)
	{
		byte[] text = (name + "\0\0").getBytes(StandardCharsets.ISO_8859_1);
		return ByteBuffer.allocate(text.length + 12 + 7 + 32).put(text).putInt(originX << 14 | originY).putInt(0).putInt(0)
			.put(new byte[]{4, 0, 0, 1, 0, 0, 4}).putInt(x0).putInt(y0).putInt(x1).putInt(y1).putInt(mx0).putInt(my0)
			.putInt(mx1).putInt(my1).array();
	}

	/** The main area's picture as osrs.SpriteDecoder.readSprite reads it: a PNG, a pixel a region, green. */
	static byte[] texture()
	{
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(3, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 3, 3, new int[]{0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f, 0x3f7f3f}, 0, 3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			javax.imageio.ImageIO.write(image, "png", out);
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A map element definition: opcode 17 with its name, 19 with its category (unless -1), 0. */
	static byte[] element(String name, int category)
	{
		byte[] text = name.getBytes(StandardCharsets.ISO_8859_1);
		ByteBuffer record = ByteBuffer.allocate(text.length + 6).put((byte) 17).put(text).put((byte) 0);
		if (category != -1)
		{
			record.put((byte) 19).putShort((short) category);
		}
		return java.util.Arrays.copyOf(record.array(), record.put((byte) 0).position());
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
