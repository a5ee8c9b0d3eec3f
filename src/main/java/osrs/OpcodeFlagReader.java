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
   public static void decode(OpcodeFlagReader var0, Buffer var1) {
      int var2;
      // Only opcodes are read. Every value other than 0 and 2 is skipped without consuming more
      // bytes.
      while((var2 = Buffer.readVarInt(var1)) != 0) {
         if(var2 == 2) {
            // decode only ever sets the flag; it never clears it.
            var0.flagged = true;
         }
      }

   }

   public OpcodeFlagReader() {
      this.flagged = false;
   }

   static {
      cache = new LruCache(64);
      archive = null;
   }
}
