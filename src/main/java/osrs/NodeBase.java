package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * An entry of a name list (friends, clan, ignores): the player's name, and the order that the
 * kind of entry sorts by.
 */
@ObfuscatedName("so")
public abstract class NodeBase {
   /**
    * The key the lists find entries by. Set it through NodeList2.rename so the maps stay in step.
    */
   @ObfuscatedSignature(
      signature = "Lwb;"
   )
   PlayerName username;

   /** Negative, zero or positive as this entry sorts before, with or after the other. */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lso;I)I"
   )
   public abstract int compareByPriority(NodeBase other);

   // The entry's previous name, null when it has none (NodeList2 finds entries by it too).
   PlayerName previousName;
}
