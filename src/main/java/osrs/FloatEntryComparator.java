/*
 * Sorts Map.Entry objects whose values are Float, on behalf of a ScoreTable that it keeps as owner
 * but does not read in compare.
 */
package osrs;

import java.util.Comparator;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// Orders map entries by their float values, largest first.
@ObfuscatedName("rx")
final class FloatEntryComparator implements Comparator {

   @ObfuscatedSignature(
      signature = "Lri;"
   )
   private ScoreTable owner;

   @ObfuscatedSignature(
      signature = "(Lri;)V"
   )
   FloatEntryComparator(ScoreTable owner) {
      this.owner = owner;
   }

   @Override
   public final int compare(Object first, Object second) {
      Map.Entry entry = (Map.Entry)first;
      // Comparing second against first reverses natural order: values 2.0 and 5.0 give a positive
      // result, placing 5.0 first; a non-Float value fails the cast.
      return ((Float)((Map.Entry)second).getValue()).compareTo((Float)entry.getValue());
   }

   @Override
   public final boolean equals(Object other) {
      return super.equals(other);
   }
}
