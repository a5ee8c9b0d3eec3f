/*
 * Models an item container as two parallel arrays of slots, where item id -1 marks an empty slot,
 * and answers the ItemContainer queries by scanning them. read fills a container from a packet,
 * keyed by its id in a shared cache, replacing its whole slot arrays each time. The file also has
 * standalone static helpers: a struct loader that caches decoded entries and posts an event when
 * an entry's id is first set, a key packer, and a widget lookup with a fallback.
 */
package osrs;

import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.events.PostStructComposition;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("do")
public class ItemContainerData extends HashNode implements ItemContainer
{
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Lub;")
    static ItemCache cache = new ItemCache(32);
    /**
     * A new container has one empty slot; both arrays must stay the same length.
     */
    @ObfuscatedName("ah")
    int[] itemIds = {-1};
    @ObfuscatedName("az")
    int[] itemQuantities = {0};

    ItemContainerData()
    {
    }

    @Override
    public int count()
    {
        // Counts occupied slots, not quantities.
        int count = 0;

        for (int itemId : this.itemIds)
        {
            if (itemId != -1)
            {
                ++count;
            }
        }

        return count;
    }

    @Override
    public int find(int itemId)
    {
        // Returns the first matching slot, so find(-1) gives the first empty slot.
        for (int i = 0; i < this.itemIds.length; ++i)
        {
            if (this.itemIds[i] == itemId)
            {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int count(int id)
    {
        // A matching slot with quantity above 1 returns that quantity at once; otherwise matching
        // slots are counted, so ids [5,5,5] with quantities [1,1,1] give 3 and [5] with [200]
        // gives 200.
        int count = 0;

        for (int i = 0; i < this.itemIds.length; ++i)
        {
            if (this.itemIds[i] == id)
            {
                int quantity = this.itemQuantities[i];
                if (quantity > 1)
                {
                    return quantity;
                }

                ++count;
            }
        }

        return count;
    }

    @Override
    public boolean contains(int id)
    {
        for (int itemId : this.itemIds)
        {
            // contains(-1) is true whenever any slot is empty.
            if (itemId == id)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    @Nonnull
    public Item[] getItems()
    {
        // Empty slots are included as items with id -1.
        Item[] items = new Item[this.itemIds.length];

        for (int i = 0; i < this.itemIds.length; ++i)
        {
            items[i] = new Item(this.itemIds[i], this.itemQuantities[i]);
        }

        return items;
    }

    @Override
    public int size()
    {
        return this.itemIds.length;
    }

    @Override
    public Item getItem(int index)
    {
        // Out-of-range indexes and empty slots give null rather than an item.
        return index >= 0 && index < this.itemIds.length && this.itemIds[index] != -1 ? new Item(this.itemIds[index], this.itemQuantities[index])
                : null;
    }

    @Override
    public int getId()
    {
        // The container id is the cache key it was stored under, cast to int.
        return (int) this.key;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(II)Ljf;", garbageValue = "-769851822")
    public static ParamComposition loadStructComposition(int id)
    {
        ParamComposition cached = (ParamComposition) ParamComposition.cache
                .get(id);
        ParamComposition result;
        if (cached != null)
        {
            result = cached;
        } else
        {
            // Data comes from archive 34 of the effect source, using the struct id as the file.
            byte[] data = ParamComposition.effectSource.getFileData(34, id);
            cached = new ParamComposition();
            // When no data exists, an empty composition is still cached, so the archive is not
            // read again for that id.
            if (data != null)
            {
                Buffer buffer = new Buffer(data);
                // opcodes are read until 0; 249 carries the parameter map
                int opcode;
                // Only opcode 249 reads further bytes; any other non-zero opcode consumes just its
                // own byte.
                while ((opcode = buffer.readUByte()) != 0)
                {
                    if (opcode == 249)
                    {
                        cached.params = Params.read(buffer, cached.params);
                    }
                }
            }

            ParamComposition.cache.put(cached, id);
            result = cached;
        }

        ParamComposition structComposition = result;
        // An id of -1 marks an entry whose id is not yet set; the id is assigned and the event
        // posted, so later calls returning the same cached entry skip the post.
        if (result.getId() == -1)
        {
            structComposition.id = id;

            PostStructComposition e = new PostStructComposition();
            e.setStructComposition(structComposition);
            client.runningClient.getCallbacks().post(e);
        }

        return structComposition;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(IIII)J", garbageValue = "1514847798")
    static long packKey(int middle, int low, int high)
    {
        // With high 1, middle 2 and low 3 this yields 0x010203, or 66051; middle and low must fit
        // in 8 bits or their bits overlap.
        return high << 16 | middle << 8 | low;
    }

    @ObfuscatedName("mh")
    @ObfuscatedSignature(signature = "(Lna;I)Lna;", garbageValue = "2120923696")
    static WidgetDef resolveReplacement(WidgetDef widget)
    {
        // The lookup result wins; the widget's own replacement is used only when the lookup gives
        // null.
        WidgetDef resolved = WidgetLookup.find(widget);
        if (resolved == null)
        {
            resolved = widget.replacement;
        }

        return resolved;
    }

    /**
     * Reads the UPDATE_INV_FULL packet up to end (client.handlePacket): the container's id, then
     * its slots, each an item id (-1 empty) and a quantity. The container is made the first time
     * its id comes.
     */
    static void read(BitPacketBuffer buffer, int end)
    {
        int id = buffer.readUnsignedShort();
        ItemContainerData container = (ItemContainerData) cache.get(id);
        if (container == null)
        {
            container = new ItemContainerData();
            ItemCache.put(cache, container, id);
        }

        // Each slot takes 6 bytes, a 2-byte id and a 4-byte quantity, so 168 bytes left give 28
        // slots; a remainder under 6 bytes is not read.
        int slots = (end - buffer.offset) / 6;
        // The arrays are replaced wholesale, so an existing container loses its old slots.
        container.itemIds = new int[slots];
        container.itemQuantities = new int[slots];
        for (int slot = 0; slot < slots; ++slot)
        {
            container.itemIds[slot] = buffer.readShort();
            container.itemQuantities[slot] = buffer.readInt();
        }
    }
}
