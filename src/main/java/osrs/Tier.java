/*
 * Four fixed Tier constants, each built from an ordinal and a second number. getId, required by
 * Codec, returns that second number, so LOW gives 2, MEDIUM 10, HIGH 1 and MAX 3.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tl")
public final class Tier implements Codec {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Ltl;"
   )
   static final Tier LOW;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Ltl;"
   )
   static final Tier MEDIUM;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Ltl;"
   )
   static final Tier HIGH;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Ltl;"
   )
   static final Tier MAX;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1936807073
   )
   final int weight;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1090014637
   )
   final int ordinalId;

   static {
      // Each call passes the ordinal first and the weight second. The weight is what getId
      // reports.
      LOW = new Tier(0, 2);
      MEDIUM = new Tier(1, 10);
      HIGH = new Tier(2, 1);
      MAX = new Tier(3, 3);
   }

   /**
    * Private, so these four constants are the only instances.
    */
   private Tier(int ordinalId, int weight) {
      this.ordinalId = ordinalId;
      this.weight = weight;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "118"
   )
   public final int getId() {
      // Returns weight, so ids do not follow ordinal order: HIGH has ordinal 2 but id 1, and
      // MEDIUM has ordinal 1 but id 10.
      return this.weight;
   }
}
