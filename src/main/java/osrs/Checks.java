package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An outgoing game packet: the client fills its buffer with the packet's fields (in the order
 * and write forms each caller gives) and hands it to the packet writer to send.
 */
@ObfuscatedName("mb")
public class Checks {

   // The packet's payload, written by the caller before the packet is sent.
   Buffer buffer;

   // The packet's type and its write position while in use; RegionArea.createPacket clears both when it takes the packet from the pool.
   PacketType payload;
   int position;

   /**
    * Whether a player's name is drawn over it, by client.nameDisplayMask (script ops 3120-3123):
    * bit 1 the local player, bit 2 friends, bit 8 everyone else (bit 4 is not checked here).
    */
   static boolean shouldShowName(Npc player) {
      // The local player is tested first, so bit 1 decides for it even if it is also a friend.
      int mask = player == GameState.localPlayer ? 1 : player.isFriend() ? 2 : 8;
      // Mask 10 (bits 2 and 8) shows friends and everyone else but not the local player.
      return (client.nameDisplayMask & mask) != 0;
   }

   /** Rebinds Rasterizer2D to the main buffer, so its depth buffer as set by ::zbuf is used (ChatCommands.handleCommand). */
   static void setZBuffer(boolean enabled) {
      RasterBuffer.bindPixels(client.mainBuffer, 0);
   }
}
