/*
 * Holds a mutable pair of an int key and a NodeRef, both stored as the constructor receives them
 * and readable within the package without accessors.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mj")
public final class SortableNode {
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 381161101
   )
   int key;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lcn;"
   )
   NodeRef payload;

   @ObfuscatedSignature(
      signature = "(ILcn;)V"
   )
   SortableNode(int key, NodeRef payload) {
      this.key = key;
      this.payload = payload;
   }
}
