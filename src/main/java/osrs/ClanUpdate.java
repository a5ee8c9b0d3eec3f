/*
 * Decodes a batch of clan channel changes from a buffer and applies them to a ClanChannel in
 * order. The constructor reads a timestamp and a sequence value, then reads typed entries until a
 * zero byte, building one ClanUpdateEntry subclass for each type code. apply runs only when both
 * values match the channel, and it then advances the channel's update count, so the next batch
 * must carry the next value.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gv")
public final class ClanUpdate {

   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      longValue = 1230870611193710827L
   )
   public long channelId = -1L;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = 5893049423313328319L
   )
   private long timestamp;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lps;"
   )
   private LinkedNodeList entries = new LinkedNodeList();
   @ObfuscatedName("fm")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource scriptIndex;

   @ObfuscatedSignature(
      signature = "(Lvy;)V"
   )
   public ClanUpdate(BitPacketBuffer buffer) {
      this.timestamp = buffer.readLong();
      this.channelId = buffer.readLong();

      int nextType;
      // entry types follow until a zero terminator
      for(int type = Buffer.readUnsignedByte(buffer); type != 0; type = nextType) {
         HashNode entry;
         if(type == 1) {
            entry = new ClanMemberJoinEntry(this);
         } else if(type == 4) {
            entry = new ClanNameUpdateEntry(this);
         } else if(type == 3) {
            entry = new ClanMemberLeaveEntry(this);
         } else if(type == 2) {
            entry = new ClanRankEntry(this);
         } else {
            if(type != 5) {
               throw new RuntimeException("");
            }

            entry = new FileIndexEntry(this);
         }

         ((ClanUpdateEntry)entry).read(buffer);
         // Entries keep the order they arrived in, and apply replays them in that order.
         this.entries.addLast(entry);
         nextType = Buffer.readUnsignedByte(buffer);
      }

   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgk;B)V",
      garbageValue = "-15"
   )
   public final void apply(ClanChannel channel) {
      // The channelId field is compared with the channel's updateCount. A batch numbered 7
      // therefore applies only to a channel at count 7 and leaves it at 8.
      if(this.timestamp == channel.timestamp && channel.updateCount == this.channelId) {
         for(ClanUpdateEntry entry = (ClanUpdateEntry)LinkedNodeList.nextFrom(this.entries, null); entry != null; entry = (ClanUpdateEntry)this.entries.next()) {
            entry.apply(channel);
         }

         ++channel.updateCount;
      } else {
         // On a mismatch nothing is applied and an exception is thrown, so the whole batch is
         // rejected.
         throw new RuntimeException("");
      }
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(CI)Z",
      garbageValue = "1127457793"
   )
   public static boolean isLetter(char c) {
      // Accepts only ASCII A-Z and a-z; accented and other Unicode letters return false.
      return c >= 65 && c <= 90 || c >= 97 && c <= 122;
   }
}
