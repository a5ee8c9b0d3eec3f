/*
 * Decodes a definition whose only effect is one boolean. The decoder consumes var-int opcodes up
 * to a terminating 0, and opcode 2 sets flagged. Decoded instances can be kept in the static
 * cache.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jh")
public final class OpcodeFlagReader extends AnimBase {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache cache;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   public static CacheIndex archive;
   @ObfuscatedName("az")
   public boolean flagged;

   // Reads opcodes until 0; opcode 2 sets the flag.
   @ObfuscatedName("sv")
   @ObfuscatedSignature(
      signature = "(Ljh;Lvy;I)V"
   )
   public static void decode(OpcodeFlagReader reader, Buffer buffer) {
      int opcode;
      // Every opcode is a single var-int with no payload. Unknown opcodes are therefore skipped
      // one value at a time, and the input must end with 0.
      while((opcode = Buffer.readVarInt(buffer)) != 0) {
         if(opcode == 2) {
            reader.flagged = true;
         }
      }

   }

   public OpcodeFlagReader() {
      // The flag stays false unless decode reads opcode 2.
      this.flagged = false;
   }

   static {
      // The cache is created when the class loads, and the archive starts null.
      cache = new LruCache(64);
      archive = null;
   }
}
