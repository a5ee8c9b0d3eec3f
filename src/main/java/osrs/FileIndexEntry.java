/*
 * One entry of a clan update: read decodes a member index, a rank byte, a world value and a label.
 * apply writes those onto the existing member at that index in the channel. initializeIndexTables
 * sets up per-size buffer pools from two parallel arrays, and isEnabled reads a widget flag.
 */
package osrs;

import java.util.Collections;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ga")
public final class FileIndexEntry extends ClanUpdateEntry {
   @ObfuscatedSignature(
           signature = "Lgv;"
   )
   private ClanUpdate owner;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1594708939
   )
   private int entryIndex;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 789016747
   )
   private int dataIndex;
   @ObfuscatedName("ao")
   private String label;
   @ObfuscatedName("ah")
   private byte flag;

   @ObfuscatedSignature(
           signature = "(Lgv;)V"
   )
   FileIndexEntry(ClanUpdate owner) {
      this.owner = owner;
      // -1 until read supplies the real member index.
      this.entryIndex = -1;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
           signature = "(Lgk;I)V",
      garbageValue = "-1263140647"
   )
   final void apply(ClanChannel loader) {
      ClanMemberEntry entry;
      (entry = loader.members.get(this.entryIndex)).rank = this.flag;
      entry.world = this.dataIndex;
      entry.displayName = new PlayerName(this.label);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           signature = "(Lvy;I)V",
      garbageValue = "1969161379"
   )
   final void read(Buffer input) {
      // Field order must match the stream exactly: skipped byte, index, rank byte, world, skipped
      // long, label, skipped byte.
      Buffer.readUnsignedByte(input);
      this.entryIndex = input.readUnsignedShort();
      this.flag = input.readByte();
      this.dataIndex = input.readUnsignedShort();
      input.readLong();
      this.label = input.readString();
      Buffer.readUnsignedByte(input);
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           signature = "([I[II)V",
      garbageValue = "-1302635542"
   )
   public static void initializeIndexTables(int[] sizes, int[] counts) {
      // sizes[i] pairs with counts[i], so counts needs at least as many elements as sizes; each
      // pool gets counts[i] empty slots, and poolCounts starts at zero.
      BufferCache.poolSizes = sizes;
      BufferCache.poolCounts = new int[BufferCache.poolSizes.length];
      ComponentRegistry.buffers = new byte[BufferCache.poolSizes.length][][];

      for(int i = 0; i < BufferCache.poolSizes.length; ++i) {
         ComponentRegistry.buffers[i] = new byte[counts[i]][];
         BufferCache.bufferSizes.add(Integer.valueOf(sizes[i]));
      }

      // bufferSizes ends up in ascending order after all sizes are added.
      Collections.sort(BufferCache.bufferSizes);
   }

   @ObfuscatedName("om")
   @ObfuscatedSignature(
           signature = "(Lna;I)Z",
      garbageValue = "-812239853"
   )
   static boolean isEnabled(WidgetDef widget) {
      return widget.enabled;
   }
}
