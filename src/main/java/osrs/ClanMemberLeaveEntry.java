/*
 * Removes one member, chosen by index, from a ClanChannel when a clan update is applied, and first
 * posts a ClanMemberLeft event that carries that member. read fills in the index and skips the
 * rest of the entry's bytes; apply then uses the index. The file also has a loader that returns a
 * ChatCommands by id, taking it from an in-memory cache or else from the script index.
 */
package osrs;

import net.runelite.api.events.ClanMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gw")
public final class ClanMemberLeaveEntry extends ClanUpdateEntry {

   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 965396529
   )
   private int memberIndex;
   @ObfuscatedSignature(
      signature = "Lgv;"
   )
   private ClanUpdate clan;

   @ObfuscatedSignature(
      signature = "(Lgv;)V"
   )
   ClanMemberLeaveEntry(ClanUpdate clan) {
      this.clan = clan;
      // Stays -1 until read supplies the index from the buffer.
      this.memberIndex = -1;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lgk;I)V",
      garbageValue = "-1263140647"
   )
   final void apply(ClanChannel channel) {
      int index = this.memberIndex;
      ClanMemberEntry member = channel.members.get(index);
      // The event is posted before removal, so listeners still receive the member object that is
      // leaving.
      client.runningClient.getCallbacks().post(new ClanMemberLeft(channel, member));
      channel.members.remove(index);
      // memberCache is cleared after every removal, so nothing cached from the old list survives.
      channel.memberCache = null;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "1969161379"
   )
   final void read(Buffer buffer) {
      this.memberIndex = buffer.readInt();
      // This byte and the optional long are read only to move the offset forward; their values are
      // discarded.
      Buffer.readUnsignedByte(buffer);
      // 255 marks an absent value; otherwise step back and read it as a long
      if(Buffer.readUnsignedByte(buffer) != 255) {
         --buffer.offset;
         buffer.readLong();
      }

   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Ldm;",
      garbageValue = "642980328"
   )
   static ChatCommands loadItemDef(int id) {
      ChatCommands commands;
      // The cache key is the id shifted left by 16 bits, so id 5 gives 327680. The put below uses
      // the same key.
      if((commands = (ChatCommands)ChatCommands.cache.get(id << 16)) != null) {
         return commands;
      } else {
         String name = String.valueOf(id);
         int groupId;
         // The group is looked up by the id's decimal text, so id 42 searches for the name "42". A
         // result of -1 means there is no such group and gives null.
         if((groupId = CacheIndex.groupIdByName(ClanUpdate.scriptIndex, name, (byte)-124)) == -1) {
            return null;
         } else {
            byte[] data;
            if((data = CacheIndex.getFileDataOf(ClanUpdate.scriptIndex, groupId)) != null) {
               // Data of one byte or less counts as empty. It is neither decoded nor cached, so
               // the next call looks it up again.
               if(data.length <= 1) {
                  return null;
               } else {
                  commands = ArchiveUtil.decodeIndex(data);
                  ChatCommands.cache.put(commands, id << 16);
                  return commands;
               }
            } else {
               return null;
            }
         }
      }
   }
}
