/*
 * Holds one decoded update that overwrites a range of bits inside a single int slot of an
 * EntityHolder's values array. read fills in the slot index, the value and the bit bounds from a
 * Buffer, and apply then writes the value into bits bitOffset through bitCount of that slot. The
 * constructor sets wordIndex to -1, so read must run before apply.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fa")
public final class BitField extends StateUpdate {
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = 473158071)
	private int value;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 1943120069)
	private int bitCount;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -1977526603)
	private int wordIndex;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 1330833969)
	private int bitOffset;
	@ObfuscatedSignature(signature = "Lfv;")
	private AnimSequence2 buffer;

	@ObfuscatedSignature(signature = "(Lfv;)V")
	BitField(AnimSequence2 buffer) {
		this.buffer = buffer;
		this.wordIndex = -1;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lgq;B)V", garbageValue = "0")
	final void apply(EntityHolder holder) {
		int index = this.wordIndex;
		int fieldValue = this.value;
		int offset = this.bitOffset;
		int endBit = this.bitCount;
		int shift = offset;
		int bits = fieldValue;
		int slot = index;
		EntityHolder target = holder;
		// Mask covering bits shift..endBit inclusive.
		int upperMask = endBit == 31 ? -1 : (1 << endBit + 1) - 1;
		// Example: bitOffset 4 and bitCount 7 give upperMask 0xFF and mask 0xF0, so value 0x1A
		// shifts to 0x1A0 and is cut to 0xA0. endBit 31 is handled separately because 1 << 32
		// wraps to 1 in Java.
		int mask = upperMask ^ (1 << shift) - 1;
		int shifted = bits << shift & mask;
		// The slot is written only when the masked bits differ, and clearing just the masked range
		// keeps every other bit of the slot.
		if ((target.values[slot] & mask) != shifted) {
			target.values[slot] = target.values[slot] & ~mask | shifted;
		}

	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1355269794")
	final void read(Buffer source) {
		// Wire order is an unsigned short slot, an int value, then the offset and end bit as
		// unsigned bytes.
		this.wordIndex = source.readUnsignedShort();
		this.value = source.readInt();
		this.bitOffset = Buffer.readUnsignedByte(source);
		this.bitCount = Buffer.readUnsignedByte(source);
	}
}
