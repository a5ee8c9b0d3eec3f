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
      // An empty values array leaves -1.
      int highest = -1;
      for(int index = 0; index < this.values.length; ++index) {
         // Only a strictly greater value moves highest, so on ties the lowest index wins.
         if(highest == -1 || this.values[index] > this.values[highest]) {
            highest = index;
         }
      }

      this.lastIndex = highest * -397072791;
   }

   // Adds an entry after those added before.
   void addEntry(long time, String text, int count) {
      if(this.entryCount == this.entryTexts.length) {
         // A full array grows to 2n + 1: capacities go 0, 1, 3, 7, 15, so even an empty holder can
         // grow.
         int size = this.entryCount * 2 + 1;
         // All three arrays grow together and stay the same length.
         this.entryTimes = java.util.Arrays.copyOf(this.entryTimes, size);
         this.entryTexts = java.util.Arrays.copyOf(this.entryTexts, size);
         this.entryCounts = java.util.Arrays.copyOf(this.entryCounts, size);
      }

      this.entryTimes[this.entryCount] = time;
      this.entryTexts[this.entryCount] = text;
      // entryCount goes up only after all three slots are written.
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
      // The key is widened to long for the table. The node under it must be an IntNode; a string
      // parameter there throws ClassCastException.
      if (holder.parameters != null && (node = (IntNode)NodeHashTable.getNode(holder.parameters, (long)key)) != null) {
         return node.value;
      }

      return null;
   }


   // Script ops 3700 to 3799 (NodeRef): none held here, so the script fails as on an unknown op.
   static int resetAll() {
      return 2;
   }

   // Read by the clan settings script ops 3802-3815 (DefinitionCache2): the clan's name, whether it
   // is hidden, its type, source id, content type, text colour and opacity; per member (by index)
   // the name (actions), an int setting and a second string (options); the highest value and a
   // scroll height.
   String name;
   boolean hidden;
   int type;
   int sourceId;
   int contentType;
   int textColor;
   int opacity;
   String[] actions;
   int[] settings;
   int maxValue;
   String[] options;
   int scrollHeight;

   // The first member index whose name (actions) equals name ignoring case, -1 for none (op 3817).
   int indexOfName(String name) {
      // Every name in actions must be non-null. With duplicate names, the lowest index is
      // returned.
      for(int i = 0; i < this.actions.length; ++i) {
         if(this.actions[i].equalsIgnoreCase(name)) {
            return i;
         }
      }

      return -1;
   }

   // The member indices in the order of their names (op 3818).
   int[] getChildIndices() {
      // Returns indices, not names; the lambda gives orderByName each index's name.
      return ClanChannel.orderByName(this.actions.length, index -> this.actions[index]);
   }

   // The packed HSL (ArchiveIndex.packHsl) with its lightness scaled by scale / 128, at most 127 (PreferenceStore.lookupColor).
   static int adjustLightness(int hsl, int scale) {
      // Bits above the low 7 are kept. For example, lightness 100 at scale 64 gives 50; at scale
      // 256 it gives 200, capped to 127.
      return hsl & -128 | Math.min(127, (hsl & 127) * scale >> 7);
   }

   // Reads the CLAN_SETTINGS_FULL packet up to end (client.handlePacket): the slot (client.field809),
   // then new settings' timestamp, version and the number of values and of flags. The slot alone
   // clears them.
   static void read(BitPacketBuffer buffer, int end) {
      // The slot is an unsigned byte, 0 to 255.
      int slot = buffer.readUByte();
      EntityHolder holder = null;
      // With no bytes after the slot, holder stays null and the slot is cleared.
      if(buffer.offset < end) {
         holder = new EntityHolder();
         holder.timestamp = buffer.readLong();
         holder.version = buffer.readInt();
         // Both counts are unsigned shorts, 0 to 65535; values start at 0 and flags start false.
         holder.values = new int[buffer.readUShort()];
         holder.booleanValues = new boolean[buffer.readUShort()];
         holder.lastIndex = -1 * -397072791;
      }

      // The old settings are replaced whole; nothing from them carries over.
      client.field809[slot] = holder;
   }

   // Applies the CLAN_SETTINGS_DELTA packet (client.handlePacket): the slot, then an AnimSequence2,
   // which throws when it is out of step with the slot's settings.
   static void applyUpdate(BitPacketBuffer buffer) {
      // The slot byte comes before the sequence's bytes, matching the packet order.
      EntityHolder holder = client.field809[buffer.readUByte()];
      AnimSequence2.applyTransforms(new AnimSequence2(buffer), holder, (byte)0);
   }
}
