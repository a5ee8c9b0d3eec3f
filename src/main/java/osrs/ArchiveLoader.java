package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mw")
public final class ArchiveLoader {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      longValue = 504080126095839219L
   )
   static long cacheStamp;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lpq;Ljava/lang/String;Ljava/lang/String;I)[Lvi;",
      garbageValue = "-1850059826"
   )
   public static ObjectCache[] loadGroup(CacheIndex index, String groupName, String fileName) {
      // Returns null rather than throwing when the group and file are absent.
      if (!index.fileExists(groupName, fileName)) {
         return null;
      } else {
         // The group id must be resolved first, because the file id lookup is scoped to that
         // group.
         int groupId = CacheIndex.groupIdByName(index, groupName, (byte)-56);
         ObjectCache[] objects = SoundSystem.loadObjects(index, groupId, CacheIndex.fileIdByName(index, groupId, fileName, (byte)90));
         return objects;
      }
   }
}
