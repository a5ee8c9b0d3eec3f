package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The state that AnimSequence2 updates are applied to: a timestamp and version the sequence must
 * match, int values and flags by index, parameters by key, entries and an offset.
 */
@ObfuscatedName("gq")
public class EntityHolder {

   // The timestamp and version an AnimSequence2 must carry to be applied; version counts applies.
   long timestamp;
   int version;
   // Values by index (BitField writes bits of them, ByteVarpSync whole values).
   int[] values;
   // Flags by index (BoolVarpSync).
   boolean[] booleanValues;
   // Values keyed by number: ObjectWrapper strings (TextOp) or IntNodes (LocationState).
   NodeHashTable parameters;
   // The index whose value is only written while the value at lastIndex is 125 or more.
   int offset;
   // The index of the highest value, -1 when there is none; set by refresh, read as lastIndex * 505072089.
   int lastIndex;
   // The entries added by ChatEntry, entryCount of them.
   long[] entryTimes = new long[0];
   String[] entryTexts = new String[0];
   int[] entryCounts = new int[0];
   int entryCount;
   // The four values OffsetOp sets.
   int offsetX;
   int offsetY;
   int extentX;
   int mode;

   // Finds the index of the highest value again after a value changed.
   void refresh() {
      int highest = -1;
      for(int index = 0; index < this.values.length; ++index) {
         if(highest == -1 || this.values[index] > this.values[highest]) {
            highest = index;
         }
      }

      this.lastIndex = highest * -397072791;
   }

   // Adds an entry after those added before.
   void addEntry(long time, String text, int count) {
      if(this.entryCount == this.entryTexts.length) {
         int size = this.entryCount * 2 + 1;
         this.entryTimes = java.util.Arrays.copyOf(this.entryTimes, size);
         this.entryTexts = java.util.Arrays.copyOf(this.entryTexts, size);
         this.entryCounts = java.util.Arrays.copyOf(this.entryCounts, size);
      }

      this.entryTimes[this.entryCount] = time;
      this.entryTexts[this.entryCount] = text;
      this.entryCounts[this.entryCount++] = count;
   }

   // Sets the holder's offset, extent and mode.
   static void applyOffset(EntityHolder holder, int offsetX, int offsetY, int extentX, int mode, byte unused) {
      holder.offsetX = offsetX;
      holder.offsetY = offsetY;
      holder.extentX = extentX;
      holder.mode = mode;
   }


   // The int parameter with this key (script op 74), or null when there is none.
   static Integer lookupInteger(EntityHolder holder, int key) {
      IntNode node;
      if (holder.parameters != null && (node = (IntNode)NodeHashTable.getNode(holder.parameters, (long)key)) != null) {
         return node.value;
      }

      return null;
   }
}
