/*
 * Base for cache entries: a fixed priority set at construction, plus subclass hooks reporting
 * softness and returning the held value.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("my")
public abstract class CacheNode extends AnimBase {
   @ObfuscatedName("ah")
   final int priority;

   CacheNode(int priority) {
      this.priority = priority;
   }

   @ObfuscatedName("ah")
   abstract boolean isSoft();

   @ObfuscatedName("ao")
   abstract Object getValue();
}
