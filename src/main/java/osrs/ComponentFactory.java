/*
 * Declares a single method that takes a byte and returns a PlayerName.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sw")
public interface ComponentFactory {
   @ObfuscatedName("oe")
   @ObfuscatedSignature(
      signature = "(B)Lwb;",
      garbageValue = "-23"
   )
   PlayerName vmethod10983(byte check);

}
