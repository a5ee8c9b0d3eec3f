/*
 * Node with an integer priority, ordered by comparing priorities through NodeBase's comparison
 * hook.
 */
package osrs;

import net.runelite.api.Ignore;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sy")
public final class PriorityNode extends NodeBase implements Ignore {
   @ObfuscatedName("af")
   @ObfuscatedGetter(
      intValue = 1811218597
   )
   static int nextId;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1452578339
   )
   int priority;

   PriorityNode() {
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lso;I)I",
      garbageValue = "1212702091"
   )
   public final int compareByPriority(NodeBase other) {
      PriorityNode node = (PriorityNode)other;
      return this.priority - node.priority;
   }
}
