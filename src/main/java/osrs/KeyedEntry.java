/*
 * Pairs a key with a value and two long fields, sortKey and lastAccess. Equality and hashing go by
 * the key alone, while ordering goes by sortKey, so hash-based and sorted collections see the same
 * entry through different fields.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rs")
public final class KeyedEntry implements Comparable {

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex sharedPool;
   @ObfuscatedName("ee")
   @ObfuscatedSignature(
      signature = "Liq;"
   )
   static WorkQueue sharedQueue;
   @ObfuscatedName("ah")
   Object key;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      longValue = -8628826825301261969L
   )
   long sortKey;
   @ObfuscatedName("ay")
   Object value;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      longValue = 7941363310758731965L
   )
   long lastAccess;

   KeyedEntry(Object value, Object key) {
      this.value = value;
      this.key = key;
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof KeyedEntry) {
         Object ownKey = this.key;
         Object otherKey = ((KeyedEntry)other).key;
         // Anything other than a KeyedEntry throws IllegalArgumentException; two entries are equal
         // when their keys are, whatever their values.
         return ownKey.equals(otherKey);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final int compareTo(Object other) {
      KeyedEntry entry = (KeyedEntry)other;
      KeyedEntry self = this;
      // Explicit comparisons avoid subtracting longs: sortKey 5 against 7 returns -1, equal keys
      // return 0.
      if(this.sortKey < entry.sortKey) {
         return -1;
      } else if(self.sortKey > entry.sortKey) {
         return 1;
      } else {
         return 0;
      }
   }

   @Override
   public final int hashCode() {
      return this.key.hashCode();
   }
}
