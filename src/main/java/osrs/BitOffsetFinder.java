package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ay")
public final class BitOffsetFinder implements BitSearchFunction {
   BitOffsetFinder() {
   }

   // Searches for the first counter whose hash starts with at least the required number of zero bits.
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;)Lvy;"
   )
   public final Buffer findMatchingPosition(Buffer var1) {
      Buffer var2 = new Buffer(100);
      CacheKey var3 = new CacheKey(var1);
      HashDigest var4 = new HashDigest();

      long var5;
      for(var5 = 0L; true; ++var5) {
         // The required zero-bit count is re-read on every attempt. The loop ends only when some
         // counter meets it, so it never returns otherwise.
         int var7 = var3.typeId;
         String var8 = var3.getKey();
         byte[] var12 = var4.computeHash(var8, var5);
         int var10 = 0;
         byte[] var11 = var12;

         for(int var14 = 0; var14 < var11.length; ++var14) {
            byte var16 = var11[var14];
            // Counts the leading zero bits of this byte. A zero byte counts 8 and moves on to the
            // next byte; any other byte ends the count. Bytes 0x00, 0x1F give 8 + 3 = 11.
            int var17 = 0;
            if(var16 == 0) {
               var17 = 8;
            } else {
               for(int var15 = var16 & 255; (var15 & 128) == 0; var15 <<= 1) {
                  ++var17;
               }
            }

            var10 += var17;
            if(var17 != 8) {
               break;
            }
         }

         if(var10 >= var7) {
            var2.writeLong(var5);
            return var2;
         }
      }
   }
}
