package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/** A value written to and read from the game's data by its id. */
@ObfuscatedName("pd")
public interface Codec {

   /** The id this value is written as. */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(signature = "(B)I")
   int getId();
}
