package osrs;

/**
 * Static state that several areas read; each area adds the fields its files use.
 */
final class class45 {
   /** The first of the two 32-slot timestamp tables that resetSoundState clears. */
   static long[] field263 = new long[32];
   /** The second of the two 32-slot timestamp tables that resetSoundState clears. */
   static long[] field264 = new long[32];
   /** The counter that goes with the two timestamp tables. */
   static int field259;

   /**
    * Unwraps a cache entry stored by BitWidths.wrap: a CompressedBuffer gives a copy of its
    * bytes, an array is given as it is or, when copy is set, as a copy.
    */
   static byte[] method1078(Object entry, boolean copy, int unused) {
      // A missing entry gives null rather than an exception.
      if(entry == null) {
         return null;
      } else if(entry instanceof byte[]) {
         byte[] data = (byte[])entry;
         // Without copy, the caller gets the array the cache holds, so a write to it changes the
         // cached entry.
         return copy ? data.clone() : data;
      } else if(entry instanceof CompressedBuffer) {
         return ((CompressedBuffer)entry).get();
      } else {
         // Any entry that is neither a byte array nor a CompressedBuffer is rejected.
         throw new IllegalArgumentException();
      }
   }
   /** The world view the local player's entity is made in (PlayerSync, SortableComparator). */
   static ClientSlot localPlayerView;

   /** AmbientSound.add under the name LocationState calls it by. */
   static void method991(int plane, int x, int y, LocDefinition def, int orientation, int unused) {
      // The unused argument is dropped; the other values are passed on unchanged.
      AmbientSound.add(plane, x, y, def, orientation);
   }
   /** CollisionMap.getDecorationTag under the name LocationState calls it by. */
   static long method1014(CollisionMap map, int plane, int x, int y) {
      return CollisionMap.getDecorationTag(map, plane, x, y);
   }

   /** The script with this id (ClanMemberLeaveEntry.loadItemDef), under the name Quaternion.runScript calls. */
   static ChatCommands method1062(int id, int unused) {
      // The unused argument is dropped.
      return ClanMemberLeaveEntry.loadItemDef(id);
   }
}
