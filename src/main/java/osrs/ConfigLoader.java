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

   // Sets, at start (client.startOnDemand), the archives the config lookups read: the config
   // archive (2) for overlays (group 4), enums (8, TileBounds.loadObjectDefinition), varp types
   // (16), varbits as SkeletonStore.loadSpotDefinition reads them (14), sequences (12), hitsplats
   // (32), structs (34) and locs (6); archive 20 for the keyed list tables; archives 1 and 9 for animation
   // frames and their bases (SkeletonStore.loadTextureDefinition); archive 18 for maya animations
   // (FrameSetCache; their skeletons are bases too).
   static void setArchives(EffectSource[] archives) {
      AnimSequence.cachedSkeletonFrames = archives[1];
      AnimSequence.cachedFrameSet = archives[18];
      KeyedEntry.sharedPool = archives[9];
      BoolVarpSync.setCacheProvider(archives[2]);
      EnumNameList.archive = archives[2];
      Glyph.archive = archives[2];
      ObjectDefinition.archive = archives[2];
      OverheadDef.secondaryArchive = archives[2];
      ParamComposition.effectSource = archives[2];
      OverheadDef.defaults = archives[20];
      AnimSequence.archive = archives[2];
      LocDefinition.archive = archives[2];
   }

   // The loading's last step (client.updateLoading at 100), once every archive's index and groups
   // are in: the interface loader over archive 3 (its group count comes from the index), the
   // number of varp types (the file slots of config group 16), and the graphics settings, group 0
   // of the config archive, into CacheUtils.settings.
   static void finishLoading(EffectSource[] archives) {
      WidgetLoader.instance = new DefinitionLoader(archives[3], null, null, null, null);
      EnumNameList.count = ArrayLengths.getArrayLength(archives[2], 16);
      Settings.decode(CacheUtils.settings = new Settings(), archives[2], 0);
   }
}
