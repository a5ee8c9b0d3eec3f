/*
 * Holds one arbitrary object, set once by the constructor, inside a HashNode subclass.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("te")
public final class ObjectWrapper extends HashNode {
   @ObfuscatedName("ay")
   public final Object value;

   public ObjectWrapper(Object value) {
      this.value = value;
   }
}
