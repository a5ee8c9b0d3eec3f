/*
 * Sets up an HTTP worker and the world list address, then fetches and parses the world list
 * through a polling state machine. loadWorldList is called repeatedly. The first call submits the
 * request and later calls return false until it completes. The call that sees it done fills
 * SortItem.items, sorts them and returns true. The pending request lives in
 * SharedState.worldListRequest and is cleared on both success and failure, so the next call starts
 * a fresh fetch.
 */
package osrs;

import java.net.URL;

import net.runelite.api.events.WorldListLoad;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kw")
public final class WorldListLoader {
    @ObfuscatedName("id")
    @ObfuscatedSignature(
            signature = "Lez;"
    )
    static HttpTask urlRequester;
    @ObfuscatedName("ua")
    @ObfuscatedGetter(intValue = 225791087)
    static int worldIndex;

    /**
     * At start (client.start): the request worker, and the world list's URL from the settings
     * (worldlist.url; by default the game server's address over HTTPS, path /worldlist).
     */
    static void start(java.util.Properties settings) {
        urlRequester = new HttpTask(client.clientConfig.requestTarget, 228);
        WorldListSource.url = settings.getProperty("worldlist.url", "https://" + settings.getProperty("server.host", "localhost") + ":" + settings.getProperty("server.port", "43594") + "/worldlist");
    }

    /**
     * Each cycle (client.cycle): loads the world list until it is in, a step each game tick (a
     * failed fetch is made again the next tick), and reads the remote configs' responses.
     */
    static void pump() {
        // Overlay flags are reset only on the first cycle of each tick, and only while
        // ConfigFlags.triggered is false; parseLoading runs on every call.
        if (!ConfigFlags.triggered && client.gameCycle % client.CYCLES_PER_TICK == 0) {
            RemoteConfig.resetOverlayFlags();
        }
        RemoteConfig.parseLoading(urlRequester);
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(I)Z",
            garbageValue = "1327755477"
    )
    static boolean loadWorldList() {
        try {
            if (SharedState.worldListRequest == null) {
                SharedState.worldListRequest = WorldListLoader.urlRequester.submitRequest(new URL(WorldListSource.url));
            } else {
                if (!SharedState.worldListRequest.isDone()) {
                    return false;
                }

                UrlRequest request = SharedState.worldListRequest;
                byte[] data = request.data;
                Buffer buffer = new Buffer(data);
                // The leading int is read and discarded, then an unsigned short gives the world
                // count that sizes the array.
                buffer.readInt();
                SortItem.items = new SortItem[SortItem.itemCount = buffer.readUShort()];

                for (int index = 0; index < SortItem.itemCount; ++index) {
                    SortItem[] worlds = SortItem.items;
                    SortItem created = new SortItem();
                    worlds[index] = created;
                    SortItem world = created;
                    created.id = buffer.readUnsignedShort();
                    world.flags = buffer.readInt();
                    world.name = buffer.readString();
                    world.description = buffer.readString();
                    world.weight = buffer.readUByte();
                    world.count = buffer.readShort();
                    SortItem[] loaded = SortItem.items;
                    // The event is posted once, just after the last entry is stored, so listeners
                    // receive the full array; with a count of 0 nothing is posted. The entry's
                    // index is assigned only after the post.
                    if (loaded != null && loaded.length > 0 && world == loaded[loaded.length - 1]) {
                        WorldListLoad event = new WorldListLoad(loaded);
                        client.runningClient.getCallbacks().post(event);
                    }

                    world.index = index;
                }

                SortItem.sort(SortItem.items, 0, SortItem.items.length - 1, SortItem.keys, SortItem.values);
                SharedState.worldListRequest = null;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the request lets the next call submit a fresh one, and the false result
            // tells the caller to try again.
            SharedState.worldListRequest = null;
            return false;
        }

        return false;
    }
}
