/*
 * Three fixed Variant2 constants implementing Codec, each holding an index and an id. The two are
 * equal for each constant: NONE is 0, FIRST 1 and LAST 2. getId reports the id, and callers can
 * read the public index directly.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vb")
public final class Variant2 implements Codec {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lvb;"
   )
   static final Variant2 FIRST;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lvb;"
   )
   public static final Variant2 NONE;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lvb;"
   )
   static final Variant2 LAST;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -218930385
   )
   final int id;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 166649643
   )
   public final int index;

   static {
      // FIRST is created before NONE, but no value depends on this order.
      FIRST = new Variant2(1, 1);
      NONE = new Variant2(0, 0);
      LAST = new Variant2(2, 2);
   }

   /**
    * Private, so these three constants are the only instances.
    */
   private Variant2(int index, int id) {
      this.index = index;
      this.id = id;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getId() {
      // Returns id. For every constant it equals index, as the static block shows.
      return this.id;
   }
}
