/*
 * Defines four fixed Variant instances, created once at class load, alongside a public static int
 * array field that stays null until assigned.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("po")
public final class Variant {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpo;"
   )
   static final Variant variantOne = new Variant();
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lpo;"
   )
   static final Variant variantTwo = new Variant();
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpo;"
   )
   static final Variant variantThree = new Variant();
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lpo;"
   )
   static final Variant variantFour = new Variant();
   @ObfuscatedName("ae")
   public static int[] lookupTable;

   /**
    * The package-private constructor lets only code in the osrs package create further instances.
    */
   Variant() {}
}
