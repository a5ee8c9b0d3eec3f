/*
 * Hash node carrying one mutable int, which getValue and setValue read and write directly for the
 * IntegerNode interface.
 */
package osrs;

import net.runelite.api.IntegerNode;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("tj")
public final class IntNode extends HashNode implements IntegerNode {
   @ObfuscatedName("ay")
   public int value;

   public IntNode(int value) {
      this.value = value;
   }

   @Override
   public final int getValue() {
      return this.value;
   }

   @Override
   public final void setValue(int value) {
      this.value = value;
   }
}
