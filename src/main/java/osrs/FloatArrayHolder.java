/*
 * Pairs a float array with an int index; the constructor stores the array reference and index as
 * given, and a static CacheIndex field is shared by every instance of the class.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qd")
public final class FloatArrayHolder {

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex cache;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1961812473
   )
   int index;
   @ObfuscatedName("ay")
   float[] values;

   FloatArrayHolder(float[] values, int index) {
      this.values = values;
      this.index = index;
   }
}
