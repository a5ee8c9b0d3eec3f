/*
 * A state update carrying two ints and two unsigned bytes. read fills them from the stream, and
 * apply hands them unchanged to EntityHolder.applyOffset.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fy")
public final class OffsetOp extends StateUpdate {
   @ObfuscatedName("kl")
   @ObfuscatedSignature(
           signature = "[Lvi;"
   )
   static ObjectCache[] lookupTable;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -1315825767
   )
   private int offsetX;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -321006807
   )
   private int offsetY;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1080477081
   )
   private int extentX;
   @ObfuscatedSignature(
           signature = "Lfv;"
   )
   private AnimSequence2 parentAnim;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 131804473
   )
   private int mode;

   @ObfuscatedSignature(
           signature = "(Lfv;)V"
   )
   OffsetOp(AnimSequence2 parent) {
      this.parentAnim = parent;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
           signature = "(Lgq;B)V",
      garbageValue = "0"
   )
   final void apply(EntityHolder holder) {
      // Fields are passed in the order read stored them.
      EntityHolder.applyOffset(holder, this.offsetX, this.offsetY, this.extentX, this.mode, (byte)17);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           signature = "(Lvy;I)V",
      garbageValue = "-1355269794"
   )
   final void read(Buffer input) {
      // Payload is two 4-byte ints followed by two unsigned bytes, each in 0..255.
      this.offsetX = input.readInt();
      this.offsetY = input.readInt();
      this.extentX = Buffer.readUnsignedByte(input);
      this.mode = Buffer.readUnsignedByte(input);
   }
}
