package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jl")
public final class ConfigLoader extends AnimBase {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache = new LruCache(64);

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IB)Lje;",
      garbageValue = "-10"
   )
   public static EnumNameList loadConfig(int id) {
      EnumNameList cached;
      // A cache hit returns at once. A miss decodes from group 16 and caches the result, even an
      // empty definition when the file is absent.
      if((cached = (EnumNameList)EnumNameList.cache.get(id)) != null) {
         return cached;
      } else {
         byte[] data = EnumNameList.archive.loadFileWithOverlay(16, id);
         EnumNameList definition;
         EnumNameList target = definition = new EnumNameList();
         if(data != null) {
            Buffer buffer = new Buffer(data);

            while(true) {
               int opcode;
               // Opcode 0 ends the record. Only opcode 5 reads a payload; any other nonzero opcode
               // consumes no further bytes.
               if((opcode = Buffer.readUnsignedByte(buffer)) == 0) {
                  break;
               }

               EnumNameList current = target;
               Buffer input = buffer;
               int code = opcode;
               if(code == 5) {
                  current.value = input.readShort();
               }
            }
         }

         EnumNameList.cache.put(definition, id);
         return definition;
      }
   }

   @ObfuscatedName("gm")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "50"
   )
   static int getLoadingPercent() {
      // Returns 10000 when the list is absent or the index is past its end.
      if(client.field883 != null && client.field544 < client.field883.size()) {
         int total = 0;

         for(int index = 0; index <= client.field544; ++index) {
            total += ((ObjectEntry)client.field883.get(index)).count;
         }

         // Hundredths of a percent, counting entries 0 through field544 inclusive. For example, 25
         // of 100 gives 2500. This needs field746 nonzero and total * 10000 within int range.
         return total * 10000 / client.field746;
      } else {
         return 10000;
      }
   }
}
