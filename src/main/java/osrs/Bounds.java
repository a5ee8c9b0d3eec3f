/*
 * Describes one world map area decoded by read: name, subtitle, origin tile, colours, zoom,
 * members flag and an ordered list of TileArea layers. Each position query walks the layers in
 * list order and the first layer that accepts the coordinates answers, so earlier layers take
 * precedence over later ones. containsPosition also rejects points whose 64-tile chunk falls
 * outside the stored chunk range before it consults any layer. read must run before any layer
 * query, because layers is only created there. The static helpers read single fields of a given
 * instance, and recycleBuffer returns byte arrays to shared pools according to their length.
 */
package osrs;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kg")
public class Bounds implements WorldMapData {

    @ObfuscatedName("ac")
    @ObfuscatedGetter(intValue=-1400082121)
    int minChunkY;
    @ObfuscatedName("ad")
    @ObfuscatedGetter(intValue=-316135669)
    int backgroundColor;
    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature="Lnz;")
    WorldTile origin;
    @ObfuscatedName("ah")
    String name;
    @ObfuscatedName("an")
    @ObfuscatedGetter(intValue=-366932217)
    int groupId;
    @ObfuscatedName("ao")
    @ObfuscatedGetter(intValue=34779515)
    private int groupIndex;
    @ObfuscatedName("aq")
    private LinkedList layers;
    @ObfuscatedName("as")
    private boolean members;
    @ObfuscatedName("at")
    @ObfuscatedGetter(intValue=1436587615)
    int maxChunkX;
    @ObfuscatedName("au")
    @ObfuscatedGetter(intValue=-1496544063)
    int maxChunkY;
    @ObfuscatedName("ax")
    int minChunkX;
    @ObfuscatedName("ay")
    @ObfuscatedGetter(intValue=1318861981)
    private int mapId;
    @ObfuscatedName("az")
    private String subtitle;
    int defaultZoom;

    {
        minChunkX = 85732565;
        // With this start value, and maxChunkY at 0, the check chunkY < minChunkY in
        // containsPosition rejects every point until the range is set.
        minChunkY = Integer.MAX_VALUE;
        mapId = -1;
        backgroundColor = -16777216;
        origin = null;
        groupId = -1;
        groupIndex = -1;
        members = false;
        maxChunkX = 0;
        maxChunkY = 0;
    }

    /**
     * Returns the data of the first layer whose isWalkable accepts (level, x, y), or null when no
     * layer does.
     */
    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature="(IIIB)[I", garbageValue="-21")
    public final int[] getTileData(int level, int x, int y) {
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            TileArea area = (TileArea) iterator.next();
            if (!area.isWalkable(level, x, y)) {
                continue;
            }
            return area.getTileData(level, x, y);
        }
        return null;
    }

    @ObfuscatedName("ag")
    @ObfuscatedSignature(signature="(B)I", garbageValue="-78")
    public final int getPlane() {
        return -556958301 * origin.plane;
    }

    /**
     * Unlike getTileData this ignores the level and asks each layer isInBounds, returning the
     * first match's tile or null.
     */
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature="(IIS)Lnz;", garbageValue="255")
    public final WorldTile getAreaAt(int x, int y) {
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            TileArea area = (TileArea) iterator.next();
            if (!area.isInBounds(x, y)) {
                continue;
            }
            return area.getTile(x, y);
        }
        return null;
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature="(IIB)Z", garbageValue="7")
    public final boolean containsPosition(int x, int y) {
        // Integer division maps 64 tiles to one chunk, so x = 130, y = 70 gives chunk (2, 1); it
        // truncates toward zero, so x from -63 to 63 all land in chunk 0.
        int chunkX = x / 64;
        int chunkY = y / 64;
        if (chunkX < minChunkX * -706980989) {
            return false;
        }
        if (chunkX > maxChunkX) {
            return false;
        }
        if (chunkY < minChunkY) {
            return false;
        }
        if (chunkY > maxChunkY) {
            return false;
        }
        // Passing the chunk range is not enough; at least one layer must also contain the exact
        // point.
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            TileArea area = (TileArea) iterator.next();
            if (!area.isInBounds(x, y)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature="(Lvy;II)V", garbageValue="1084362175")
    public final void read(Buffer buffer, int mapId) {
        // mapId is the argument passed in, not a value taken from the buffer.
        this.mapId = mapId;
        name = buffer.readString();
        subtitle = buffer.readString();
        origin = new WorldTile(buffer.readInt());
        groupIndex = buffer.readInt();
        backgroundColor = buffer.readInt();
        // The area's default zoom (EffectSource op 6614).
        defaultZoom = Buffer.readVarInt(buffer);
        members = Buffer.readVarInt(buffer) == 1;
        groupId = Buffer.readVarInt(buffer);
        int layerCount = Buffer.readVarInt(buffer);
        layers = new LinkedList();
        for (int index = 0; index < layerCount; ++index) {
            int typeId = Buffer.readVarInt(buffer);
            // findByIndex picks one of the four modes for the type id; the switch below then
            // chooses the area class from mode.value.
            BlendMode mode = (BlendMode) ParamComposition.findByIndex(new BlendMode[]{BlendMode.modeZero, BlendMode.modeOne, BlendMode.modeTwo, BlendMode.modeThree}, typeId);
            TileArea area;
            // each layer type decodes into its own area implementation
            switch (mode.value) {
                case 0:
                    area = new RegionBounds();
                    break;
                case 1:
                    area = new WorldMapArea();
                    break;
                case 2:
                    area = new WorldArea();
                    break;
                case 3:
                    area = new RegionArea();
                    break;
                default:
                    throw new IllegalStateException("");
            }
            // Each area reads its payload straight after its type id, so the layers must be
            // decoded strictly one after another.
            area.read(buffer);
            layers.add(area);
        }
        int unusedSeed = -533653807;
        Bounds owner = this;
        // The listeners are set only once every layer has been built, and each one points back at
        // this Bounds.
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            TileArea area;
            (area = (TileArea) iterator.next()).setListener(owner);
        }
    }

    /**
     * A level-aware yes/no form of getTileData: true as soon as any layer's isWalkable accepts the
     * point.
     */
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature="(IIII)Z", garbageValue="2114827468")
    public final boolean containsTile(int level, int x, int y) {
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            TileArea area = (TileArea) iterator.next();
            if (!area.isWalkable(level, x, y)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean surfaceContainsPosition(int x, int y) {
        // Delegating here means the chunk range check also applies to surface queries.
        return this.containsPosition(x, y);
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature="([BB)V", garbageValue="-6")
    public static void recycleBuffer(byte[] buffer) {
        // Under BufferCache.lock, the array goes into the first pool that matches its exact length
        // and still has room; arrays of any other length, or whose pool is full, are not kept.
        synchronized (BufferCache.lock) {
            if (buffer.length == 100 && BufferCache.cursor < BufferCache.maxCapacity) {
                // ++cursor - 1 writes at the old count and then raises it, e.g. cursor 3 fills
                // slot 3 and leaves cursor at 4.
                BufferCache.pool1000[++BufferCache.cursor - 1] = buffer;
            } else if (buffer.length == 5000 && BufferCache.allocated < BufferCache.capacity250) {
                BufferCache.pool250[++BufferCache.allocated - 1] = buffer;
            } else if (buffer.length == 10000 && BufferCache.released < BufferCache.capacity100) {
                BufferCache.pool100[++BufferCache.released - 1] = buffer;
            } else if (buffer.length == 30000 && BufferCache.reserved < BufferCache.capacity50) {
                BufferCache.pool50[++BufferCache.reserved - 1] = buffer;
            } else if (ComponentRegistry.buffers != null) {
                // When ComponentRegistry.buffers exists, the poolSizes table is searched and the
                // break stores the array in at most one pool.
                for (int index = 0; index < BufferCache.poolSizes.length; ++index) {
                    if (buffer.length == BufferCache.poolSizes[index] && BufferCache.poolCounts[index] < ComponentRegistry.buffers[index].length) {
                        ComponentRegistry.buffers[index][BufferCache.poolCounts[index]++] = buffer;
                        break;
                    }
                }
            }
        }
    }

    @ObfuscatedName("cm")
    @ObfuscatedSignature(signature="(Lkg;S)Lnz;")
    public static WorldTile copyOrigin(Bounds bounds, short guard) {
        if (bounds != null) {
            // Returns a new WorldTile built from origin rather than the origin field itself.
            return new WorldTile(bounds.origin);
        }
        return new WorldTile(bounds.origin);
    }

    @ObfuscatedName("hc")
    @ObfuscatedSignature(signature="(Lkg;B)I")
    public static int getMapId(Bounds bounds, byte guard) {
        if (bounds != null) {
            return bounds.mapId;
        }
        int scaled = bounds.minChunkY * 1328036555;
        return bounds.mapId;
    }

    @ObfuscatedName("qn")
    @ObfuscatedSignature(signature="(Lkg;I)I")
    public static int getGroupIndex(Bounds group, int guard) {
        if (group == null) {
            return group.groupIndex * 34779515;
        }
        return group.groupIndex;
    }

    @ObfuscatedName("tf")
    @ObfuscatedSignature(signature="(Lkg;I)Z")
    public static boolean isMembers(Bounds bounds, int guard) {
        return bounds.members;
    }

    @ObfuscatedName("ur")
    @ObfuscatedSignature(signature="(Lkg;I)Ljava/lang/String;")
    public static String getSubtitle(Bounds bounds, int guard) {
        if (bounds != null) {
            return bounds.subtitle;
        }
        String name = bounds.name;
        return bounds.subtitle;
    }

    public static int getBackgroundColor(Bounds bounds, int guard) {
        return bounds.backgroundColor;
    }
}
