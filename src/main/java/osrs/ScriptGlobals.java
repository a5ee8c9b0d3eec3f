/*
 * Holds two statics for use by other code: an initialization flag and a WidgetDef reference named
 * loader.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qb")
public final class ScriptGlobals {

   @ObfuscatedName("sp")
   static boolean initialized;
   @ObfuscatedName("on")
   @ObfuscatedSignature(
      signature = "Lna;"
   )
   static WidgetDef loader;
}
