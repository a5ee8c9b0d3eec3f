/*
 * An update entry that holds an optional start time, a string and an int, which apply forwards to
 * an EntityHolder through addEntry. read must run before apply, because apply sends the fields as
 * they stand; with no read it sends -1, null and 0. The file also has a static helper that empties
 * the shared entry cache.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gy")
public final class ChatEntry extends StateUpdate {

   @ObfuscatedName("ah")
   private String text;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = -2094426101884963605L
   )
   private long startTime;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1010564325
   )
   private int count;
   @ObfuscatedSignature(
      signature = "Lfv;"
   )
   private AnimSequence2 owner;
   @ObfuscatedName("gt")
   static String defaultName;

   @ObfuscatedSignature(
      signature = "(Lfv;)V"
   )
   ChatEntry(AnimSequence2 owner) {
      this.owner = owner;
      // -1 means no start time, and it stays -1 when read finds the 255 marker.
      this.startTime = -1L;
      this.text = null;
      this.count = 0;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void apply(EntityHolder target) {
      target.addEntry(this.startTime, this.text, this.count);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void read(Buffer buffer) {
      // 255 marks an absent start time; otherwise step back and read it as a long
      if(Buffer.readUnsignedByte(buffer) != 255) {
         // The byte just read is the first byte of the long, so the offset moves back one byte
         // before all eight are read.
         --buffer.offset;
         this.startTime = buffer.readLong();
      }

      this.text = buffer.readString();
      this.count = buffer.readInt();
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1951312105"
   )
   public static void flushCache() {
      // Removes every entry from the shared cache in one call.
      SharedCache.entries.clear();
   }
}
