/*
 * Turns a list of music ids and four timing values into Effects on EffectRegistry.musicArchive,
 * then hands them either to ChatListSender or to EffectRenderer.load. playSong decodes the id and
 * the timings from a server buffer.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qm")
public final class MenuEntryBuilder {

   @ObfuscatedName("wj")
   @ObfuscatedSignature(
      signature = "Lua;"
   )
   static MenuCache menuCache;

   @ObfuscatedName("ht")
   @ObfuscatedSignature(
      signature = "(Ljava/util/ArrayList;IIIIB)V",
      garbageValue = "120"
   )
   static void buildMenuEntries(ArrayList ids, int x, int y, int width, int height) {
      if(!ids.isEmpty()) {
         int firstId;
         // An id of -1 stops playback unless the chat sender path is on. In that case it falls
         // through, and the next test needs a real id, so nothing happens.
         if((firstId = ((Integer)ids.get(0)).intValue()) == -1 && !client.useChatSender) {
            EffectRenderer.stop(0, 0);
            return;
         }

         Effect current;
         boolean alreadyActive;
         // Loading is skipped when the first id already matches the group of the first active
         // sound, or when ChatTypes gives 0 for the cache. That same value is the fourth argument
         // of each Effect.
         if(firstId != -1 && !(alreadyActive = !EffectRegistry.sounds.isEmpty() && (current = (Effect)EffectRegistry.sounds.get(0)) != null && firstId == current.groupId) && ChatTypes.getChatTypeId(ValueType.cache) != 0) {
            ArrayList effects = new ArrayList();

            for(int index = 0; index < ids.size(); ++index) {
               effects.add(new Effect(EffectRegistry.musicArchive, ((Integer)ids.get(index)).intValue(), 0, ChatTypes.getChatTypeId(ValueType.cache), false));
            }

            // With the chat sender on, the effects go there in place of EffectRenderer.
            if(client.useChatSender) {
               ChatListSender.send(effects, x, y, width, height);
               return;
            }

            EffectRenderer.load(effects, x, y, width, height, false);
         }
      }

   }

   // Plays the song the server asks for (client.handlePacket, ServerPacket.SONG): its id (65535
   // for none, which stops the music) and the four fade timings buildMenuEntries takes.
   static void playSong(Buffer buffer) {
      ArrayList ids = new ArrayList();
      int id = buffer.readUnsignedShort();
      ids.add(id == 65535 ? -1 : id);
      buildMenuEntries(ids, buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort());
   }
}
