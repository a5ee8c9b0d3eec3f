package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * Plain data holder with no behaviour. Its fields are set and read by other classes.
 */
@ObfuscatedName("mx")
public final class ArchiveIndex2 {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 246929063
   )
   int version;
   @ObfuscatedName("ae")
   int count;
   @ObfuscatedName("ah")
   byte[] data;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -336895271
   )
   int entryCount;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1257101919
   )
   int dataOffset;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -602901779
   )
   int indexOffset;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 1746213989
   )
   int indexSize;
   @ObfuscatedName("ay")
   byte[] indexData;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1079016675
   )
   int crc;

   /**
    * Fields keep Java defaults (0 and null) until filled in.
    */
   ArchiveIndex2() {
   }
}
