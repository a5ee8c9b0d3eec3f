/*
 * Loads a world map from cache archives into a grid of MapRegion objects and serves it for drawing
 * and element lookup. load decodes the map data, sizes the grid from its chunk range, fills every
 * cell with a region and reads an optional composite sprite; only after that does it set ready.
 * collectElements and isLoaded depend on that flag, and render needs the sprite. The grid, the
 * origin fields and the pixel sizes are shared state read by render, computeBounds and
 * collectElements, and buildElementIndex groups indexed elements from every region by id for
 * render's blinking markers.
 */
package osrs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.api.worldmap.WorldMapRenderer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ln")
public final class WorldMapManager implements WorldMapRenderer {

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lpq;")
	final CacheIndex iconArchive;

	@ObfuscatedName("ad")
	HashMap cacheById;

	/**
	 * Created lazily by buildElementIndex; maps an element id to every indexed element with that
	 * id.
	 */
	@ObfuscatedName("ae")
	HashMap elementsByKey;

	/**
	 * Map extent in tiles along x, which is the region count times 64; pixelHeight is the y
	 * counterpart.
	 */
	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = -1728469507)
	private int pixelWidth;

	@ObfuscatedName("ah")
	private boolean loading;

	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue = -1812520287)
	public int zoomLevel;

	/**
	 * Indexed by chunk offset from the map data's minimum chunk, x first; after a successful load
	 * every cell is non-null.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "[[Lki;")
	MapRegion[][] tiles;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lvf;")
	private Sprite iconSet;

	/**
	 * originX holds the minimum chunk y times 64 and originY the minimum chunk x times 64; render
	 * and computeBounds add them to y and x offsets respectively.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = -716092027)
	int originX;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = -245797833)
	int originY;

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lpq;")
	final CacheIndex labelArchive;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "[Lvi;")
	ObjectCache[] regionDefs;

	@ObfuscatedName("ay")
	private boolean ready;

	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue = 2006955759)
	private int pixelHeight;

	@ObfuscatedName("au")
	private HashMap sprites;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Llv;")
	WorldEntityGroup mapData;

	@ObfuscatedSignature(signature = "([Lvi;Ljava/util/HashMap;Lpq;Lpq;)V")
	public WorldMapManager(ObjectCache[] regionDefs, HashMap sprites, CacheIndex labelArchive, CacheIndex iconArchive) {
		this.cacheById = new HashMap();
		this.ready = false;
		this.loading = false;
		this.zoomLevel = 0;
		this.regionDefs = regionDefs;
		this.sprites = sprites;
		this.labelArchive = labelArchive;
		this.iconArchive = iconArchive;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "(I)Ljava/util/HashMap;", garbageValue = "-1053205519")
	public final HashMap getElementsByKey() {
		buildElementIndex(this, (byte)-111);
		return this.elementsByKey;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(IIIILjava/util/HashSet;III)V", garbageValue = "1927396852")
	public final void render(int x, int y, int width, int height, HashSet indices, int ticks, int blinkspeed) {
		if (this.iconSet != null) {
			this.iconSet.drawScaled(x, y, width, height);
			if (ticks > 0 && ticks % blinkspeed < blinkspeed / 2) {
				if (this.elementsByKey == null) {
					buildElementIndex(this, (byte)-36);
				}

				Iterator<Integer> keyIterator = indices.iterator();

				while (true) {
					while (keyIterator.hasNext()) {
						int key = keyIterator.next();
						List<MapElement> elements;
						if ((elements = (List)this.elementsByKey.get(key)) != null) {
							Iterator<MapElement> elementIterator = elements.iterator();

							while (elementIterator.hasNext()) {
								MapElement element = elementIterator.next();
								// Scales each element's offset from the map origin into the
								// rectangle; y is subtracted from the bottom edge, so a larger
								// tile y draws higher up.
								Rasterizer2D.fillCircleAlpha(x + width * ((element.tile.x * -556958301) - this.originY) / this.pixelWidth, y + height - height * (element.tile.y - this.originX) / this.pixelHeight, 2, 16776960, 256);
							}
						}
					}

					return;
				}
			}
		}
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(IIIII)Lla;", garbageValue = "1044915427")
	final ViewportBounds computeBounds(int left, int right, int top, int bottom) {
		ViewportBounds range = new ViewportBounds(this);
		int startX = this.originY + left;
		int startY = right + this.originX;
		int endX = top + this.originY;
		int endY = bottom + this.originX;
		int startRegionX = startX / 64;
		int startRegionY = startY / 64;
		int endRegionX = endX / 64;
		int endRegionY = endY / 64;
		range.width = endRegionX - startRegionX + 1;
		range.height = endRegionY - startRegionY + 1;
		range.left = startRegionX - this.mapData.minChunkX * -706980989;
		range.top = startRegionY - this.mapData.minChunkY;
		// Clamps the region window into the grid. Example: in a 10-wide grid, left -2 with width 5
		// becomes left 0 with width 3, and left 8 with width 5 becomes width 2.
		if (range.left < 0) {
			range.width += range.left;
			range.left = 0;
		}

		if (range.left > this.tiles.length - range.width) {
			range.width = this.tiles.length - range.left;
		}

		if (range.top < 0) {
			range.height += range.top;
			range.top = 0;
		}

		if (range.top > this.tiles[0].length - range.height) {
			range.height = this.tiles[0].length - range.top;
		}

		// Also caps a window that is wider than the whole grid.
		range.width = Math.min(range.width, this.tiles.length);
		range.height = Math.min(range.height, this.tiles[0].length);
		return range;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(IIIIIIIIIII)Ljava/util/List;", garbageValue = "1531797459")
	public final List collectElements(int left, int right, int top, int bottom, int tileSize, int stepSize, int unmappedXShift, int mappedXShift, int mappedYShift, int mappedStepSize) {
		LinkedList elements = new LinkedList();
		if (!this.ready) {
			return elements;
		} else {
			ViewportBounds range = this.computeBounds(left, right, top, bottom);
			float zoom = getZoomScale();
			// Region size in pixels: zoom 2.0 gives 128, so a region one region to the right of
			// startX starts at tileSize + 128 along x.
			int scaledSize = (int)(zoom * 64.0F);
			int startX = this.originY + left;
			int startY = right + this.originX;

			for (int regionX = range.left; regionX < range.width + range.left; ++regionX) {
				for (int regionY = range.top; regionY < range.top + range.height; ++regionY) {
					MapRegion region = this.tiles[regionX][regionY];
					List<MapElement> found;
					// The + 64 measures to the region's far y edge, because screen y runs opposite
					// to tile y.
					if (!(found = MapRegion.getElementsAt(region, tileSize + scaledSize * ((region.regionX << 6) - startX) / 64, mappedXShift + stepSize - scaledSize * ((region.regionY << 6) - startY + 64) / 64, scaledSize, mappedYShift, mappedStepSize)).isEmpty()) {
						elements.addAll(found);
					}
				}
			}

			return elements;
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(III)F", garbageValue = "1398040002")
	static float getZoomScale() {
		return client.runningClient.method2251().getWorldMapZoom();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;Ljava/lang/String;ZB)V", garbageValue = "90")
	public final void load(CacheIndex roots, String archiveName, boolean members) {
		if (!this.loading) {
			this.ready = false;
			this.loading = true;
			System.nanoTime();
			int fileId = CacheIndex.fileIdByName(roots, CacheIndex.groupIdByName(roots, MapArchiveType.details.name, (byte)-99), archiveName, (byte)77);
			Buffer detailsBuffer = new Buffer(roots.loadFileByName(MapArchiveType.details.name, archiveName));
			Buffer dataBuffer = new Buffer(roots.loadFileByName(MapArchiveType.compositeMap.name, archiveName));
			System.nanoTime();
			System.nanoTime();
			this.mapData = new WorldEntityGroup();

			try {
				WorldEntityGroup.decodeSets(this.mapData, detailsBuffer, dataBuffer, fileId, members);
			} catch (IllegalStateException exception) {
				return;
			}

			this.mapData.init();
			// Example: minimum chunk y 50 and maximum 54 give 5 regions, originX 3200 and
			// pixelHeight 320.
			this.originY = this.mapData.minChunkX * -706980989 << 6;
			this.originX = this.mapData.minChunkY << 6;
			this.pixelWidth = this.mapData.maxChunkX - this.mapData.minChunkX * -706980989 + 1 << 6;
			this.pixelHeight = this.mapData.maxChunkY - this.mapData.minChunkY + 1 << 6;
			int regionsWide = this.mapData.maxChunkX - this.mapData.minChunkX * -706980989 + 1;
			int regionsHigh = this.mapData.maxChunkY - this.mapData.minChunkY + 1;
			System.nanoTime();
			System.nanoTime();
			MapRegion.iconCache.clear();
			this.tiles = new MapRegion[regionsWide][regionsHigh];
			Iterator<MapSquareDecoder> definitionIterator = this.mapData.secondarySet.iterator();

			MapSquareDecoder definition;
			while (definitionIterator.hasNext()) {
				definition = definitionIterator.next();
				// Regions with a full definition go in first, placed using the definition's plane
				// and regionId as the x and y chunk; clearing elements before loadIcons keeps
				// icons from piling up.
				int tileX = definition.plane - this.mapData.minChunkX * -706980989;
				int tileY = definition.regionId - this.mapData.minChunkY;
				this.tiles[tileX][tileY] = new MapRegion(definition.plane, definition.regionId, Bounds.getBackgroundColor(this.mapData, -95461746), this.sprites);
				MapRegion region = this.tiles[tileX][tileY];
				List icons = this.mapData.pendingList;
				region.elements.clear();
				region.fullRegion = definition;
				region.loadIcons(icons);
				region.loadLabels(this.labelArchive);
			}

			// Any cell still empty gets a region at its own chunk coordinates, so every cell is
			// filled.
			for (int tileX = 0; tileX < regionsWide; ++tileX) {
				for (int tileY = 0; tileY < regionsHigh; ++tileY) {
					if (this.tiles[tileX][tileY] == null) {
						this.tiles[tileX][tileY] = new MapRegion(this.mapData.minChunkX * -706980989 + tileX, this.mapData.minChunkY + tileY, Bounds.getBackgroundColor(this.mapData, -583937679), this.sprites);
						MapRegion region = this.tiles[tileX][tileY];
						HashSet chunks = this.mapData.primarySet;
						List icons = this.mapData.pendingList;
						region.elements.clear();
						Iterator<ChunkDefinition> chunkIterator = chunks.iterator();

						// regions without a full definition are built from the chunks that fall inside them
						while (chunkIterator.hasNext()) {
							ChunkDefinition chunk = chunkIterator.next();
							if (chunk.plane == region.regionX && chunk.regionId == region.regionY) {
								region.chunkRegions.add(chunk);
							}
						}

						region.loadIcons(icons);
					}
				}
			}

			System.nanoTime();
			System.nanoTime();
			// The composite sprite is optional; without it render draws nothing.
			if (roots.hasFile(MapArchiveType.compositeTexture.name, archiveName)) {
				this.iconSet = SpriteDecoder.readSprite(roots.loadFileByName(MapArchiveType.compositeTexture.name, archiveName));
			}

			System.nanoTime();

			// Releases every loaded group that supports it and empties the archive's cache before
			// ready is set, so ready turns true only after the full build.
			for (int entry = 0; entry < roots.loadedGroups.length; ++entry) {
				if (roots.loadedGroups[entry] instanceof Disposable) {
					((Disposable)roots.loadedGroups[entry]).release();
				}

				roots.loadedGroups[entry] = null;
			}

			roots.clearAllEntries();
			this.ready = true;
		}
	}

	@Override
	public final WorldMapRegion[][] getMapRegions() {
		// Returns the grid itself, which is null before the first load.
		return this.tiles;
	}

	@Override
	public final boolean isLoaded() {
		return this.ready;
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(signature = "(Lln;B)V")
	private static void buildElementIndex(WorldMapManager manager, byte guard) {
		// Needs a loaded grid; elements that share an id share one list, added in grid order with
		// x as the outer loop.
		if (manager.elementsByKey == null) {
			manager.elementsByKey = new HashMap();
		}

		manager.elementsByKey.clear();

		// callers pass a negative value; any other value stops the build early
		for (int regionX = 0; regionX < manager.tiles.length; ++regionX) {
			if (guard >= 0) {
				return;
			}

			for (int regionY = 0; regionY < manager.tiles[regionX].length; ++regionY) {
				if (guard >= 0) {
					return;
				}

				List regionElements;
				Iterator<MapElement> elementIterator = (regionElements = manager.tiles[regionX][regionY].getElements()).iterator();

				while (elementIterator.hasNext()) {
					if (guard >= 0) {
						return;
					}

					MapElement element;
					if ((element = elementIterator.next()).isIndexed()) {
						int key = element.getElementId();
						if (!manager.elementsByKey.containsKey(key)) {
							LinkedList keyed;
							(keyed = new LinkedList()).add(element);
							manager.elementsByKey.put(key, keyed);
						} else {
							List<MapElement> keyed;
							(keyed = (List)manager.elementsByKey.get(key)).add(element);
						}
					}
				}
			}
		}

	}

	@ObfuscatedName("pw")
	@ObfuscatedSignature(signature = "(Lln;I)Z")
	public static boolean isReady(WorldMapManager manager, int guard) {
		// Checks the ready flag and returns false for a null manager.
		if (manager == null) {
			return false;
		}

		return manager.ready;
	}
}
