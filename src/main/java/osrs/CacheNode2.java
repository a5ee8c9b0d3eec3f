package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One request of the on-demand loader: the archive that gets the group, the CRC the reply must
 * have, and how many spare bytes to leave after the reply's data. Its key is (archive << 16) +
 * group; it sits in the loader's tables and, while it waits to be sent, in its request queue.
 */
@ObfuscatedName("pc")
public class CacheNode2 extends AnimBase {
   EffectSource owner;
   int crc;
   /**
    * A signed byte, so the spare count is at most 127; more would wrap negative.
    */
   byte size;
}
