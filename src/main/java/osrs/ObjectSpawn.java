/*
 * Holds one object placement read for a tile: an object id plus a type and an orientation.
 * readMultiLayer splits type and orientation from one packed value as value >> 2 and value & 3, so
 * orientation there is 0 to 3.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("lx")
public final class ObjectSpawn {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -484641233
   )
   final int type;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -814245525
   )
   final int id;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 2020167799
   )
   final int orientation;

   ObjectSpawn(int id, int type, int orientation) {
      this.id = id;
      this.type = type;
      this.orientation = orientation;
   }
}
