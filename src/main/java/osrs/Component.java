package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Holds up to 8 parallel int and short slots, which PairArrays copies.
 */
@ObfuscatedName("jz")
public class Component {
   int[] intValues;
   short[] shortValues;


   // Closes an interface opened inside a widget: takes its node out of client.field711 (ClientState.resetGameState).
   static void close(TableNode node, boolean unload) {
      // Unlinking takes the node out of its table; nothing else is released here.
      HashNode.unlink(node);
   }
}
