/*
 * A plain data holder with no behaviour of its own: seven int fields and two byte arrays, all
 * package-private and so open to direct access from anywhere in the package.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mx")
public final class ArchiveIndex2 {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 246929063
   )
   int volumeEnvelopeSpeed;
   @ObfuscatedName("ae")
   int vibratoDepth;
   @ObfuscatedName("ah")
   byte[] volumeEnvelope;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -336895271
   )
   int decaySpeed;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1257101919
   )
   int releaseSpeed;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -602901779
   )
   int vibratoDelay;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = 1746213989
   )
   int vibratoRate;
   @ObfuscatedName("ay")
   byte[] releaseEnvelope;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1079016675
   )
   int decay;

   /**
    * Takes no arguments and assigns nothing, so each int starts at 0 and both arrays start null
    * until something sets them.
    */
   ArchiveIndex2() {
   }
}
