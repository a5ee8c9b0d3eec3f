/*
 * Reports how many entries one group of a cache index holds, and returns 0 whenever the index, its
 * entry table or that group's slot is missing, or the group number lies past the table's end.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ls")
public interface ArrayLengths extends Iterable {
    @ObfuscatedName("ko")
    @ObfuscatedSignature(
        signature = "(Lpq;II)I",
        garbageValue = "33313208"
    )
    static int getArrayLength(CacheIndex cacheIndex, int group) {
        if(cacheIndex == null) {
            return 0;
        } else {
            return cacheIndex.entries != null && group < cacheIndex.entries.length?(cacheIndex.entries[group] == null?0:cacheIndex.entries[group].length):0;
        }
    }
}
