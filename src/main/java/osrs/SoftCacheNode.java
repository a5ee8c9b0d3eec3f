/*
 * Cache entry whose value sits behind a SoftReference, so the garbage collector may clear it under
 * memory pressure; isSoft still says true while getValue then returns null.
 */
package osrs;

import java.lang.ref.SoftReference;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mt")
public final class SoftCacheNode extends CacheNode {
   @ObfuscatedName("ay")
   private SoftReference reference;

   SoftCacheNode(Object value, int priority) {
      super(priority);
      this.reference = new SoftReference(value);
   }

   @Override
   @ObfuscatedName("ah")
   final boolean isSoft() {
      return true;
   }

   @Override
   @ObfuscatedName("ao")
   final Object getValue() {
      return this.reference.get();
   }
}
